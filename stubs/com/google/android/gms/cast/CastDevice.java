/*
 * Stand-in for Google Play services' cast API (not served by any registry; a cast device is
 * hardware that is not rebuilt): a cast device here is a presentation display of this device.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

/** A cast device: the display that a route's extras name. */
public class CastDevice {
    /** The extra of a route that holds the display id. */
    public static final String EXTRA_DISPLAY_ID = "displayId";

    final int displayId;

    private CastDevice(int displayId) {
        this.displayId = displayId;
    }

    /** The device named by a route's extras, or null when they name none. */
    public static CastDevice a(Bundle extras) {
        if (extras == null || !extras.containsKey(EXTRA_DISPLAY_ID)) {
            return null;
        }
        return new CastDevice(extras.getInt(EXTRA_DISPLAY_ID));
    }
}
