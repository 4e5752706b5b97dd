/*
 * Plays seat 2's tile at position. placeTile runs at once, Player2MoveRunnable 50 ms later and
 * Player2EndTurnRunnable 1000 ms later. Both delays count from this run, so the move step runs
 * well before the end step.
 */
package com.welritia.dominoesmultiplayer;

class Player2TurnRunnable implements Runnable {

    final PlayingActivity activity;
    final int position;

    Player2TurnRunnable(final PlayingActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.placeTile(this.position, 2);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player2MoveRunnable(this), 50L);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player2EndTurnRunnable(this), 1000L);
    }
}
