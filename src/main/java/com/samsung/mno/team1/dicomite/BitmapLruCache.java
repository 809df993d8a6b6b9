package com.samsung.mno.team1.dicomite;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final ThumbnailCache cache;

    BitmapLruCache(ThumbnailCache cache, int size) {

        super(size);
        this.cache = cache;
    }

    /**
     * Sizes are in KB, so the constructor size is a KB budget. A bitmap under 1024 bytes counts as
     * 0.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {

        // The cache size will be measured in kilobytes rather than
        // number of items.
        return byteSize(key, bitmap) / 1024;
    }

    protected int byteSize(String key, Bitmap bitmap) {

        return bitmap.getByteCount();
    }
}
