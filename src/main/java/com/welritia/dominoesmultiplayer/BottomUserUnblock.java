/*
 * BottomUserClickListener posts this task 1.5 seconds after the bottom player has no tiles left to
 * play. It marks that player as passed and calls takeTurn with 2 in phase 4 or with 3 in phase 2;
 * other phases start no turn.
 */
package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.AppLog;

class BottomUserUnblock implements Runnable {
    final BottomUserClickListener listener;

    BottomUserUnblock(BottomUserClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        AppLog.log(this.listener.user.owner.logTag, "BottomUSerBlock = true");
        this.listener.user.owner.bottomPassed = true;
        if (this.listener.user.owner.phase == 4) {
            this.listener.user.owner.takeTurn(2);
        } else if (this.listener.user.owner.phase == 2) {
            this.listener.user.owner.takeTurn(3);
        }
    }
}
