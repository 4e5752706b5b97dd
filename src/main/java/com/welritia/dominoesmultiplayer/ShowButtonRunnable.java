/*
 * Posted 5 ms after an animation ends by ShowViewOnAnimEnd. It makes tileButtons[index] visible
 * and skips the step when that slot holds no button.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

class ShowButtonRunnable implements Runnable {

    final ShowViewOnAnimEnd listener;

    ShowButtonRunnable(ShowViewOnAnimEnd listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.tileButtons[this.listener.index] == null) return;
        this.listener.activity.tileButtons[this.listener.index].setVisibility(View.VISIBLE);
    }
}
