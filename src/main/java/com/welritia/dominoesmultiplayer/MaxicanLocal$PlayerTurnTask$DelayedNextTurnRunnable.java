package com.welritia.dominoesmultiplayer;

/**
 * Adds 400 ms to the 1500 ms post, so seat 2's next turn is decided about 1.9 s after its move.
 */
class MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable implements Runnable {

    final MaxicanLocal$PlayerTurnTask parent;

    MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable(MaxicanLocal$PlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (parent.local.handler == null)
            return;
        parent.local.handler.postDelayed(new MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable$NextTurnRunnable(this),
                    400L);
    }
}
