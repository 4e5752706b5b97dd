package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.ViewGroup;

// Shows the train button and removes the matching hand tile from its parent
class MaxicanLocal$HideTileTask$HideTileRunnable implements Runnable {

    final MaxicanLocal$HideTileTask parent;

    MaxicanLocal$HideTileTask$HideTileRunnable(MaxicanLocal$HideTileTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // The train button is shown first, then the hand tile is detached from its parent.
        parent.local.trainButtons[parent.index].setVisibility(View.VISIBLE);
        // The hand tile must still be attached, because a detached tile has no parent to remove it
        // from.
        ViewGroup owner = (ViewGroup)parent.local.handButtons[parent.index].getParent();
        owner.removeView(parent.local.handButtons[parent.index]);
    }
}
