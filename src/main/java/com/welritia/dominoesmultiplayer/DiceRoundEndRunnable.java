/*
 * Ends the bottom player's extra-draw phase when nothing can be drawn: it sets hasPlayerTwoPlayed
 * and resets the hand buttons. It then passes the turn to seat 2 with four players or to seat 3
 * with two players.
 */
package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class DiceRoundEndRunnable implements Runnable {

    final ExtraDiceTask task;

    DiceRoundEndRunnable(ExtraDiceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppLog.log(this.task.activity.logTag, "BottomUSerBlock = true");
        this.task.activity.hasPlayerTwoPlayed = true;
        for (String str : this.task.activity.handTags) {
            int i = this.task.activity.allBones.indexOf(str);
            // Full opacity undoes the 0.5 dimming that DiceClickListener applies, while
            // setEnabled(false) keeps every hand tile untappable.
            this.task.activity.bottomTileButtons[i].setAlpha(1.0f);
            this.task.activity.bottomTileButtons[i].setEnabled(false);
        }
        if (this.task.activity.playerCount == 4) {
            this.task.activity.playTurn(2);
        } else if (this.task.activity.playerCount == 2) {
            this.task.activity.playTurn(3);
        }
    }
}
