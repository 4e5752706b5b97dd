/*
 * TutorialStepFourRunner posts this task 50 ms after it places its tile. It animates the tile's
 * move with the current rotation, then refreshes the round score and count text, passing 4 to each
 * call.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepFourApply implements Runnable {
    final TutorialStepFourRunner runner;

    TutorialStepFourApply(TutorialStepFourRunner runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tutorial.animateTileMove(this.runner.step, this.runner.tutorial.currentRotation, 4);
        this.runner.tutorial.updateRoundScore(4);
        this.runner.tutorial.updateCountText(4);
    }
}
