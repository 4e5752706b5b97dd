package com.welritia.dominoesmultiplayer;

import com.welritia.game_util.CircularProgressBar;

/**
 * The seat three timer; it ticks exactly like SeatOneProgressTask.
 */
class SeatThreeProgressTask extends SeatOneProgressTask {

    SeatThreeProgressTask(CircularProgressBar progressBar) {
        super(progressBar);
    }
}
