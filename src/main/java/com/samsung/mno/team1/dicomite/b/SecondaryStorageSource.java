package com.samsung.mno.team1.dicomite.b;

import android.content.Context;
import android.content.Intent;

import com.samsung.mno.team1.dicomite.FileBrowserActivity;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;

/**
 * 
 * A repository for an image storage source
 *
 */
public class SecondaryStorageSource extends DataSource {
    public SecondaryStorageSource(Context context) {
        // The path comes from the SECONDARY_STORAGE environment variable and is null when it is
        // unset.
        this(  context.getString( R.string.external_storage ),
               System.getenv("SECONDARY_STORAGE"),
               FileBrowserActivity.class);

        // context is assigned after registration, so it is null while the private constructor
        // runs.
        this.context            = context;
        this.storage            = true;
    }

    private SecondaryStorageSource(String name, String external, Class activityClass) {
        super(name, external, R.drawable.ic_sd_storage_white_48dp, activityClass);

        // Check if the storage exists!
        if (this.isAvailable()) {
            register(this);
        }
    }

    //by setting up a new intent by setting the external path
    @Override
    public Intent createIntent() {

        Intent intent = super.createIntent();
        intent.putExtra("RootPath", getPath());

        return intent;
    }

    //checks if the service is available and catches if encounters an exception 
    private boolean isAvailable() {
        try {
            // A null environment value makes new File throw NullPointerException, which is caught
            // below, so the source stays unregistered.
            final File ext = new File(System.getenv("SECONDARY_STORAGE"));
            // For a directory, canExecute checks that it exists and can be searched.
            return ext.canExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


}
