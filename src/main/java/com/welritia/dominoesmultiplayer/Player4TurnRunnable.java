/*
 * Plays seat 4's tile at position. placeTile runs at once, Player4MoveRunnable 50 ms later and
 * Player4EndTurnRunnable 1000 ms later. Both delays count from this run, so the move step runs
 * first.
 */
package com.welritia.dominoesmultiplayer;

class Player4TurnRunnable implements Runnable {

    final PlayingActivity activity;
    final int position;

    Player4TurnRunnable(final PlayingActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.placeTile(this.position, 4);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player4MoveRunnable(this), 50L);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player4EndTurnRunnable(this), 1000L);
    }
}
