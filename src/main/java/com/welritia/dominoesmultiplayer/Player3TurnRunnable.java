/*
 * Plays seat 3's tile at position. placeTile runs at once, Player3MoveRunnable 50 ms later and
 * Player3EndTurnRunnable 1000 ms later. Both delays count from this run, so the move step runs
 * first.
 */
package com.welritia.dominoesmultiplayer;

class Player3TurnRunnable implements Runnable {

    final PlayingActivity activity;
    final int position;

    Player3TurnRunnable(final PlayingActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.placeTile(this.position, 3);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player3MoveRunnable(this), 50L);
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new Player3EndTurnRunnable(this), 1000L);
    }
}
