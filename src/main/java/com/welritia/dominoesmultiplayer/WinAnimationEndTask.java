/*
 * Last step of the slide chain. Once the final tile of the list has slid, it hides that tile's
 * button and empties bottomLayout. It then shows the board tile and the centre label and text,
 * hides the three row layouts, and turns clipping back on for both scroll containers.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

import com.welritia.game_util.AppLog;

class WinAnimationEndTask implements Runnable {

    final TileSlideEndTask end;

    WinAnimationEndTask(TileSlideEndTask end) {
        this.end = end;
    }

    @Override
    public void run() {
        // Only the chain for the last tile does the cleanup: with 5 tiles, position 4 continues,
        // while positions 0 to 3 return here.
        if (this.end.start.slide.position != this.end.start.slide.tiles.size() - 1) {
            return;
        }
        AppLog.log(this.end.start.slide.activity.logTag, " Problem =  at the end of win animation");
        this.end.start.slide.activity.bottomTileButtons[this.end.start.slide.tileIndex].setVisibility(View.INVISIBLE);
        // Clears bottomLayout before it is made visible again further down.
        this.end.start.slide.activity.bottomLayout.removeAllViews();
        this.end.start.slide.activity.boardTile.setVisibility(View.VISIBLE);
        this.end.start.slide.activity.centerLabel.setVisibility(View.VISIBLE);
        this.end.start.slide.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.end.start.slide.activity.centerText.setVisibility(View.VISIBLE);
        this.end.start.slide.activity.dominoRowLayout.setVisibility(View.INVISIBLE);
        this.end.start.slide.activity.extraDiceLayoutTwo.setVisibility(View.INVISIBLE);
        this.end.start.slide.activity.bottomRowLayout.setVisibility(View.INVISIBLE);
        // Clipping to children and padding keeps the drawing of both scroll containers inside
        // their bounds.
        this.end.start.slide.activity.horizontalScrollLayout.setClipChildren(true);
        this.end.start.slide.activity.horizontalScrollLayout.setClipToPadding(true);
        this.end.start.slide.activity.handScroll.setClipChildren(true);
        this.end.start.slide.activity.handScroll.setClipToPadding(true);
    }
}
