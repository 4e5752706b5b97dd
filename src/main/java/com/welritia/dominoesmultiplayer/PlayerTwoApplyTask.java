package com.welritia.dominoesmultiplayer;

class PlayerTwoApplyTask implements Runnable {

    final PlayerTwoTurn turn;

    PlayerTwoApplyTask(PlayerTwoTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Applies the move, then awards points and checks the round win, in that order, for player
        // 2.
        activity.applyAIMove(this.turn.seat, activity.lastPlayedIndex, 2);
        this.turn.activity.awardPoints(2);
        this.turn.activity.checkRoundWin(2);
    }
}
