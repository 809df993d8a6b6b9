/*
 * Fades out the viewer overlay and sets the idle count to 8, unless the menu is open or the
 * controls are already hidden.
 */
package com.samsung.mno.team1.dicomite;

class HideControlsRunnable implements Runnable {

    final ViewerActivity viewer;

    HideControlsRunnable(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void run() {

        if (!viewer.menuOpen && !viewer.controlsHidden) {

            viewer.overlay.startAnimation(viewer.fadeOut);
            viewer.idleTicks = 8;
        }
    }
}
