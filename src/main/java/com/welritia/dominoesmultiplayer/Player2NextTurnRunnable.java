/*
 * Last step of seat 2's turn chain, running about 1400 ms after Player2TurnRunnable placed the
 * tile. On the non-empty branch, resetRound is called before advanceTurn2(3).
 */
package com.welritia.dominoesmultiplayer;

class Player2NextTurnRunnable implements Runnable {

    final Player2EndTurnRunnable outer;

    Player2NextTurnRunnable(final Player2EndTurnRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // An empty bottomDice ends play through scoreRound(2); otherwise seat 3 plays
        // next.
        if (this.outer.outer.activity.bottomDice.size() == 0) {
            this.outer.outer.activity.scoreRound(2);
        } else {
            this.outer.outer.activity.resetRound();
            this.outer.outer.activity.advanceTurn2(3);
        }
    }
}
