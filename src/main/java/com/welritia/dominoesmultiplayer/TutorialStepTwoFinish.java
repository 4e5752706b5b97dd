/*
 * Shrinks the tiles one second after the tile is placed. It then posts TutorialStepTwoCheck 400 ms
 * later, so the check runs about 1.4 seconds after the runner.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepTwoFinish implements Runnable {
    final TutorialStepTwoRunner runner;

    TutorialStepTwoFinish(TutorialStepTwoRunner runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tutorial.shrinkTiles();
        if (this.runner.tutorial.handler != null) {
            this.runner.tutorial.handler.postDelayed(new TutorialStepTwoCheck(this), 400);
        }
    }
}
