/*
 * Middle step of seat 2's turn, run 1000 ms after placement: it shrinks the board, then 400 ms
 * later posts PlayerTwoAdvanceTask to decide between a win and the next turn.
 */
package com.welritia.dominoesmultiplayer;

class PlayerTwoCheckTask implements Runnable {

    final PlayerTwoTurn turn;

    PlayerTwoCheckTask(PlayerTwoTurn turn) {
        this.turn = turn;
    }

    @Override
    public void run() {
        this.turn.activity.shrinkBoard();
        if (this.turn.activity.handler == null) return;
        this.turn.activity.handler.postDelayed(new PlayerTwoAdvanceTask(this), 400);
    }
}
