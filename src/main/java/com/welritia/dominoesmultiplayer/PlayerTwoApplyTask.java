package com.welritia.dominoesmultiplayer;

class PlayerTwoApplyTask implements Runnable {

    final PlayerTwoTurn turn;

    PlayerTwoApplyTask(PlayerTwoTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Animates the move, then awards points and refreshes the tile count, in that order, for player
        // 2.
        activity.animateTileMove(this.turn.seat, activity.lastPlayedIndex, 2);
        this.turn.activity.awardPoints(2);
        this.turn.activity.refreshCountText(2);
    }
}
