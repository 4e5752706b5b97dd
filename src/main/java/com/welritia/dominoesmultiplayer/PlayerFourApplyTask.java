package com.welritia.dominoesmultiplayer;

class PlayerFourApplyTask implements Runnable {

    final PlayerFourTurn turn;

    PlayerFourApplyTask(PlayerFourTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Animates the move, then awards points and refreshes the tile count, in that order, for player
        // 4.
        activity.animateTileMove(this.turn.seat, activity.lastPlayedIndex, 4);
        this.turn.activity.awardPoints(4);
        this.turn.activity.refreshCountText(4);
    }
}
