/*
 * Shows the tileButtons2 entry at the stored index and detaches the tileButtons view at that index
 * from its parent layout.
 */
package com.welritia.dominoesmultiplayer;

import android.view.ViewGroup;

class ButtonRevealStep implements Runnable {
    final ButtonRevealDelay delay;

    ButtonRevealStep(ButtonRevealDelay delay) {
        this.delay = delay;
    }

    public void run() {
        // Unlike ButtonFadeInShow there is no null check here, so the tileButtons2 entry must
        // exist.
        this.delay.tutorial.tileButtons2[this.delay.index].setVisibility(0);
        // Removal is skipped when the tile has no parent, so a second run only sets the visibility
        // again.
        if (this.delay.tutorial.tileButtons[this.delay.index] != null && this.delay.tutorial.tileButtons[this.delay.index].getParent() != null) {
            ((ViewGroup) this.delay.tutorial.tileButtons[this.delay.index].getParent()).removeView(this.delay.tutorial.tileButtons[this.delay.index]);
        }
    }
}
