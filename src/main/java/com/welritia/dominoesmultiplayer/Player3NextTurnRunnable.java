package com.welritia.dominoesmultiplayer;

class Player3NextTurnRunnable implements Runnable {

    final Player3EndTurnRunnable outer;

    Player3NextTurnRunnable(final Player3EndTurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // An empty discardedLabels ends play through scoreRound(3); otherwise seat 4 plays
        // with four players, seat 1 with two, and other counts advance nobody.
        if (this.outer.outer.activity.discardedLabels.size() == 0) {
            this.outer.outer.activity.scoreRound(3);
        } else {
            this.outer.outer.activity.resetRound();
            if (this.outer.outer.activity.playerCount == 4) {
                this.outer.outer.activity.advanceTurn2(4);
            } else if (this.outer.outer.activity.playerCount == 2) {
                this.outer.outer.activity.advanceTurn2(1);
            }
        }
    }
}
