/*
 * Lists the DICOM samples bundled in the app's "samples" asset folder, one row per series. When
 * the adapter is built it opens each file with createFrom(..., false) and reads its modality,
 * series UID and a date. Files whose combined key matches share one FileEntry holding all their
 * paths. Only the first file of each series is opened again with createFrom(..., true) to render a
 * 128x128 thumbnail. Each row shows modality, patient name, date and thumbnail, plus an image
 * count or frame count. Clicks go to AssetItemClickListener, and on KitKat and above the menu
 * carries a cast route button.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.data.PersonName;
import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

public class AssetBrowserActivity extends AppCompatActivity
{
    /**
     * Building the adapter reads every sample and renders its thumbnails before the list is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ThumbnailAdapter adapter = new ThumbnailAdapter(this, R.layout.file_list_item);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AssetItemClickListener(this, adapter));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Below KitKat no menu is inflated, but returning true still reports the menu as handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getMenuInflater().inflate(R.menu.main, menu);
            MediaRouteActionProvider provider = (MediaRouteActionProvider)
                    MenuItemCompat.getActionProvider(
                            menu.findItem(R.id.media_route_menu_item));
            provider.setRouteSelector(
                    com.samsung.mno.team1.dicomite.chromecast.CastManager.getInstance()
                            .getRouteSelector());
        }
        return true;
    }

    /**
     * The up arrow closes this screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    class ThumbnailAdapter extends ArrayAdapter<FileEntry> {

        public ThumbnailAdapter(Context context, int resource) {
            super(context, resource);
            // Loading runs inside the constructor, so the adapter already holds its rows when it
            // is returned.
            loadSamples(context);
        }

        private void loadSamples(Context context) {
            AssetManager assetManager = context.getAssets();
            try {
                String[] fileNames = assetManager.list("samples");
                // A HashMap does not keep insertion order, so the rows added from its values need
                // not follow the asset file order.
                HashMap<String, FileEntry> seriesMap = new HashMap<>(fileNames.length);
                for (String fileName : fileNames) {
                    InputStream inputStream = assetManager
                            .open("samples" + File.separator + fileName);
                    DicomImage dicomImage = DicomImage.createFrom(inputStream, false);

                    // The date falls back from series date to acquisition date to content date; if
                    // all three are null the entry has no date text.
                    Date date = dicomImage.getGeneralSeries().getSeriesDate();
                    if (date == null) {
                        date = dicomImage.getGeneralImage().getAcquisitionDate();
                    }
                    if (date == null) {
                        date = dicomImage.getGeneralImage().getContentDate();
                    }
                    String dates = null;
                    if (date != null) {
                        // Formatted with the device locale's default date style, so the text, and
                        // with it the grouping key, depends on locale.
                        DateFormat dateFormat = DateFormat.getDateInstance();
                        dates = dateFormat.format(date);
                    }

                    String modality = dicomImage.getGeneralSeries().getModality();
                    String seriesUid = dicomImage.getGeneralSeries().getUid();
                    // String concatenation turns null parts into the text "null"; for example
                    // modality "CT", UID "1.2" and no date give the key "CT1.2null", so files
                    // missing the same fields still group together.
                    String key = modality + seriesUid + dates;

                    FileEntry seriesEntry = seriesMap.get(key);

                    // Paths are stored as asset URLs rather than filesystem paths.
                    String path = "file:///android_asset/samples" + File.separator + fileName;
                    // The first file of a series supplies the entry's modality, name, date, frame
                    // count and thumbnail.
                    if (key.isEmpty() || seriesEntry == null) {
                        seriesEntry = new FileEntry();
                        seriesEntry.addPath(path);
                        seriesEntry.setFolder(false);
                        seriesEntry.setModality(modality);
                        // getPatientName() returns null when the name is absent; such a sample is
                        // listed as "Anonymous", as in the file browser.
                        PersonName.DicomPersonName name = dicomImage.getPatient().getPatientName();
                        seriesEntry.setPatientName(name != null ? name.getFullName() : "Anonymous");
                        seriesEntry.setSeriesDate(dates);
                        // The frame count comes only from the first file; getView shows it only
                        // when the series holds a single file.
                        seriesEntry.setFrameCount(dicomImage.getImagePixel().getNumFrames());
                        seriesEntry.setSeriesUid(seriesUid);
                        loadThumbnail(assetManager, fileName, seriesEntry);
                        seriesMap.put(key, seriesEntry);
                    } else {
                        // Later files of the same series only add their path, and that path's
                        // count becomes the row's image count.
                        seriesEntry.addPath(path);
                    }
                }
                for (FileEntry item : seriesMap.values()) {
                    add(item);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reopens the asset and decodes it with createFrom(..., true), records the full image size
         * on the entry, renders the current frame, copies its pixels into an ARGB_8888 bitmap and
         * crops that to 128x128.
         */
        private void loadThumbnail(AssetManager assetManager, String fileName, FileEntry seriesEntry)
                throws IOException {
            InputStream inputStream = assetManager.open("samples" + File.separator + fileName);
            DicomImage dicomImage = DicomImage.createFrom(inputStream, true);
            int width = dicomImage.getImagePixel().getWidth();
            int height = dicomImage.getImagePixel().getHeight();
            seriesEntry.setWidth(width);
            seriesEntry.setHeight(height);

            DicomRenderer renderer = DicomRenderer.getRenderer(dicomImage, BitmapImageDecoder.forImage(dicomImage));
            renderer.setTargetSize(128, 128);
            DicomBitmap bitmap = renderer.renderCurrentFrame();
            Bitmap myBitmap = Bitmap.createBitmap(bitmap.getPixels(), bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(myBitmap,
                    128, 128, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // A render of exactly 128x128 comes back as the thumbnail itself and is kept.
            if (thumbnail != myBitmap) {
                myBitmap.recycle();
            }
            seriesEntry.setThumbnail(thumbnail);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a passed-in view is reused, and only when none is given is a new
            // row inflated.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = vi.inflate(R.layout.file_list_item, null);
            }
            ImageView imageView = (ImageView) rowView.findViewById(R.id.thumbnail);
            TextView title = (TextView) rowView.findViewById(R.id.name);
            TextView dateView = (TextView) rowView.findViewById(R.id.date);
            TextView frames = (TextView) rowView.findViewById(R.id.image_count);
            // The count label is hidden first because a recycled row may still show a count from
            // its previous item.
            frames.setVisibility(View.GONE);
            FileEntry item = getItem(position);
            title.setText(item.getModality() + ", " + item.getPatientName());
            dateView.setText(item.getSeriesDate());
            imageView.setImageBitmap(item.getThumbnail());
            // A multi-file series shows the image count, for example 3 paths show image_count with
            // 3; otherwise a file with more than one frame shows the frame count; single-frame
            // single files show neither.
            if (item.getPaths().length > 1) {
                frames.setVisibility(View.VISIBLE);
                frames.setText(getContext().getString(R.string.image_count,
                        item.getPaths().length));
            } else if (item.getFrameCount() > 1) {
                frames.setVisibility(View.VISIBLE);
                frames.setText(getContext().getString(R.string.frame_count,
                        item.getFrameCount()));
            }
            return rowView;
        }

    }

}
