/*
 * Posted 1500 ms after ExtraDiceRunnable finds no extra dice to offer, or the mode is neither
 * allfive nor draw. Marks the bottom player blocked and sets every played tile button to full
 * alpha but keeps it disabled. It then passes the turn to seat 2 with four players or seat 3 with
 * two; other counts advance no seat.
 */
package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class ExtraDiceDelayRunnable implements Runnable {

    final ExtraDiceRunnable outer;

    ExtraDiceDelayRunnable(final ExtraDiceRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppLog.log(this.outer.activity.logTag, "BottomUSerBlock = true");
        this.outer.activity.isBottomBlocked = true;
        for (final String s : this.outer.activity.playedTiles) {
            final int index = this.outer.activity.tileLabels.indexOf(s);
            this.outer.activity.tileButtons[index].setAlpha(1.0f);
            this.outer.activity.tileButtons[index].setEnabled(false);
        }
        if (this.outer.activity.playerCount == 4) {
            this.outer.activity.advanceTurn2(2);
        } else if (this.outer.activity.playerCount == 2) {
            this.outer.activity.advanceTurn2(3);
        }
    }
}
