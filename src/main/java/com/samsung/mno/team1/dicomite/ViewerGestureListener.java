/*
 * Maps taps on the image to overlay visibility, and maps a long press to the window info panel.
 */
package com.samsung.mno.team1.dicomite;

import android.view.MotionEvent;
import android.view.View;

class ViewerGestureListener implements DicomImageView.GestureListener {

    final ViewerActivity viewer;

    ViewerGestureListener(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void onSingleTap(MotionEvent event) {

        // A nonzero idle count shows the overlay. At zero, the controls fade out, the info,
        // histogram and view-mode panels are hidden, and the count is set to 8.
        if (viewer.idleTicks != 0) {

            viewer.showOverlay();

        } else {

            // Faded only when there are several files or several frames.
            if (viewer.filePaths.length > 1 || viewer.frameCount > 1) {
                viewer.navigationView.startAnimation(viewer.fadeOut);
            }
            viewer.overlay.startAnimation(viewer.fadeOut);
            viewer.imageInfoView.setVisibility(View.GONE);
            viewer.histogramContainer.setVisibility(View.GONE);
            viewer.viewModesPanel.setVisibility(View.GONE);
            viewer.idleTicks = 8;
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {

        viewer.showWindowInfo();
    }
}
