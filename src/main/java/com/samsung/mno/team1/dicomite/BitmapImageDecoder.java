package com.samsung.mno.team1.dicomite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.dicom.ImageDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decodes an encoded image frame into image pixels.
 */
public class BitmapImageDecoder implements ImageDecoder {

    /**
     * Decode the encoded frame into little-endian ARGB pixel bytes,
     * or null if it can't be decoded.
     */
    @Override
    public byte[] decodeFrame(byte[] imageData) {
        // imageData must be non-null because its length is read before decoding.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
                imageData.length);
        if (bitmap == null) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Holds one int per pixel in row-major order, so a 4x3 bitmap gives 12 ints.
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Each pixel takes four bytes, so 12 pixels become 48 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
            // Little-endian order stores each 0xAARRGGBB pixel as blue, green, red, alpha bytes.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.asIntBuffer().put(pixels);
            return buffer.array();
        }
    }
}
