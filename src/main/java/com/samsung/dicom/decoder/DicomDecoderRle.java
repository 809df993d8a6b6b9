/*
 * Decodes DICOM RLE frames into the decodedFrame buffer, or takes the whole frame from a supplied
 * ImageDecoder instead. A frame starts with a 64-byte header holding a segment count and fifteen
 * segment offsets. decodeFrame reads that header and PackBits-expands each segment into a byte
 * plane through decodeSegment. It then scatters the plane into one byte position of every sample.
 * Nothing is cached, so every getFrame call decodes again.
 */
package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.data.Util;
import com.samsung.dicom.module.ImagePixel;

import java.util.Arrays;

public class DicomDecoderRle extends DicomDecoder {

    DicomDecoderRle(DicomImage dicomImage, ImageDecoder decoder) {
        super(dicomImage, decoder);
        initDecodedFrameBuffer();
    }

    @Override
    public byte[] getFrame(int frame) {
        if (dicomImage == null || dicomImage.getImagePixel() == null
                || dicomImage.getImagePixel().getPixelData() == null) {
            return null;
        }

        byte[] data = dicomImage.getImagePixel().getPixelData().get(frame);
        if (decoder != null) {
            byte[] imageData = decoder.decodeFrame(data);
            if (imageData == null) {
                return null;
            }
            decodedFrame = imageData;
        } else if (!decodeFrame(data)) {
            return null;
        }

        return decodedFrame;
    }

    /**
     * Returns false when the frame is too short to hold the RLE header.
     */
    private boolean decodeFrame(byte[] frameByteArrayData) {
        if (frameByteArrayData == null || frameByteArrayData.length < 64 || decodedFrame == null) {
            return false;
        }
        // The segment count comes first, then the offsets of up to 15 segments at bytes 4 to 63,
        // all read in the image's byte order.
        long segcount = Util.getUnsignedInt(frameByteArrayData, dicomImage.getByteOrder());
        long[] priors = new long[15];
        for (int i = 0; i < 15; i++)
            priors[i] = Util.getUnsignedInt(frameByteArrayData, 4 + (i * 4), dicomImage.getByteOrder());

        ImagePixel info = dicomImage.getImagePixel();
        int bytes = Math.max(1, info.getBitsAllocated() / 8);
        int samples = Math.max(1, info.getSamplesPerPixel());
        // Pixel count comes from the output buffer: with 16 bits allocated and 3 samples each
        // pixel takes 6 bytes, so a 600-byte buffer holds 100 pixels.
        int pixels = decodedFrame.length / (bytes * samples);
        byte[] plane = new byte[pixels];

        // Each segment is one byte plane, most significant byte of the first sample first; its
        // bytes go where the renderers read them: little-endian samples, interleaved unless the
        // planar configuration separates them.
        for (int s = 0; s < segcount && s < 15 && s < bytes * samples; s++) {
            // A segment ends at the next segment's offset, or at the end of the frame for the last
            // counted segment or the fifteenth.
            int end = (s + 1 < segcount && s < 14) ? (int) priors[s + 1] : frameByteArrayData.length;
            decodeSegment(frameByteArrayData, (int) priors[s], Math.min(end, frameByteArrayData.length), plane);
            // With 2 bytes per sample, segment 0 fills byte offset 1 and segment 1 fills byte
            // offset 0 of sample 0; RGB at 8 bits maps segments 0 to 2 onto samples 0 to 2.
            int sample = s / bytes;
            int byteInSample = bytes - 1 - s % bytes;
            for (int p = 0; p < pixels; p++) {
                int idx = info.isSeparatedPlanarConfig() ? sample * pixels + p : p * samples + sample;
                decodedFrame[idx * bytes + byteInSample] = plane[p];
            }
        }
        return true;
    }

    /**
     * Decodes the PackBits runs between start and end into plane.
     */
    private void decodeSegment(byte[] frameByteArrayData, int start, int end, byte[] plane) {
        if (start < 0 || start >= end) {
            return;
        }
        int i = 0;
        int j = start;
        while (i < plane.length && j < end) {
            int b = frameByteArrayData[j++];
            if (b == -128) {
                continue;
            }
            // A control byte n of 0..127 copies the next n+1 bytes, cut to the space left in the
            // plane and the input; j still skips the full run, which ends the loop on truncated
            // input.
            if (b >= 0 && b <= 127) {
                b += 1;
                int count = Math.min(b, Math.min(plane.length - i, end - j));
                System.arraycopy(frameByteArrayData, j, plane, i, count);
                j += b;
                i += count;
            } else {
                // A negative n repeats the next byte 1-n times, so -2 followed by 7 yields three
                // 7s; a missing fill byte ends decoding.
                if (j >= end) {
                    break;
                }
                byte fill = frameByteArrayData[j++];
                int count = Math.min(-b + 1, plane.length - i);
                Arrays.fill(plane, i, i + count, fill);
                i += count;
            }
        }
    }
}
