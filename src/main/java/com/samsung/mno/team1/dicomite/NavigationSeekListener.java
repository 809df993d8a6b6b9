package com.samsung.mno.team1.dicomite;

import android.widget.SeekBar;

/**
 * Interface definition for a callback to be invoked when the progress level changes.
 * If when the navigation between an index of files then the position and text is updated accordingly.
 *
 */
class NavigationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NavigationView navigation;

    NavigationSeekListener(NavigationView navigation) {
        this.navigation = navigation;
    }


    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * 
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only drags by the user move the position; progress set from code is ignored.
        if (fromUser) {
            // With more than one file the bar picks a file; otherwise it picks a frame of the
            // single file.
            if (navigation.files.length > 1) {
                // Dividing by 101 keeps the index below the count for progress up to 100. For
                // example, 10 files at progress 100 give 1000/101 = 9.
                int value = (navigation.files.length * progress) / 101;
                // Callbacks fire only when the index actually changes.
                if (navigation.currentFile != value) {
                    // The displayed position is 1-based, for example "10 / 10".
                    navigation.positionText.setText(value + 1 + " / "
                            + navigation.files.length);
                    navigation.listener.onFileChanged(value);
                    navigation.currentFile = value;
                }
            } else {
                int value = (navigation.frameCount * progress) / 101;
                if (navigation.currentFrame != value) {
                    navigation.positionText.setText(value + 1 + " / "
                            + navigation.frameCount);
                    navigation.listener.onFrameChanged(value);
                    navigation.currentFrame = value;
                }
            }
        }
    }

    /**
     * Notification that tracking of a touch gesture has started.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Notification that tracking of a touch gesture has finished.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
