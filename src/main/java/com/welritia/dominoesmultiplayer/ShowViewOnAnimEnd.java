/*
 * An animation listener that acts only at the end of the animation, posting ShowButtonRunnable 5
 * ms later to show tileButtons[index]; the start and repeat callbacks do nothing.
 */
package com.welritia.dominoesmultiplayer;

import android.view.animation.Animation;

class ShowViewOnAnimEnd implements Animation.AnimationListener {

    final PlayinActivity3 activity;
    final int index;

    ShowViewOnAnimEnd(PlayinActivity3 activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no handler, the button is never shown.
        if (this.activity.handler == null) return;
        this.activity.handler.postDelayed(new ShowButtonRunnable(this), 5L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
