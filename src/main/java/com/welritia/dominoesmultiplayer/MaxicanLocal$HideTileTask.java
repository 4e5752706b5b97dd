package com.welritia.dominoesmultiplayer;

/**
 * Waits 5 ms before hiding the tile, and a null handler skips the step entirely.
 */
class MaxicanLocal$HideTileTask implements Runnable {

    final MaxicanLocal local;

    final int index;

    MaxicanLocal$HideTileTask(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.index = i;
    }

    @Override
    public void run() {
        if (local.handler == null)
            return;
        local.handler.postDelayed(new MaxicanLocal$HideTileTask$HideTileRunnable(this), 5L);
    }
}
