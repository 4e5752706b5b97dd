/*
 * Last step of seat 4's turn. If pairsOwnedByFour is empty, seat 4 is declared the winner;
 * otherwise the round state is reset and the turn passes to seat 1.
 */
package com.welritia.dominoesmultiplayer;

class PlayerFourAdvanceTask implements Runnable {

    final PlayerFourCheckTask check;

    PlayerFourAdvanceTask(PlayerFourCheckTask check) {
        this.check = check;
    }

    @Override
    public void run() {
        if (this.check.turn.activity.pairsOwnedByFour.size() == 0) {
            this.check.turn.activity.declareWinner(4);
        } else {
            this.check.turn.activity.resetRound();
            this.check.turn.activity.playTurn(1);
        }
    }
}
