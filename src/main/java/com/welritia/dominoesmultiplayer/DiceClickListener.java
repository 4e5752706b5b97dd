/*
 * Handles a tap on a dice face during an extra-draw phase. It moves the front entry of the shared
 * dice list into the hand, then checks the hand against the open ends. If any tile fits, the board
 * is shown and seat 1 plays. If none fits and the list is empty, or in bergen mode, a blocked
 * animation runs and DiceBlockedRunnable passes the turn 1500 ms later.
 */
package com.welritia.dominoesmultiplayer;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

class DiceClickListener implements View.OnClickListener {

    final ExtraDiceTask task;

    DiceClickListener(ExtraDiceTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Ignore taps within 700 ms of the last handled one
        if (SystemClock.elapsedRealtime() - this.task.activity.lastActionTime < 700L) return;
        int id = v.getId();
        // Remove by value, not by index
        this.task.activity.dicePositions.remove(Integer.valueOf(id));
        this.task.activity.animateDiceRoll(id, 1, this.task.activity.bottomScore);
        // Takes the front entry of task.dice and then removes it, so each tap uses up one entry;
        // setExtraDice then redraws from the shorter list.
        this.task.activity.addHandTile((String) this.task.dice.get(0));
        this.task.dice.remove(0);
        this.task.activity.setExtraDice(this.task.dice);
        // Disabling the tapped face stops the same face from being drawn a second time.
        this.task.activity.diceFaces[id].setEnabled(false);
        ArrayList<String> playable = new ArrayList<>();
        for (String str : this.task.activity.handTags) {
            // The tag's position in allBones is also the index of its button in bottomTileButtons.
            int i = this.task.activity.allBones.indexOf(str);
            // When isFirstTile is set, nothing is dimmed or collected, so playable stays empty and
            // the tap falls through to the blocked branches.
            if (!this.task.activity.isFirstTile) {
                this.task.activity.bottomTileButtons[i].setAlpha(0.5f);
                this.task.activity.bottomTileButtons[i].setEnabled(false);
                // Each end is tested only when it is non-empty, because String.contains("") is
                // true for every tag and would mark the whole hand playable.
                if (str.contains(this.task.activity.firstEndBone) && !this.task.activity.firstEndBone.equalsIgnoreCase("")) {
                    playable.add(str);
                } else if (str.contains(this.task.activity.leftEnd) && !this.task.activity.leftEnd.equalsIgnoreCase("")) {
                    playable.add(str);
                } else if (this.task.activity.gameMode.equalsIgnoreCase(this.task.activity.getString(R.string.jackassGame))) {
                    if (str.contains(this.task.activity.selectedDiceTwo) && !this.task.activity.selectedDiceTwo.equalsIgnoreCase("")) {
                        playable.add(str);
                    } else if (str.contains(this.task.activity.bottomEnd) && !this.task.activity.bottomEnd.equalsIgnoreCase("")) {
                        playable.add(str);
                    }
                }
            }
        }
        if (playable.size() > 0) {
            this.task.activity.boardLayout.setVisibility(View.VISIBLE);
            this.task.activity.tableLayout.setVisibility(View.INVISIBLE);
            this.task.activity.playTurn(1);
        } else if (this.task.dice.isEmpty()) {
            this.task.activity.tableLayout.setVisibility(View.INVISIBLE);
            this.task.activity.animatePlayedTile(1, true, false, false, "");
            if (this.task.activity.handler == null) return;
            this.task.activity.handler.postDelayed(new DiceBlockedRunnable(this), 1500L);
        } else if (this.task.activity.gameMode.equalsIgnoreCase("bergen")) {
            this.task.activity.tableLayout.setVisibility(View.INVISIBLE);
            this.task.activity.animatePlayedTile(1, true, false, false, "");
            if (this.task.activity.handler == null) return;
            this.task.activity.handler.postDelayed(new DiceBlockedRunnable(this), 1500L);
        }
        // Set after handling, so the 700 ms guard counts from the end of this tap.
        this.task.activity.lastActionTime = SystemClock.elapsedRealtime();
    }
}
