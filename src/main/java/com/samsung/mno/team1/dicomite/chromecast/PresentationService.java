package com.samsung.mno.team1.dicomite.chromecast;

import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.cast.f;
import com.samsung.dicom.display.DicomRenderer;

/**
 * Cast service that shows the second screen presentation on the Chromecast display.
 */
public class PresentationService extends f {

	SecondScreenPresentation presentation;

	/* (non-Javadoc)
	 * @see com.google.android.gms.cast.f#a(android.view.Display)
	 */
	@Override
	public void a(Display display) {
		// Any earlier presentation is dismissed first, so only one is ever held and the old one is
		// not left open when the field is replaced.
		dismissPresentation();

		// Show a new presentation
		presentation = new SecondScreenPresentation(this, display);
		try {
			presentation.show();
		} catch (WindowManager.InvalidDisplayException ex) {
			// Couldn't show presentation - dismiss it
			Log.e("Dicomite", "Unable to show presentation on Chromecast");
			// The field is cleared again after a failed show, so renderImage does nothing instead
			// of drawing into a window that never appeared.
			dismissPresentation();
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.gms.cast.f#a()
	 */
	@Override
	public void a() {
		// The session stopped: its presentation goes away with it.
		dismissPresentation();
	}

	private void dismissPresentation() {
		if (presentation != null) {
			presentation.dismiss();
			presentation = null;
		}
	}

	void renderImage(DicomRenderer renderer) {
		if (presentation != null)
			presentation.showRenderer(renderer);
	}
}
