/*
 * Runs 1000 ms after seat 2's tile is placed. Calls handleBlockedTurn, then 400 ms later
 * Player2NextTurnRunnable decides between scoring the round and letting seat 3 play.
 */
package com.welritia.dominoesmultiplayer;

class Player2EndTurnRunnable implements Runnable {

    final Player2TurnRunnable outer;

    Player2EndTurnRunnable(final Player2TurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.handleBlockedTurn();
        if (this.outer.activity.handler == null) {
            return;
        }
        this.outer.activity.handler.postDelayed(new Player2NextTurnRunnable(this), 400L);
    }
}
