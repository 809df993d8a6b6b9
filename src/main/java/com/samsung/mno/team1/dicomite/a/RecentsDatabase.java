package com.samsung.mno.team1.dicomite.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.mno.team1.dicomite.FileEntry;

/**
 * Manages the recently viewed list of DICOM files.
 */
public class RecentsDatabase {
    /**
     * The database file.
     */
    private static final String DB_NAME = "dicomite.db";

    /**
     * The maximum number of saved recently viewed DICOM files.
     */
    private static final int MAX_ENTRY = 25;

    /**
     * The database object.
     */
    private SQLiteDatabase db;

    /**
     * The database helper class.
     */
    private class RecentsOpenHelper extends SQLiteOpenHelper {
        /**
         * Instantiates a database helper class.
         * 
         * @param context
         *            using application context
         * @param name
         *            database name
         * @param factory
         *            associated cursor factory
         * @param version
         *            database version number
         */
        private RecentsOpenHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Creates the "recents" table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no primary key; saveRecent deletes by key first so that each key
            // appears once. images holds paths joined by \001, and last_access holds milliseconds
            // since the epoch.
            db.execSQL("CREATE TABLE recents (_id LONG, key TEXT, "
                    + "modality TEXT, patient_name TEXT, thumbnail_key TEXT, "
                    + "date TEXT, images TEXT, num_frames LONG, last_access LONG)");
        }

        /**
         * Recent database upgrade is not implemented.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // not implemented
        }
    }

    /**
     * Instantiates the recents database.
     */
    public RecentsDatabase(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number leaves the existing
        // table as it is.
        RecentsOpenHelper helper = new RecentsOpenHelper(context, DB_NAME,
                null, 1);
        // Opens the database, creating it on first use, with disk I/O on the calling thread.
        db = helper.getWritableDatabase();
    }

    /**
     * Closes the database.
     */
    public void close() {
        db.close();
    }

    /**
     * Retrieves the list of recent DICOM files.
     */
    public Cursor getRecents() {
        // Returns rows newest first; the caller must close the returned cursor.
        return db.query("recents", null, null, null, null, null,
                "last_access DESC");
    }

    /**
     * Saves a recent DICOM file to the database.
     */
    public void saveRecent(FileEntry entry) {
        String key = entry.getKey();
        // Removing an existing row for the same key turns a revisit into a move to the top instead
        // of a duplicate.
        int count = db.delete("recents", "key=?", new String[] { key });
        // Pruning runs only for a new key, since re-saving an existing key does not add a row.
        if (count == 0) {
            Cursor cursor = getRecents();
            if (cursor.getCount() >= MAX_ENTRY) {
                // The 25th-newest timestamp becomes the cutoff, removed with all older rows, so
                // that with the row inserted below at most 25 stay.
                cursor.moveToPosition(MAX_ENTRY - 1);
                String oldest = cursor.getString(cursor
                        .getColumnIndex("last_access"));
                db.delete("recents", "last_access<=?", new String[] { oldest });
            }
            cursor.close();
        }

        StringBuilder images = new StringBuilder();
        // Joins the paths with \001 and adds no separator after the last one, so ["a","b"] becomes
        // "a\001b".
        for (int i = 0, n = entry.getPaths().length; i < n; i++) {
            images.append(entry.getPaths()[i]);
            if (i < n - 1)
                images.append("\001");
        }
        ContentValues values = new ContentValues();
        values.put("key", entry.getKey());
        values.put("modality", entry.getModality());
        values.put("patient_name", entry.getPatientName());
        // thumbnail_key stores the series UID, not the entry key.
        values.put("thumbnail_key", entry.getSeriesUid());
        values.put("date", entry.getSeriesDate());
        values.put("images", images.toString());
        values.put("num_frames", entry.getFrameCount());
        // This wall-clock time drives both the newest-first order and the pruning cutoff.
        values.put("last_access", System.currentTimeMillis());
        db.insert("recents", null, values);
    }
}
