/*
 * TutorialStepThreeRunner posts this task 50 ms after it places its tile. It animates the tile's
 * move with the current rotation, then refreshes the round score and count text, passing 3 to each
 * call.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepThreeApply implements Runnable {
    final TutorialStepThreeRunner runner;

    TutorialStepThreeApply(TutorialStepThreeRunner runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tutorial.animateTileMove(this.runner.step, this.runner.tutorial.currentRotation, 3);
        this.runner.tutorial.updateRoundScore(3);
        this.runner.tutorial.updateCountText(3);
    }
}
