package com.welritia.dominoesmultiplayer;

// Ends the round when seat 3 has no tiles left, otherwise passes the turn on
class MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable$SecondNextTurnRunnable implements Runnable {

    final MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable parent;

    MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable$SecondNextTurnRunnable(
            MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // An empty player1Hand ends the round with seat 3, and no further turn is started.
        if (parent.parent.local.player1Hand.size() == 0) {
            MaxicanLocal.access$5100(parent.parent.local, 3);
            return;
        }
        // When blocked, seat 3 plays again; otherwise the turn wraps round to seat 1.
        if (parent.parent.local.blocked) {
            parent.parent.local.startTurn(3);
        } else {
            parent.parent.local.startTurn(1);
        }
    }
}
