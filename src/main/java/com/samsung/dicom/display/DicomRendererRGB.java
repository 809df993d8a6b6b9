/*
 * Renders RGB frames from 8-bit samples laid out either interleaved or as separate planes, packing
 * each pixel's samples into an opaque int. getHistogram counts each sample's byte values into its
 * own 256-bin block and reuses the counts while currentFrame is unchanged; init fixes a window
 * that renderFrame does not read.
 */
package com.samsung.dicom.display;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.module.ImagePixel;

/**
 *  Implementation of DicomRenderer for RGB DICOM images
 *
 */
public class DicomRendererRGB extends DicomRenderer {

	DicomRendererRGB(DicomImage dicomImage, ImageDecoder dicomDecoder) {
		super(dicomImage, dicomDecoder);
	}

	/**
	 *  Initialize default RGB window level and width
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
		
		int partCount = info.getSamplesPerPixel();
		
		boolean planarColorConfig = info.isSeparatedPlanarConfig();

		int imageWidth = dicomImage.getImagePixel().getWidth();
		int planeSize = imageWidth * dicomImage.getImagePixel().getHeight();

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
	
				int pixel = 0xFF000000;

				for (int c = 0; c < partCount; c++) {

					int idx;

					// With separate planes, sample c of a pixel lies planeSize * c bytes after its
					// position in the first plane.
					if (planarColorConfig)
						idx = (y * imageWidth + x) * scalingFactor + planeSize * c;

					// interleaved color configuration
					else
						idx = ((y * imageWidth + x) * partCount) * scalingFactor + c;

					// Samples outside the data are left as 0; with 3 samples, sample 0 goes to
					// bits 16 to 23 and sample 2 to bits 0 to 7.
					if (idx >= 0 && idx < data.length)
						pixel |= (data[idx] & ((1 << 8) - 1)) << ((partCount - c - 1) * 8);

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

		int partCount = info.getSamplesPerPixel();

		// Sized once, from samples per pixel at the first call, and reused for later frames.
		if (histogram.length == 0)
			histogram = new int[256 * partCount];

		if (currentFrame == lastHistogramFrame)
			return histogram;
			
		// rows holds the width and cols the height, so y runs over the height and x over the
		// width.
		int rows = info.getWidth();
		int cols = info.getHeight();

		int maxVal = rows * cols;

		byte[] data = dicomDecoder.getFrame(currentFrame);

		if (data != null) {
			boolean planarColorConfig = info.isSeparatedPlanarConfig();

			for (int i = 0; i < histogram.length; i++)
				histogram[i] = 0;

			// Channels are visited in any order without effect; each one only adds to its own
			// 256-bin block.
			for (int y = 0; y < cols; y++)
				for (int x = 0; x < rows; x++)
					for (int ch = partCount - 1; ch >= 0; ch--) {

						int idx;

						if (!planarColorConfig)
							idx = ((y * rows + x) * partCount) + ch;

						else
							idx = ((y * rows) + x) + maxVal * ch;

						// Indices outside the frame data are skipped rather than counted.
						if (idx < 0 || idx >= data.length)
							continue;

						int data2 = ((data[idx]) & ((1 << 8) - 1));

						histogram[(data2) + 256 * ch] += 1;
					}
		}

		lastHistogramFrame  = currentFrame;
		histogramMax = -1;

		return histogram;
	}
}
