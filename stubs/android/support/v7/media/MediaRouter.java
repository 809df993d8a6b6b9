/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7 is not served): each
 * presentation display that DisplayManager reports is offered as a route.
 */
package android.support.v7.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter instance;

    private final Context context;
    private final List<Callback> callbacks = new ArrayList<>();

    private MediaRouter(Context context) {
        this.context = context;
    }

    public static MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * In this stub the selector and flags are ignored, so every callback hears every selection;
     * the library filters callbacks by selector and uses the flags for scanning.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** One route per presentation display. */
    public List<RouteInfo> getRoutes() {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        List<RouteInfo> routes = new ArrayList<>();
        for (Display display : displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)) {
            routes.add(new RouteInfo(display));
        }
        return routes;
    }

    /** Tells every registered callback that route was chosen. */
    public void selectRoute(RouteInfo route) {
        // In this stub only onRouteSelected is called, right away on the caller's thread; the
        // library also sends onRouteUnselected for the previous route.
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onRouteSelected(this, route);
        }
    }

    public static final class RouteInfo {
        private final String name;
        private final Bundle extras = new Bundle();

        RouteInfo(Display display) {
            name = display.getName();
            extras.putInt("displayId", display.getDisplayId());
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
