/*
 * Runs 400 ms after the tiles shrink. If rightDice is empty it calls updateScores(4) and stops.
 * Otherwise it calls resetRound2, then calls takeTurn(1) only when currentState2 is at least 5.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepFourCheck implements Runnable {
    final TutorialStepFourFinish finish;

    TutorialStepFourCheck(TutorialStepFourFinish finish) {
        this.finish = finish;
    }

    public void run() {
        if (this.finish.runner.tutorial.rightDice.size() == 0) {
            this.finish.runner.tutorial.updateScores(4);
            return;
        }
        this.finish.runner.tutorial.resetRound2();
        if (this.finish.runner.tutorial.currentState2 >= 5) {
            this.finish.runner.tutorial.takeTurn(1);
        }
    }
}
