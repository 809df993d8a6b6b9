package com.samsung.dicom.display;

import java.util.Arrays;

/**
 * A width x height ARGB image, stored row by row.
 */
public class DicomBitmap {

    private int width;
    private int height;
    private int[] pixels;

    public DicomBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPixel(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    /**
     * Makes every pixel transparent black.
     */
    public void clear() {
        Arrays.fill(pixels, 0);
    }

    /**
     * Returns the live pixel array, row-major.
     */
    public int[] getPixels() {
        return pixels;
    }
}
