package com.samsung.mno.team1.dicomite;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view is clicked during navigation
 */
class NavigationClickListener2 implements View.OnClickListener {
    final NavigationView navigation;

    NavigationClickListener2(NavigationView nv) {
        navigation = nv;
    }


    /**
     * Shows the previous view.
     */
    @Override
    public void onClick(View v) {
        // Steps back one item; a long press repeats this through NavigationRepeatThread.
        navigation.showPrevious();
    }

}
