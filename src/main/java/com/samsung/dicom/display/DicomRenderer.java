/*
 * Base for frame renderers. It holds the image, the decoder picked for it, the window center and
 * range, the palette, the shown overlay and an output bitmap scaled down by an integer factor. It
 * notifies listeners of image, frame, overlay and palette changes. getRenderer chooses the
 * subclass from the photometric interpretation; subclasses supply init and renderFrame(frame,
 * center, range), and the other render methods go through that one. Changing the image resets the
 * histogram state and the frame to 0, and resizes the bitmap for the last target size.
 */
package com.samsung.dicom.display;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.ImageDecoder;
import com.samsung.dicom.data.OverlayData;
import com.samsung.dicom.decoder.DicomDecoder;

import java.util.HashSet;
import java.util.Set;

public abstract class DicomRenderer {

    protected int currentFrame;
    /**
     * Reset to -1, with an empty histogram, whenever the image is set.
     */
    protected int lastHistogramFrame;
    protected int histogram[];
    /**
     * Cached maximum of histogram; -1 means not yet computed.
     */
    protected int histogramMax;
    protected float windowCenter;
    protected float windowRange;
    protected DicomImage dicomImage;
    protected DicomDecoder dicomDecoder;
    /**
     * Integer divisor from image size to bitmap size; always at least 1.
     */
    protected int scalingFactor;
    private int targetWidth;
    private int targetHeight;
    protected DicomBitmap image;
    protected int overlayIdx;
    protected Palette palette;
    protected Set<ImageChangeListener> listeners = new HashSet<ImageChangeListener>();

    public static DicomRenderer getRenderer(DicomImage dicomImage, ImageDecoder decoder) {
        if (dicomImage == null) {
            throw new IllegalArgumentException("Null image when trying to create a renderer");
        }
        DicomRenderer renderer;
        // MONOCHROME1 and MONOCHROME2 share one renderer; any other interpretation is refused with
        // UnsupportedOperationException.
        switch (dicomImage.getImagePixel().getPhotometricInterpretation()) {
            case MONOCHROME1:
            case MONOCHROME2:
                renderer = new DicomRendererMonochrome(dicomImage, decoder);
                break;
            case RGB:
                renderer = new DicomRendererRGB(dicomImage, decoder);
                break;
            case PALETTE_COLOR:
                renderer = new DicomRendererPalette(dicomImage, decoder);
                break;
            default:
                throw new UnsupportedOperationException("No support for rendering this type of images yet: "
                        + dicomImage.getImagePixel().getPhotometricInterpretation());

        }
        return renderer;
    }

    DicomRenderer(DicomImage dicomImage, ImageDecoder decoder) {
        // Order matters: the image must be set before the buffer is sized from its dimensions, and
        // init runs last so that subclasses see the bitmap and the default palette.
        setDicomImageInternal(dicomImage, decoder);
        overlayIdx = -1;
        palette = Palette.GRAYSCALE;
        initRenderBuffer(0, 0);
        init();
    }

    protected abstract void init();

    /**
     * Call this if you have an estimation on the size the output image will be
     * rendered to
     */
    public void setTargetSize(int w, int h) {
        initRenderBuffer(w, h);
    }

    public int getScalingFactor() {
        return scalingFactor;
    }

    private void initRenderBuffer(int w, int h) {
        if (w > 0 && h > 0) {
            // Picks a divisor that brings the image to about twice the target: a 2048x1536 image
            // with an 800x600 target gives max(2048/400, 1536/300) = 5 and a 409x307 bitmap. A
            // non-positive width or height keeps full resolution.
            scalingFactor = Math.max(dicomImage.getImagePixel().getWidth() / Math.max(w / 2, 1),
                    dicomImage.getImagePixel().getHeight() / Math.max(h / 2, 1));
            scalingFactor = Math.max(scalingFactor, 1);
        } else {
            scalingFactor = 1;
        }
        targetWidth = w;
        targetHeight = h;
        int width = dicomImage.getImagePixel().getWidth() / scalingFactor;
        int height = dicomImage.getImagePixel().getHeight() / scalingFactor;
        image = new DicomBitmap(width, height);
    }

    public abstract DicomBitmap renderFrame(int frame, float windowCenter, float windowRange);


    public DicomBitmap renderFrame(int frame) {
        return renderFrame(frame, windowCenter, windowRange);
    }

    public DicomBitmap renderCurrentFrame() {
        return renderFrame(currentFrame);
    }

    public int[] getHistogram() {
        return histogram;
    }

    public int getHistogramMax() {
        // Only a positive value counts as cached, so an all-zero histogram is scanned again on
        // every call and an empty one returns -1.
        if (histogramMax > 0) {
            return histogramMax;
        }
        histogramMax = -1;

        for (int i = 0; i < histogram.length; i++) {
            if (histogramMax < histogram[i]) {
                histogramMax = histogram[i];
            }
        }
        return histogramMax;
    }

