package com.welritia.dominoesmultiplayer;

import android.view.View;

// Shows the train button once its animation has finished
class MaxicanLocal$ButtonAnimationListener$ShowButtonRunnable implements Runnable {

    final MaxicanLocal$ButtonAnimationListener parent;

    MaxicanLocal$ButtonAnimationListener$ShowButtonRunnable(
            MaxicanLocal$ButtonAnimationListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // The button slot can be empty by the time this runs, so it returns without showing
        // anything.
        if (parent.local.trainButtons[parent.index] == null)
            return;
        parent.local.trainButtons[parent.index].setVisibility(View.VISIBLE);
    }
}
