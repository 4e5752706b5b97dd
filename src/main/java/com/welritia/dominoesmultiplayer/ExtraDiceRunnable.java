/*
 * Starts the bottom player's extra-dice step. With entries in extraDice in allfive or draw mode,
 * it shows the board and table, calls enableHandButtons(1), and gives each non-null hand button
 * its own ExtraDiceClickListener sharing this list. Otherwise it hides the table, calls
 * animateCardToSeat(1, ...), and, if a handler exists, schedules ExtraDiceDelayRunnable 1500 ms
 * later.
 */
package com.welritia.dominoesmultiplayer;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ExtraDiceRunnable implements Runnable {

    final PlayingActivity activity;
    final ArrayList extraDice;

    ExtraDiceRunnable(final PlayingActivity activity, final ArrayList extraDice) {
        this.activity = activity;
        this.extraDice = extraDice;
    }

    @Override
    public void run() {
        // The mode test ignores case, so "Draw" or "ALLFIVE" also qualify.
        if (!this.extraDice.isEmpty() && (this.activity.gameMode.equalsIgnoreCase("allfive") || this.activity.gameMode.equalsIgnoreCase("draw"))) {
            Log.e("throwableDomino1111", "extradice" + this.extraDice);
            this.activity.boardLayout.setVisibility(View.VISIBLE);
            this.activity.boardTable.setVisibility(View.VISIBLE);
            this.activity.enableHandButtons(1);
            for (int i = 0; i < this.activity.handButtons.length; ++i) {
                if (this.activity.handButtons[i] != null) {
                    this.activity.handButtons[i].setOnClickListener(new ExtraDiceClickListener(this));
                }
            }
        } else {
            this.activity.boardTable.setVisibility(View.INVISIBLE);
            this.activity.animateCardToSeat(1, true, false, false, "");
            if (this.activity.handler == null) {
                return;
            }
            this.activity.handler.postDelayed(new ExtraDiceDelayRunnable(this), 1500L);
        }
    }
}
