/*
 * Places the tile at step and advances directionIndex. It then schedules follow-ups on the
 * handler: the apply task at 50 ms, ArrowsSetup at 500 ms only when currentState2 is 6, and the
 * finish task at 1000 ms. Each is skipped when handler is null.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepFourRunner implements Runnable {
    final Tutorial tutorial;
    final int step;

    TutorialStepFourRunner(Tutorial tutorial, int i) {
        this.tutorial = tutorial;
        this.step = i;
    }

    public void run() {
        this.tutorial.placeTile(this.step, 1);
        this.tutorial.directionIndex++;
        if (this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new TutorialStepFourApply(this), 50);
        }
        if (this.tutorial.currentState2 == 6 && this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new ArrowsSetup(this), 500);
        }
        if (this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new TutorialStepFourFinish(this), 1000);
        }
    }
}
