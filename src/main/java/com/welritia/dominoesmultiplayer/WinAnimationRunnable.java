/*
 * Entry point of the win animation for one tile button. It holds the tile index, seat, scale and
 * slide animations, translation coordinates, and its stepIndex within steps; the later runnables
 * read all of these through their outer chain. run starts the scale animation, and 505 ms later
 * WinAnimationStepRunnable starts the slide. WinAnimationEndRunnable and
 * WinAnimationCleanupRunnable follow.
 */
package com.welritia.dominoesmultiplayer;

import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

class WinAnimationRunnable implements Runnable {

    final PlayingActivity activity;
    final int index;
    final ScaleAnimation scaleAnim;
    final TranslateAnimation slideAnim;
    final int seat;
    final int fromX;
    final int toX;
    final int fromY;
    final int toY;
    final int stepIndex;
    final ArrayList steps;

    WinAnimationRunnable(final PlayingActivity activity, final int index, final ScaleAnimation scaleAnim, final TranslateAnimation slideAnim, final int seat, final int fromX, final int toX, final int fromY, final int toY, final int stepIndex, final ArrayList steps) {
        this.activity = activity;
        this.index = index;
        this.scaleAnim = scaleAnim;
        this.slideAnim = slideAnim;
        this.seat = seat;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.stepIndex = stepIndex;
        this.steps = steps;
    }

    @Override
    public void run() {
        this.activity.tileButtons[this.index].startAnimation(this.scaleAnim);
        this.activity.handler.postDelayed(new WinAnimationStepRunnable(this), 505L);
    }
}
