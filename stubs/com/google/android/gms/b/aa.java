/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.f;
import com.google.android.gms.signin.internal.h;

/** Builds the internal sign-in client with the default options. */
final class aa extends a_2.b_2<h, y.a_2> {
    @Override
    public h a(Context context, Looper looper, f clientSettings, y.a_2 options,
            c.b_2 connectionCallbacks, c.c_2 onConnectionFailedListener) {
        return new h(context, looper, false, clientSettings, ad.a, connectionCallbacks,
                onConnectionFailedListener);
    }
}
