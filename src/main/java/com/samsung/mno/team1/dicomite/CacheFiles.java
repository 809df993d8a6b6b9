package com.samsung.mno.team1.dicomite;

import android.content.Context;

import java.io.File;

/**
 * Manages cached images. Finds a file by Key
 */
public class CacheFiles {
    private File cacheDir;

    public CacheFiles(Context context) {

        // Find the dir to save cache images
        cacheDir = context.getCacheDir();
        // If getCacheDir returns null, no directory is created.
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    //searches for the corresponding file
    public File getFile(String key) {
        // A null key yields a null file.
        File f = null;
        if (key != null) {
            // The file name is the key's hashCode in decimal, so key "a" maps to file "97". Keys
            // with equal hash codes map to the same file.
            String filename = String.valueOf(key.hashCode());
            f = new File(cacheDir, filename);
        }
        return f;

    }

}
