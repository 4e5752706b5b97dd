package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

import java.util.Iterator;

// Blocks the bottom user, disables its remaining tiles and hands the turn to seat 2
class MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeBlockedTurnRunnable implements Runnable {

    final MaxicanLocal$ExtraDiceRunnable$DiceClickListener parent;

    MaxicanLocal$ExtraDiceRunnable$DiceClickListener$ResumeBlockedTurnRunnable(
            MaxicanLocal$ExtraDiceRunnable$DiceClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        parent.parent.local.bottomOpen = true;
        AppLog.log(parent.parent.local.logTag, "BottomUSerBlock = true");
        parent.parent.local.bottomFinished = true;
        // Each remaining bottom tile is left fully opaque but disabled, so it stays visible and
        // cannot be played.
        for (Iterator iterator = parent.parent.local.bottomDiceNames.iterator();
                iterator.hasNext(); ) {
            String str = (String)iterator.next();
            // Every name in bottomDiceNames must be in allDice2, because indexOf returns -1 for a
            // missing name.
            int indexOf = parent.parent.local.allDice2.indexOf(str);
            parent.parent.local.handButtons[indexOf].setAlpha(1.0f);
            parent.parent.local.handButtons[indexOf].setEnabled(false);
        }
        // Runs 1.5 s after the tile moves to seat 1.
        parent.parent.local.startTurn(2);
    }
}
