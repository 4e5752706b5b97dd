/*
 * Puts off a tile reset by 5 ms: it posts a RemoveTileRunnable that reads this task's activity and
 * index. Nothing is scheduled while the handler is null.
 */
package com.welritia.dominoesmultiplayer;

class ResetTileTask implements Runnable {

    final PlayinActivity3 activity;
    final int index;

    ResetTileTask(PlayinActivity3 activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void run() {
        if (activity.handler == null) return;
        activity.handler.postDelayed(new RemoveTileRunnable(this), 5L);
    }
}
