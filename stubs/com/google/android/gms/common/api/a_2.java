/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.f;

/** An API description: its name, the builder of its client and the client key. */
public final class a_2<O> {
    private final String name;
    private final b_2<?, O> builder;
    private final d<?> key;

    public <C> a_2(String name, b_2<C, O> builder, d<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** The key of a client. */
    public static final class d<C> {
    }

    /** Builds a client for the given options. */
    public abstract static class b_2<T, O> {
        public abstract T a(Context context, Looper looper, f clientSettings, O options,
                c.b_2 connectionCallbacks, c.c_2 onConnectionFailedListener);
    }

    /** Marker types for API options. */
    public interface a_3 {
        interface a_4 {
        }
    }
}
