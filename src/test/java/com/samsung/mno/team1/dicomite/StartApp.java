/*
 * Launches the start screen, prints the disclaimer's title, accepts it and prints the text of
 * every source row, then renders the whole window to a PNG. Accepting comes first because the list
 * is only read after the dialog is gone. Unlike launchAccepted(), it assumes the disclaimer shows.
 */
package com.samsung.mno.team1.dicomite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, as the launcher does: prints what the start screen shows and saves
 * it to target/start-screen.png. Not part of the test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        DataSourceActivity activity = Robolectric.buildActivity(DataSourceActivity.class, launcher).setup().get();

        // No null check: a fresh launch is expected to show the disclaimer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted so the list is filled before its rows are read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(com.samsung.mno.team1.dicomreader.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Row " + i + ": " + DataSourceActivityTest.rowText(list, i));
        }

        // The decor view is laid out by setup(), so its size is the whole window's.
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Relative path: the target folder must already exist in the working directory, or opening
        // the stream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
