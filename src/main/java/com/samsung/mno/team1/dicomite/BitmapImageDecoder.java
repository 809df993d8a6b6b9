package com.samsung.mno.team1.dicomite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;


/**
 * Decodes an encoded image frame into image pixels.
 */
public class BitmapImageDecoder implements ImageDecoder {

    /**
     * The number of samples of a decoded pixel: 1 for grey, 3 for RGB.
     */
    private final int samplesPerPixel;

    public BitmapImageDecoder(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    /**
     * The decoder that image's frames need: a bitmap decoder for JPEG-compressed images, null for
     * all others.
     */
    static BitmapImageDecoder forImage(DicomImage image) {
        return image.isJpeg() ? new BitmapImageDecoder(image.getImagePixel().getSamplesPerPixel()) : null;
    }

    /**
     * Decode the encoded frame into pixel bytes as the renderers read them: one grey byte, or
     * red, green and blue bytes, per pixel. Null if it can't be decoded.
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
            // A grey pixel keeps its blue byte, which equals red and green; an RGB pixel keeps
            // red, green and blue in that order.
            byte[] samples = new byte[pixels.length * samplesPerPixel];
            for (int i = 0; i < pixels.length; i++) {
                for (int c = 0; c < samplesPerPixel; c++) {
                    samples[i * samplesPerPixel + c] = (byte) (pixels[i] >> (8 * (samplesPerPixel - 1 - c)));
                }
            }
            return samples;
        }
    }
}
