package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.animation.Animation;

// Resets the layer type of an animated train button and shows it afterwards
class MaxicanLocal$ButtonAnimationListener implements Animation.AnimationListener {

    final MaxicanLocal local;

    final int index;

    MaxicanLocal$ButtonAnimationListener(MaxicanLocal maxicanLocal, int i) {
        super();
        this.local = maxicanLocal;
        this.index = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the layer type before the button is shown; the slot at index must still be filled
        // here.
        this.local.trainButtons[this.index].setLayerType(View.LAYER_TYPE_NONE, null);
        // With a null handler the button is not shown by this listener.
        if (local.handler == null)
            return;
        // The 5 ms post runs the show step after this animation callback has returned.
        local.handler.postDelayed(new MaxicanLocal$ButtonAnimationListener$ShowButtonRunnable(this), 5L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
