/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7 is not served): each
 * presentation display that DisplayManager reports is offered as a route.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** The cast button: its sub-menu lists the routes, and choosing one selects it. */
public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter router;
    private MediaRouteSelector selector;

    public MediaRouteActionProvider(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        for (final MediaRouter.RouteInfo route : router.getRoutes()) {
            subMenu.add(route.getName()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    router.selectRoute(route);
                    return true;
                }
            });
        }
    }
}
