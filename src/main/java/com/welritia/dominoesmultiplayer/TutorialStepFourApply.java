package com.welritia.dominoesmultiplayer;

class TutorialStepFourApply implements Runnable {
    final TutorialStepFourRunner runner;

    TutorialStepFourApply(TutorialStepFourRunner runner) {
        this.runner = runner;
    }

    public void run() {
        // currentRotation is read when this runs, 50 ms after posting, not when the runner queued
        // it.
        Tutorial.playTileAnimation(this.runner.tutorial, this.runner.step, this.runner.tutorial.currentRotation, 4);
        this.runner.tutorial.advanceStep(4);
        Tutorial.finishStep(this.runner.tutorial, 4);
    }
}
