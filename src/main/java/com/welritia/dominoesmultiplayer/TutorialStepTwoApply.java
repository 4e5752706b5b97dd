package com.welritia.dominoesmultiplayer;

class TutorialStepTwoApply implements Runnable {
    final TutorialStepTwoRunner runner;

    TutorialStepTwoApply(TutorialStepTwoRunner runner) {
        this.runner = runner;
    }

    public void run() {
        // currentRotation is read when this runs, 50 ms after posting, not when the runner queued
        // it.
        Tutorial.playTileAnimation(this.runner.tutorial, this.runner.step, this.runner.tutorial.currentRotation, 2);
        this.runner.tutorial.advanceStep(2);
        Tutorial.finishStep(this.runner.tutorial, 2);
    }
}
