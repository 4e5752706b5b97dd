/*
 * Middle step of seat 4's turn, run 1000 ms after placement: it shrinks the board, then 400 ms
 * later posts PlayerFourAdvanceTask to decide between a win and the next turn.
 */
package com.welritia.dominoesmultiplayer;

class PlayerFourCheckTask implements Runnable {

    final PlayerFourTurn turn;

    PlayerFourCheckTask(PlayerFourTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        this.turn.activity.shrinkBoard();
        if (this.turn.activity.handler == null) return;
        this.turn.activity.handler.postDelayed(new PlayerFourAdvanceTask(this), 400);
    }
}
