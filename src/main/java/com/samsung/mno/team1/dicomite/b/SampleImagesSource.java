package com.samsung.mno.team1.dicomite.b;

import android.content.Context;

import com.samsung.mno.team1.dicomite.AssetBrowserActivity;
import com.samsung.mno.team1.dicomreader.R;

/**
 * 
 * A repository for a sample images storage source, using the default storage i.e. "assets"
 *
 */
public class SampleImagesSource extends DataSource {
    public SampleImagesSource(Context context) {
        this(
                context.getString( R.string.sample_images ),
                AssetBrowserActivity.class
        );

        this.context = context;
    }

    SampleImagesSource(String name, Class activityClass) {
        // ".assets" is a marker path, not a directory. storage stays false, so isStorage reports
        // false.
        super(name, ".assets", R.drawable.ic_photo_library_white_48dp, activityClass);
        // Always registered, whatever the device state.
        register(this);
    }
}
