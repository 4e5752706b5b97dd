/*
 * Runs 1000 ms after seat 4's tile is placed. Calls handleBlockedTurn, then 400 ms later
 * Player4NextTurnRunnable scores the round or returns play to seat 1.
 */
package com.welritia.dominoesmultiplayer;

class Player4EndTurnRunnable implements Runnable {

    final Player4TurnRunnable outer;

    Player4EndTurnRunnable(final Player4TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.handleBlockedTurn();
        if (this.outer.activity.handler == null) {
            return;
        }
        this.outer.activity.handler.postDelayed(new Player4NextTurnRunnable(this), 400L);
    }
}
