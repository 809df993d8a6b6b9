/*
 * Stand-in for Google Play services' cast API (not served by any registry; a cast device is
 * hardware that is not rebuilt): a cast device here is a presentation display of this device.
 */
package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/** A presentation shown on the cast display. */
public class b_2 extends Presentation {
    public b_2(Context context, Display display) {
        super(context, display);
    }
}
