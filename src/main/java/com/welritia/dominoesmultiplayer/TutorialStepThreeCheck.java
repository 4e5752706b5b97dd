/*
 * Runs 400 ms after the tiles shrink. If opponentTiles is empty it calls updateScores(3) and
 * stops. Otherwise it calls resetRound2, then calls takeTurn(4) in phase 4 or takeTurn(1) in phase
 * 2; other phases start no turn.
 */
package com.welritia.dominoesmultiplayer;

class TutorialStepThreeCheck implements Runnable {
    final TutorialStepThreeFinish finish;

    TutorialStepThreeCheck(TutorialStepThreeFinish finish) {
        this.finish = finish;
    }

    public void run() {
        if (this.finish.runner.tutorial.opponentTiles.size() == 0) {
            this.finish.runner.tutorial.updateScores(3);
            return;
        }
        this.finish.runner.tutorial.resetRound2();
        if (this.finish.runner.tutorial.phase == 4) {
            this.finish.runner.tutorial.takeTurn(4);
        } else if (this.finish.runner.tutorial.phase == 2) {
            this.finish.runner.tutorial.takeTurn(1);
        }
    }
}
