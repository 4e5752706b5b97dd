package com.welritia.dominoesmultiplayer;

import android.view.View;

import com.welritia.game_util.AppLog;

// Restores the table layout after the win animation
class MaxicanLocal$WinAnimationTask$WinAnimationRunnable$WinAnimationEndRunnable implements Runnable {

    final MaxicanLocal$WinAnimationTask$WinAnimationRunnable parent;

    MaxicanLocal$WinAnimationTask$WinAnimationRunnable$WinAnimationEndRunnable(
            MaxicanLocal$WinAnimationTask$WinAnimationRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void run() {
        // Runs 2 s after the animation starts, which is 2.5 s after the task itself ran.
        AppLog.log(parent.parent.local.logTag, " Problem =  at the end of win animation");
        // The hand tile is hidden only if its slot is still filled.
        if (parent.parent.local.handButtons[parent.parent.index] != null) {
            parent.parent.local.handButtons[parent.parent.index].setVisibility(View.INVISIBLE);
        }
        // The bottom tiles are cleared before the table and bottom layout are shown again.
        parent.parent.local.bottomDiceLayout.removeAllViews();
        parent.parent.local.tableView.setVisibility(View.VISIBLE);
        parent.parent.local.bottomDiceLayout.setVisibility(View.VISIBLE);
        parent.parent.local.leftCountText.setVisibility(View.VISIBLE);
        parent.parent.local.drawLayout.setVisibility(View.INVISIBLE);
        parent.parent.local.bottomHandLayout.setVisibility(View.INVISIBLE);
        // Clipping is turned back on, so children no longer draw past the bounds of these layouts.
        parent.parent.local.centerLayout.setClipChildren(true);
        parent.parent.local.centerLayout.setClipToPadding(true);
        parent.parent.local.handScroll.setClipChildren(true);
        parent.parent.local.handScroll.setClipToPadding(true);
    }
}
