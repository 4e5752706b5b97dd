/*
 * Last step of seat 3's turn. If middleTiles is empty, seat 3 wins. Otherwise the round state is
 * reset and the turn passes to seat 4 in a four-player game or to seat 1 in a two-player game.
 */
package com.welritia.dominoesmultiplayer;

class PlayerThreeAdvanceTask implements Runnable {

    final PlayerThreeCheckTask check;

    PlayerThreeAdvanceTask(PlayerThreeCheckTask check) {
        this.check = check;
    }

    @Override
    public void run() {
        if (this.check.turn.activity.middleTiles.size() == 0) {
            this.check.turn.activity.declareWinner(3);
        } else {
            this.check.turn.activity.resetRound();
            PlayinActivity3 activity = this.check.turn.activity;
            // For any other playerCount the round is reset but no turn is started.
            if (activity.playerCount == 4) {
                activity.playTurn(4);
            } else if (activity.playerCount == 2) {
                activity.playTurn(1);
            }
        }
    }
}
