/*
 * Tests each way of finding images: the bundled samples, the external storage browser with its
 * permission request, the recents store, a file picked in another app, outside VIEW intents and
 * storage being mounted or ejected. setUp fills external storage with a folder holding two CT
 * files, a multi-frame file without an extension, a JPEG file, a .dcm file that is not an image
 * and a text file, all copied from the app's sample assets. Most tests enter through the accepted
 * start screen and follow the intent it starts, as a user would. settle() pumps the main looper
 * alongside real sleeps so background loading can post its results.
 */
package com.samsung.mno.team1.dicomite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.mno.team1.dicomite.a.RecentsDatabase;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindingImagesTest {

    /**
     * Application from Robolectric's runtime, used to grant or deny permissions and to send
     * broadcasts.
     */
    private Application app;
    /**
     * External storage directory that setUp fills and that tests compare against browser roots and
     * file URIs.
     */
    private File storage;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        new File(storage, "study").mkdirs();
        copy("ct_1.dcm", "study/ct_1.dcm");
        copy("ct_2.dcm", "study/ct_2.dcm");
        copy("xa_multiframe.dcm", "xa_no_extension");
        copy("xc_jpeg_gray.dcm", "xc.dcm");
        // Has a .dcm name but no image data, so the browser has to leave it out.
        Files.write(new File(storage, "broken.dcm").toPath(), "not an image".getBytes());
        Files.write(new File(storage, "notes.txt").toPath(), "notes".getBytes());
    }

    @After
    public void tearDown() {
        // Removes the folder made by the storage test; delete only succeeds on an empty folder.
        new File("/storage/USBstorage1").delete();
    }

    private void copy(String sample, String target) throws IOException {
        // The source path is relative, so tests must run with the module directory as the working
        // directory; Files.copy throws if the target already exists.
        Files.copy(Paths.get("src/main/assets/samples", sample), new File(storage, target).toPath());
    }

    /** Runs the main looper until the background tasks have posted their results. */
    static void settle() {
        // Fifty rounds of idling and a 20 ms real sleep give background threads about a second of
        // wall time to post; the last idle runs whatever they posted during the final sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans rows made fresh by the adapter and returns the first whose name matches; a missing
     * name fails the test with that name.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static Bitmap thumbnail(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for a hidden field, so a test can assert a label is absent.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name)) {
                // Passes the fresh row, its position and the adapter's id, the same arguments a
                // real tap hands the item click listener.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Intent startedBy(Activity activity) {
        // Takes the next intent off the activity's record of started activities, so repeated calls
        // see successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private <T extends Activity> ActivityController<T> launchFromSource(String source, Class<T> type) {
        DataSourceActivity start = DataSourceActivityTest.launchAccepted().get();
        click((ListView) start.findViewById(R.id.list), source);
        Intent intent = startedBy(start);
        // The clicked source must have started exactly the expected activity class before that
        // activity is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private <T extends Activity> T startFromSource(String source, Class<T> type) {
        return launchFromSource(source, type).get();
    }

    private FileBrowserActivity openBrowser() {
        // Granting first means entering storage starts the browser at once instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FileBrowserActivity browser = startFromSource("Internal storage", FileBrowserActivity.class);
        // Waits for the background listing of the root folder to finish.
        settle();
        return browser;
    }

    @Test
    public void sampleImagesListEachSeriesAndOpenItInTheViewer() {
        AssetBrowserActivity samples = startFromSource("Sample images", AssetBrowserActivity.class);
        ListView list = samples.findViewById(R.id.list);
        // One row per sample series, not per file.
        assertEquals(10, list.getAdapter().getCount());

        View ct = row(list, "CT, John Doe");
        // A series of several files shows its file count.
        assertEquals("2 images", text(ct, R.id.image_count));
        assertNotNull(thumbnail(ct));
        // baseline JPEG: red above, blue below
        Bitmap jpeg = thumbnail(row(list, "XC, Ann Blue"));
        assertTrue(Color.red(jpeg.getPixel(64, 32)) > 200);
        assertTrue(Color.blue(jpeg.getPixel(64, 96)) > 200);
        assertEquals("4 frames", text(row(list, "XA, Jane Roe"), R.id.image_count));
        // A series with a single image shows no count at all.
        assertNull(text(row(list, "XC, Sam Black"), R.id.image_count));

        click(list, "CT, John Doe");
        // The viewer gets the series' asset URIs, in order, under the FILE_NAME extra.
        assertArrayEquals(new String[] {"file:///android_asset/samples/ct_1.dcm", "file:///android_asset/samples/ct_2.dcm"},
                startedBy(samples).getStringArrayExtra("FILE_NAME"));
    }

    @Test
    public void storageBrowserListsFoldersAndSeriesAndOpensThem() {
        // Starting with the permission denied drives the request path.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DataSourceActivity start = DataSourceActivityTest.launchAccepted().get();
        click((ListView) start.findViewById(R.id.list), "Internal storage");
        // The request uses code 42, and Robolectric records it as a started activity with the
        // permission request action.
        assertEquals(42, shadowOf(start).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedBy(start).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivering the grant by hand makes the start screen go on and start the browser rooted
        // at external storage.
        start.onRequestPermissionsResult(42, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent browse = startedBy(start);
        assertEquals(storage.getAbsolutePath(), browse.getStringExtra("RootPath"));

        ActivityController<FileBrowserActivity> controller = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup();
        FileBrowserActivity browser = controller.get();
        settle();
        ListView list = browser.findViewById(R.id.list);
        // the folder, then the two DICOM files; the text file and the broken one are left out
        assertEquals(3, list.getAdapter().getCount());
        // The folder is listed before the series.
        assertEquals("study", text(list.getAdapter().getView(0, null, list), R.id.name));
        assertEquals("4 frames", text(row(list, "XA, Jane Roe"), R.id.image_count));
        View jpeg = row(list, "XC, Lee Gray");
        // A second settle gives the thumbnail time to load after the list itself showed.
        settle();
        // Near the top right the gray JPEG's thumbnail reads about 220, within 8.
        assertEquals(220, thumbnail(jpeg).getPixel(thumbnail(jpeg).getWidth() - 8, 8) & 0xFF, 8);
        assertTrue(list.isEnabled());
        // The title shows the path relative to the browser root, so the root itself is "/".
        assertEquals("/", browser.getSupportActionBar().getTitle());

        click(list, "study");
        // Opening a folder shows a progress dialog while it is listed in the background.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        settle();
        assertFalse(loading.isShowing());
        assertEquals("/study", browser.getSupportActionBar().getTitle());
        assertEquals("2 images", text(row(list, "CT, John Doe"), R.id.image_count));
        // After settling, the first entry's cached file has been written, looked up by the entry's
        // key.
        settle();
        FileEntry ct = (FileEntry) list.getAdapter().getItem(0);
        assertTrue(new CacheFiles(browser).getFile(ct.getKey()).exists());

        click(list, "CT, John Doe");
        assertArrayEquals(new String[] {Uri.fromFile(new File(storage, "study/ct_1.dcm")).toString(),
                Uri.fromFile(new File(storage, "study/ct_2.dcm")).toString()},
                startedBy(browser).getStringArrayExtra("FILE_NAME"));
        // Opening the series from the browser records exactly one recent entry.
        try (Cursor recents = new RecentsDatabase(browser).getRecents()) {
            assertEquals(1, recents.getCount());
        }
        // The loading dialog shows again while the viewer opens; returning to the browser through
        // restart, start and resume dismisses it.
        assertTrue(loading.isShowing());
        controller.pause().stop().restart().start().resume();
        assertFalse(loading.isShowing());

        // Back inside a subfolder goes up to the root and lists it again, while back at the root
        // closes the browser.
        browser.onBackPressed();
        settle();
        assertEquals("/", browser.getSupportActionBar().getTitle());
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void recentImagesListTheOpenedSeriesNewestFirst() {
        FileBrowserActivity browser = openBrowser();
        ListView files = browser.findViewById(R.id.list);
        click(files, "XA, Jane Roe");
        // Lets a second of looper time pass between the two openings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(files, "study");
        settle();
        click(files, "CT, John Doe");

        RecentsActivity recents = startFromSource("Recent images", RecentsActivity.class);
        ListView list = recents.findViewById(R.id.list);
        // Each series opened once gives one row, newest first.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("CT, John Doe", text(newest, R.id.name));
        assertEquals("2 images", text(newest, R.id.image_count));
        assertNotNull(thumbnail(newest));
        assertEquals("4 frames", text(list.getAdapter().getView(1, null, list), R.id.image_count));

        click(list, "CT, John Doe");
        assertEquals(2, startedBy(recents).getStringArrayExtra("FILE_NAME").length);
    }

    @Test
    public void recentsKeepAtMost25() throws InterruptedException {
        RecentsDatabase store = new RecentsDatabase(app);
        // Saves 27 series; only 25 are kept, so the two oldest are dropped and the newest, series
        // 26, comes first.
        for (int i = 0; i < 27; i++) {
            FileEntry entry = new FileEntry();
            entry.addPath("file:///series" + i + ".dcm");
            entry.setModality("CT");
            entry.setSeriesUid("1.2." + i);
            store.saveRecent(entry);
            // saveRecent stamps the wall clock, so each save gets its own millisecond.
            Thread.sleep(5);
        }
        try (Cursor recents = store.getRecents()) {
            assertEquals(25, recents.getCount());
            recents.moveToFirst();
            // The images column holds the series' paths, here its single file URI.
            assertEquals("file:///series26.dcm", recents.getString(recents.getColumnIndex("images")));
        }
    }

    @Test
    public void anotherAppPicksAFileForTheViewer() {
        ActivityController<OtherAppActivity> controller = launchFromSource("Other app", OtherAppActivity.class);
        OtherAppActivity other = controller.get();
        Intent picker = startedBy(other);
        // The activity asks for any file through the system content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://documents/ct_1.dcm");
        // Pausing before the result and resuming after matches how an activity gets a result when
        // it comes back to the front.
        controller.pause();
        shadowOf(other).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        controller.resume();
        assertArrayEquals(new String[] {picked.toString()}, startedBy(other).getStringArrayExtra("FILE_NAME"));
        assertTrue(other.isFinishing());

        controller = launchFromSource("Other app", OtherAppActivity.class);
        other = controller.get();
        controller.pause();
        // A cancelled pick with no data starts nothing and still closes the activity.
        shadowOf(other).receiveResult(startedBy(other), Activity.RESULT_CANCELED, null);
        controller.resume();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void outsideIntentsOpenTheViewerOrTheBrowser() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri file = Uri.fromFile(new File(storage, "study/ct_1.dcm"));
        // A VIEW intent for a single file goes straight to the viewer with a one-element FILE_NAME
        // array, and the entry activity finishes itself.
        ViewIntentActivity view = Robolectric.buildActivity(ViewIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, file)).setup().get();
        Intent viewer = startedBy(view);
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[] {file.toString()}, viewer.getStringArrayExtra("FILE_NAME"));
        assertTrue(view.isFinishing());

        String folderAction = "com.samsung.dicom.intent.action.VIEW_FOLDER";
        // The folder action on a directory opens the browser rooted at that directory.
        view = Robolectric.buildActivity(ViewIntentActivity.class,
                new Intent(folderAction, Uri.fromFile(new File(storage, "study")))).setup().get();
        assertEquals(new File(storage, "study").getAbsolutePath(), startedBy(view).getStringExtra("RootPath"));

        // The folder action pointed at a file is refused: nothing starts and the activity closes.
        view = Robolectric.buildActivity(ViewIntentActivity.class, new Intent(folderAction, file)).setup().get();
        assertNull(shadowOf(view).getNextStartedActivity());
        assertTrue(view.isFinishing());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        view = Robolectric.buildActivity(ViewIntentActivity.class, new Intent(Intent.ACTION_VIEW, file)).setup().get();
        // Without the permission the same VIEW intent first asks for it with code 42; a denial
        // starts nothing and closes the activity.
        assertEquals(42, shadowOf(view).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedBy(view).getAction());
        view.onRequestPermissionsResult(42, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(view).getNextStartedActivity());
        assertTrue(view.isFinishing());
    }

    @Test
    public void startScreenFollowsStorageComingAndGoing() {
        DataSourceActivity start = DataSourceActivityTest.launchAccepted().get();
        ListView list = start.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());

        // The folder lies outside the emulated external storage; accepting an existing directory
        // lets a leftover from an earlier run pass.
        File usb = new File("/storage/USBstorage1");
        assertTrue(usb.mkdirs() || usb.isDirectory());
        // A mount broadcast for the folder adds a USB row, placed third in the list.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("USB storage", DataSourceActivityTest.rowText(list, 2));

        usb.delete();
        // Deleting the folder and sending an eject broadcast takes the row away again.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
    }
}
