/*
 * Builds a 256-entry ARGB lookup table for each palette on the first call to getColor, caches it
 * in the constant, and returns that same array on later calls.
 */
package com.samsung.dicom.display;

/**
 * Colour maps from grey level 0..255 to opaque ARGB colours.
 */
public enum Palette {
    GRAYSCALE,
    INVERTED,
    HOT_IRON;

    private transient int[] colors;

    public int[] getColor() {
        if (colors == null) {
            // The table is filled completely before it is stored in colors, so the cache only ever
            // holds a full table.
            int[] table = new int[256];

            for (int i = 0; i < 256; i++) {
                int r, g, b;

                switch (this) {
                    case INVERTED:
                        r = g = b = 255 - i;
                        break;
                    case HOT_IRON:
                        // black through red and yellow to white
                        r = Math.min(255, i * 3);
                        // For i = 100: r = 255, g = 45, b = 0. For i = 200: r = g = 255, b = 90.
                        // Blue stays 0 up to i = 170.
                        g = Math.min(255, Math.max(0, i * 3 - 255));
                        b = Math.max(0, i * 3 - 510);
                        break;
                    default:
                        r = g = b = i;
                        break;
                }
                // Alpha is forced to 0xFF, with red in bits 16 to 23, green in bits 8 to 15 and
                // blue in bits 0 to 7.
                table[i] = 0xFF000000 | r << 16 | g << 8 | b;
            }
            colors = table;
        }
        return colors;
    }
}
