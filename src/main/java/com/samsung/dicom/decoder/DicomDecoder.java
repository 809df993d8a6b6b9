/*
 * Picks a concrete frame decoder from the image's transfer syntax and holds the state its
 * subclasses share: the image, an optional external ImageDecoder and a frame buffer. A subclass
 * constructor such as DicomDecoderJpeg's calls initDecodedFrameBuffer to size that buffer from the
 * pixel module, and getFrame then fills it or returns it.
 */
package com.samsung.dicom.decoder;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.module.ImagePixel;

/**
 * 
 * All image decoders have to extend this abstract class
 * 
 */
public abstract class DicomDecoder {

	protected DicomImage dicomImage;

	protected ImageDecoder decoder;

	/**
	 * Holds the most recently produced frame. initDecodedFrameBuffer allocates it, and a subclass
	 * may replace it, as DicomDecoderJpeg does with the external decoder's output.
	 */
	protected byte[] decodedFrame;

	DicomDecoder(DicomImage dicomImage, ImageDecoder decoder) {

		this.dicomImage = dicomImage;
		this.decoder = decoder;
	}

	/**
	 * Any transfer syntax not listed throws IllegalArgumentException.
	 */
	public static DicomDecoder getDecoder(DicomImage dicomImage,
			ImageDecoder decoder) {

		DicomDecoder imageDecoder;

		switch (dicomImage.getTransferSyntax()) {
		case IMPLICIT_LITTLE_ENDIAN:
		case EXPLICIT_LITTLE_ENDIAN:
		case EXPLICIT_BIG_ENDIAN:
		case EXPLICIT_BIG_ENDIAN_DEFLATED:
			// The uncompressed decoder is built without the external ImageDecoder.
			imageDecoder = new DicomDecoderUncompressed(dicomImage);
			break;
		case RLE_LOSSLESS:
			imageDecoder = new DicomDecoderRle(dicomImage, decoder);
			break;
		case JPEG_BASELINE_LOSSY_1:
		case JPEG_EXTENDED_HIERARCHICAL_16_18:
		case JPEG_EXTENDED_HIERARCHICAL_17_19:
		case JPEG_SPECTRAL_SELECTION_HIERARCHICAL_20_22:
		case JPEG_SPECTRAL_SELECTION_HIERARCHICAL_21_23:
		case JPEG_FULL_PROGRESSION_HIERARCHICAL_24_26:
		case JPEG_FULL_PROGRESSION_HIERARCHICAL_25_27:
		case JPEG_SPECTRAL_SELECTION_6_8:
		case JPEG_SPECTRAL_SELECTION_7_9:
		case JPEG_FULL_PROGRESSION_10_12:
		case JPEG_FULL_PROGRESSION_11_13:
		case JPEG_BASELINE_LOSSY_2_4:
		case JPEG_EXTENDED_3_5:
			imageDecoder = new DicomDecoderJpeg(dicomImage, decoder);
			break;
		case JPEG_LOSSLESS_14:
		case JPEG_LOSSLESS_15:
		case JPEG_LOSSLESS_HIERARCHICAL_28:
		case JPEG_LOSSLESS_HIERARCHICAL_29:
		case JPEG_LOSSLESS_HIERARCHICAL_FIRST_ORDER_PREDICTION:
			imageDecoder = new DicomDecoderJpegLossless(dicomImage, decoder);
			break;
		case JPEG_2000_LOSSLESS:
		case JPEG_2000_LOSSY:
			imageDecoder = new DicomDecoderJpeg2000(dicomImage, decoder);
			break;
		default:
			throw new IllegalArgumentException(
					"No support for decoding transfer syntax "
							+ dicomImage.getTransferSyntax());
		}
		return imageDecoder;
	}

	/**
	 * The buffer size is width × height × samplesPerPixel × (bitsAllocated / 8). For example,
	 * 512×512 with 1 sample and 16 bits gives 524288 bytes. The integer division maps 12 bits to 1
	 * byte and 1 bit to 0 bytes. If the image or its pixel module is null, the buffer is left as
	 * it was.
	 */
	protected void initDecodedFrameBuffer() {
		// Width & height..
		if (dicomImage != null) {
			ImagePixel imagePixel = dicomImage.getImagePixel();
			if (dicomImage.getImagePixel() != null) {
				int width = imagePixel.getWidth();
				int height = imagePixel.getHeight();

				// Samples per pixel
				int samplesPerPixel = imagePixel.getSamplesPerPixel();

				// Bits allocated
				int bitsAllocated = imagePixel.getBitsAllocated();
				int bytesAllocated = bitsAllocated / 8;

				// Only negative values are rejected, so a zero dimension produces an empty buffer.
				if (width < 0 || height < 0 || samplesPerPixel < 0
						|| bytesAllocated < 0) {
					throw new IllegalArgumentException(
							"Invalid image dimensions");
				}

				// The first factor is widened to long, and the size is checked after every
				// multiplication. This way no intermediate product can wrap before the int-range
				// test.
				long decodedFrameBufferSize = (long) width * height;
				if (decodedFrameBufferSize > Integer.MAX_VALUE) {
					throw new IllegalArgumentException(
							"Decoded frame size exceeds supported size");
				}
				decodedFrameBufferSize *= samplesPerPixel;
				if (decodedFrameBufferSize > Integer.MAX_VALUE) {
					throw new IllegalArgumentException(
							"Decoded frame size exceeds supported size");
				}
				decodedFrameBufferSize *= bytesAllocated;
				if (decodedFrameBufferSize > Integer.MAX_VALUE) {
					throw new IllegalArgumentException(
							"Decoded frame size exceeds supported size");
				}
				decodedFrame = new byte[(int) decodedFrameBufferSize];

			}
		}
	}

	public abstract byte[] getFrame(int frameNumber);
}
