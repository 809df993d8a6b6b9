/*
 * Renders a monochrome frame into the shared bitmap: each stored value is unpacked from the frame
 * bytes, mapped linearly through the window to a grey level 0..255, inverted for MONOCHROME1,
 * turned into a colour by the palette, and then the selected overlay is drawn on top. getHistogram
 * counts stored values for currentFrame and reuses the counts while the frame is unchanged. init
 * picks the default window from bit depth and modality, from the image's stored windows, or by
 * splitting a reduced histogram into runs and choosing one. getPixelValue does the bit unpacking
 * for both rendering and the histogram.
 */
package com.samsung.dicom.display;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.PhotometricInterpretation;
import com.samsung.dicom.data.OverlayData;
import com.samsung.dicom.module.ImagePixel;

import java.util.ArrayList;
import java.util.Collections;

/**
 *  Implementation of DicomRenderer for monochrome DICOM images
 *
 */
public class DicomRendererMonochrome extends DicomRenderer {

	DicomRendererMonochrome(DicomImage dicomImage, ImageDecoder dicomDecoder) {
		super(dicomImage, dicomDecoder);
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

		// With no data for the frame, the bitmap is cleared and returned rather than keeping the
		// previous frame's pixels.
		if (data == null) {
			image.clear();
			return image;
		}

		int alloc = info.getBitsAllocated();
		int stored = info.getBitsStored();
		int high = info.getHighBit();
		
		int w = image.getWidth();
		int h = image.getHeight();

		// Lower edge of the window: center 1000 and range 400 give min 800, so values up to 800
		// become 0, values from 1200 become 255, and 1000 becomes (200 * 255 / 400) = 127.
		float min = windowCenter - windowRange / 2;

		int imageWidth = info.getWidth();

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {

                // Source coordinates are the output coordinates times scalingFactor, so the bitmap
                // takes every scalingFactor-th pixel of every scalingFactor-th row.
                int pixel = getPixelValue(data, x * scalingFactor, y * scalingFactor,
                        imageWidth, alloc, stored, high);

                int gr = 0;

                if (pixel >= min + windowRange) {
                    gr = 255;
                } else if (pixel <= min) {
                    gr = 0;
                } else {
                    gr = (int) ((pixel - min) * 255 / windowRange);
                }

                if (info.getPhotometricInterpretation().equals(PhotometricInterpretation.MONOCHROME1)) {
                    // MONOCHROME1 shows low values bright, so the grey level is inverted.
                    gr = 255 - gr;
                }

                // gr is in 0..255 here, so the palette's colour array must hold at least 256
                // entries.
                image.setPixel(x, y, palette.getColor()[gr]);
            }
        }

		// The overlay is drawn after the image so its pixels overwrite the windowed grey levels.
		renderOverlay();

