/*
 * Stand-in for Google Play services (not served by any registry; sign-in and cast are not
 * rebuilt): only what the project's code calls, under the names it uses.
 */
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.ad;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.internal.f;

/** The sign-in client; sign-in is not rebuilt, so it holds what it was built with. */
public class h {
    public h(Context context, Looper looper, boolean requireClientSettings, f clientSettings,
            ad options, c.b_2 connectionCallbacks, c.c_2 onConnectionFailedListener) {
    }
}
