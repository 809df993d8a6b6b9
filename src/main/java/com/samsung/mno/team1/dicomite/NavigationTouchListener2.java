package com.samsung.mno.team1.dicomite;

import android.view.MotionEvent;
import android.view.View;

class NavigationTouchListener2 implements View.OnTouchListener {

    final NavigationView navigationView;

    NavigationTouchListener2(NavigationView navigationView) {

        this.navigationView = navigationView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Releasing the finger, or a cancelled gesture, ends the repeat loop started by the
                // long-click listener.
                navigationView.isLongPressingNext = false;
                break;
        }
        // Returns false so the view still handles the event and delivers its click and long-click
        // callbacks.
        return false;
    }
}
