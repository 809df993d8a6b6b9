/*
 * Caches thumbnails in two tiers: a memory LRU sized to an eighth of the heap in kilobytes, and
 * PNG files from CacheFiles under the same key. save writes the file and then the memory entry.
 * get checks memory first and falls back to decoding the file, but does not put that result back
 * into memory.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ThumbnailCache {

    private LruCache<String, Bitmap> memoryCache;
    private CacheFiles diskCache;

    ThumbnailCache(Context context) {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap is 262144 KB, which gives a 32768 KB cache.
        final int cacheSize = maxMemory / 8;

        diskCache = new CacheFiles(context);
        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    void save(String key, Bitmap bitmap) {

        // save to file
        File file = diskCache.getFile(key);
        try (OutputStream os = new FileOutputStream(file)) {

            // PNG is lossless, so the quality value 25 has no effect. A failed write is logged,
            // and the bitmap still goes into memory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 25, os);
            os.flush();

        } catch (IOException e) {

            e.printStackTrace();
        }

        // save to cache
        memoryCache.put(key, bitmap);
    }

    Bitmap get(String key) {

        // load from cache
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {

            // load from disk
            bitmap = decodeFile(diskCache.getFile(key));
        }
        return bitmap;
    }

    private Bitmap decodeFile(File f) {

        Bitmap b;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;

            while (true) {
                // The image is halved while both halves stay at least 70 pixels. A 300 by 200 file
                // gives scale 2 (150 by 100, after which 50 is below 70), and a 56 by 56 thumbnail
                // stays at scale 1.
                if (width_tmp / 2 < 70 || height_tmp / 2 < 70) {
                    break;
                }
                width_tmp = width_tmp / 2 ;
                height_tmp = height_tmp / 2;
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException ex) {

            // A missing or unreadable file, as on a first lookup, yields null.
            ex.printStackTrace();
            b = null;
        }

        return b;
    }
}
