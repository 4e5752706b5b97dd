/*
 * Last step of the win animation, run 1005 ms after the second slide starts. Only the runnable
 * whose stepIndex is the last position in steps resets the screen: it hides the tile button,
 * empties bottomLayout, shows the bottom texts, layout and count, and hides the other seats'
 * layouts. Earlier steps leave everything as it is.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

import com.welritia.game_util.AppLog;

class WinAnimationCleanupRunnable implements Runnable
{
    final WinAnimationEndRunnable outer;

    WinAnimationCleanupRunnable(final WinAnimationEndRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Example: with three entries in steps, only the chain built with stepIndex 2 performs the
        // reset.
        if (this.outer.outer.outer.stepIndex == this.outer.outer.outer.steps.size() - 1) {
            AppLog.log(this.outer.outer.outer.activity.logTag, " Problem =  at the end of win animation");
            if (this.outer.outer.outer.activity.tileButtons[this.outer.outer.outer.index] != null) {
                this.outer.outer.outer.activity.tileButtons[this.outer.outer.outer.index].setVisibility(View.INVISIBLE);
            }
            this.outer.outer.outer.activity.bottomLayout.removeAllViews();
            this.outer.outer.outer.activity.leftDominoText.setVisibility(View.VISIBLE);
            this.outer.outer.outer.activity.bottomTextView.setVisibility(View.VISIBLE);
            this.outer.outer.outer.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.outer.outer.outer.activity.bottomCountView.setVisibility(View.VISIBLE);
            this.outer.outer.outer.activity.bottomLayout2.setVisibility(View.INVISIBLE);
            this.outer.outer.outer.activity.rightLayout.setVisibility(View.INVISIBLE);
            this.outer.outer.outer.activity.leftLayout.setVisibility(View.INVISIBLE);
            // Clipping is switched back on for both handScrollLayout and handScrollView, and for
            // both children and padding.
            this.outer.outer.outer.activity.handScrollLayout.setClipChildren(true);
            this.outer.outer.outer.activity.handScrollLayout.setClipToPadding(true);
            this.outer.outer.outer.activity.handScrollView.setClipChildren(true);
            this.outer.outer.outer.activity.handScrollView.setClipToPadding(true);
        }
    }
}
