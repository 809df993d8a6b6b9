/*
 * Stand-in for Google Play services' cast API (not served by any registry; a cast device is
 * hardware that is not rebuilt): a cast device here is a presentation display of this device.
 */
package com.google.android.gms.cast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;

import com.google.android.gms.common.api.Status;

/** A service that shows content on a cast display; one runs at a time. */
public abstract class f extends Service {
    private static f running;

    /** Called with the display of the cast device once the session has started. */
    public abstract void a(Display display);

    /** Called when the session stops. */
    public abstract void a();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts a session on device: ends any running session, creates serviceClass attached to
     * context and shows it on the device's display. When that display cannot be had, it only
     * reports a failure to callbacks.
     */
    public static void a(Context context, Class<? extends f> serviceClass, String appId,
            CastDevice device, b_2 options, a_2 callbacks) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = device == null ? null : displayManager.getDisplay(device.displayId);
        if (display == null) {
            callbacks.a(new Status("No cast display for " + appId));
            return;
        }
        // One service runs at a time, so the running session ends before the new one starts.
        b();
        f service;
        try {
            service = serviceClass.newInstance();
        } catch (ReflectiveOperationException e) {
            callbacks.a(new Status(e.toString()));
            return;
        }
        service.attachBaseContext(context);
        service.onCreate();
        running = service;
        callbacks.a(service);
        service.a(display);
        callbacks.b(service);
    }

    /** Stops the running session, if any. */
    public static void b() {
        if (running != null) {
            running.a();
            running.onDestroy();
            running = null;
        }
    }

    /** Session options. */
    public static final class b_2 {
        final PendingIntent notificationIntent;

        b_2(PendingIntent notificationIntent) {
            this.notificationIntent = notificationIntent;
        }

        public static final class a_2 {
            private PendingIntent notificationIntent;

            public a_2 a(PendingIntent notificationIntent) {
                this.notificationIntent = notificationIntent;
                return this;
            }

            public b_2 a() {
                return new b_2(notificationIntent);
            }
        }
    }

    /** Session callbacks. */
    public interface a_2 {
        /** The service was created. */
        void a(f service);

        /** The session started. */
        void b(f service);

        /** The session could not start. */
        void a(Status status);
    }
}
