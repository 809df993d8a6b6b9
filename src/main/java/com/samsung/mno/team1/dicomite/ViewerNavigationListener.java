package com.samsung.mno.team1.dicomite;

import com.samsung.dicom.DicomImage;

/**
 * After any position change, the renderer is updated and the navigation controls are shown again.
 */
class ViewerNavigationListener implements NavigationView.PositionChangeListener {

    final ViewerActivity viewer;

    ViewerNavigationListener(ViewerActivity viewerActivity) {

        this.viewer = viewerActivity;
    }

    @Override
    public void onFrameChanged(int currentFrame) {

        viewer.renderer.setCurrentFrame(currentFrame);
        viewer.showNavigation();
    }

    @Override
    public void onFileChanged(int currentImage) {

        // A file change reloads a whole image by index, while a frame change only moves within the
        // current one.
        DicomImage image = viewer.loadImage(currentImage);
        viewer.renderer.setDicomImage(image, null);
        viewer.showNavigation();
    }
}
