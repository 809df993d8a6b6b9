package com.samsung.mno.team1.dicomite;

/**
 * Steps the navigation view repeatedly while the button is held, until the touch listener clears
 * isLongPressingNext.
 */
class HoldRepeatThread extends Thread {

    final NavigationLongClickListener longClickListener;

    HoldRepeatThread(NavigationLongClickListener longClickListener) {

        this.longClickListener = longClickListener;
    }

    @Override
    public void run() {

        // keep posting step messages while the button is held down
        while (longClickListener.navigationView.isLongPressingNext) {

            // Message 1 goes to the navigation view's handler, about every 50 ms.
            longClickListener.navigationView.handler.obtainMessage(1).sendToTarget();
            try {

                sleep(50);

            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }
}
