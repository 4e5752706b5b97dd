/*
 * Schedules a ButtonRemoveTask on the activity's handler 5 ms later; that task swaps the tile
 * button at index for the board button at the same index.
 */
package com.welritia.dominoesmultiplayer;

class ButtonRemoveRunnable implements Runnable {

    final PlayingActivity activity;
    final int index;

    ButtonRemoveRunnable(final PlayingActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // Without a handler nothing is scheduled, so the tile button stays where it is.
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new ButtonRemoveTask(this), 5L);
    }
}
