/*
 * Marks the controls as not hidden. Then, unless the menu is open, it fades the overlay out and
 * sets the idle count to 8.
 */
package com.samsung.mno.team1.dicomite;

class ResetAndHideRunnable implements Runnable {

    final ViewerActivity viewer;

    ResetAndHideRunnable(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void run() {

        viewer.controlsHidden = false;
        if (!viewer.menuOpen) {

            viewer.overlay.startAnimation(viewer.fadeOut);
            viewer.idleTicks = 8;
        }
    }
}
