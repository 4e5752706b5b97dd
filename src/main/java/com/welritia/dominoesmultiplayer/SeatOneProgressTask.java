package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.CircularProgressBar;

import java.util.TimerTask;

/**
 * Ticks a seat's turn timer in PlayScreenON.startSeatTimer, which schedules it every 100 ms. Each
 * tick takes 100 ms off the activity's actionIndex and shows what is left as a percent of 60000,
 * the same scale startSeatTimer starts the bar with. The task stops itself at zero.
 */
class SeatOneProgressTask extends TimerTask {

    final CircularProgressBar progressBar;

    SeatOneProgressTask(CircularProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // The bar was inflated by PlayScreenON, so its context is the activity.
        final PlayScreenON activity = (PlayScreenON) progressBar.getContext();
        // Views and actionIndex are only touched on the UI thread.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                activity.actionIndex = activity.actionIndex - 100;
                if (activity.actionIndex <= 0) {
                    SeatOneProgressTask.this.cancel();
                }
                progressBar.setProgress(activity.actionIndex * 100 / 60000);
            }
        });
    }
}
