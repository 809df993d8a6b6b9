package com.samsung.mno.team1.dicomite;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view has been clicked and held during navigation
 */
class NavigationLongClickListener2 implements View.OnLongClickListener {
    final NavigationView navigation;

    NavigationLongClickListener2(NavigationView nv) {
        navigation = nv;
    }


    /**
     * Callback method to be invoked when the view has been clicked and held
     */
    @Override
    public boolean onLongClick(View v) {
        // The flag must be set before the thread starts, or its loop exits at once. Returning true
        // consumes the long press.
        navigation.isLongPressingPrevious = true;
        new NavigationRepeatThread(this).start();
        return true;
    }
}
