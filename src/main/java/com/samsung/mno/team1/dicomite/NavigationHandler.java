package com.samsung.mno.team1.dicomite;

import android.os.Handler;
import android.os.Message;

/**
 * Handles navigation views 
 * i.e. present the user with either previous or next
 *
 */
class NavigationHandler extends Handler {
    final NavigationView navigation;

    NavigationHandler(NavigationView navigation) {
        super();
        this.navigation = navigation;
    }

    /**
     * Shows the previous (0) or next (1) item of the navigation view
     *
     */
    @Override
    public void handleMessage(Message msg) {
        // Drops queued messages with the same code, so a burst from the repeat thread collapses
        // into single steps.
        removeMessages(msg.what);
        // Codes other than 0 and 1 are ignored.
        switch (msg.what) {
        case 0:
            navigation.showPrevious();
            break;
        case 1:
            navigation.showNext();
            break;
        }
    }
}
