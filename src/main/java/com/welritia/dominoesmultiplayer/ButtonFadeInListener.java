/*
 * When its animation ends, this listener posts ButtonFadeInShow 5 ms later to show the
 * tileButtons2 entry at the stored index; start and repeat events do nothing.
 */
package com.welritia.dominoesmultiplayer;

import android.view.animation.Animation;

class ButtonFadeInListener implements Animation.AnimationListener {
    final Tutorial tutorial;
    final int index;

    ButtonFadeInListener(Tutorial tutorial, int i) {
        this.tutorial = tutorial;
        this.index = i;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // With no handler nothing is posted, and the button keeps its current visibility.
        if (this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new ButtonFadeInShow(this), 5);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
