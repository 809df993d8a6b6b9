/*
 * Describes recently viewed images as a source that starts the recents activity under the fixed
 * path ".recents". It registers itself during construction, then the public constructor stores the
 * context that createIntent uses.
 */
package com.samsung.mno.team1.dicomite.b;

import android.content.Context;

import com.samsung.mno.team1.dicomite.RecentsActivity;
import com.samsung.mno.team1.dicomreader.R;

/**
 * 
 * A repository for a recent images source
 *
 */
public class RecentsSource extends DataSource {

    public RecentsSource(Context context) {
        this(
                context.getString( R.string.recent_images ),
                RecentsActivity.class
        );

        this.context = context;
    }

    RecentsSource(String name, Class activityClass) {
        super(name, ".recents", R.drawable.ic_restore_white_48dp, activityClass);
        register(this);
    }


}
