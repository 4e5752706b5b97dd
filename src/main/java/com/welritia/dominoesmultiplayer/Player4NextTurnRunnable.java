package com.welritia.dominoesmultiplayer;

class Player4NextTurnRunnable implements Runnable {

    final Player4EndTurnRunnable outer;

    Player4NextTurnRunnable(final Player4EndTurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // An empty hand4 ends play through scoreRound(4); otherwise play wraps back to
        // seat 1.
        if (this.outer.outer.activity.hand4.size() == 0) {
            this.outer.outer.activity.scoreRound(4);
        } else {
            this.outer.outer.activity.resetRound();
            this.outer.outer.activity.advanceTurn2(1);
        }
    }
}
