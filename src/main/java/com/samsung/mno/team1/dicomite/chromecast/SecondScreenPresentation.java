package com.samsung.mno.team1.dicomite.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

/**
 * Second screen view, used for playing the image on a Chromecast.
 */
public class SecondScreenPresentation extends com.google.android.gms.cast.b_2 {

	SecondScreenView view;

	/**
	 * Creates a SecondScreenPresentation class.
	 * @param context the context
	 * @param display the display
	 */
	public SecondScreenPresentation(Context context, Display display) {
		super(context, display);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a SecondScreenView with id second_screen_view for the cast below
		// to succeed.
		setContentView(R.layout.second_screen_view);

		view = (SecondScreenView) findViewById(R.id.second_screen_view);
	}

	/**
	 * view is only set in onCreate, so calls made before the presentation is created do nothing.
	 */
	void showRenderer(DicomRenderer renderer) {
		if (view != null) {
			view.setDicomRenderer(renderer);
		}
	}
}
