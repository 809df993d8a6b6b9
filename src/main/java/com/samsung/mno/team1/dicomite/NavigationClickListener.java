/*
 * A single tap on the navigation button advances the navigation view by one step through showNext.
 */
package com.samsung.mno.team1.dicomite;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final NavigationView navigationView;

    NavigationClickListener(NavigationView navigationView) {

        this.navigationView = navigationView;
    }

    @Override
    public void onClick(View view) {

        navigationView.showNext();
    }
}
