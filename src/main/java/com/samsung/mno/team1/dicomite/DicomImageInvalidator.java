/*
 * On every frame of an animation, asks the host's view to redraw; postInvalidate lets this be
 * called from a non-UI thread.
 */
package com.samsung.mno.team1.dicomite;

import android.animation.ValueAnimator;

class DicomImageInvalidator implements ValueAnimator.AnimatorUpdateListener {

    final DicomImageView.AnimatorHost host;

    DicomImageInvalidator(DicomImageView.AnimatorHost host) {

        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        host.view.postInvalidate();
    }
}
