package com.samsung.mno.team1.dicomite.b;

import android.content.Context;
import android.content.Intent;

import com.samsung.mno.team1.dicomite.FileBrowserActivity;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;

/**
 * 
 * A repository for a USB storage source
 *
 */
public class UsbStorageSource extends DataSource {

    public UsbStorageSource(Context context) {
        // Fixed mount path. It shares its display name with UsbDriveASource, so both appear if
        // both paths are present.
        this(context.getString( R.string.usb_storage ),
                "/storage/USBstorage1",
                FileBrowserActivity.class);

        // context is assigned after registration, and createIntent depends on it.
        this.context = context;
        this.storage = true;
    }

    private UsbStorageSource(String name, String external, Class activityClass) {
        super(name, external, R.drawable.ic_usb_white_48dp, activityClass);

        // Registered only when the mount directory exists and can be searched.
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
            final File ext = new File("/storage/USBstorage1");
            // canExecute is false for a missing path, so nothing is registered when no drive is
            // mounted there.
            return ext.canExecute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
