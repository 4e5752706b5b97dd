package com.welritia.dominoesmultiplayer;

class PlayerFourApplyTask implements Runnable {

    final PlayerFourTurn turn;

    PlayerFourApplyTask(PlayerFourTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        PlayinActivity3 activity = this.turn.activity;
        // Applies the move, then awards points and checks the round win, in that order, for player
        // 4.
        activity.applyAIMove(this.turn.seat, activity.lastPlayedIndex, 4);
        this.turn.activity.awardPoints(4);
        this.turn.activity.checkRoundWin(4);
    }
}
