/*
 * Posted 1500 ms after a click leaves extraDice empty with no playable tile. Marks the bottom
 * player blocked and passes the turn to seat 2 with four players or seat 3 with two.
 */
package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class ExtraDiceBlockRunnable implements Runnable {

    final ExtraDiceClickListener outer;

    ExtraDiceBlockRunnable(final ExtraDiceClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppLog.log(this.outer.outer.activity.logTag, "BottomUSerBlock = true");
        this.outer.outer.activity.isBottomBlocked = true;
        // Any other player count sets the blocked flag but advances no seat.
        if (this.outer.outer.activity.playerCount == 4) {
            this.outer.outer.activity.advanceTurn2(2);
        } else if (this.outer.outer.activity.playerCount == 2) {
            this.outer.outer.activity.advanceTurn2(3);
        }
    }
}
