/*
 * Marks the bottom player as passed, sets every tile in bottomDice to full opacity and disables
 * it. It then calls takeTurn with 2 when phase is 4, or with 3 when phase is 2; other phase values
 * start no turn.
 */
package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class BottomUserStep implements Runnable {
    final Tutorial.PlayableTileHint user;

    BottomUserStep(Tutorial.PlayableTileHint user) {
        this.user = user;
    }

    public void run() {
        AppLog.log(this.user.owner.logTag, "BottomUSerBlock = true");
        this.user.owner.bottomPassed = true;
        AppLog.log(" Array 2 ", "bottomUser" + this.user.owner.bottomDice + "\n" + this.user.owner.tileNames);
        String[] skippedTags = {"6-4", ""};
        for (String tag : this.user.owner.bottomDice) {
            // indexOf gives -1 for a tag missing from tileNames, which would throw on the array
            // access, so each bottomDice tag must be listed there.
            int imageButtonIndex = this.user.owner.tileNames.indexOf(tag);
            this.user.owner.tileButtons[imageButtonIndex].setAlpha(1.0f);
            this.user.owner.tileButtons[imageButtonIndex].setEnabled(false);
        }
        if (this.user.owner.phase == 4) {
            this.user.owner.takeTurn(2);
        } else if (this.user.owner.phase == 2) {
            this.user.owner.takeTurn(3);
        }
    }
}
