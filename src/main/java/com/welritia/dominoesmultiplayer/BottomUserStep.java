package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class BottomUserStep implements Runnable {
    final BottomUser user;

    BottomUserStep(BottomUser user) {
        this.user = user;
    }

    public void run() {
        AppLog.log(this.user.tutorial.logTag, "BottomUSerBlock = true");
        this.user.tutorial.bottomPassed = true;
        AppLog.log(" Array 2 ", "bottomUser" + this.user.tutorial.bottomDice + "\n" + this.user.tutorial.tileNames);
        String[] skippedTags = {"6-4", ""};
        // Every tag in bottomDice must be in tileNames; otherwise indexOf gives -1 and the access
        // throws.
        for (String tag : this.user.tutorial.bottomDice) {
            int imageButtonIndex = this.user.tutorial.tileNames.indexOf(tag);
            // Hand tiles stay fully opaque but cannot be tapped after the pass.
            this.user.tutorial.tileButtons[imageButtonIndex].setAlpha(1.0f);
            this.user.tutorial.tileButtons[imageButtonIndex].setEnabled(false);
        }
        // Same hand-off as BottomUserUnblock: phase 4 to turn 2, phase 2 to turn 3, any other
        // phase takes no turn.
        if (this.user.tutorial.phase == 4) {
            this.user.tutorial.takeTurn(2);
        } else if (this.user.tutorial.phase == 2) {
            this.user.tutorial.takeTurn(3);
        }
    }
}
