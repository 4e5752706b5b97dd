/*
 * Second win-animation step: starts the stored slide animation on the same tile button and
 * schedules WinAnimationEndRunnable 2000 ms later.
 */
package com.welritia.dominoesmultiplayer;

class WinAnimationStepRunnable implements Runnable {

    final WinAnimationRunnable outer;

    WinAnimationStepRunnable(final WinAnimationRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.activity.tileButtons[this.outer.index].startAnimation(this.outer.slideAnim);
        this.outer.activity.handler.postDelayed(new WinAnimationEndRunnable(this), 2000L);
    }
}
