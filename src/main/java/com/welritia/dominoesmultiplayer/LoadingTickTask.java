/*
 * Timer task that, each time it fires, posts a LoadingTickRunnable to the UI thread, since views
 * may be changed only there.
 */
package com.welritia.dominoesmultiplayer;

import java.util.ArrayList;
import java.util.TimerTask;

class LoadingTickTask extends TimerTask {
    final GameSplashActivity activity;
    final ArrayList messages;

    LoadingTickTask(GameSplashActivity activity, ArrayList messages) {
        super();
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LoadingTickRunnable(this));
    }
}
