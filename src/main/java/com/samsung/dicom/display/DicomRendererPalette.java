/*
 * Renders palette-colour frames by using each 8-bit stored index to look up red, green and blue in
 * the three palette tables and packing the results into opaque pixels. getHistogram counts the
 * looked-up channel values into three 256-bin blocks and reuses them while currentFrame is
 * unchanged; init fixes a window that renderFrame does not read.
 */
package com.samsung.dicom.display;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.module.ImagePixel;

/**
 *  Implementation of DicomRenderer for palette color DICOM images
 *
 */
public class DicomRendererPalette extends DicomRenderer {

	DicomRendererPalette(DicomImage dicomImage, ImageDecoder dicomDecoder) {
		super(dicomImage, dicomDecoder);
	}

	/**
	 *  Initialize default palette window level and width
	 */
	@Override
	protected void init() {
		windowCenter = 128;
		windowRange  = 255;
	}

	/**
	 *  Render image frame in Bitmap
	 *
	 * @param frameIndex  Frame to render
	 * @param windowCenter  Window center in pixels
	 * @param windowRange  Window range in pixels
	 * @return  Rendered frame
	 */
	@Override
	public DicomBitmap renderFrame(int frameIndex, float windowCenter,
			float windowRange) {

		ImagePixel info = dicomImage.getImagePixel();
		byte[] data = dicomDecoder.getFrame(frameIndex);

		if (data == null) {
			image.clear();
			return image;
		}

		int w = image.getWidth();
		int h = image.getHeight();

		int imageWidth = dicomImage.getImagePixel().getWidth();
			
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {

				// Byte index of the source pixel: scalingFactor 2, imageWidth 512, y 1 and x 3
				// give (512 + 3) * 2 = 1030.
				int tmpIdx = (y * imageWidth + x) * scalingFactor;

				int pixel = 0xFF000000;

				for (int c = 0; c < 3; c++) {

					int len[] = info.getPaletteTableDescriptors()[c];
					int[] table = info.getPaletteTables()[c];

					// Indices are unsigned bytes, 0..255.
					int idx = (tmpIdx >= 0 && tmpIdx < data.length) ? data[tmpIdx] & 0xFF : 0;

					// Table 0 fills bits 16 to 23, table 1 bits 8 to 15 and table 2 bits 0 to 7,
					// under the opaque alpha already set.
					pixel |= lookup(table, len[0], idx) << ((3 - c - 1) * 8);
				}

				image.setPixel(x, y, pixel);
			}
		}

		return image;
	}

	/**
	 *  Compute histogram for image frame
	 *
	 * @return histogram
	 */
	@Override
	public int[] getHistogram() {

		ImagePixel info = dicomImage.getImagePixel();

		if (histogram.length == 0)
			histogram = new int[256 * 3];

		if (currentFrame == lastHistogramFrame)
			return histogram;

		int cols = info.getWidth();
		int rows = info.getHeight();

		byte[] data = dicomDecoder.getFrame(currentFrame);

		if (data != null) {
			for (int i = 0; i < histogram.length; i++)
				histogram[i] = 0;

			for (int y = 0; y < rows; y++)
				for (int x = 0; x < cols; x++) {

					int idx = x + y * cols;

					for (int c = 0; c < 3; c++) {

						int[] len = info.getPaletteTableDescriptors()[c];
						int[] tab = info.getPaletteTables()[c];

						// Indices past the end of the frame data are treated as 0.
						int data2 = (idx < data.length) ? data[idx] & 0xFF : 0;

						data2 = lookup(tab, len[0], data2);

						// Channel c's counts occupy bins 256 * c to 256 * c + 255.
						histogram[data2 + 256 * c] += 1;
					}

				}
		}

		lastHistogramFrame  = currentFrame;
		histogramMax = -1;

		return histogram;
	}

	/**
	 * Clamps the index into the first min(entries, table.length) entries and returns bits 8 to 15
	 * of the entry, so 0xABCD gives 0xAB; an empty table gives 0.
	 */
	private static int lookup(int[] table, int entries, int index) {
		int size = Math.min(entries, table.length);

		if (size <= 0)
			return 0;

		if (index < 0)
			index = 0;
		else if (index >= size)
			index = size - 1;

		return (table[index] >> 8) & 0xFF;
	}
}
