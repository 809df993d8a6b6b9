package com.samsung.mno.team1.dicomite;

import android.view.View;

/**
 * 
 * Listener to listen on whether the menu view cascades to an index of 3
 *
 */
class MenuIndex3Listener implements View.OnClickListener {
    final MenuView menu;

    MenuIndex3Listener(MenuView menu) {
        this.menu = menu;
    }


    /**
     * When menu Index 3 is selected then the implemented onMenuModeSelected() is invoked
     *
     */
    @Override
    public void onClick(View view) {
        // Always passes index 3, whichever view was clicked. menu.listener must be set before any
        // click.
        menu.listener.onMenuModeSelected(3);
    }
}
