package com.welritia.dominoesmultiplayer;

/**
 * Starts the tile animation, then restores the layout 2 s later, 2.5 s after the task ran.
 */
class MaxicanLocal$WinAnimationTask$WinAnimationRunnable implements Runnable {

    final MaxicanLocal$WinAnimationTask parent;

    MaxicanLocal$WinAnimationTask$WinAnimationRunnable(MaxicanLocal$WinAnimationTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        parent.local.handButtons[parent.index].startAnimation(parent.animation);
        parent.local.handler.postDelayed(
                new MaxicanLocal$WinAnimationTask$WinAnimationRunnable$WinAnimationEndRunnable(this), 2000L);
    }
}
