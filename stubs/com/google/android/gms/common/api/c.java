/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.common.api;

/** A client connection, with its callback types. */
public abstract class c {
    public interface b_2 {
    }

    public interface c_2 {
    }
}
