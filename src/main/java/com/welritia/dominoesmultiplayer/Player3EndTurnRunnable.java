/*
 * Runs 1000 ms after seat 3's tile is placed. Calls handleBlockedTurn, then 400 ms later
 * Player3NextTurnRunnable scores the round or passes the turn on.
 */
package com.welritia.dominoesmultiplayer;

class Player3EndTurnRunnable implements Runnable {

    final Player3TurnRunnable outer;

    Player3EndTurnRunnable(final Player3TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.handleBlockedTurn();
        if (this.outer.activity.handler == null) {
            return;
        }
        this.outer.activity.handler.postDelayed(new Player3NextTurnRunnable(this), 400L);
    }
}
