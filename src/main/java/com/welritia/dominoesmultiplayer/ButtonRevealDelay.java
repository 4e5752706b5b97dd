/*
 * Waits a further 5 ms through the tutorial's handler, then runs ButtonRevealStep for the same
 * index; without a handler nothing happens.
 */
package com.welritia.dominoesmultiplayer;

class ButtonRevealDelay implements Runnable {
    final Tutorial tutorial;
    final int index;

    ButtonRevealDelay(Tutorial tutorial, int i) {
        this.tutorial = tutorial;
        this.index = i;
    }

    public void run() {
        if (this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new ButtonRevealStep(this), 5);
        }
    }
}
