/*
 * Shrinks the tiles one second after the tile is placed. It then posts TutorialStepFourCheck 400
 * ms later, so the check runs about 1.4 seconds after the runner.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepFourFinish implements Runnable {
    final TutorialStepFourRunner runner;

    TutorialStepFourFinish(TutorialStepFourRunner runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tutorial.shrinkTiles();
        if (this.runner.tutorial.handler != null) {
            this.runner.tutorial.handler.postDelayed(new TutorialStepFourCheck(this), 400);
        }
    }
}