		return image;
	}

	/**
	 *  Render overlay above current image
	 */
	private void renderOverlay() {

		// A negative overlayIdx turns overlays off, and an index past the end of the overlay array
		// draws nothing.
		if (overlayIdx >= 0) {
			OverlayData[] overlays = dicomImage.getOverlays();

			if (overlays.length > 0 && overlayIdx < overlays.length) {

				OverlayData overlay = overlays[overlayIdx];

				int width  = overlay.getNumColumns();
				int height = overlay.getNumRows();
				byte[] data = overlay.getData();

				for (int y = 0; y < height; y++)
					for (int x = 0; x < width; x++) {
						// Overlay bits are packed row-major, lowest bit first, so bit 10 is bit 2
						// of byte 1. Overlay coordinates are scaled down like the image.
						int bit = (y * width + x);
						int idx = bit / 8;

						// Bits past the end of the overlay data are skipped instead of read.
						if (idx < 0 || idx >= data.length)
							continue;

						boolean set = ((1 << (bit % 8)) & data[idx]) > 0;

						// overlay pixels are drawn in opaque white
						if (set && x / scalingFactor < image.getWidth() && y / scalingFactor < image.getHeight())
							image.setPixel(x / scalingFactor, y / scalingFactor, -1);
					}
			}
		}
	}

	/**
	 *  Compute histogram for image frame
	 *
	 * @return histogram
	 */
	@Override
	public int[] getHistogram() {
		ImagePixel info = dicomImage.getImagePixel();

        // The histogram has 2^bitsStored bins, capped at 65536: 12 bits stored gives 4096 bins.
        int numBits = info.getBitsStored();
        // pixel values are read as 16-bit shorts
        int histSize = 1 << Math.max(0, Math.min(numBits, 16));

		// The array is sized only while still empty, so its length is fixed by bitsStored at the
		// first call and reused for later frames.
		if (histogram.length == 0)
			histogram = new int[histSize];

		// Repeated calls for the same currentFrame return the cached counts without decoding the
		// frame again; lastHistogramFrame is set below once counts exist.
		if (currentFrame == lastHistogramFrame)
			return histogram;

		byte[] data = dicomDecoder.getFrame(currentFrame);

		if (data != null) {
			int alloc = info.getBitsAllocated();
			int high = info.getHighBit();

			int w = info.getWidth();
			int h = info.getHeight();

			int offset = 0;

			// signed 16-bit values are shifted to non-negative indices
			if (numBits == 16)
				offset = 32768;

			// Counts are zeroed first because the array is reused from the previous frame.
			for (int i = 0; i < histogram.length; i++)
				histogram[i] = 0;

			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					// The short cast makes 16-bit values signed: 0xFFFF becomes -1 and, with the
					// 32768 offset, lands in bin 32767; with fewer bits stored values stay
					// non-negative and the bin equals the value.
					short pixel = (short) getPixelValue(data, x, y, w, alloc, numBits, high);
					int bin = pixel + offset;
					// Values outside the bin range are dropped rather than counted.
					if (bin >= 0 && bin < histogram.length)
						histogram[bin]++;
				}
		}

		lastHistogramFrame = currentFrame;
		histogramMax = -1;

		return histogram;
	}

	/**
	 *  Set new window center and range
	 *
	 * @param windowCenter  Center in pixels
	 * @param windowRange  Range in pixels
	 */
	@Override
	public void setWindow(float windowCenter, float windowRange) {
		// Only stores the window and notifies each registered listener; nothing is rendered here.
		this.windowCenter = windowCenter;
		this.windowRange = windowRange;

		for (ImageChangeListener listener : listeners)
			listener.onRenderParametersChanged();
	}

	/**
	 *  Initialize default window level and width
	 */
	@Override
	protected void init() {

		ArrayList<GrayscaleWindow> windows = new ArrayList<GrayscaleWindow>();
		ImagePixel info = dicomImage.getImagePixel();
        // colors is the index of the chosen window in windows; it stays 0 unless the histogram
        // branch picks another.
        int colors = 0;

        int w = image.getWidth();
        int h = image.getHeight();

		// Only the first matching case applies: up to 8 bits allocated, CT with 12 bits stored, CT
		// with stored window values, PT with 16 bits stored, else histogram analysis.
		if (info.getBitsAllocated() <= 8) {

			// Identity windowing for 8-bit images
			windows.add(new GrayscaleWindow(0, 0xFF, w * h));
		} else
		// fixed window for 12-bit CT images
		if (("CT".equals(dicomImage.getGeneralSeries().getModality()) &&
				dicomImage.getImagePixel().getBitsStored() == 12))
		{
			// Gives center 1000 and range 501.
			windows.add(new GrayscaleWindow(750, 1250, w * h));
		} else
		// when image stores windows explicitly for CT,
		// use those windows
		if ("CT".equals(dicomImage.getGeneralSeries().getModality()) &&
				dicomImage.getImagePixel().getWindowCenter() != null &&
				dicomImage.getImagePixel().getWindowRange() != null)
		{
			double[] centers = dicomImage.getImagePixel().getWindowCenter();
			double[] ranges  = dicomImage.getImagePixel().getWindowRange();

			for (int i = 0; i < Math.min(centers.length, ranges.length); i++) {
				// A stored center of 40 and width 400 gives start -160 and end 240, so center 40
				// and range 401; since colors stays 0, the first stored pair is used.
				int start = (int) (centers[i] - ranges[i] / 2);
				int end   = (int) (centers[i] + ranges[i] / 2);

				windows.add(new GrayscaleWindow(start, end, 0));
			}
		} else
		if ("PT".equals(dicomImage.getGeneralSeries().getModality()) && dicomImage.getImagePixel().getBitsStored() == 16) {
			// Gives center 4000 and range 8001.
			windows.add(new GrayscaleWindow(0, 8000, w * h));
		} else {

            // getHistogram reads currentFrame, so the default window is derived from whichever
            // frame is current.
            int[] dicomHistogram = getHistogram();

            // calculate histogram for preferred windowing
            int[] histogram = new int[256];

            // Source bins per reduced bin: 4096 bins for 12 bits stored gives 16.
            int histSize = dicomHistogram.length / histogram.length;

            for (int i = 0; i < histogram.length; i++) {

                int sum = 0;
                for (int j = i * histSize; j < (i + 1) * histSize; j++)
                    sum += dicomHistogram[j];

                // Each reduced bin holds the average count of its source bins, not their sum.
                sum /= histSize;

                histogram[i] = sum;
            }

            int max = -1;
            for (int i = 0; i < histogram.length; i++) {
                max = Math.max(max, histogram[i]);
            }

            // One three-hundredth of the tallest reduced bin, but at least 3: a peak of 1500 gives
            // 5 and a peak of 600 gives 3.
            int threshold = max / 300;
            threshold = Math.max(threshold, 3);

            // Each run of consecutive bins above the threshold becomes a window in source units:
            // bins 10 to 19 with 16 per bin give start 160, end 320 and area delta * 16; runs
            // whose summed count is 1 or less are dropped.
            int i = 0;
            while (i < 256) {

                while (i < histogram.length && histogram[i] <= threshold)
                    i++;

                int delta = 0;
                int start = i;

                while (i < histogram.length && histogram[i] > threshold) {
                    delta += histogram[i];
                    i++;
                }

                if (delta > 1)
                    windows.add(new GrayscaleWindow(start * histSize, i * histSize, delta * histSize));
            }

            // compareTo puts the largest area first.
            Collections.sort(windows);

            // With 16 bits stored the bins were shifted up by 32768, so centers are moved back by
            // half of 65536; start and end keep bin units because the selection below divides them
            // by histSize to get bin indices.
            if (info.getBitsStored() == 16) {
                int center = 1 << info.getBitsStored();

                for (GrayscaleWindow gw : windows) {

                    gw.center -= center / 2;
                }
            }

            // Among at most the first five windows by area, the one whose reduced histogram values
            // have the largest variance, computed with integer mean and n - 1, is chosen.
            if (windows.size() > 1) {
                int bestWindow = 0;
                long bestStd = 0L;
                int index = 0;

                for (GrayscaleWindow win : windows) {
                    long m = 0L;
                    long n = 0L;

                    // start / histSize up to end / histSize (exclusive) are the reduced bins of
                    // that run.
                    for (int j = win.start / histSize; j < win.end / histSize; j++) {
                        m += histogram[j] * j;
                        n += histogram[j];
                    }

                    long mean = m / n;

                    long std = 0L;
                    n = 0L;

                    for (int j = win.start / histSize; j < win.end / histSize; j++) {
                        std += (j - mean) * (j - mean) * histogram[j];
                        n += histogram[j];
                    }

                    std /= (n - 1);

                    if (std > bestStd) {
                        bestStd = std;
                        bestWindow = index;
                    }

                    index++;

                    // select best of first 5 windows
                    if (index > 4)
                        break;
                }

                colors = bestWindow;
            }
		}

        // The reduced local histogram is out of scope here, so this uses the field: 4096 bins give
        // center 2048 and range 4096 when no window was found.
        windowCenter = histogram.length / 2;
        windowRange  = histogram.length;

        if (windows.size() > 0) {

            windowCenter = windows.get(colors).center;
            windowRange  = windows.get(colors).range;
        }
	}

	/**
	 * Reads one stored value, lowest bit first within each byte, and returns it as a short without
	 * sign extension of the stored bits.
	 */
	private short getPixelValue(byte[] imageData, int  x, int y,
			int width, int alloc, int stored, int high) {

		int sBit = y * width + x;
		// Bit position of the pixel's lowest stored bit: with alloc 16, stored 12 and high 11 the
		// adjustment is 0, so pixel 3 starts at bit 48, which is byte 6.
		int iBit = sBit * (alloc) + (high - stored + 1);
		// cBit counts how many bits of the value have been collected so far.
		int cBit = 0;

		int iB = iBit / 8;
		int cB = iBit % 8;

		short pixel = 0;

		// Each pass takes at most the rest of the current byte: with 12 bits starting at bit 0,
		// the first pass takes 8 bits from byte 6 and the second takes 4 bits from byte 7, shifted
		// up by 8.
		while (cBit < stored) {
			// Reading stops at the end of the data, leaving the missing high bits zero.
			if (iB < 0 || iB >= imageData.length)
				break;

			int l = Math.min(8 - cB, stored - cBit);
			// The mask removes the sign bits that shifting a negative byte brings in.
			pixel |= ((imageData[iB] >> cB) & ((1 << l) - 1)) << cBit;

			cBit += l;
			cB = 0; iB++;
		}

		return pixel;
	}

	/**
	 * A span of pixel values with its center, range and an area used to order candidates.
	 */
	private class GrayscaleWindow implements Comparable {

		private int start;
		private int end;
		private float center;
		private float range;

		private int area;

		GrayscaleWindow(int start, int end, int area) {
			this.start = start;
			this.end = end;

			// The sum is halved in integer arithmetic before becoming a float: start 0 and end 255
			// give center 127 and range 256.
			this.center = (end + start) / 2;
			this.range = (end - start) + 1;

			this.area = area;
		}

		/**
		 * Compares two grayscale windows by their area on image
		 */
        @Override
        public int compareTo(Object o) {
            // Larger area sorts first; comparing with an object that is not a GrayscaleWindow
            // gives -1.
            int result = -1;

            if (o instanceof GrayscaleWindow) {
                GrayscaleWindow w = (GrayscaleWindow) o;

                if (area > w.area)
                    result = -1;
                else
                    result = area < w.area ? 1 : 0;

            }

            return result;
        }
    }
}
