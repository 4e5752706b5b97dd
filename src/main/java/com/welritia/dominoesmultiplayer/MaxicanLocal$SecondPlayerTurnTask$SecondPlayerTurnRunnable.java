package com.welritia.dominoesmultiplayer;

// Places the tile for seat 3 on the board
class MaxicanLocal$SecondPlayerTurnTask$SecondPlayerTurnRunnable implements Runnable {

    final MaxicanLocal$SecondPlayerTurnTask parent;

    MaxicanLocal$SecondPlayerTurnTask$SecondPlayerTurnRunnable(
            MaxicanLocal$SecondPlayerTurnTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // As for seat 2, double trains are checked before the tile for seat 3 is animated.
        parent.local.checkDoubleTrains();
        parent.local.animatePlacedTile(parent.seat, parent.local.drawPile, 3);
        MaxicanLocal.access$5000(parent.local, 3);
    }
}
