/*
 * Shows the renderer's window center and range as whole numbers in a table. It attaches to a
 * renderer once and fills in the text straight away. It then refreshes the text on each
 * render-parameter change while it is visible, and ignores image changes.
 */
package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

public class WindowInfoView extends TableLayout implements DicomRenderer.ImageChangeListener
{
	private DicomRenderer renderer;
	private TextView centerView;
	private TextView rangeView;

	public WindowInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void setDicomRenderer(DicomRenderer renderer)
	{
		if (this.renderer != renderer)
		{
			this.renderer = renderer;
			this.renderer.addImageChangeListener(this);
			// Fills in the text at once, so the current window appears before any parameter
			// changes.
			updateWindowText();
		}
	}

	@Override
	public void onRenderParametersChanged()
	{
		// Changes made while the view is hidden are not applied. The text catches up on the next
		// change that happens while the view is visible.
		if (getVisibility() == View.VISIBLE)
		{
			updateWindowText();

			postInvalidate();
		}
	}

	@Override
	public void onImageChanged()
	{
	}

	private void updateWindowText()
	{
		if (renderer != null)
		{
			// The child views are looked up on first use and then cached. A lookup that returns
			// null is tried again on the next update.
			if (centerView == null)
			{
				centerView = (TextView) findViewById(R.id.center);
			}
			if (centerView != null)
			{
				// The int cast truncates toward zero, so a center of 39.8 shows as 39 and -0.5
				// shows as 0.
				int center = (int) renderer.getWindowCenter();
				centerView.setText(String.valueOf(center));
			}
			if (rangeView == null)
			{
				rangeView = (TextView) findViewById(R.id.range);
			}
			if (rangeView != null)
			{
				int range = (int) renderer.getWindowRange();
				rangeView.setText(String.valueOf(range));
			}
		}
	}
}
