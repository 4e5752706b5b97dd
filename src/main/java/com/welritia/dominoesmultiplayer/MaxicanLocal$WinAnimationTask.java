package com.welritia.dominoesmultiplayer;

import android.view.animation.TranslateAnimation;

// Starts the win animation of a hand tile after a short delay
class MaxicanLocal$WinAnimationTask implements Runnable {

    final MaxicanLocal local;

    final int index;

    final TranslateAnimation animation;

    MaxicanLocal$WinAnimationTask(MaxicanLocal maxicanLocal, int i, TranslateAnimation translateanimation) {
        super();
        this.local = maxicanLocal;
        this.index = i;
        this.animation = translateanimation;
    }

    @Override
    public void run() {
        // This step only adds a 500 ms delay; the animation and the layout reset happen in later
        // posts.
        local.handler.postDelayed(new MaxicanLocal$WinAnimationTask$WinAnimationRunnable(this), 500L);
    }
}
