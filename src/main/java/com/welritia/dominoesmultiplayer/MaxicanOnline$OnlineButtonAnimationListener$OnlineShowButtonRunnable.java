package com.welritia.dominoesmultiplayer;

import android.view.View;

// Shows the train button once its animation has finished
class MaxicanOnline$OnlineButtonAnimationListener$OnlineShowButtonRunnable implements Runnable {

    final MaxicanOnline$OnlineButtonAnimationListener parent;

    MaxicanOnline$OnlineButtonAnimationListener$OnlineShowButtonRunnable(
            MaxicanOnline$OnlineButtonAnimationListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        // The button slot can be empty when this runs, in which case nothing is shown.
        if (parent.online.trainButtons[parent.index] == null)
            return;
        parent.online.trainButtons[parent.index].setVisibility(View.VISIBLE);
    }
}
