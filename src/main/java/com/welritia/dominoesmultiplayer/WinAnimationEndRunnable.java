/*
 * Third win-animation step, run 2000 ms after the first slide starts. It hides the layout of the
 * seat stored in WinAnimationRunnable. It then moves the tile button with a new 1000 ms
 * TranslateAnimation from (fromX, fromY) to (toX, toY) and schedules WinAnimationCleanupRunnable.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.animation.TranslateAnimation;

class WinAnimationEndRunnable implements Runnable {

    final WinAnimationStepRunnable outer;

    WinAnimationEndRunnable(final WinAnimationStepRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // With three or four players, seat 1 hides bottomLayout, 2 leftLayout, 3 bottomLayout2 and
        // 4 rightLayout. Any other seat value hides nothing.
        if (this.outer.outer.activity.playerCount == 4 || this.outer.outer.activity.playerCount == 3) {
            switch (this.outer.outer.seat) {
                case 1: {
                    this.outer.outer.activity.bottomLayout.setVisibility(View.INVISIBLE);
                    break;
                }
                case 2: {
                    this.outer.outer.activity.leftLayout.setVisibility(View.INVISIBLE);
                    break;
                }
                case 3: {
                    this.outer.outer.activity.bottomLayout2.setVisibility(View.INVISIBLE);
                    break;
                }
                case 4: {
                    this.outer.outer.activity.rightLayout.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        } else if (this.outer.outer.activity.playerCount == 2) {
            if (this.outer.outer.seat == 1) {
                this.outer.outer.activity.bottomLayout.setVisibility(View.INVISIBLE);
            } else if (this.outer.outer.seat == 3) {
                this.outer.outer.activity.bottomLayout2.setVisibility(View.INVISIBLE);
            }
        }
        final TranslateAnimation animation = new TranslateAnimation(this.outer.outer.fromX, this.outer.outer.toX, this.outer.outer.fromY, this.outer.outer.toY);
        animation.setDuration(1000L);
        // setFillAfter keeps the tile at (toX, toY) when the 1000 ms run ends instead of returning
        // it to its start.
        animation.setFillAfter(true);
        this.outer.outer.activity.tileButtons[this.outer.outer.index].startAnimation(animation);
        // 1005 ms is the animation's 1000 ms duration plus 5 ms, so cleanup starts after the slide
        // has finished.
        this.outer.outer.activity.handler.postDelayed(new WinAnimationCleanupRunnable(this), 1005L);
    }
}