    /**
     * @return center of window currently used for rendering bitmap
     */
    public float getWindowCenter() {
        return windowCenter;
    }

    /**
     * @return range of window currently used for rendering bitmap
     */
    public float getWindowRange() {
        return windowRange;
    }

    /**
     * Sets the window center and range used when rendering frames.
     */
    public void setWindow(float windowCenter, float windowRange) {
        // Listeners are not notified; the new window applies at the next renderFrame(frame) or
        // renderCurrentFrame.
        this.windowCenter = windowCenter;
        this.windowRange = windowRange;
    }

    public DicomImage getDicomImage() {
        return dicomImage;
    }

    public void setDicomImage(DicomImage dicomImage, ImageDecoder decoder) {
        // Compared by identity: passing the current instance changes nothing, not even the
        // decoder.
        if (this.dicomImage == dicomImage)
            return;

        setDicomImageInternal(dicomImage, decoder);
        // The new image may have other dimensions, so the buffer is sized again for the target.
        initRenderBuffer(targetWidth, targetHeight);

        for (ImageChangeListener listener : listeners)
            listener.onImageChanged();
    }

    private void setDicomImageInternal(DicomImage dicomImage, ImageDecoder decoder) {
        this.dicomImage = dicomImage;
        this.dicomDecoder = DicomDecoder.getDecoder(dicomImage, decoder);
        histogram = new int[0];
        histogramMax = -1;
        lastHistogramFrame = -1;
        currentFrame = 0;
    }

    public void setCurrentFrame(int frame) {
        // Listeners are told only when the index changes; nothing is rendered here.
        if (currentFrame != frame) {
            currentFrame = frame;

            for (ImageChangeListener listener : listeners)
                listener.onImageChanged();
        }
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void showOverlay(int idx) {
        // An out-of-range index is ignored without error.
        if (overlayIdx != idx && idx >= 0 && idx < dicomImage.getOverlays().length) {
            overlayIdx = idx;

            for (ImageChangeListener listener : listeners)
                listener.onRenderParametersChanged();
        }
    }

    public void hideOverlay() {
        if (overlayIdx != -1) {
            overlayIdx = -1;

            for (ImageChangeListener listener : listeners)
                listener.onRenderParametersChanged();
        }
    }

    public int getOverlayIdx() {
        return overlayIdx;
    }

    public boolean isShowingOverlay() {
        return overlayIdx > -1;
    }

    public int[] renderOverlay(int idx) {
        int[] pix;
        OverlayData[] overlays = dicomImage.getOverlays();

        // Returns null for a bad index or for an overlay without data.
        if (idx >= 0 && overlays.length > 0 && idx < overlays.length && overlays[idx].getData() != null) {
            pix = new int[image.getWidth() * image.getHeight()];
            OverlayData overlay = overlays[idx];
            int cols = overlay.getNumColumns();
            int rows = overlay.getNumRows();
            byte[] data = overlay.getData();
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int idx2 = x + y * cols;
                    // Overlay bits are packed eight per byte, lowest bit first: overlay pixel 10
                    // sits in byte 1 under mask 4.
                    int idxb = idx2 / 8;
                    int shift = 1 << (idx2 % 8);
                    boolean pixelOn = (data[idxb] & shift) > 0;
                    // Overlay pixels are placed as the image's own: scaled down like the bitmap.
                    int px = x / scalingFactor;
                    int py = y / scalingFactor;
                    if (pixelOn && px < image.getWidth() && py < image.getHeight()) {
                        // Set pixels become opaque white and the others stay 0; when scaled,
                        // several overlay pixels can land on one bitmap pixel.
                        pix[px + py * image.getWidth()] = 0xffffffff;
                    }
                }
            }
        } else {
            pix = null;
        }

        return pix;
    }

    public DicomBitmap renderWithPalette(Palette p) {
        // Swaps the palette only for this render and puts the old one back without notifying
        // listeners.
        Palette old = getPalette();
        palette = p;
        DicomBitmap b = renderCurrentFrame();
        palette = old;
        return b;
    }

    public void setPalette(Palette palette) {
        // An equal palette, by equals, causes no change and no notification.
        if (this.palette.equals(palette))
            return;
        this.palette = palette;

        for (ImageChangeListener listener : listeners)
            listener.onRenderParametersChanged();
    }

    public Palette getPalette() {
        return palette;
    }

    public void addImageChangeListener(ImageChangeListener listener) {
        // Listeners are kept in a HashSet, so one added twice is notified once, and notification
        // order is not fixed.
        listeners.add(listener);
    }

    public void removeImageChangeListener(ImageChangeListener listener) {
        listeners.remove(listener);
    }

    public interface ImageChangeListener {
        /**
         * Called when the rendering parameters change, i.e. palette or shown overlay.
         */
        void onRenderParametersChanged();

        /**
         * Called when the image or its current frame changes.
         */
        void onImageChanged();
    }
}
