/*
 * Holds static descriptors for two Google Play services APIs named "SignIn.API" and
 * "SignIn.INTERNAL_API". Each a_2 is built from a name string, a b_2 instance (z or aa) and a d
 * instance, and sits next to the "email" and "profile" scopes and a shared ab instance.
 */
package com.google.android.gms.b;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

public final class y {
    public static final com.google.android.gms.common.api.a_2.d<com.google.android.gms.signin.internal.h> a = new com.google.android.gms.common.api.a_2.d<>();
    public static final com.google.android.gms.common.api.a_2.b_2<com.google.android.gms.signin.internal.h, ad> c = new z();
    public static final Scope f = new Scope("email");
    /**
     * Static fields initialize in textual order, so g must stay below a and c, and h below b and
     * d, or they would be built with null arguments.
     */
    public static final com.google.android.gms.common.api.a_2<ad> g = new com.google.android.gms.common.api.a_2<>("SignIn.API", c, a);
    public static final com.google.android.gms.common.api.a_2.d<com.google.android.gms.signin.internal.h> b = new com.google.android.gms.common.api.a_2.d<>();
    static final com.google.android.gms.common.api.a_2.b_2<com.google.android.gms.signin.internal.h, a_2> d = new aa();
    public static final com.google.android.gms.common.api.a_2<a_2> h = new com.google.android.gms.common.api.a_2<>("SignIn.INTERNAL_API", d, b);
    public static final ab i = new com.google.android.gms.signin.internal.g();
    public static final Scope e = new Scope("profile");

    public static class a_2 implements com.google.android.gms.common.api.a_2.a_3.a_4 {
        private Bundle a;

        public Bundle a() {
            return this.a;
        }
    }
}
