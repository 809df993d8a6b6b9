/*
 * Wraps android.util.Log for one fixed tag, formatting each message and adding an optional prefix
 * before writing debug, warning or error lines. Warnings and errors are always written; debug
 * lines only pass the checks below.
 */
package com.google.android.gms.cast.a;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.u;

import java.util.Locale;

public class b_2 {
    private static boolean b = false;
    private String f;
    protected final String a;
    private final boolean c;

    private boolean d;

    private boolean e;


    public static boolean b() {
        return b;
    }

    public b_2(String tag) {
        this(tag, b());
    }

    public b_2(String tag, boolean debugEnabled) {
        u.a(tag, "The log tag cannot be null or empty.");
        this.a = tag;
        // Tags longer than 23 characters are never checked with Log.isLoggable.
        this.c = tag.length() <= 23;
        this.d = debugEnabled;
        this.e = false;
    }

    public void a(String format, Object... args) {
        // The class-wide flag b lets debug output through even when neither this instance's flag
        // nor the tag's log level allows it.
        if (a() || b) {
            Log.d(this.a, d(format, args));
        }
    }

    public boolean a() {
        return this.d || (this.c && Log.isLoggable(this.a, 3));
    }

    public void b(String format, Object... args) {
        Log.w(this.a, d(format, args));
    }

    public void c(String format, Object... args) {
        Log.e(this.a, d(format, args));
    }

    protected String d(String format, Object... args) {
        // String.format runs only when arguments are given, so a message containing a literal %
        // and no arguments is logged unchanged; Locale.ROOT keeps numbers independent of the
        // device locale.
        if (args.length != 0) {
            format = String.format(Locale.ROOT, format, args);
        }
        return !TextUtils.isEmpty(this.f) ? this.f + format : format;
    }
}
