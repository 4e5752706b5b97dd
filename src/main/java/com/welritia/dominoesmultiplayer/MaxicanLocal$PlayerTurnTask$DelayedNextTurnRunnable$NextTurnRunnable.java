package com.welritia.dominoesmultiplayer;

// Ends the round when seat 2 has no tiles left, otherwise passes the turn on
class MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable$NextTurnRunnable implements Runnable {

    final MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable parent;

    MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable$NextTurnRunnable(
            MaxicanLocal$PlayerTurnTask$DelayedNextTurnRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // An empty leftDiceNames ends the round with seat 2, and no further turn is started.
        if (parent.parent.local.leftDiceNames.size() == 0) {
            MaxicanLocal.access$5100(parent.parent.local, 2);
            return;
        }
        // When blocked, seat 2 takes another turn instead of passing to seat 3.
        if (parent.parent.local.blocked) {
            parent.parent.local.startTurn(2);
        } else {
            parent.parent.local.startTurn(3);
        }
    }
}
