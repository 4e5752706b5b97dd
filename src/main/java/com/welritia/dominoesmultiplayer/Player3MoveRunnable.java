package com.welritia.dominoesmultiplayer;

class Player3MoveRunnable implements Runnable {

    final Player3TurnRunnable outer;

    Player3MoveRunnable(final Player3TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Same order as the other seats: move the tile, score seat 3, then refresh its tile count.
        this.outer.activity.animateDiceToScore(this.outer.position, this.outer.activity.rotation, 3);
        this.outer.activity.updateScore2(3);
        this.outer.activity.updateScore(3);
    }
}
