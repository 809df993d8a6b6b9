/*
 * Tests the image viewer: rendering of each sample encoding, the menu panels and back handling,
 * the info fields, a file that cannot open, palettes, histogram gestures, stepping through files
 * and frames, sharing, recreation and storage ejection. open() builds a viewer from sample names
 * or full URIs and gives it looper time to load. Helpers draw views into bitmaps, send touches
 * with explicit event times and measure views in window coordinates; CastTest uses open() and
 * idle() too.
 */
package com.samsung.mno.team1.dicomite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.dicom.display.Palette;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    static ActivityController<ViewerActivity> open(String... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // A name without a colon is taken as a bundled sample and gets the asset prefix;
            // anything with a colon, such as a file URI, passes unchanged.
            paths[i] = files[i].contains(":") ? files[i] : "file:///android_asset/samples/" + files[i];
        }
        Intent intent = new Intent().putExtra("FILE_NAME", paths);
        ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        // 300 ms of looper time lets the first image load and show before the test reads anything.
        idle(300);
        return controller;
    }

    static void idle(int millis) {
        // Advances Robolectric's main looper clock by the given time and runs every task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int centerPixel(View view, float fx, float fy) {
        Bitmap bitmap = drawn(view);
        // Samples at fractions of the drawn size and drops alpha; a 200 px wide view with fx 0.25
        // is sampled at x 50.
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy)) & 0xFFFFFF;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, so each event counts as its own gesture start.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view, float x, float y) {
        // Down and up at the same instant and point: a tap, with no movement and no time for a
        // long press.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger moving from one point to another and resting there before it lifts. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Events come at 0, 50, 100, 900 and 1000 ms; the repeated move at the target after a long
        // pause means the last motion before lifting covers no distance.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static Rect bounds(View view) {
        int[] at = new int[2];
        // Window coordinates let the rectangles of views in different parents be compared.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static String text(ViewerActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    static int visibility(ViewerActivity viewer, int id) {
        return viewer.findViewById(id).getVisibility();
    }

    @Test
    public void showsGreyAndColourImagesOfEveryEncoding() {
        ViewerActivity viewer = open("ct_1.dcm").get();
        View image = viewer.findViewById(R.id.image);
        // the centre of the CT reads 40, the window centre; its corner is air
        int grey = centerPixel(image, 0.5f, 0.5f);
        // Red equals blue, so the CT renders as pure grey.
        assertEquals(grey >> 16, grey & 0xFF);
        assertTrue((grey & 0xFF) > 100 && (grey & 0xFF) < 160);
        assertEquals(View.VISIBLE, visibility(viewer, R.id.window_info));
        // Labels show the full signed 16-bit range.
        assertEquals("-32768", text(viewer, R.id.min_grayscale));
        assertEquals("32767", text(viewer, R.id.max_grayscale));

        for (String name : new String[] {"ot_rgb.dcm", "us_palette.dcm", "xc_jpeg2000.dcm", "xc_jpeg_rgb.dcm"}) {
            viewer = open(name).get();
            // Colour images have no window, so the window info is hidden; the file name is the
            // assertion message.
            assertEquals(name, View.GONE, visibility(viewer, R.id.window_info));
            assertNotEquals(name, 0, centerPixel(viewer.findViewById(R.id.image), 0.5f, 0.45f));
        }
        // baseline JPEG: red above, blue below
        image = viewer.findViewById(R.id.image);
        assertTrue((centerPixel(image, 0.5f, 0.45f) >> 16) > 200);
        assertTrue((centerPixel(image, 0.5f, 0.55f) & 0xFF) > 200);

        viewer = open("xc_jpeg_gray.dcm").get();
        image = viewer.findViewById(R.id.image);
        // Left half reads about 40 and right half about 220, within 8.
        assertEquals(40, centerPixel(image, 0.25f, 0.5f) & 0xFF, 8);
        assertEquals(220, centerPixel(image, 0.75f, 0.5f) & 0xFF, 8);
        // lossless JPEG MONOCHROME1: low values at the top show bright
        image = open("cr_jpeg_lossless.dcm").get().findViewById(R.id.image);
        assertTrue((centerPixel(image, 0.5f, 0.4f) & 0xFF) > (centerPixel(image, 0.5f, 0.6f) & 0xFF) + 50);
    }

    @Test
    public void menuButtonsTogglePanelsAndBackClosesThemOneByOne() {
        ViewerActivity viewer = open("ct_1.dcm").get();
        viewer.findViewById(R.id.button_image_info).performClick();
        // Opening one panel closes any other, and pressing a panel's button again closes it.
        assertEquals(View.VISIBLE, visibility(viewer, R.id.image_info));
        viewer.findViewById(R.id.button_view_modes).performClick();
        assertEquals(View.GONE, visibility(viewer, R.id.image_info));
        assertEquals(View.VISIBLE, visibility(viewer, R.id.view_modes));
        viewer.findViewById(R.id.button_view_modes).performClick();
        assertEquals(View.GONE, visibility(viewer, R.id.view_modes));
        viewer.findViewById(R.id.button_histogram).performClick();
        assertEquals(View.VISIBLE, visibility(viewer, R.id.histogram));

        // Back closes an open panel before it would close the viewer.
        viewer.onBackPressed();
        assertEquals(View.GONE, visibility(viewer, R.id.histogram));
        assertFalse(viewer.isFinishing());

        // a tap fades the controls out, the next brings them back
        View image = viewer.findViewById(R.id.image);
        tap(image, 100, 200);
        // A second of looper time lets the fade run to its end.
        idle(1000);
        assertEquals(View.GONE, visibility(viewer, R.id.menu));
        assertEquals(View.GONE, visibility(viewer, R.id.overlay));
        tap(image, 100, 200);
        idle(1000);
        assertEquals(View.VISIBLE, visibility(viewer, R.id.menu));
        assertEquals(View.VISIBLE, visibility(viewer, R.id.overlay));

        // With nothing open, back finishes the viewer.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageInfoShowsTheFileFields() throws IOException {
        ViewerActivity viewer = open("ct_1.dcm").get();
        viewer.findViewById(R.id.button_image_info).performClick();
        assertEquals("CT", text(viewer, R.id.modality));
        // Columns by rows of the sample.
        assertEquals("64 x 64", text(viewer, R.id.image_size));
        assertEquals("John Doe", text(viewer, R.id.patient_name));
        assertEquals("P001", text(viewer, R.id.patient_id));
        assertEquals("M", text(viewer, R.id.patient_sex));
        assertEquals("45 years", text(viewer, R.id.patient_age));
        assertEquals("Dr. Gregory House", text(viewer, R.id.referring_physician_name));
        assertEquals("Sample study", text(viewer, R.id.study_description));
        assertEquals("1", text(viewer, R.id.seriesNumber));
        assertEquals("General Hospital", text(viewer, R.id.institution));
        assertEquals("ACME Imaging", text(viewer, R.id.manufacturer));
        assertFalse(text(viewer, R.id.series_date).isEmpty());

        // no age element: worked out from birth 1980-01-01 and series 2023-06-11
        assertEquals("43 years", text(open("xa_multiframe.dcm").get(), R.id.patient_age));

        // an age that is not a number falls back to the dates too
        byte[] bytes = Files.readAllBytes(Paths.get("src/main/assets/samples/ct_1.dcm"));
        // ISO-8859-1 maps every byte to one char and back, so swapping "045Y" for "0A5Y" keeps
        // every other byte and the file length unchanged.
        String latin = new String(bytes, StandardCharsets.ISO_8859_1);
        File odd = new File(viewer.getCacheDir(), "odd_age.dcm");
        Files.write(odd.toPath(), latin.replace("045Y", "0A5Y").getBytes(StandardCharsets.ISO_8859_1));
        // The unreadable age gives way to the age worked out from the file's dates.
        assertEquals("44 years", text(open(Uri.fromFile(odd).toString()).get(), R.id.patient_age));
    }

    @Test
    public void aFileThatCannotBeOpenedSurvivesATurn() {
        ActivityController<ViewerActivity> controller = open("file:///no/such/file.dcm");
        // A missing file leaves the renderer null, and recreating the activity must cope with that
        // too.
        assertEquals(null, controller.get().renderer);
        controller.recreate();
        assertEquals(null, controller.get().renderer);

        // the histogram draws nothing until a renderer comes, and draws its bars when one comes
        // after layout
        HistogramView histogram = new HistogramView(controller.get(), null);
        histogram.layout(0, 0, 200, 100);
        drawn(histogram);
        histogram.setDicomRenderer(open("ct_1.dcm").get().renderer);
        // A pixel near the bottom of the middle column is no longer blank, so bars were drawn.
        assertNotEquals(0, drawn(histogram).getPixel(100, 90));
    }

    @Test
    public void viewModesOfferEachPaletteAndApplyTheTappedOne() {
        ViewerActivity viewer = open("xa_multiframe.dcm").get();
        View image = viewer.findViewById(R.id.image);
        int before = centerPixel(image, 0.25f, 0.5f) & 0xFF;
        viewer.findViewById(R.id.button_view_modes).performClick();
        idle(100);
        View modes = viewer.findViewById(R.id.view_modes_draw);
        // In portrait the previews are square and stacked in one column, so its height is the
        // palette count times its width.
        assertEquals(Palette.values().length * modes.getWidth(), modes.getHeight());
        // Half a width down from the first preview's end is the centre of the second preview.
        assertNotEquals(0, drawn(modes).getPixel(modes.getWidth() / 2, modes.getWidth() * 3 / 2));

        // Tapping the second preview selects the inverted palette.
        tap(modes, modes.getWidth() / 2, modes.getWidth() * 3 / 2);
        assertEquals(Palette.INVERTED, viewer.renderer.getPalette());
        idle(100);
        // Inverting turns a value v into 255 - v, within 2.
        assertEquals(255 - before, centerPixel(image, 0.25f, 0.5f) & 0xFF, 2);

        // the panel scrolls down to the last preview
        View panel = viewer.findViewById(R.id.view_modes);
        // Dragging 600 px up past the end scrolls to the last preview, whose centre is then
        // tapped; the last palette is hot iron.
        drag(panel, 100, panel.getHeight() - 10, 100, -600);
        tap(panel, 100, panel.getHeight() - modes.getWidth() / 2);
        assertEquals(Palette.HOT_IRON, viewer.renderer.getPalette());

        // in landscape the previews stand whole in a row that scrolls sideways
        RuntimeEnvironment.setQualifiers("+land");
        viewer = open("xa_multiframe.dcm").get();
        viewer.findViewById(R.id.button_view_modes).performClick();
        idle(100);
        modes = viewer.findViewById(R.id.view_modes_draw);
        panel = viewer.findViewById(R.id.view_modes);
        // In landscape the previews stand in a row: width is the palette count times the height,
        // and each fits the panel's width.
        assertEquals(Palette.values().length * modes.getHeight(), modes.getWidth());
        assertTrue(modes.getHeight() <= panel.getWidth());
        drag(panel, panel.getWidth() - 10, 100, -600, 100);
        tap(panel, panel.getWidth() - modes.getHeight() / 2, 100);
        assertEquals(Palette.HOT_IRON, viewer.renderer.getPalette());
    }

    @Test
    public void histogramDragAndPinchSetTheWindowAndLongPressShowsIt() {
        ViewerActivity viewer = open("cr_jpeg_lossless.dcm").get();
        viewer.findViewById(R.id.button_histogram).performClick();
        idle(100);
        View histogram = viewer.findViewById(R.id.histogram_draw);
        float center = viewer.renderer.getWindowCenter();
        float range = viewer.renderer.getWindowRange();

        long t = SystemClock.uptimeMillis();
        MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200, 0);
        // One move event carrying a batched step from y 200 to 150; dragging up raises the window
        // centre and leaves its range alone.
        move.addBatch(t + 10, 50, 150, 1, 1, 0);
        histogram.dispatchTouchEvent(move);
        assertTrue(viewer.renderer.getWindowCenter() > center);
        assertEquals(range, viewer.renderer.getWindowRange(), 0);
        assertEquals(View.VISIBLE, visibility(viewer, R.id.window_info));
        // The centre label shows the centre truncated to an int.
        assertEquals(String.valueOf((int) viewer.renderer.getWindowCenter()), text(viewer, R.id.center));

        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Two pointers, ids 0 and 1, for the pinch below.
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers start at y 100 and 250, 150 apart, then spread to 30 and 320 (290 apart) and
        // 10 and 360 (350 apart); spreading widens the window range.
        histogram.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_DOWN, 1, props, coords, 100, 250));
        // The second finger's down carries its pointer index 1 shifted into the action.
        histogram.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, props, coords, 100, 250));
        histogram.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_MOVE, 2, props, coords, 30, 320));
        histogram.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_MOVE, 2, props, coords, 10, 360));
        assertTrue(viewer.renderer.getWindowRange() > range);

        viewer.findViewById(R.id.button_histogram).performClick();
        // After the panel closes, six seconds are enough for the window info to hide.
        idle(6000);
        assertEquals(View.GONE, visibility(viewer, R.id.window_info));
        View image = viewer.findViewById(R.id.image);
        // A down with no up becomes a long press after a second and shows the window info, which
        // hides again within five more seconds.
        touch(image, MotionEvent.ACTION_DOWN, 100, 200);
        idle(1000);
        assertEquals(View.VISIBLE, visibility(viewer, R.id.window_info));
        idle(5000);
        assertEquals(View.GONE, visibility(viewer, R.id.window_info));

        // with a series open the panel, its min label included, ends above the navigation bar
        viewer = open("ct_1.dcm", "ct_2.dcm").get();
        viewer.findViewById(R.id.button_histogram).performClick();
        idle(100);
        assertTrue(bounds(viewer.findViewById(R.id.min_grayscale)).bottom <= bounds(viewer.findViewById(R.id.navigation)).top);
    }

    private static MotionEvent pointers(long t, int action, int count, MotionEvent.PointerProperties[] props,
            MotionEvent.PointerCoords[] coords, float y0, float y1) {
        // Fills the shared coordinate arrays in place: both fingers at x 50, the first at y0 and
        // the second at y1; count decides how many are sent.
        coords[0].x = 50;
        coords[0].y = y0;
        coords[1].x = 50;
        coords[1].y = y1;
        return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void navigationStepsThroughFilesAndFrames() throws InterruptedException {
        // a series of two baseline JPEG files: each shows, and the info panel lists its fields
        ViewerActivity viewer = open("xc_jpeg_gray.dcm", new File("src/test/resources/xc_jpeg_gray_2.dcm").toURI().toString()).get();
        assertEquals(View.VISIBLE, visibility(viewer, R.id.navigation));
        assertEquals("1 / 2", text(viewer, R.id.current_position));
        viewer.findViewById(R.id.button_image_info).performClick();
        View image = viewer.findViewById(R.id.image);
        viewer.findViewById(R.id.button_next).performClick();
        idle(300);
        assertEquals("2 / 2", text(viewer, R.id.current_position));
        // The second image's halves are swapped: bright on the left, dark on the right.
        assertEquals(220, centerPixel(image, 0.25f, 0.5f) & 0xFF, 8);
        assertEquals(40, centerPixel(image, 0.75f, 0.5f) & 0xFF, 8);
        assertFalse(text(viewer, R.id.content_time).isEmpty());
        viewer.findViewById(R.id.button_previous).performClick();
        idle(300);
        assertEquals("1 / 2", text(viewer, R.id.current_position));
        assertEquals(220, centerPixel(image, 0.75f, 0.5f) & 0xFF, 8);
        // Only the second file has a content time; the first shows an empty field.
        assertEquals("", text(viewer, R.id.content_time));
        SeekBar seekBar = viewer.findViewById(R.id.seek_bar);
        // Calls the seek bar listener directly as a user move; progress 100 goes to the last of
        // the two files.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals("2 / 2", text(viewer, R.id.current_position));

        viewer = open("xa_multiframe.dcm").get();
        assertEquals("1 / 4", text(viewer, R.id.current_position));
        viewer.findViewById(R.id.button_next).performClick();
        // getCurrentFrame counts from zero, so one step shows "2 / 4".
        assertEquals(1, viewer.renderer.getCurrentFrame());
        View next = viewer.findViewById(R.id.button_next);
        next.performLongClick();
        // A long press on next keeps stepping; real sleeps and looper idling let it run until the
        // finger lifts.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(60);
            idle(10);
        }
        touch(next, MotionEvent.ACTION_UP, 1, 1);
        assertEquals("4 / 4", text(viewer, R.id.current_position));
        assertEquals(3, viewer.renderer.getCurrentFrame());
        // With four frames, progress 30 lands on frame 1.
        shadowOf(seekBar = viewer.findViewById(R.id.seek_bar)).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
        assertEquals(1, viewer.renderer.getCurrentFrame());
    }

    @Test
    public void shareExportsTheRenderingAsPng() throws Exception {
        ViewerActivity viewer = open("xa_multiframe.dcm").get();
        viewer.renderer.setPalette(Palette.HOT_IRON);
        viewer.findViewById(R.id.button_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits up to 50 rounds of 20 ms sleep and 10 ms idle for the export dialog to close.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream names the exported file, which is written under export in the cache
        // folder.
        assertEquals("dicomite.png", stream.getLastPathSegment());
        try (InputStream in = new FileInputStream(new File(viewer.getCacheDir(), "export/dicomite.png"))) {
            Bitmap png = BitmapFactory.decodeStream(in);
            int[] shown = viewer.renderer.renderCurrentFrame().getPixels();
            assertEquals(64, png.getWidth());
            // Pixel (40, 5) of the PNG equals index 5 * 64 + 40 = 360 of the rendered frame.
            assertEquals(shown[5 * 64 + 40], png.getPixel(40, 5));
            // (160 + 1) * 255 / 256 = 41055 / 256, which is 160 in integer arithmetic, so the
            // exported pixel is the hot iron palette's entry 160.
            assertEquals(Palette.HOT_IRON.getColor()[(160 + 1) * 255 / 256], png.getPixel(40, 5));
        }
    }

    @Test
    public void recreatingKeepsFileFrameWindowPaletteAndPanel() {
        ActivityController<ViewerActivity> controller = open("xa_multiframe.dcm");
        ViewerActivity viewer = controller.get();
        viewer.findViewById(R.id.button_next).performClick();
        viewer.findViewById(R.id.button_next).performClick();
        // Centre 100 and range 50, as read back after recreation.
        viewer.renderer.setWindow(100, 50);
        viewer.renderer.setPalette(Palette.INVERTED);
        viewer.findViewById(R.id.button_histogram).performClick();

        // the phone turns
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        viewer = controller.get();
        // Two steps from the first frame give frame 2, shown as "3 / 4".
        assertEquals(2, viewer.renderer.getCurrentFrame());
        assertEquals(100, viewer.renderer.getWindowCenter(), 0);
        assertEquals(50, viewer.renderer.getWindowRange(), 0);
        assertEquals(Palette.INVERTED, viewer.renderer.getPalette());
        assertEquals(View.VISIBLE, visibility(viewer, R.id.histogram));
        assertEquals("3 / 4", text(viewer, R.id.current_position));

        // in landscape the window info keeps off the menu, and the histogram off the navigation bar
        idle(100);
        Rect windowInfo = bounds(viewer.findViewById(R.id.window_info));
        // The window info must have been laid out with a width before overlap is checked.
        assertTrue(windowInfo.width() > 0);
        assertFalse(Rect.intersects(windowInfo, bounds(viewer.findViewById(R.id.menu))));
        assertTrue(bounds(viewer.findViewById(R.id.histogram)).bottom <= bounds(viewer.findViewById(R.id.navigation)).top);
    }

    @Test
    public void ejectingTheShownStorageClosesTheViewer() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File file = new File(storage, "ct_1.dcm");
        // Copies a sample into external storage so the viewer shows a file that lives on that
        // storage.
        Files.copy(Paths.get("src/main/assets/samples/ct_1.dcm"), file.toPath());
        ViewerActivity viewer = open(Uri.fromFile(file).toString()).get();
        assertNotNull(viewer.renderer);

        // Ejecting an unrelated path leaves the viewer open.
        viewer.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(new File("/mnt/other"))));
        idle(10);
        assertFalse(viewer.isFinishing());
        // Ejecting the storage that holds the shown file closes the viewer with a toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(storage)));
        idle(10);
        assertTrue(viewer.isFinishing());
        assertEquals("Removable storage ejected", ShadowToast.getTextOfLatestToast());
    }
}
