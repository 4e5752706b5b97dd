/*
 * Makes the board button at the listener's index visible, reading activity and index through the
 * ButtonShowAnimationListener that created it. An empty slot in boardButtons is skipped.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

class ButtonShowTask implements Runnable {

    final ButtonShowAnimationListener outer;

    ButtonShowTask(final ButtonShowAnimationListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.activity.boardButtons[this.outer.index] == null) {
            return;
        }
        this.outer.activity.boardButtons[this.outer.index].setVisibility(View.VISIBLE);
    }
}
