package com.welritia.dominoesmultiplayer;

// Places the tile for seat 2 on the board
class MaxicanLocal$PlayerTurnTask$PlayerTurnRunnable implements Runnable {

    final MaxicanLocal$PlayerTurnTask parent;

    MaxicanLocal$PlayerTurnTask$PlayerTurnRunnable(MaxicanLocal$PlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Runs 50 ms after seat 2's move is set up; double trains are checked before the tile is
        // animated.
        parent.local.checkDoubleTrains();
        parent.local.animatePlacedTile(parent.seat, parent.local.drawPile, 2);
        MaxicanLocal.access$5000(parent.local, 2);
    }
}
