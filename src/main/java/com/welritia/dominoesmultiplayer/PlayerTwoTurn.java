/*
 * Starts seat 2's move by placing a tile at the given seat. Both follow-ups are timed from this
 * moment, PlayerTwoApplyTask at 50 ms and PlayerTwoCheckTask at 1000 ms, so the apply step runs
 * before the check.
 */
package com.welritia.dominoesmultiplayer;

class PlayerTwoTurn implements Runnable {

    final PlayinActivity3 activity;
    final int seat;

    PlayerTwoTurn(PlayinActivity3 activity, int seat) {
        this.activity = activity;
        this.seat = seat;
    }

    @Override
    public void run() {
        this.activity.placeTile(this.seat, 2);
        if (this.activity.handler == null) return;
        this.activity.handler.postDelayed(new PlayerTwoApplyTask(this), 50);

        if (this.activity.handler == null) return;
        this.activity.handler.postDelayed(new PlayerTwoCheckTask(this), 1000);
    }
}
