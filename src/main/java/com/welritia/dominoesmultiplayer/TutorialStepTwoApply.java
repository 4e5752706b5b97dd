/*
 * TutorialStepTwoRunner posts this task 50 ms after it places its tile. It animates the tile's
 * move with the current rotation, then refreshes the round score and count text, passing 2 to each
 * call.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepTwoApply implements Runnable {
    final TutorialStepTwoRunner runner;

    TutorialStepTwoApply(TutorialStepTwoRunner runner) {
        this.runner = runner;
    }

    public void run() {
        this.runner.tutorial.animateTileMove(this.runner.step, this.runner.tutorial.currentRotation, 2);
        this.runner.tutorial.updateRoundScore(2);
        this.runner.tutorial.updateCountText(2);
    }
}
