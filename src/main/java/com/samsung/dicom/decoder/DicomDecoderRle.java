package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.data.Util;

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
            if (imageData != null) {
                decodedFrame = imageData;
            }
        } else {
            decodeFrame(data);
        }

        return decodedFrame;
    }

    private void decodeFrame(byte[] frameByteArrayData) {
        if (frameByteArrayData == null || frameByteArrayData.length < 64 || decodedFrame == null) {
            return;
        }
        long segcount = Util.getUnsignedInt(frameByteArrayData, dicomImage.getByteOrder());
        long[] priors = new long[15];
        for (int i = 0; i < 15; i++)
            priors[i] = Util.getUnsignedInt(frameByteArrayData, 4 + (i * 4), dicomImage.getByteOrder());

        // Only the first segment is decoded, using PackBits-style runs
        if (priors[0] < 0 || priors[0] >= frameByteArrayData.length) {
            return;
        }
        int i = 0;
        int j = (int) priors[0];
        while (i < decodedFrame.length && j < frameByteArrayData.length) {
            int b = frameByteArrayData[j++];
            if (b == -128) {
                continue;
            }
            if (b >= 0 && b <= 127) {
                b += 1;
                int count = Math.min(b, Math.min(decodedFrame.length - i, frameByteArrayData.length - j));
                System.arraycopy(frameByteArrayData, j, decodedFrame, i, count);
                j += b;
                i += count;
            } else if (b > -1 || b < -127) {
                throw new IllegalStateException("Byte value is more than fits in a byte");
            } else {
                if (j >= frameByteArrayData.length) {
                    break;
                }
                byte fill = frameByteArrayData[j++];
                int count = Math.min(-b + 1, decodedFrame.length - i);
                Arrays.fill(decodedFrame, i, i + count, fill);
                i += count;
            }
        }
    }
}
