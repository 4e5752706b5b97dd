/*
 * Second step of the slide chain, run 505 ms after TileSlideTask: it plays the prepared slideAnim
 * on the tile's button and posts TileSlideEndTask for 2000 ms later.
 */
package com.welritia.dominoesmultiplayer;

class TileSlideStartTask implements Runnable {

    final TileSlideTask slide;

    TileSlideStartTask(TileSlideTask slide) {
        this.slide = slide;
    }

    @Override
    public void run() {
        this.slide.activity.bottomTileButtons[this.slide.tileIndex].startAnimation(this.slide.slideAnim);
        this.slide.activity.handler.postDelayed(new TileSlideEndTask(this), 2000L);
    }
}
