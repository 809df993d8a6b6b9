/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.signin.internal;

import com.google.android.gms.b.ab;

/** The sign-in entry point. */
public class g implements ab {
}
