package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.CircularProgressBar;

/**
 * The seat four timer; it ticks exactly like SeatOneProgressTask.
 */
class SeatFourProgressTask extends SeatOneProgressTask {

    SeatFourProgressTask(CircularProgressBar progressBar) {
        super(progressBar);
    }
}
