/*
 * Stand-in for the outside lossless-JPEG decoder that the DICOM library names com.a.a.d. No
 * registry serves it, so this replacement hands the decoding on to TwelveMonkeys' JPEG plug-in for
 * javax.imageio, which reads lossless JPEG (SOF3).
 */
package com.a.a;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class d {

    private final Raster raster;

    private d(Raster raster) {
        this.raster = raster;
    }

    /**
     * Decodes one JPEG stream; null when it cannot be decoded.
     */
    public static d a(InputStream in) {
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
            while (readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(stream);
                    BufferedImage image = reader.read(0);
                    return new d(image.getRaster());
                } catch (IOException | RuntimeException e) {
                    stream.seek(0);
                } finally {
                    reader.dispose();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The whole frame: samples pixel-interleaved, little-endian, one byte each for 8-bit data
     * and two for deeper data.
     */
    public byte[] a() {
        int bytes = raster.getTransferType() == DataBuffer.TYPE_BYTE ? 1 : 2;
        int[] samples = raster.getPixels(0, 0, raster.getWidth(), raster.getHeight(), (int[]) null);
        byte[] out = new byte[samples.length * bytes];
        for (int i = 0; i < samples.length; i++) {
            for (int k = 0; k < bytes; k++) {
                out[i * bytes + k] = (byte) (samples[i] >> (8 * k));
            }
        }
        return out;
    }
}
