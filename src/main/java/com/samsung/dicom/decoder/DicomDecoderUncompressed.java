/*
 * Returns a frame's stored bytes unchanged, using no ImageDecoder, or null when the image, its
 * pixel module or its pixel data is missing.
 */
package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;

public class DicomDecoderUncompressed extends DicomDecoder {

    DicomDecoderUncompressed(DicomImage dicomImage) {
        super(dicomImage, null);
    }

    @Override
    public byte[] getFrame(int frame) {
        if (dicomImage == null || dicomImage.getImagePixel() == null
                || dicomImage.getImagePixel().getPixelData() == null) {
            return null;
        }
        return dicomImage.getImagePixel().getPixelData().get(frame);
    }
}
