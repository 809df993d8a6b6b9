/*
 * Supplies y.c for the "SignIn.API" descriptor; its a method builds an h from the context, looper,
 * client settings, options and the two callbacks.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.f;
import com.google.android.gms.signin.internal.h;

final class z extends a_2.b_2<h, ad> {
    z() {
    }

    @Override
    public h a(Context context, Looper looper, f clientSettings, ad options, c.b_2 connectionCallbacks, c.c_2 onConnectionFailedListener) {
        // Null options fall back to the shared ad.a, so h is never handed null from here.
        if (options == null) {
            options = ad.a;
        }
        return new h(context, looper, true, clientSettings, options, connectionCallbacks, onConnectionFailedListener);
    }
}
