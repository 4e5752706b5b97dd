package com.welritia.dominoesmultiplayer;

class PlayerThreeApplyTask implements Runnable {

    final PlayerThreeTurn turn;

    PlayerThreeApplyTask(PlayerThreeTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Applies the move, then awards points and checks the round win, in that order, for player
        // 3.
        activity.applyAIMove(this.turn.seat, activity.lastPlayedIndex, 3);
        this.turn.activity.awardPoints(3);
        this.turn.activity.checkRoundWin(3);
    }
}
