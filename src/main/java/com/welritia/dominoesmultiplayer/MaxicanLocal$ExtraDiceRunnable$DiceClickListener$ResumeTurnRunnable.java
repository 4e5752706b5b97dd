package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

// Blocks the bottom user and hands the turn to seat 2
class MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeTurnRunnable implements Runnable {

    final MaxicanLocal$ExtraDiceRunnable$DiceClickListener parent;

    MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeTurnRunnable(
            MaxicanLocal$ExtraDiceRunnable$DiceClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // Runs 1.5 s after the tile moves to seat 1, when no move is possible and no extra tiles
        // remain.
        parent.parent.local.bottomOpen = true;
        AppLog.log(parent.parent.local.logTag, "BottomUSerBlock = true");
        parent.parent.local.bottomFinished = true;
        parent.parent.local.startTurn(2);
    }
}
