/*
 * Holds one row of the file browser: either a folder with a single path, or an image series whose
 * file URIs share a modality, series UID and date. It also carries the display fields and a
 * thumbnail. Entries sort with folders first, then by their first path.
 */
package com.samsung.mno.team1.dicomite;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

public class FileEntry implements Comparable {

    private ArrayList<String> paths = new ArrayList<>();
    private boolean folder;
    private String modality;
    private String patientName;
    private String seriesDate;
    private int frameCount;
    private String seriesUid;
    private int width;
    private int height;
    private Bitmap thumbnail;

    public FileEntry() { }

    @Override
    public int compareTo(@NonNull Object another) {

        return compareWith((FileEntry) another);
    }

    /**
     * Folders always come before files, and two entries of the same kind compare by their first
     * path string, so both must hold at least one path. For example, any folder sorts before any
     * file, whatever their paths.
     */
    public int compareWith(@NonNull FileEntry another) {

        int result = 0;

        if (folder) {

            if (another.folder) {

                result = paths.get(0).compareTo(another.paths.get(0));

            } else {

                result = -1;
            }

        } else {

            if (another.folder) {

                result = 1;

            } else {

                result = paths.get(0).compareTo(another.paths.get(0));
            }
        }

        return result;
    }

    public boolean addPath(String path) {

        return paths.add(path);
    }

    public String getPath(int index) {

        return paths.get(index);
    }

    /**
     * Returns a new array on each call, so callers can change it without touching the entry's own
     * list.
     */
    public String[] getPaths() {

        String[] array = new String[paths.size()];
        return paths.toArray(array);
    }

    public String getModality() {

        return modality;
    }

    public void setModality(String modality) {

        this.modality = modality;
    }

    public String getPatientName() {

        return patientName;
    }

    public void setPatientName(String patientName) {

        this.patientName = patientName;
    }

    public String getSeriesDate() {

        return seriesDate;
    }

    public void setSeriesDate(String seriesDate) {

        this.seriesDate = seriesDate;
    }

    public int getFrameCount() {

        return frameCount;
    }

    public void setFrameCount(int frameCount) {

        this.frameCount = frameCount;
    }

    public int getWidth() {

        return width;
    }

    public void setWidth(int width) {

        this.width = width;
    }

    public int getHeight() {

        return height;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public String getSeriesUid() {

        return seriesUid;
    }

    public void setSeriesUid(String seriesUid) {

        this.seriesUid = seriesUid;
    }

    public boolean isFolder() {

        return folder;
    }

    public void setFolder(boolean folder) {

        this.folder = folder;
    }

    /**
     * Joins the three fields with no separator, and a null field becomes the text null. So
     * modality CT, UID 1.2 and no date give CT1.2null.
     */
    public String getKey() {

        return modality + seriesUid + seriesDate;
    }

    /**
     * Sorts as plain strings, so img10 comes before img2.
     */
    public void sortPaths() {

        Collections.sort(paths);
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
