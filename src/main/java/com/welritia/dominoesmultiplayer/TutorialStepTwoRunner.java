/*
 * Places the tile at step and advances directionIndex. It then posts the apply task at 50 ms and
 * the finish task at 1000 ms, both on the tutorial's handler. Neither task is posted when handler
 * is null.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepTwoRunner implements Runnable {
    final Tutorial tutorial;
    final int step;

    TutorialStepTwoRunner(Tutorial tutorial, int i) {
        this.tutorial = tutorial;
        this.step = i;
    }

    public void run() {
        this.tutorial.placeTile(this.step, 1);
        this.tutorial.directionIndex++;
        if (this.tutorial.handler != null) {
            this.tutorial.handler.postDelayed(new TutorialStepTwoApply(this), 50);
            if (this.tutorial.handler != null) {
                this.tutorial.handler.postDelayed(new TutorialStepTwoFinish(this), 1000);
            }
        }
    }
}
