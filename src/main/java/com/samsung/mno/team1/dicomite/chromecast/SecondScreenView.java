package com.samsung.mno.team1.dicomite.chromecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

/**
 * A view for the second screen when the Chromecast is active.
 */
public class SecondScreenView extends View implements DicomRenderer.ImageChangeListener {

    private Rect bounds = new Rect();
    private DicomRenderer renderer;
    private Bitmap frame;

    /**
     * Creates a second screen view.
     */
    public SecondScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBounds();
    }

    private void updateBounds() {
        // center the image
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (renderer != null) {
            int imageWidth = renderer.getDicomImage().getImagePixel().getWidth();
            int imageHeight = renderer.getDicomImage().getImagePixel().getHeight();

            // The image is fit inside the view, keeping its aspect ratio. For example, a 512x256
            // image in a 1920x1080 view gives scales 3.75 and 4.22, so the smaller, 3.75, is used.
            // It is drawn at 1920x960 with offset (0, 60).
            float scaleWidth = (float) viewWidth / imageWidth;
            float scaleHeight = (float) viewHeight / imageHeight;
            float scale = Math.min(scaleWidth, scaleHeight);

            int scaledWidth = (int) (imageWidth * scale);
            int scaledHeight = (int) (imageHeight * scale);
            int offsetX = (viewWidth - scaledWidth)/2;
            int offsetY = (viewHeight - scaledHeight)/2;

            bounds.set(offsetX, offsetY, offsetX+scaledWidth, offsetY+scaledHeight);
        } else {
            // set to quarter of screen width
            int size = Math.min(viewWidth, viewHeight) / 4;

            // Without a renderer, the icon gets a centred square a quarter of the shorter side. A
            // 1920x1080 view gives a 270 px square spanning x 825..1095 and y 405..675.
            bounds.set(viewWidth / 2 - size / 2, viewHeight / 2 - size / 2,
                    viewWidth / 2 + size / 2, viewHeight / 2 + size / 2);
        }
    }

    public void setDicomRenderer(DicomRenderer renderer) {
        // The listener is only added for a different renderer, so setting the same one twice does
        // not register this view twice, and the previous renderer no longer calls it. The frame is
        // re-rendered either way.
        if (this.renderer != renderer) {
            if (this.renderer != null) {
                this.renderer.removeImageChangeListener(this);
            }
            this.renderer = renderer;
            // A null renderer throws here.
            this.renderer.addImageChangeListener(this);
            updateBounds();
        }
        onImageChanged();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In the layout editor the icon is drawn in place of a rendered image.
        if (renderer != null && !isInEditMode()) {
            canvas.drawBitmap(frame, null, bounds, null);
        } else {
            Drawable icon;
            // API 21 added the getDrawable overload that takes a theme. Older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                icon = getResources().getDrawable(R.drawable.large_icon, null);
            } else {
                icon = getResources().getDrawable(R.drawable.large_icon);
            }
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public void onImageChanged() {
        // Hidden views skip rendering. A later change while visible, or another setDicomRenderer
        // call, refreshes the frame.
        if (getVisibility() == View.VISIBLE) {
            updateFrame();
            // postInvalidate, unlike invalidate, may be called from any thread, so listener
            // callbacks need not arrive on the UI thread.
            postInvalidate();
        }
    }

    @Override
    public void onRenderParametersChanged() {
        if (getVisibility() == View.VISIBLE) {
            updateFrame();
            postInvalidate();
        }
    }

    private void updateFrame() {
        DicomBitmap image = renderer.renderCurrentFrame();
        // The previous bitmap is recycled on the UI thread once it is replaced, so its pixel
        // memory is released without waiting for garbage collection, and never while it is drawn.
        final Bitmap previous = frame;
        frame = Bitmap.createBitmap(
            image.getPixels(),
            image.getWidth(),
            image.getHeight(),
            Bitmap.Config.ARGB_8888
        );
        if (previous != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    previous.recycle();
                }
            });
        }
    }
}
