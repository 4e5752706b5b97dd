package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

import java.util.Iterator;

// Disables the bottom user's tiles and hands the turn to seat 2
class MaxicanLocal$ExtraDiceRunnable$ExtraDiceBlockRunnable implements Runnable {

    final MaxicanLocal$ExtraDiceRunnable parent;

    MaxicanLocal$ExtraDiceRunnable$ExtraDiceBlockRunnable(MaxicanLocal$ExtraDiceRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // Unlike the click path, this leaves bottomOpen unchanged.
        AppLog.log(parent.local.logTag, "BottomUSerBlock = true");
        parent.local.bottomFinished = true;
        // Remaining tiles stay opaque but disabled, and each name must be found in allDice2, or
        // the index is -1.
        for (Iterator iterator = parent.local.bottomDiceNames.iterator();
                iterator.hasNext(); ) {
            String str = (String)iterator.next();
            int i = parent.local.allDice2.indexOf(str);
            parent.local.handButtons[i].setAlpha(1);
            parent.local.handButtons[i].setEnabled(false);
        }
        parent.local.startTurn(2);
    }
}
