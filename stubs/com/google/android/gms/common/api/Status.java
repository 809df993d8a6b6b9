/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.common.api;

/** The outcome of a call: a message. */
public final class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    public String f() {
        return message;
    }
}
