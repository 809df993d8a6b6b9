/*
 * Hides the window info panel if it is showing; when the panel is already hidden, nothing changes.
 */
package com.samsung.mno.team1.dicomite;

import android.view.View;

class HideInfoRunnable implements Runnable {

    final ViewerActivity viewer;

    HideInfoRunnable(ViewerActivity viewer) {

        this.viewer = viewer;
    }

    @Override
    public void run() {

        if (viewer.windowInfoView.getVisibility() == View.VISIBLE) {

            viewer.windowInfoView.setVisibility(View.GONE);
        }
    }
}
