/*
 * Makes the tileButtons2 entry at the listener's index visible, since 0 is View.VISIBLE, and does
 * nothing when that entry is null.
 */
package com.welritia.dominoesmultiplayer;

class ButtonFadeInShow implements Runnable {
    final ButtonFadeInListener listener;

    ButtonFadeInShow(ButtonFadeInListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.tutorial.tileButtons2[this.listener.index] != null) {
            this.listener.tutorial.tileButtons2[this.listener.index].setVisibility(0);
        }
    }
}
