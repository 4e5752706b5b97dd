/*
 * Holds the parameters for a delayed slide chain on one bottom tile. It posts TileSlideStartTask
 * after 505 ms, which plays slideAnim; TileSlideEndTask follows 2000 ms later to hide a row and
 * slide the tile; WinAnimationEndTask runs 1005 ms after that.
 */
package com.welritia.dominoesmultiplayer;

import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

class TileSlideTask implements Runnable {

    final PlayinActivity3 activity;
    final int tileIndex;
    final TranslateAnimation slideAnim;
    /**
     * Selects which row layout TileSlideEndTask hides, together with playerCount.
     */
    final int row;
    /**
     * Offsets for the second slide built in TileSlideEndTask.
     */
    final int fromX;
    final int toX;
    final int fromY;
    final int toY;
    /**
     * WinAnimationEndTask runs its cleanup only when position equals the last index of tiles.
     */
    final int position;
    final ArrayList tiles;

    TileSlideTask(PlayinActivity3 activity, int tileIndex, TranslateAnimation slideAnim, int row,
                  int fromX, int toX, int fromY, int toY, int position, ArrayList tiles) {
        this.activity = activity;
        this.tileIndex = tileIndex;
        this.slideAnim = slideAnim;
        this.row = row;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.position = position;
        this.tiles = tiles;
    }

    @Override
    public void run() {
        this.activity.handler.postDelayed(new TileSlideStartTask(this), 505L);
    }
}
