/*
 * Animation listener that reacts only to the end event: it posts a ButtonShowTask 5 ms later to
 * make the board button at index visible. Start and repeat events are ignored.
 */
package com.welritia.dominoesmultiplayer;

import android.view.animation.Animation;

class ButtonShowAnimationListener implements Animation.AnimationListener {

    final PlayingActivity activity;
    final int index;

    ButtonShowAnimationListener(final PlayingActivity activity, final int n) {
        this.activity = activity;
        this.index = n;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // With no handler the end event does nothing, and the board button keeps its current
        // visibility.
        if (this.activity.handler == null) {
            return;
        }
        this.activity.handler.postDelayed(new ButtonShowTask(this), 5L);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
