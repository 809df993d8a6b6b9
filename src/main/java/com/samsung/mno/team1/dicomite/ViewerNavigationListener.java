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
        // As in ViewerActivity.showFile, a JPEG file gets a bitmap decoder, and the info panel
        // lists the new file's fields.
        viewer.renderer.setDicomImage(image, BitmapImageDecoder.forImage(image));
        viewer.imageInfoView.setDicomRenderer(viewer.renderer);
        viewer.showNavigation();
    }
}
