package com.samsung.mno.team1.dicomite;

/**
 * A helper class for Navigation to repeat Navigation results
 *
 */
class NavigationRepeatThread extends Thread {
    final NavigationLongClickListener2 listener;

    NavigationRepeatThread(NavigationLongClickListener2 listener) {
        super();
        this.listener = listener;
    }


    /**
     * Continuously loops while tracking is preset in the users view
     *
     */
    @Override
    public void run() {
        // Reads isLongPressingPrevious from a background thread, so the loop ends only once another
        // thread clears the flag.
        while (listener.navigation.isLongPressingPrevious) {
            // Posts "previous" (code 0) about every 50 ms, roughly 20 steps per second.
            listener.navigation.handler
                    .obtainMessage(0).sendToTarget();
            try {
                sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
