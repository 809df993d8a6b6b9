/*
 * Stand-in for Google Play services' cast API (not served by any registry; a cast device is
 * hardware that is not rebuilt): a cast device here is a presentation display of this device.
 */
package com.google.android.gms.cast;

/** Cast media control categories. */
public final class a_2 {
    /** The control category of the receiver application appId. */
    public static String a(String appId) {
        return "com.google.android.gms.cast.CATEGORY_CAST/" + appId;
    }
}
