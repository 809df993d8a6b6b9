/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.api.a_2;

/** Sign-in options, with the shared default a. */
public final class ad implements a_2.a_3.a_4 {
    public static final ad a = new ad();
}
