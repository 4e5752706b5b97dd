/*
 * Runs 400 ms after the tiles shrink. If bottomPlayedTags is empty it calls updateScores(2) and
 * stops. Otherwise it calls resetRound2 and then takeTurn(3), with no phase test.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepTwoCheck implements Runnable {
    final TutorialStepTwoFinish finish;

    TutorialStepTwoCheck(TutorialStepTwoFinish finish) {
        this.finish = finish;
    }

    public void run() {
        if (this.finish.runner.tutorial.bottomPlayedTags.size() == 0) {
            this.finish.runner.tutorial.updateScores(2);
            return;
        }
        this.finish.runner.tutorial.resetRound2();
        this.finish.runner.tutorial.takeTurn(3);
    }
}
