/*
 * Tests casting the viewer's image to a second display, driven the way a user drives it, through
 * the media route button of an activity's menu. Each test adds a fake display, starts from the
 * accepted start screen and picks a route from the sub menu that openCastButton returns. The first
 * test follows the presentation as the viewer changes palette and frame, lets a second display
 * take the cast over, then checks what is left after the start screen is destroyed. The second
 * test removes the display before its route is chosen. Session state is read through
 * CastManager.getInstance() in both tests.
 */
package com.samsung.mno.team1.dicomite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import android.app.Presentation;

import com.samsung.dicom.display.Palette;
import com.samsung.mno.team1.dicomite.chromecast.CastManager;
import com.samsung.mno.team1.dicomreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {

    /** Taps the cast button of activity's menu and returns the routes it offers. */
    static SubMenu openCastButton(Activity activity) {
        // A bare MenuBuilder takes the inflated options menu, so the test can act on menu items
        // without an action bar or a real tap.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem cast = menu.findItem(R.id.media_route_menu_item);
        // Performing the item only yields a route list if the item is backed by a
        // MediaRouteActionProvider, which prepares the sub menu that is returned.
        assertTrue(MenuItemCompat.getActionProvider(cast) instanceof MediaRouteActionProvider);
        menu.performItemAction(cast, 0);
        return cast.getSubMenu();
    }

    /**
     * Draws the laid-out view into a bitmap of its own size and samples the point at the given
     * fractions of width and height; a 640 px wide view with fx 0.5 is sampled at x 320. The mask
     * drops alpha so results compare as 0xRRGGBB.
     */
    static int pixel(View view, float fx, float fy) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (view.getWidth() * fx), (int) (view.getHeight() * fy)) & 0xFFFFFF;
    }

    @Test
    public void castsTheViewersImageToASecondDisplay() {
        ShadowDisplayManager.addDisplay("w640dp-h480dp", 2);
        // The disclaimer has to be accepted first, or the start screen's menu is not the one in
        // front.
        ActivityController<DataSourceActivity> start = DataSourceActivityTest.launchAccepted();
        CastManager manager = CastManager.getInstance();
        SubMenu routes = openCastButton(start.get());
        // Only the display added above is offered as a route.
        assertEquals(1, routes.size());

        ((MenuBuilder) routes).performItemAction(routes.getItem(0), 0);
        // Gives the session start, which is posted to the main looper, 100 ms of looper time to
        // run.
        ViewerTest.idle(100);
        assertTrue(manager.isSessionStarted());
        Presentation presentation = (Presentation) ShadowDialog.getLatestDialog();
        assertTrue(presentation.isShowing());
        // The presentation must sit on the display added at the start of the test, identified here
        // by the type it was added with.
        assertEquals(2, presentation.getDisplay().getType());
        View screen = presentation.findViewById(R.id.second_screen_view);
        assertEquals(0xE53935, pixel(screen, 0.5f, 0.5f));    // the large icon, before any image

        ViewerActivity viewer = ViewerTest.open("xa_multiframe.dcm").get();
        // Index 32 * 64 + 32 = 2080 is the centre pixel of the 64-pixel-wide frame, so the
        // viewer's centre is compared with the presentation's centre.
        int shown = viewer.renderer.renderCurrentFrame().getPixels()[32 * 64 + 32] & 0xFFFFFF;
        assertEquals(shown, pixel(screen, 0.5f, 0.5f));
        viewer.renderer.setPalette(Palette.INVERTED);
        ViewerTest.idle(10);
        // The inverted palette complements each channel, so a centre of 0x404040 must turn into
        // 0xBFBFBF on the second screen.
        assertEquals(0xFFFFFF - shown, pixel(screen, 0.5f, 0.5f));
        viewer.findViewById(R.id.button_next).performClick();
        ViewerTest.idle(10);
        // Stepping to the next frame must also redraw the second screen with the newly rendered
        // frame.
        assertEquals(viewer.renderer.renderCurrentFrame().getPixels()[32 * 64 + 32] & 0xFFFFFF, pixel(screen, 0.5f, 0.5f));

        // another display chosen while casting takes the cast over: one presentation, on it
        int other = ShadowDisplayManager.addDisplay("w800dp-h600dp", 2);
        routes = openCastButton(start.get());
        // The menu now lists both displays; item 1 is taken to be the one just added.
        assertEquals(2, routes.size());
        ((MenuBuilder) routes).performItemAction(routes.getItem(1), 0);
        ViewerTest.idle(100);
        presentation = (Presentation) ShadowDialog.getLatestDialog();
        assertEquals(other, presentation.getDisplay().getDisplayId());
        int showing = 0;
        // Counts every shown dialog that is a Presentation and still showing; exactly one means
        // the first cast was closed when the second began.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog instanceof Presentation && dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);

        // Destroying the start screen must take the running presentation down with it.
        start.pause().stop().destroy();
        assertFalse(presentation.isShowing());
        // discovery has stopped: the samples screen still offers the route, but choosing it
        // starts nothing
        routes = openCastButton(Robolectric.buildActivity(AssetBrowserActivity.class).setup().get());
        ((MenuBuilder) routes).performItemAction(routes.getItem(0), 0);
        // Choosing the stale route opens no new dialog, so the latest one is still the dismissed
        // presentation.
        assertSame(presentation, ShadowDialog.getLatestDialog());
        // Another screen still lists both routes after discovery has stopped.
        assertEquals(2, openCastButton(Robolectric.buildActivity(RecentsActivity.class).setup().get()).size());
    }

    @Test
    public void aRouteWhoseDisplayIsGoneFailsWithAToast() {
        int display = ShadowDisplayManager.addDisplay("w640dp-h480dp", 2);
        ActivityController<DataSourceActivity> start = DataSourceActivityTest.launchAccepted();
        SubMenu routes = openCastButton(start.get());
        // The display is removed after the menu was built, so the route still shown points at a
        // display that no longer exists.
        ShadowDisplayManager.removeDisplay(display);

        ((MenuBuilder) routes).performItemAction(routes.getItem(0), 0);
        assertFalse(CastManager.getInstance().isSessionStarted());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The toast text must begin with the failure prefix; what follows it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cast failed: "));
    }
}
