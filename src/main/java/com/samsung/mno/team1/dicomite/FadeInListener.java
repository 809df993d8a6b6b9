package com.samsung.mno.team1.dicomite;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes overlay and menu visible when the fade-in starts, and the navigation only when there is
 * more than one file or frame to step through.
 */
class FadeInListener implements Animation.AnimationListener {

    final ViewerActivity viewer;

    FadeInListener(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        viewer.overlay.setVisibility(View.VISIBLE);
        viewer.menuView.setVisibility(View.VISIBLE);
        if (viewer.filePaths.length > 1 || viewer.frameCount > 1) {
            viewer.navigationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        /** nothing to do here **/
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

        /** nothing to do here **/
    }
}
