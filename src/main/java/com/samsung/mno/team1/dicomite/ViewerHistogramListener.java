/*
 * A tap on the histogram shows the window info panel, the same as a long press on the image.
 */
package com.samsung.mno.team1.dicomite;

import android.view.MotionEvent;

class ViewerHistogramListener implements HistogramView.ImageTapListener {

    final ViewerActivity viewer;

    ViewerHistogramListener(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void onTap(MotionEvent event) {

        viewer.showWindowInfo();
    }
}
