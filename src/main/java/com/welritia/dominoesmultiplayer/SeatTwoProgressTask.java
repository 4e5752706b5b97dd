package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.CircularProgressBar;

/**
 * The seat two timer; it ticks exactly like SeatOneProgressTask.
 */
class SeatTwoProgressTask extends SeatOneProgressTask {

    SeatTwoProgressTask(CircularProgressBar progressBar) {
        super(progressBar);
    }
}
