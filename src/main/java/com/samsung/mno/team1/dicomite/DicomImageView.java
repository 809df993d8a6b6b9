/*
 * Shows the current frame of a DicomRenderer. The view registers as the renderer's image-change
 * listener, turns each rendered DicomBitmap into an Android Bitmap, and draws it scaled to fit and
 * centred. A new image restarts a 200 ms alpha animation from 0 to 255, while a change of render
 * parameters only redraws. Touches go through a GestureDetector, which passes confirmed single
 * taps and long presses to the registered GestureListener, if one is set.
 */
package com.samsung.mno.team1.dicomite;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;

/**
 * Draws the renderer's current frame fitted into the view, fading a newly shown frame in, and
 * reports single taps and long presses.
 */
public class DicomImageView extends View implements DicomRenderer.ImageChangeListener {

    private DicomRenderer renderer;
    /**
     * Last rendered frame. It stays null until a renderer is set, and onDraw draws nothing while
     * it is null.
     */
    private Bitmap frame;
    private Rect bounds = new Rect();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private AnimatorHost animatorHost = new AnimatorHost(this);
    private GestureListener tapListener;
    private GestureDetector gestureDetector;

    public DicomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event makes onTouchEvent report the gesture as handled,
            // so the view keeps receiving its later events and taps and long presses can be
            // detected.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onSingleTap(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(e);
                }
            }
        });
    }

    public void setDicomRenderer(DicomRenderer renderer) {
        // Moves the listener registration from the old renderer to the new one. Setting the same
        // renderer again keeps a single registration but still re-renders and starts the fade.
        if (this.renderer != renderer) {
            if (this.renderer != null) {
                this.renderer.removeImageChangeListener(this);
            }
            this.renderer = renderer;
            renderer.addImageChangeListener(this);
        }
        onImageChanged();
    }

    public void setOnImageTapListener(GestureListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onImageChanged() {
        updateFrame();
        // A new image is shown through the fade rather than through a direct invalidate.
        animatorHost.animator.start();
    }

    @Override
    public void onRenderParametersChanged() {
        updateFrame();
        // postInvalidate may be called from any thread; the change is redrawn without starting a
        // new fade.
        postInvalidate();
    }

    private void updateFrame() {
        // Renders on the calling thread, then builds an ARGB_8888 Bitmap of the same width and
        // height from the rendered pixel array.
        DicomBitmap image = renderer.renderCurrentFrame();
        frame = Bitmap.createBitmap(image.getPixels(), image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        // Fitted inside the view, keeping the aspect ratio, and centred.
        float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
        // For a 1080 x 1920 view and a 512 x 512 frame, scale is min(2.109, 3.75) = 2.109, so the
        // frame is drawn 1080 x 1080 at left 0, top 420.
        int width = (int) (frame.getWidth() * scale);
        int height = (int) (frame.getHeight() * scale);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        bounds.set(left, top, left + width, top + height);

        // While the fade runs, alpha is the animator's current value between 0 and 255; otherwise
        // the frame is fully opaque.
        paint.setAlpha(animatorHost.animator.isRunning() ? (Integer) animatorHost.animator.getAnimatedValue() : 255);
        canvas.drawBitmap(frame, null, bounds, paint);
    }

    /**
     * Receives the taps on the image.
     */
    public interface GestureListener {
        void onSingleTap(MotionEvent event);

        void onLongPress(MotionEvent event);
    }

    /**
     * The fade-in of a new frame: its updates redraw the view.
     */
    static class AnimatorHost {
        final View view;
        final ValueAnimator animator = ValueAnimator.ofInt(0, 255);

        AnimatorHost(View view) {
            this.view = view;
            animator.setDuration(200);
            animator.addUpdateListener(new DicomImageInvalidator(this));
        }
    }
}
