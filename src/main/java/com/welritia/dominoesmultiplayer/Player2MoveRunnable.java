package com.welritia.dominoesmultiplayer;

class Player2MoveRunnable implements Runnable {

    final Player2TurnRunnable outer;

    Player2MoveRunnable(final Player2TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Order matters: move the tile, score seat 2, then refresh its tile count.
        this.outer.activity.animateDiceToScore(this.outer.position, this.outer.activity.rotation, 2);
        this.outer.activity.updateScore2(2);
        this.outer.activity.updateScore(2);
    }
}
