package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

/**
 * After a blocked round, sets hasPlayerTwoPlayed and passes the turn: seat 2 with four players,
 * seat 3 with two.
 */
class DiceBlockedRunnable implements Runnable {

    final DiceClickListener listener;

    DiceBlockedRunnable(DiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppLog.log(this.listener.task.activity.logTag, "BottomUSerBlock = true");
        this.listener.task.activity.hasPlayerTwoPlayed = true;
        if (this.listener.task.activity.playerCount == 4) {
            this.listener.task.activity.playTurn(2);
        } else if (this.listener.task.activity.playerCount == 2) {
            this.listener.task.activity.playTurn(3);
        }
    }
}
