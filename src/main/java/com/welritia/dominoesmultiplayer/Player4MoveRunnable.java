package com.welritia.dominoesmultiplayer;

class Player4MoveRunnable implements Runnable {

    final Player4TurnRunnable outer;

    Player4MoveRunnable(final Player4TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Same order as the other seats: move the tile, score seat 4, then refresh its tile count.
        this.outer.activity.animateDiceToScore(this.outer.position, this.outer.activity.rotation, 4);
        this.outer.activity.updateScore2(4);
        this.outer.activity.updateScore(4);
    }
}
