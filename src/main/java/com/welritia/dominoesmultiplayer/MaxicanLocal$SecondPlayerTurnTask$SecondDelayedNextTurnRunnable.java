package com.welritia.dominoesmultiplayer;

/**
 * Adds 400 ms to the 1500 ms post, so seat 3's next turn is decided about 1.9 s after its move.
 */
class MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable implements Runnable {

    final MaxicanLocal$SecondPlayerTurnTask parent;

    MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable(
            MaxicanLocal$SecondPlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        if (parent.local.handler == null)
            return;
        parent.local.handler.postDelayed(
                new MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable$SecondNextTurnRunnable(this), 400L);
    }
}
