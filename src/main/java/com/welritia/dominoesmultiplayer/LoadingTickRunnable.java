/*
 * Performs one 70 ms tick of the splash loading animation on the UI thread, advancing the counter,
 * dots and status text held on GameSplashActivity.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

class LoadingTickRunnable implements Runnable {
    final LoadingTickTask task;


    LoadingTickRunnable(LoadingTickTask tickTask) {
        task = tickTask;
    }

    @Override
    public void run() {
        task.activity.tickCount++;
        if (task.activity.tickCount % 15 == 0) {
            task.activity.messageIndex++;
        }
        if (task.activity.messageIndex >= task.messages.size()) {
            task.activity.messageIndex = 0;
        }
        if (task.activity.tickCount > 100) {
            task.activity.tickCount = 0;
            for (int i = 0; i < task.activity.progressDots.length; i++) {
                task.activity.progressDots[i].setVisibility(View.INVISIBLE);
            }
        }
        // The dot index is tickCount / 4: ticks 4 to 96 show dots 1 to 24, and dot 0 appears only
        // at 0, after the wrap at 101.
        if ((task.activity.tickCount % 4) == 0 && task.activity.tickCount >= 0 && task.activity.tickCount < 100) {
            task.activity.progressDots[(task.activity.tickCount / 4)].setVisibility(View.VISIBLE);
        }
        task.activity.splashText.setText((String) task.messages.get(task.activity.messageIndex));

    }
}
