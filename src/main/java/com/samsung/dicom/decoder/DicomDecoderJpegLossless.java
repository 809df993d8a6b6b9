/*
 * Returns a frame's pixel bytes by passing the stored frame, as a stream, to d.a and keeping what
 * the returned object's a() yields. The last frame index is remembered, so asking for it again
 * skips the work.
 */
package com.samsung.dicom.decoder;

import com.a.a.d;
import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DicomDecoderJpegLossless extends DicomDecoder {

    private int currentFrame = -1;

    DicomDecoderJpegLossless(DicomImage dicomImage, ImageDecoder decoder) {
        super(dicomImage, decoder);
        initDecodedFrameBuffer();
    }

    @Override
    public byte[] getFrame(int frame) {
        if (currentFrame == frame) {
            return decodedFrame;
        }
        if (dicomImage == null || dicomImage.getImagePixel()  == null || dicomImage.getImagePixel().getPixelData() == null) {
            return null;
        }

        byte[] data = dicomImage.getImagePixel().getPixelData().get(frame);
        InputStream input = new ByteArrayInputStream(data);

        d jpegReader = d.a(input);
        // A null from d.a makes the call return null and leaves the cached frame and index as they
        // were.
        if (jpegReader == null) {
            return null;
        }
        decodedFrame = jpegReader.a();
        currentFrame = frame;

        return decodedFrame;
    }
}
