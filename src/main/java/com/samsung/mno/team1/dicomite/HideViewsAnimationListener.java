/*
 * Once a fade animation ends, hides the navigation, overlay and menu views for real. A view
 * animation only changes how a view is drawn, so without this they would reappear and stay
 * touchable.
 */
package com.samsung.mno.team1.dicomite;

import android.view.View;
import android.view.animation.Animation;

class HideViewsAnimationListener implements Animation.AnimationListener {

    final ViewerActivity viewer;

    HideViewsAnimationListener(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        /** nothing to do here **/
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        viewer.navigationView.setVisibility(View.GONE);
        viewer.overlay.setVisibility(View.GONE);
        viewer.menuView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

        /** nothing to do here **/
    }
}
