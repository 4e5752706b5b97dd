/*
 * Last step of seat 2's turn. If leftHand2 is empty, seat 2 is declared the winner; otherwise the
 * round state is reset and the turn passes to seat 3.
 */
package com.welritia.dominoesmultiplayer;

class PlayerTwoAdvanceTask implements Runnable {

    final PlayerTwoCheckTask check;

    PlayerTwoAdvanceTask(PlayerTwoCheckTask check) {
        this.check = check;
    }

    @Override
    public void run() {
        if (this.check.turn.activity.leftHand2.size() == 0) {
            this.check.turn.activity.declareWinner(2);
        } else {
            this.check.turn.activity.resetRound();
            this.check.turn.activity.playTurn(3);
        }
    }
}
