package com.welritia.dominoesmultiplayer;

class Player2MoveRunnable implements Runnable {

    final Player2TurnRunnable outer;

    Player2MoveRunnable(final Player2TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Order matters: place the tile, score seat 2, then check for a pass.
        this.outer.activity.moveTile(this.outer.position, this.outer.activity.rotation, 2);
        this.outer.activity.updateScore2(2);
        this.outer.activity.checkForPass(2);
    }
}
