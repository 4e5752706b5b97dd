package com.welritia.dominoesmultiplayer;

import android.view.animation.Animation;

// Shows an animated train button after its animation has finished
class MaxicanOnline$OnlineButtonAnimationListener implements Animation.AnimationListener {

    final MaxicanOnline online;

    final int index;

    MaxicanOnline$OnlineButtonAnimationListener(MaxicanOnline maxicanOnline, int i) {
        super();
        this.online = maxicanOnline;
        this.index = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without a handler the button is never shown, and unlike the local listener, no layer
        // type is reset here.
        if (online.uiHandler == null)
            return;
        // The 5 ms post runs the show step after this animation callback has returned.
        online.uiHandler.postDelayed(new MaxicanOnline$OnlineButtonAnimationListener$OnlineShowButtonRunnable(this), 5L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
