/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.common.api;

/** A named OAuth scope. */
public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }
}
