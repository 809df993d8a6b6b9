package com.samsung.mno.team1.dicomite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.dicom.display.DicomRenderer;
import com.samsung.mno.team1.dicomreader.R;

/**
 * Menu with the buttons for the view modes, histogram, image info and share.
 */
public class MenuView extends LinearLayout {


    /**
     * Listener informed about menu button clicks
     */
    MenuModeListener listener;

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the dicomRenderer for the bound view. Changes enabled parameter for
     * "view modes" button.
     *
     * @param renderer that is bound to view.
     */
    void setDicomRenderer(DicomRenderer renderer) {
        // View modes are available only for grayscale images. Each call re-registers the click
        // listeners, replacing the previous ones.
        findViewById(R.id.button_view_modes).setEnabled(
                renderer.getDicomImage().isGrayscale());

        setupClickListeners();
    }

    /**
     * Sets up click listeners for menu buttons.
     */
    void setupClickListeners() {
        // Each button reports the mode number that MenuModeListener switches on. The listener
        // must be set before the first click, because it is not null-checked.
        findViewById(R.id.button_image_info).setOnClickListener(new MenuIndex0Listener(this));
        findViewById(R.id.button_view_modes).setOnClickListener(new MenuIndex1Listener(this));
        findViewById(R.id.button_histogram).setOnClickListener(new MenuIndex2Listener(this));
        findViewById(R.id.button_share).setOnClickListener(new MenuIndex3Listener(this));
    }

    /**
     * Sets the listener informed about menu button clicks.
     *
     * @param listener,
     *            see {@link MenuModeListener}
     */
    void setMenuModeListener(MenuModeListener listener) {
        this.listener = listener;
    }

    /**
     * modeId is the mode number of the clicked button: 0 image info, 1 view modes, 2 histogram,
     * 3 share.
     */
    interface MenuModeListener {
        void onMenuModeSelected(int modeId);
    }
}
