package com.welritia.dominoesmultiplayer;

class PlayerThreeApplyTask implements Runnable {

    final PlayerThreeTurn turn;

    PlayerThreeApplyTask(PlayerThreeTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Animates the move, then awards points and refreshes the tile count, in that order, for player
        // 3.
        activity.animateTileMove(this.turn.seat, activity.lastPlayedIndex, 3);
        this.turn.activity.awardPoints(3);
        this.turn.activity.refreshCountText(3);
    }
}
