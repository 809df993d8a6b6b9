/*
 * Shows the current image once per palette, as a strip of square cells with one cell for each
 * Palette value. A tap on a cell switches the renderer to that palette. onMeasure sizes the strip
 * and sets the cell padding, and onDraw renders, scales and places the previews. The tap listener
 * maps a touch coordinate back to a cell index using the same layout rule as onDraw. The view
 * registers as an image listener on the renderer and redraws on image changes while it is visible.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.samsung.dicom.DicomImage;
import com.samsung.dicom.display.DicomBitmap;
import com.samsung.dicom.display.DicomRenderer;
import com.samsung.dicom.display.Palette;

import java.util.ArrayList;

public class ViewModesView extends ScrollView implements DicomRenderer.ImageChangeListener
{
	private ArrayList<Bitmap> bitmaps;
	private Paint borderPaint;
	protected GestureDetector gestureDetector;
	protected ViewModesTapListener tapListener;
	private DicomRenderer renderer;
	private int cellPadding;

	public ViewModesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The initial capacity matches the number of palettes, since onDraw holds one preview
		// bitmap per palette.
		bitmaps = new ArrayList<Bitmap>(Palette.values().length);
		borderPaint = new Paint();
		borderPaint.setColor(Color.LTGRAY);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		tapListener = new ViewModesTapListener();
		gestureDetector = new GestureDetector(getContext(), tapListener);
	}

	void setDicomRenderer(DicomRenderer renderer)
	{
		// Passing the same renderer again does not register this view as a listener a second time.
		if (this.renderer != renderer)
		{
			this.renderer = renderer;
			this.renderer.addImageChangeListener(this);
		}
	}

	private void renderPalettes()
	{
		// Previews from the last draw are recycled before new ones are rendered, so their pixel
		// memory is freed right away rather than held until garbage collection.
		for (Bitmap b : bitmaps)
		{
			b.recycle();
		}
		bitmaps.clear();

		DicomImage image = renderer.getDicomImage();
		// Colour images get no previews, so the list stays empty and onDraw draws no cells.
		if (image.isGrayscale())
		{
			for (Palette p : Palette.values())
			{
				DicomBitmap decodedImage = renderer.renderWithPalette(p);
				bitmaps.add(scaleBitmap(decodedImage));
			}
		}
	}

	private Bitmap scaleBitmap(DicomBitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The cell side is the view's shorter dimension minus the padding on both sides. For
		// example, a vertical strip 400 wide with padding 20 gives a 360-pixel cell.
		int minSize = Math.min(getWidth(), getHeight()) - (2 * cellPadding);

		float widthRatio = (float) minSize / (float) width;
		float heightRatio = (float) minSize / (float) height;
		// Taking the smaller ratio fits the whole image into the square while keeping its aspect.
		// For example, 512x256 into a 360 cell gives widthRatio 0.703 and heightRatio 1.406, so
		// the scale is 0.703 and the preview is 360x180.
		float scale = Math.min(widthRatio, heightRatio);

		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getPixels(), width, height, config);

		int targetHeight = (int) (scale * height);
		int targetWidth = (int) (scale * width);

		// The false argument scales without bilinear filtering. The unscaled copy is recycled
		// straight after, so only the scaled preview is kept.
		Bitmap filteredBitmap = Bitmap.createScaledBitmap(tempBitmap, targetWidth, targetHeight, false);
		tempBitmap.recycle();
		return filteredBitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int measureMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int measuredWidth;
		int measuredHeight;
		int values = Palette.values().length;

		// With an exact width the cells stack vertically, each one a square as wide as the view.
		// Otherwise they line up horizontally, each one as wide as the given height. The padding
		// is a twentieth of the cell side, so a 400-pixel side gives 20.
		if (measureMode == MeasureSpec.EXACTLY)
		{
			measuredWidth = width;
			measuredHeight = values * width;

			cellPadding = measuredWidth / 20;
		}
		else
		{
			measuredWidth = values * height;
			measuredHeight = height;
			cellPadding = measuredHeight / 20;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		float x = 0;
		float y = 0;

		// The layout editor has no renderer, so only empty cell outlines are drawn along the
		// longer side of the view.
		if (isInEditMode())
		{
			if (width >= height)
			{
				while (x < width)
				{
					canvas.drawRect(x + cellPadding, y + cellPadding, x + height - cellPadding, y + height - cellPadding, borderPaint);
					x = x + height;
				}
			}
			else
			{
				while (y < height)
				{
					canvas.drawRect(x + cellPadding, y + cellPadding, x + width - cellPadding, y + width - cellPadding, borderPaint);
					y = y + width;
				}
			}
		}
		else
		{
			// Previews are rebuilt on every draw, so they reflect whatever the renderer holds at
			// that moment.
			renderPalettes();
			x = cellPadding;
			y = cellPadding;
			for (int i = 0; i < bitmaps.size(); i++)
			{
				Bitmap b = bitmaps.get(i);

				// Cell i starts i cell sides along the strip, plus the padding. For example, in a
				// vertical strip 400 wide, cell 2 is drawn at y = 20 + 800 = 820.
				if (width >= height)
				{
					x = cellPadding + (i * height);
				}
				else
				{
					y = cellPadding + (i * width);
				}

				canvas.drawBitmap(b, x, y, null);
				// The border outlines the scaled bitmap itself, not the whole cell, so a
				// non-square image gets a narrower frame.
				canvas.drawRect(x, y, x + b.getWidth(), y + b.getHeight(), borderPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	private class ViewModesTapListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent event)
		{
			// Returning true from onDown is what lets the GestureDetector go on to report
			// onSingleTapUp for this gesture.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			int w = getWidth();
			int h = getHeight();
			int index;

			if (w >= h)
			{
				// The touch coordinate along the strip, divided by the cell side, gives the cell
				// index. For example, y = 850 in a strip 400 wide gives cell 2.
				index = (int) e.getX() / h;
			}
			else
			{
				index = (int) e.getY() / w;
			}

			Palette selectedPalette = Palette.values()[index];
			// A tap on the palette already in use leaves the renderer unchanged.
			if (!selectedPalette.equals(renderer.getPalette()))
			{
				renderer.setPalette(selectedPalette);
			}
			return true;
		}

	}

	/**
	 * Changes to the render parameters are ignored here. This view redraws only when the renderer
	 * reports an image change.
	 */
	@Override
	public void onRenderParametersChanged()
	{
	}

	@Override
	public void onImageChanged()
	{
		if (getVisibility() == VISIBLE)
		{
			// postInvalidate works from any thread, so the redraw request does not depend on which
			// thread the renderer notifies from.
			postInvalidate();
		}
	}
}
