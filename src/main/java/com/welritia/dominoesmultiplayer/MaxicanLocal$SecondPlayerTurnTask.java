package com.welritia.dominoesmultiplayer;

// Plays the move of seat 3 and schedules the next turn
class MaxicanLocal$SecondPlayerTurnTask implements Runnable {

    final MaxicanLocal local;

    final int seat;

    MaxicanLocal$SecondPlayerTurnTask(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.seat = i;
    }

    @Override
    public void run() {
        // The move is set up first, then the tile is placed at 50 ms and the next turn is decided
        // at 1500 plus 400 ms.
        MaxicanLocal.access$6800(local, seat, 3);
        if (local.handler == null)
            return;
        local.handler.postDelayed(new MaxicanLocal$SecondPlayerTurnTask$SecondPlayerTurnRunnable(this), 50L);
        // Each post checks the handler again, because a null handler stops the turn chain.
        if (local.handler == null)
            return;
        local.handler.postDelayed(new MaxicanLocal$SecondPlayerTurnTask$SecondDelayedNextTurnRunnable(this), 1500L);
    }
}
