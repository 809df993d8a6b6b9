package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.mno.team1.dicomreader.R;

/**
 * This View manages navigation between multiple files and frames (for multi-frame dicom files)
 * or both together
 */
public class NavigationView extends LinearLayout{


    PositionChangeListener listener;
    Handler handler = new NavigationHandler(this);

    /**
     * Indicates the user is holding the next button down after a long press
     */
    boolean isLongPressingNext;
    /**
     * Indicates the user is holding the previous button down after a long press
     */
    boolean isLongPressingPrevious;
    /**
     * SeekBar in the view that shows current position
     */
    private SeekBar seekBar;
    /**
     * Text showing the current position
     */
    TextView positionText;
    /**
     * Array of all files provided to this view
     */
    String[] files;
    /**
     * Number of frames in the current dicom file
     */
    int frameCount;
    /**
     * Current position of file, selected by user
     */
    int currentFile;
    /**
     * Current position of frame, selected by user
     */
    int currentFrame;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the filenames and parameters to this view,
     * Initializes the view from params
     * @param files
     * @param currentFile
     * @param frameCount
     * @param currentFrame
     * @param listener
     */
    void bind(String[] files, int currentFile, int frameCount, int currentFrame, PositionChangeListener listener) {
        this.files = files;
        this.frameCount = frameCount;
        this.listener = listener;

        initSeekBar();
        initButtons();

        positionText = (TextView) findViewById(R.id.current_position);
        setCurrentFile(currentFile);
        setCurrentFrame(currentFrame);
    }

    void setCurrentFile(int currentFile) {
        this.currentFile = currentFile;
        positionText.setText((this.currentFile + 1) + " / " + files.length);
        // map file index to seekBar
        int progress = currentFile * 101 / files.length;
        seekBar.setProgress(progress);
    }

    void setCurrentFrame(int currentFrame) {
        // For single-frame files this is ignored, so the text and seek bar keep showing the file
        // position.
        if (frameCount > 1) {
            this.currentFrame = currentFrame;
            positionText.setText((this.currentFrame + 1) + " / " + frameCount);
            // map frame index to seekBar
            int progress = currentFrame * 101 / frameCount;
            seekBar.setProgress(progress);
        }
    }

    private void initSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new NavigationSeekListener(this));
    }

    private void initButtons() {
        ImageView previous = (ImageView) findViewById(R.id.button_previous);
        previous.setOnClickListener(new NavigationClickListener2(this));
        previous.setOnLongClickListener(new NavigationLongClickListener2(this));
        previous.setOnTouchListener(new NavigationTouchListener(this));
        ImageView next = (ImageView) findViewById(R.id.button_next);
        next.setOnClickListener(new NavigationClickListener(this));
        next.setOnLongClickListener(new NavigationLongClickListener(this));
        next.setOnTouchListener(new NavigationTouchListener2(this));
    }

    /**
     * Method used by all types of clicks to change view leftwards
     */
    final void showPrevious() {
        // With several files this steps through files; with one file it steps through frames. It
        // stops at the first item without wrapping, and the listener hears only about actual
        // changes.
        if (files.length > 1) {
            if (currentFile > 0) {
                currentFile--;
                setCurrentFile(currentFile);
                listener.onFileChanged(currentFile);
            }
        } else {
            if (currentFrame > 0) {
                currentFrame--;
                setCurrentFrame(currentFrame);
                listener.onFrameChanged(currentFrame);
            }
        }
    }

    /**
     * Method used by all types of clicks to change view rightwards
     */
    final void showNext() {
        // Mirror of showPrevious; it stops at the last file or frame.
        if (files.length > 1) {
            if (currentFile < files.length - 1) {
                currentFile++;
                setCurrentFile(currentFile);
                listener.onFileChanged(currentFile);
            }
        } else {
            if (currentFrame < frameCount - 1) {
                currentFrame++;
                setCurrentFrame(currentFrame);
                listener.onFrameChanged(currentFrame);
            }
        }
    }



    /**
     * Listener for changing position in view
     */
    interface PositionChangeListener {
        /**
         * Called when the current file changes
         * @param newPosition
         */
        void onFileChanged(int newPosition);

        /**
         * Called when the current frame changes
         * @param newPosition
         */
        void onFrameChanged(int newPosition);
    }
}
