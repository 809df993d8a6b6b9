package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.module.ImagePixel;

/**
 * Dicom decoder implementation for JPEG compressed image.
 * 
 */
public class DicomDecoderJpeg extends DicomDecoder {

	/**
	 * -1 forces the first call to decode.
	 */
	private int currentFrame = -1;

	DicomDecoderJpeg(DicomImage dicomImage, ImageDecoder decoder) {
		super(dicomImage, decoder);
		initDecodedFrameBuffer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.samsung.dicom.decoder.DicomDecoder#getFrame(int)
	 */
	@Override
	public byte[] getFrame(int frameNumber) {
		byte[] frameData = null;

		// A repeated request for the same frame returns the cached buffer without decoding again.
		if (currentFrame == frameNumber) {
			frameData = decodedFrame;
		} else {
			// Set before decoding, and reset when the decoder returns null, so that a frame that
			// failed is decoded again.
			currentFrame = frameNumber;

			// Image obj
			if (dicomImage != null) {
				ImagePixel imagePixel = dicomImage.getImagePixel();
				if (imagePixel != null) {

					// Pixel data items
					if (imagePixel.getPixelData() != null) {
						// Get desired frame data
						byte[] encodedFrame = imagePixel.getPixelData().get(
								frameNumber);

						if (decoder != null) {
							byte[] decodedData = decoder
									.decodeFrame(encodedFrame);
							if (decodedData == null) {
								// A frame that cannot be decoded gives null, not the previous
								// buffer.
								currentFrame = -1;
								return null;
							}
							decodedFrame = decodedData;
						} else
							System.out
									.println("dicom library does not natively support JPEG decoding. JPEG decoder should be provided externally");
						frameData = decodedFrame;
					}
				}
			}
		}

		// Null when the image, its pixel module or its pixel data is absent.
		return frameData;
	}

}
