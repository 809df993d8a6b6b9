/*
 * Describes a source that opens the other-app activity under the fixed path ".otherApp" and
 * registers itself during construction. Unlike the storage sources, storage keeps its default
 * false and the intent carries no extra.
 */
package com.samsung.mno.team1.dicomite.b;

import android.content.Context;

import com.samsung.mno.team1.dicomite.OtherAppActivity;
import com.samsung.mno.team1.dicomreader.R;

/**
 * A data source that opens images through another app
 *
 */
public class OtherAppSource extends DataSource {

    public OtherAppSource(Context context) {
        this(
                context.getString( R.string.other_app ),
                OtherAppActivity.class
        );

        this.context = context;
    }

    OtherAppSource(String name, Class activityClass) {
        super(name, ".otherApp", R.drawable.ic_cloud_white_48dp, activityClass);
        register(this);
    }
}
