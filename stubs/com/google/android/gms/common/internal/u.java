/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.common.internal;

/** Argument checks. */
public final class u {
    /** Returns the string, or throws IllegalArgumentException with the message when it is null or empty. */
    public static String a(String value, Object message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
