package com.samsung.mno.team1.dicomite;

import android.view.View;

/**
 * 
 * Listener to listen on whether the menu view cascades to an index of 0
 *
 */
class MenuIndex0Listener implements View.OnClickListener {
    final MenuView menu;

    MenuIndex0Listener(MenuView menu) {
        this.menu = menu;
    }


    /**
     * When menu Index 0 is selected then the implemented onMenuModeSelected() is invoked
     *
     */
    @Override
    public void onClick(View view) {
        // Always passes index 0, whichever view was clicked. menu.listener must be set before any
        // click.
        menu.listener.onMenuModeSelected(0);
    }
}
