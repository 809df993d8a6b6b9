/*
 * Describes the device's primary external storage directory as a browsable storage source that
 * opens the file browser activity. Construction registers it unconditionally, and its intent
 * passes the directory path to the browser as the RootPath extra.
 */
package com.samsung.mno.team1.dicomite.b;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.samsung.mno.team1.dicomite.FileBrowserActivity;
import com.samsung.mno.team1.dicomreader.R;

/**
 * 
 * A local repository for an image storage source
 *
 */
public class InternalStorageSource extends DataSource {
    public InternalStorageSource(Context context) {
        this(   context.getString( R.string.internal_storage ),
                Environment.getExternalStorageDirectory().getAbsolutePath(),
                FileBrowserActivity.class);

        // Set after the chained constructor, which has already registered this object.
        this.context  = context;
        this.storage  = true;
    }

    private InternalStorageSource(String name, String path, Class activityClass) {
        super(name, path, R.drawable.ic_memory_white_48dp, activityClass);


        register(this);
    }

        @Override
    public Intent createIntent() {

        Intent intent = super.createIntent();
        intent.putExtra("RootPath", getPath());

        return intent;
    }

}
