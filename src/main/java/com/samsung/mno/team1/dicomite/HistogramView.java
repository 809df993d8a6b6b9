/*
 * Draws a histogram of the renderer's pixel values along the longer side of the view, horizontally
 * when the view is at least as wide as it is tall and vertically otherwise, with a tick-marked
 * axis. For grayscale images it draws gray bars and a red line spanning the current window, and it
 * changes that window itself: a drag along the axis moves the window center, and a pinch scales
 * the window width. For colour images it overlays three 256-bin channel histograms and ignores
 * touches. setDicomRenderer registers the view as the renderer's listener. Bins are recomputed on
 * size or image changes, and only a redraw happens when render parameters change.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.samsung.dicom.display.DicomRenderer;

public class HistogramView extends View implements DicomRenderer.ImageChangeListener {


    private DicomRenderer renderer;
    /**
     * Chooses between bars plus window line and the colour overlay in onDraw, and also decides
     * whether touches are handled at all.
     */
    private boolean isGrayscale;

    /**
     * Either the renderer's own array or a copy averaged down to one bin per pixel of the long
     * side; histogramMax is its tallest bin and scales bar heights.
     */
    private int[] histogram;
    private int histogramMax;
    private Paint axisPaint = new Paint();
    private Paint windowLinePaint;
    private Paint[] colorPaints;
    /**
     * Pixel-value units per pixel of drag, set in onSizeChanged and used by onTouchEvent.
     */
    private float pixelScale;
    /**
     * 2^bitsStored as a float, used for scaling drags and clamping the window center.
     */
    private float maxPixelValue;
    private ImageTapListener imageTapListener;
    protected ScaleListener scaleListener;
    protected ScaleGestureDetector scaleDetector;
    /**
     * True between onScaleBegin and onScaleEnd, so drags are ignored while a pinch is in progress.
     */
    private boolean isScaling;
    

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(3);
        axisPaint.setTextSize(30);

        windowLinePaint = new Paint();
        windowLinePaint.setStrokeWidth(5);
        windowLinePaint.setColor(Color.RED);

        Paint red = new Paint();
        red.setColor(Color.RED);
        red.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        green.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        blue.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint gray = new Paint();
        gray.setColor(Color.LTGRAY);
        gray.setStyle(Paint.Style.FILL_AND_STROKE);
        // Indices 0 to 2 are the colour-channel indices c in drawColorHistograms, so channel 0 is
        // painted blue and channel 2 red; index 3 is the gray used for bars and the edit-mode
        // placeholder.
        colorPaints = new Paint[] {blue, green, red, gray};

        scaleListener = new ScaleListener();
        // Created once here and fed every event from onTouchEvent.
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    }

    /**
     * The listener is added only when the renderer actually changes, so passing the same renderer
     * again registers nothing twice; the previous renderer no longer calls this view. maxPixelValue
     * is 2^bitsStored; for example, 12 bits gives 4096. A view already laid out computes its
     * histogram at once.
     */
    void setDicomRenderer(DicomRenderer renderer) {
        if (this.renderer != renderer) {
            if (this.renderer != null) {
                this.renderer.removeImageChangeListener(this);
            }
            this.renderer = renderer;
            this.renderer.addImageChangeListener(this);
            maxPixelValue = 1 << renderer.getDicomImage().getImagePixel().getBitsStored();
            isGrayscale = renderer.getDicomImage().isGrayscale();
            if (getWidth() > 0 && getHeight() > 0) {
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(renderer != null) {
            // Converts one pixel of drag along the long side into pixel-value units; for example,
            // 4096 / 1024 px = 4 per pixel. This runs only once a renderer is set; setDicomRenderer
            // runs it again for a view already laid out.
            pixelScale = maxPixelValue / Math.max(getWidth(), getHeight());
            updateHistogram();
        }
    }

    public void setOnImageTapListener(ImageTapListener listener) {
        this.imageTapListener = listener;
    }

    /**
     * The long side's pixel count is the target bin count. A renderer histogram no longer than
     * that is used as is, with the renderer's own max. A longer one is averaged in contiguous
     * slices: 4096 bins on a 1024 px side gives slices of 4, so bin i averages hist[4i..4i+3]. The
     * loop stops before the last bin, which stays 0. With a zero-sized view nothing changes.
     */
    private void updateHistogram() {
        int[] hist = renderer.getHistogram();
        // scaling to view width
        int width = Math.max(getWidth(), getHeight());
        if(width > 0) {
            if(hist.length <= width) {
                this.histogram = hist;
                histogramMax = renderer.getHistogramMax();
            } else {
                histogramMax = -1;
                this.histogram = new int[width];
                // calculate average for each segment
                for(int i = 0; i < histogram.length -1; i++) {
                    // Integer slice bounds; because hist.length exceeds the bin count here, every
                    // slice holds at least one entry, so the division below never divides by zero.
                    int fromIndex = i * hist.length / this.histogram.length;
                    int toIndex = ((i + 1)  * hist.length / this.histogram.length);
                    int sum = 0;
                    for(int k = fromIndex; k < toIndex; k++) {
                        sum += hist[k];
                    }
                    // Integer average, truncated.
                    int val = sum / (toIndex - fromIndex);
                    histogram[i] = val;
                    histogramMax = Math.max(histogramMax, val);
                }

            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // In the layout editor no renderer exists, so only a gray placeholder is shown.
            canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaints[3]);
        } else {
            drawAxes(canvas);
            if (isGrayscale) {
                drawHistogramBars(canvas);
                drawWindowLine(canvas);
            } else {
                drawColorHistograms(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isGrayscale) {
            // Returning false leaves colour-image touches unconsumed.
            return false;
        }

        // The detector sees every event first, so isScaling is current before the move is checked.
        scaleDetector.onTouchEvent(event);
        switch(event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (!isScaling) {
                    if (event.getHistorySize() > 0) {
                        // distance moved along the histogram axis
                        float xDistance = event.getX() - event.getHistoricalX(0);
                        //Check if the screen is potrait mode or landscape

                        if (getWidth() < getHeight()) {
                            // In portrait the axis runs bottom to top, so moving up, which lowers
                            // y, counts as positive.
                            xDistance = event.getHistoricalY(0) - event.getY();
                        }

                        float windowWidth = renderer.getWindowRange();
                        float windowCenter = renderer.getWindowCenter();
                        //Change window correct distance.
                        windowCenter += xDistance * pixelScale;
                        // The center is kept within [-width/2, maxPixelValue + width/2], so the
                        // window always overlaps the value range; for example, width 400 and max
                        // 4096 give [-200, 4296].
                        if (windowCenter > maxPixelValue + windowWidth / 2f) {
                            windowCenter = maxPixelValue + windowWidth / 2f;
                        } else if (windowCenter < -windowWidth / 2f
                                ) {
                            windowCenter = -windowWidth / 2f;
                        }

                        renderer.setWindow(windowCenter, windowWidth);
                        // Called on every window-changing move, so a listener must have been set
                        // through setOnImageTapListener before a grayscale drag.
                        imageTapListener.onTap(event);
                        postInvalidate();
                    }
                }
                break;
        }

        // Returning true, including for ACTION_DOWN, keeps the later move events of the gesture
        // coming to this view.
        return true;
    }

    /**
     * The baseline sits 1/20 of the short side from the far edge, and 33 ticks of that same length
     * split the long side into 32 equal parts; for example, a height of 200 gives the baseline at
     * y=190 with ticks 10 px tall.
     */
    private void drawAxes(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (width >= height) {
            int scaleStep = height / 20;
            int offset = height - height / 20;
            canvas.drawLine(0, offset, width, offset, axisPaint);

            for (int i = 0; i <= 32; i++) {
                int x = i * width / 32;
                canvas.drawLine(x, offset - scaleStep, x, offset, axisPaint);

            }
        } else {
            int scaleStep = width / 20;
            int offset = width - width / 20;
            canvas.drawLine(offset, 0, offset, height, axisPaint);

            for (int i = 0; i <= 32; i++) {
                int y = i * height / 32;
                canvas.drawLine(offset - scaleStep, y, offset, y, axisPaint);

            }
        }
    }

    /**
     * The local maxPixelValue is 2^bits - 1 and hides the field. With 12 bits, width 1024, center
     * 2048 and window 400, the line runs from x = 2248*1024/4095 = 562 to 1848*1024/4095 = 462.
     */
    private void drawWindowLine(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int windowCenter = (int) renderer.getWindowCenter();
        int windowWidth = (int) renderer.getWindowRange();
        int bitsStored = renderer.getDicomImage().getImagePixel().getBitsStored();
        int maxPixelValue = (1 << bitsStored) - 1;
        int signedOffset = 0;
        int startX, stopX, startY, stopY;

        // 16-bit grayscale is labelled as a signed range, so the window line is shifted by half the
        // view to put value 0 in the middle.
        if (renderer.getDicomImage().isGrayscale() && bitsStored == 16) {
            signedOffset = (width >= height) ? width / 2 : height / 2;
        }

        if (width >= height) {
            startX = (windowCenter + windowWidth / 2) * width / maxPixelValue + signedOffset;
            stopX = (windowCenter - windowWidth / 2) * width / maxPixelValue + signedOffset;
            // The line is drawn one stroke width above the bottom edge.
            startY = stopY = height - (int) windowLinePaint.getStrokeWidth();
        } else {
            // In portrait, values grow upward, so the mapped position is subtracted from the
            // height.
            startY = height - (windowCenter + windowWidth / 2) * height / maxPixelValue
                    - signedOffset;
            stopY = height - (windowCenter - windowWidth / 2) * height / maxPixelValue
                    - signedOffset;
            startX = stopX = width - (int) windowLinePaint.getStrokeWidth();
        }

        canvas.drawLine(startX, startY, stopX, stopY, windowLinePaint);
    }

    /**
     * Bars rise from the same baseline as the axes, and histogramMax maps to the full view height.
     * For example, with histogramMax 500, a bin of 250 and height 200, top is 190 - 100 = 90. In
     * portrait, bin 0 is at the bottom and bars extend sideways.
     */
    private void drawHistogramBars(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Paint gray = colorPaints[3];

        if (width >= height) {
            int offset = height - height / 20;

            for (int i = 0; i < histogram.length - 1; i++) {
                int from = i * width / (histogram.length - 1);
                int to = (i + 1) * width / (histogram.length - 1);
                int bottom = offset;
                // Multiplying before dividing keeps integer precision.
                int top = offset - histogram[i] * height / histogramMax;

                canvas.drawRect(from, top, to, bottom, gray);
            }
        } else {
            int offset = width - width / 20;

            for (int i = 0; i < histogram.length - 1; i++) {
                int from = (histogram.length - i - 1) * height / (histogram.length);
                int to = (histogram.length - i) * height / (histogram.length);
                int bottom = offset;
                int top = offset - histogram[i] * width / histogramMax;

                // Here "top" and "bottom" are x coordinates, because the bar runs horizontally.
                canvas.drawRect(top, from, bottom, to, gray);
            }
        }

    }

    private void drawColorHistograms(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before a renderer is set there is nothing to draw.
        if (renderer == null) {
            return;
        }
        // Read fresh from the renderer on each draw and expected as three packed channels of 256
        // bins, so channel c, bin i, is at c*256+i; any other length draws nothing.
        int[] histogram = renderer.getHistogram();
        if (histogram.length != 3*256) {
            return;
        }

        // One shared max for all three channels keeps their heights comparable.
        int maxValue = renderer.getHistogramMax();

        // Channels are drawn in order 0, 1, 2, so later ones overlap earlier ones.
        for (int c = 0; c < 3; c++) {
            Paint paint = colorPaints[c];

            if (width >= height) {
                int offset = height - height / 20;

                for (int i = 0; i < 255; i++) {
                    int from = i * width / 255;
                    int to = (i + 1) * width / 255;
                    int bottom = offset;
                    int top = offset - histogram[c * 256 + i] * height / maxValue;

                    canvas.drawRect(from, top, to, bottom, paint);
                }
            } else {
                int offset = width - width / 20;

                for (int i = 0; i < 255; i++) {
                    int from = (256 - i - 1) * height / 255;
                    int to = (256 - i) * height / 255;
                    int bottom = offset;
                    int top = offset - histogram[c * 256 + i] * width / maxValue;

                    canvas.drawRect(top, from, bottom, to, paint);
                }
            }
        }
    }

    @Override
    public void onImageChanged() {
        // A hidden view skips recomputing, so its bins stay as they were until the next image or
        // size change.
        if(getVisibility() == View.VISIBLE) {
            updateHistogram();
            this.postInvalidate();

        }
    }

    @Override
    public void onRenderParametersChanged() {
        if(getVisibility() == View.VISIBLE) {

            this.postInvalidate();
        }
    }

    /**
     * A pinch multiplies the window width by the gesture's scale factor and keeps the center; for
     * example, width 400 with factor 1.1 becomes 440.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float windowWidth = renderer.getWindowRange() * factor;
            float windowCenter = renderer.getWindowCenter();
            renderer.setWindow(windowCenter, windowWidth);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isScaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScaling = false;
        }
    }

    /**
     * Receives the move event after each drag that changes the window.
     */
    public interface ImageTapListener {
        void onTap(MotionEvent event);
    }
}
