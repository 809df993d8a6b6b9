package com.samsung.mno.team1.dicomite.chromecast;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.f;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomite.DataSourceActivity;
import com.samsung.mno.team1.dicomite.DicomiteApplication;

/**
 * This is the Google Cast manager.
 */
public class CastManager {

    /** The singleton instance. */
    private static CastManager instance;

    /** Media router for chromecast. */
    private MediaRouter mediaRouter;

    /** Media router selector. */
    private MediaRouteSelector routeSelector;

    /** Cast route callback. */
    private CastCallback routeCallback;

    /** Cast device. */
    private CastDevice castDevice;

    /**
     * Assigned by CastSessionCallback once a session supplies its service. It is null until then,
     * and every use checks for that.
     */
    PresentationService presentationService;

    /**
     * Written only by CastSessionCallback and read through isSessionStarted.
     */
    boolean sessionStarted = false;

    /**
     * Creates a new CastManager.
     *
     */
    private CastManager() {
        // Routing is only set up on API 19 and later. Below that, the router, selector and
        // callback stay null, so the methods using them repeat this check and getRouteSelector
        // returns null.
        if (Build.VERSION.SDK_INT >= 19) {
            mediaRouter = MediaRouter.getInstance(DicomiteApplication.getContext());
            routeSelector = new MediaRouteSelector.Builder().addControlCategory(
                    com.google.android.gms.cast.a_2.a("CAST_APP_ID"))
                    .build();
            routeCallback = new CastCallback();
        }
    }

    /**
     * Gets the Cast manager.
     */
    public static CastManager getInstance() {
        // Creation is not synchronized, so callers are expected to use this from a single thread.
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }

    /**
     * Stops the current session.
     */
    public void stopSession() {
        if (presentationService != null)
            f.b();
    }

    public boolean isSessionStarted() {
        return this.sessionStarted;
    }

    /**
     * Starts Google Cast route discovery.
     */
    public void startDiscovery() {
        // Active scanning stays on until stopDiscovery removes the same callback.
        if (Build.VERSION.SDK_INT >= 19)
            mediaRouter.addCallback(routeSelector, routeCallback,
                    MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    /**
     * Stops Google Cast route discovery.
     */
    public void stopDiscovery() {
        if (Build.VERSION.SDK_INT >= 19) {
            mediaRouter.removeCallback(routeCallback);
        }
    }

    /**
     * Gets the route selector object.
     *
     * @return the route selector
     */
    public MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }

    /**
     * Casts the renderer.
     *
     * @param renderer the renderer
     */
    public void castRenderer(DicomRenderer renderer) {
        if (presentationService != null)
            presentationService.renderImage(renderer);
    }

    /**
     * Starts the presentation service session on the selected cast device.
     */
    private void startCastSession() {
        // launch activity in this case is set to DataSourceActivity
        Intent intent = new Intent(DicomiteApplication.getContext(), DataSourceActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing DataSourceActivity to the front instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags. This intent goes into the options built below.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(
                DicomiteApplication.getContext(), 0, intent, 0);

        f.b_2 sourcesOptions = new f.b_2.a_2()
                .a(notificationPendingIntent).a();

        f.a(DicomiteApplication.getContext(),
                PresentationService.class, "CAST_APP_ID", castDevice,
                sourcesOptions, new CastSessionCallback(this));
    }

    /**
     * Cast route callback.
     */
    private class CastCallback extends MediaRouter.Callback {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            // The device must be read from the route extras before startCastSession, which passes
            // it on.
            castDevice = CastDevice.a(info.getExtras());
            startCastSession();
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            // Unselecting only clears the device. It leaves presentationService and sessionStarted
            // as they are.
            castDevice = null;
        }
    }

}
