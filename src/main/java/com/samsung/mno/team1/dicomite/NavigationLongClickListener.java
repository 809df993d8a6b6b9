/*
 * A long press sets the hold flag and starts a thread that keeps stepping. Returning true stops a
 * plain click from also firing.
 */
package com.samsung.mno.team1.dicomite;

import android.view.View;

class NavigationLongClickListener implements View.OnLongClickListener {

    final NavigationView navigationView;

    NavigationLongClickListener(NavigationView navigationView) {

        this.navigationView = navigationView;
    }

    @Override
    public boolean onLongClick(View view) {

        navigationView.isLongPressingNext = true;
        new HoldRepeatThread(this).start();
        return true;
    }
}
