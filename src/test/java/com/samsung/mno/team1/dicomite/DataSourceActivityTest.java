/*
 * Tests the start screen: a disclaimer on first launch, then the list of image sources. launch()
 * starts the activity as the launcher does, and launchAccepted() also clicks the positive button
 * when the disclaimer shows; other test classes use both to reach the source list. The tests check
 * that acceptance is remembered across launches and that rejection closes the app without being
 * remembered.
 */
package com.samsung.mno.team1.dicomite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.mno.team1.dicomite.b.DataSource;
import com.samsung.mno.team1.dicomreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DataSourceActivityTest {

    static ActivityController<DataSourceActivity> launch() {
        // MAIN plus LAUNCHER makes the activity see a normal launcher start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(DataSourceActivity.class, intent).setup();
    }

    /** Starts the app and accepts the disclaimer, as a new user does. */
    static ActivityController<DataSourceActivity> launchAccepted() {
        ActivityController<DataSourceActivity> controller = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // An earlier acceptance in the same test leaves no disclaimer, so the click only happens
        // when one is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work the button click posts, such as dismissing the dialog, before the list
            // is read.
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    static String rowText(ListView list, int position) {
        // Builds the row fresh from the adapter with no view to recycle, and reads the text of its
        // name field.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void disclaimerComesFirstThenTheSourcesAreListed() {
        ActivityController<DataSourceActivity> controller = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        ListView list = controller.get().findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Sample images", rowText(list, 0));
        assertEquals("Internal storage", rowText(list, 1));
        assertEquals("Recent images", rowText(list, 2));
        assertEquals("Other app", rowText(list, 3));
        // The registry behind the list holds the same four sources.
        assertEquals(4, DataSource.getRegistry().size());

        controller.pause().stop().destroy();
        // Clearing the recorded dialogs means a null after the relaunch can only mean no
        // disclaimer was shown, because acceptance was kept.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rejectingTheDisclaimerClosesTheApp() {
        ActivityController<DataSourceActivity> controller = launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the negative button finishes the start screen.
        assertTrue(controller.get().isFinishing());

        ShadowAlertDialog.reset();
        launch();
        // A rejected disclaimer is not remembered, so the next launch asks again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
