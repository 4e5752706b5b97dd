/*
 * Starts the extra-draw step for seat 1. In jackass or bergen mode with entries left in dice, it
 * shows the board and the table, enables the hand, and gives every non-null dice face a
 * DiceClickListener that shares this task. In all other cases it plays the blocked animation and
 * posts DiceRoundEndRunnable after 1500 ms.
 */
package com.welritia.dominoesmultiplayer;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class ExtraDiceTask implements Runnable {

    final PlayinActivity3 activity;
    /**
     * Shared with every DiceClickListener made here; each tap removes its front entry, so this
     * list shrinks as the player draws.
     */
    final ArrayList dice;

    ExtraDiceTask(PlayinActivity3 activity, ArrayList dice) {
        this.activity = activity;
        this.dice = dice;
    }

    @Override
    public void run() {
        if (!this.dice.isEmpty() && (this.activity.gameMode.equalsIgnoreCase(this.activity.getString(R.string.jackassGame)) || this.activity.gameMode.equalsIgnoreCase("bergen"))) {
            Log.e("throwableDomino1111", "extradice" + String.valueOf(this.dice));
            this.activity.boardLayout.setVisibility(View.VISIBLE);
            this.activity.tableLayout.setVisibility(View.VISIBLE);
            this.activity.enableHandButtons(1);
            for (int i = 0; i < this.activity.diceFaces.length; i++) {
                if (this.activity.diceFaces[i] != null) {
                    this.activity.diceFaces[i].setOnClickListener(new DiceClickListener(this));
                }
            }
            // Returning here leaves the turn open until a dice face is tapped.
            return;
        }
        this.activity.tableLayout.setVisibility(View.INVISIBLE);
        this.activity.animatePlayedTile(1, true, false, false, "");
        if (this.activity.handler == null) return;
        this.activity.handler.postDelayed(new DiceRoundEndRunnable(this), 1500L);
    }
}
