/*
 * Lists one directory for the file browser, with subfolders shown as rows and DICOM files grouped
 * into one row per series. loadDirectory sets the current folder at once and scans it on a
 * background task. scanDirectory builds and swaps in a new entries list, which the task's
 * onPostExecute copies into the adapter on the UI thread before it tells the listener. Each image
 * row starts a ThumbnailTask that renders the series' first file, stores the result in a
 * ThumbnailCache, and shows it only if the row still holds that entry.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.data.PersonName;
import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileListAdapter extends ArrayAdapter<FileEntry> {

    /**
     * Holds the result of the latest successful scan. It is replaced whole, never changed in
     * place, and is read back only by DirectoryLoadTask.
     */
    private ArrayList<FileEntry> entries = new ArrayList<>();
    /**
     * The absolute form of the folder given to the constructor; navigateUp will not go above it,
     * and getRelativePath measures from it.
     */
    private String rootPath;
    private File currentDir;
    private DicomFileFilter fileFilter = new DicomFileFilter();
    /**
     * Thumbnail size in pixels. It starts at 56 by 56 and is reset by each ThumbnailTask to half
     * the size of its image view, once that view has been laid out.
     */
    private int thumbWidth = 56;
    private int thumbHeight = 56;
    private ThumbnailCache bitmapCache;
    private OnListReadyListener listener;

    public FileListAdapter(Context context, int textViewResourceId, String rootPath) {

        super(context, textViewResourceId);

        bitmapCache = new ThumbnailCache(context);
        this.rootPath = (new File(rootPath)).getAbsolutePath();
        // The first scan starts here, before setListener can be called, so onListReady fires for
        // it only if a listener is set before that task finishes.
        loadDirectory(this.rootPath);
    }

    public void setListener(OnListReadyListener listener) {

        this.listener = listener;
    }

    /**
     * Returns false at the root and changes nothing. Otherwise it starts loading the parent folder
     * and returns true before that listing arrives.
     */
    boolean navigateUp() {

        boolean canNavigateUp = false;

        if (!rootPath.equals(currentDir.getAbsolutePath())) {

            String parentPath = currentDir.getParent();
            loadDirectory(parentPath);
            canNavigateUp = true;
        }

        return canNavigateUp;
    }

    String getCurrentPath() {

        return currentDir.getAbsolutePath();
    }

    /**
     * Returns the text after the root prefix. With root /sdcard/dicom and current folder
     * /sdcard/dicom/ct it gives /ct, and the root itself gives an empty string.
     */
    String getRelativePath() {

        return currentDir.getAbsolutePath().substring(rootPath.length());
    }

    void loadDirectory(String path) {

        // currentDir changes at once, so getCurrentPath and getRelativePath report the new folder
        // while the list still shows the old one until the scan ends.
        currentDir = new File(path);
        DirectoryLoadTask loader = new DirectoryLoadTask();
        loader.execute(path);
    }

    private void scanDirectory(String path) {

        File directory = new File(path);
        // A path that is missing, is not a directory or cannot be searched leaves the previous
        // entries in place.
        if (directory.exists() && directory.canExecute() && directory.isDirectory()) {

            // Built apart and published whole at the end, so a listing still being posted never
            // sees a scan in progress.
            ArrayList<FileEntry> entries = new ArrayList<>();
            File[] files = directory.listFiles(fileFilter);
            // A listing that cannot be read also keeps the old entries.
            if (files == null) {
                return;
            }

            // Groups files by series key; only series with a nonzero width and height are ever put
            // here.
            Map<String, FileEntry> imageSeriesMap = new HashMap<>(files.length);

            for (File file : files) {

                if (file.isDirectory()) {

                    FileEntry entry = new FileEntry();
                    entry.addPath(file.getAbsolutePath());
                    entry.setFolder(true);
                    entries.add(entry);

                } else {

                    try {

                        DicomImage image = DicomImage.createFrom(new FileInputStream(file), false);
                        if (image != null) {

                            String modality = image.getGeneralSeries().getModality();
                            String seriesUid = image.getGeneralSeries().getUid();
                            Date date = image.getGeneralSeries().getSeriesDate();
                            // The date falls back from the series date to the acquisition date and
                            // then to the content date. If none of them is set, seriesDate stays
                            // null.
                            if (date == null) {
                                date = image.getGeneralImage().getAcquisitionDate();
                            }
                            if (date == null) {
                                date = image.getGeneralImage().getContentDate();
                            }
                            // Formatted in the default locale's date style, so the series key
                            // depends on the device locale.
                            String seriesDate = date != null ? DateFormat.getDateInstance().format(date) : null;

                            String key = modality + seriesUid + seriesDate;
                            // Files of one series share modality, UID and date, so each later file
                            // finds the entry that the first file created.
                            FileEntry entry = imageSeriesMap.get(key);

                            Uri uri = Uri.fromFile(file);
                            // A file opens a new row only when no entry is stored for its key. The
                            // row's patient name, frame count and size come from this first file
                            // alone.
                            if (key.isEmpty() || entry == null) {

                                entry = new FileEntry();
                                entry.addPath(uri.toString());
                                entry.setFolder(false);
                                entry.setModality(modality);
                                // Used when the patient name element is absent.
                                String patientName = "Anonymous";
                                PersonName.DicomPersonName name = image.getPatient().getPatientName();

                                if (name != null) {

                                    patientName = name.getFullName();
                                }
                                entry.setPatientName(patientName);
                                entry.setSeriesDate(seriesDate);
                                entry.setFrameCount(image.getImagePixel().getNumFrames());
                                entry.setSeriesUid(seriesUid);
                                entry.setWidth(image.getImagePixel().getWidth());
                                entry.setHeight(image.getImagePixel().getHeight());

                                // An image that reports zero width or height is never stored, so
                                // it gets no row, and the next file of that series starts a new
                                // entry again.
                                if (entry.getHeight() > 0 && entry.getWidth() > 0) {

                                    imageSeriesMap.put(key, entry);
                                }

                            } else if (!key.isEmpty()) {

                                entry.addPath(uri.toString());
                            }
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            // sort the images
            for (FileEntry entry : imageSeriesMap.values()) {

                // Paths are sorted as strings before the series is added, so getPaths returns them
                // in that order.
                entry.sortPaths();
                entries.add(entry);
            }

            // Folders come first, then entries are ordered by their first path, as
            // FileEntry.compareWith defines.
            Collections.sort(entries);
            this.entries = entries;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.file_list_item, null);
        }

        ImageView thumbnailView = (ImageView) v.findViewById(R.id.thumbnail);
        TextView itemLine1 = (TextView) v.findViewById(R.id.name);
        TextView itemLine2 = (TextView) v.findViewById(R.id.date);
        TextView countView = (TextView) v.findViewById(R.id.image_count);
        // A recycled row may still show the count from its last entry, so the count is hidden here
        // and shown again only when this entry has one.
        countView.setVisibility(View.GONE);

        final FileEntry entry = getItem(position);
        // A thumbnail task shows its result only while the row still holds its entry.
        thumbnailView.setTag(entry);

        if (entry.isFolder()) {

            thumbnailView.setImageResource(R.drawable.ic_folder_white_48dp);
            itemLine1.setText(new File(entry.getPath(0)).getName());
            itemLine2.setText(null);

        } else {

            // Cleared first so a recycled row does not show the old entry's thumbnail while the
            // new one renders.
            thumbnailView.setImageDrawable(null);
            loadThumbnail(entry, thumbnailView);
            itemLine1.setText(entry.getModality() + ", " + entry.getPatientName());
            itemLine2.setText(entry.getSeriesDate());
            // A series with several files shows its file count, and a single file shows its frame
            // count only when it has more than one frame. For example, 3 files of 1 frame show the
            // image count, and 1 file of 20 frames shows the frame count.
            if (entry.getPaths().length > 1) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(getContext().getString(R.string.image_count, entry.getPaths().length));
            } else if (entry.getFrameCount() > 1) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(getContext().getString(R.string.frame_count, entry.getFrameCount()));
            }
        }
        return v;
    }

    private void loadThumbnail(FileEntry entry, ImageView thumbnailView) {

        // A new task starts on every bind; the cache lookup inside the task keeps repeated binds
        // of one series from decoding the file again.
        ThumbnailTask task = new ThumbnailTask(thumbnailView);
        task.execute(entry);
    }

    /**
     * Directories never count. A file counts when its stream starts with a DICOM header, and an
     * IOException counts as not DICOM.
     */
    private boolean isDicomFile(File file) {

        boolean isDicom = false;

        if (!file.isDirectory()) {

            try {

                FileInputStream fis = new FileInputStream(file);
                isDicom = DicomImage.hasDicomHeader(fis);
                fis.close();

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return isDicom;
    }

    /**
     * Called on the UI thread after each directory load has filled the adapter.
     */
    interface OnListReadyListener {

        void onListReady();
    }

    private class DicomFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {

            File file = new File(dir, name);
            // Keeps names ending in .dcm, directories whose names do not start with a dot, and any
            // other file whose contents carry a DICOM header. That last check opens each such
            // file.
            return name.endsWith(".dcm") || (file.isDirectory() && !name.startsWith(".")) || isDicomFile(file);
        }
    }

    /**
     * entries is built in doInBackground and copied into the adapter in onPostExecute, which runs
     * on the UI thread.
     */
    private class DirectoryLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String path = params[0];
            scanDirectory(path);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // The adapter's own list is rebuilt from the scan result here, on the UI thread.
            clear();
            for (FileEntry entry : entries) {

                add(entry);
            }
            // The listener runs after the rows are added but before the final
            // notifyDataSetChanged.
            if (listener != null) {
                listener.onListReady();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Renders one series' thumbnail off the UI thread. It holds the image view weakly so that a
     * pending task does not keep a dropped row alive.
     */
    private class ThumbnailTask extends AsyncTask<FileEntry, Void, Bitmap> {

        private final WeakReference<ImageView> imageRef;
        private FileEntry entry;

        public ThumbnailTask(ImageView imageView) {

            imageRef = new WeakReference<>(imageView);
            // Half of the view's measured size becomes the shared thumbnail size; for example, a
            // 112 by 112 view gives 56 by 56. A view not yet laid out has zero size and keeps the
            // previous values.
            int width = imageView.getWidth() / 2;
            int height = imageView.getHeight() / 2;
            if (width > 0 && height > 0) {

                if (thumbWidth != width) {

                    thumbWidth = width;
                }
                if (thumbHeight != height) {

                    thumbHeight = height;
                }
            }
        }

        @Override
        protected Bitmap doInBackground(FileEntry... params) {

            return renderThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            showThumbnail(bitmap);
        }

        protected Bitmap renderThumbnail(FileEntry... params) {

            // Stored so that showThumbnail can compare it with the view's tag.
            entry = params[0];
            // A cache hit, in memory or on disk, skips decoding the file.
            Bitmap thumb = bitmapCache.get(entry.getKey());
            if (thumb == null && entry.getPath(0) != null) {

                try {
                    // Paths are file URI strings from scanDirectory, opened through the content
                    // resolver.
                    Uri uri = Uri.parse(entry.getPath(0));
                    DicomImage image = DicomImage.createFrom(getContext().getContentResolver().openInputStream(uri), true);
                    if (image != null) {

                        DicomRenderer renderer = DicomRenderer.getRenderer(image, BitmapImageDecoder.forImage(image));
                        // Rendered at the size recorded for the series' first file, then reduced
                        // by extractThumbnail below.
                        renderer.setTargetSize(entry.getWidth(), entry.getHeight());
                        DicomBitmap dicomBmp = renderer.renderCurrentFrame();

                        Bitmap bitmap = Bitmap.createBitmap(dicomBmp.getPixels(), dicomBmp.getWidth(), dicomBmp.getHeight(), Bitmap.Config.ARGB_8888);
                        // Center-cropped to thumbWidth x thumbHeight. The input is recycled there,
                        // unless it is already that size and comes back as the thumbnail.
                        thumb = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                        if (thumb != null) {

                            // Saved under the series key, so later rows and lists for the same
                            // series reuse it.
                            bitmapCache.save(entry.getKey(), thumb);
                        }
                    }

                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }
            }
            return thumb;
        }

        protected void showThumbnail(Bitmap bitmap) {

            // The view may have been collected after its row went away, or recycled for another
            // entry; then the result is dropped.
            ImageView view = imageRef.get();
            if (view != null && view.getTag() == entry) {

                // A failed render leaves the row blank rather than showing an older image.
                if (bitmap != null) {

                    view.setImageBitmap(bitmap);

                } else {

                    view.setImageDrawable(null);
                }
            }
        }
    }
}
