/*
 * Third step of the slide chain, run 2000 ms after TileSlideStartTask. It hides one row layout,
 * chosen by playerCount and row, then slides the tile's button by the stored deltas over 1000 ms.
 * It posts WinAnimationEndTask for 1005 ms later, just after the slide finishes.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TileSlideEndTask implements Runnable {

    final TileSlideStartTask start;

    TileSlideEndTask(TileSlideStartTask start) {
        this.start = start;
    }

    @Override
    public void run() {
        // With two players only rows 1 and 3 hide a layout; rows 2 and 4 hide nothing. A
        // playerCount other than 2, 3 or 4 hides nothing.
        switch (this.start.slide.activity.playerCount) {
            case 2:
                switch (this.start.slide.row) {
                    case 1:
                        this.start.slide.activity.bottomLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        this.start.slide.activity.dominoRowLayout.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 3:
            // Three and four players share one mapping: row 1 hides bottomLayout, row 2
            // bottomRowLayout, row 3 dominoRowLayout and row 4 extraDiceLayoutTwo.
            case 4:
                switch (this.start.slide.row) {
                    case 1:
                        this.start.slide.activity.bottomLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        this.start.slide.activity.bottomRowLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        this.start.slide.activity.dominoRowLayout.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        this.start.slide.activity.extraDiceLayoutTwo.setVisibility(View.INVISIBLE);
                        break;
                }
        }
        // The int offsets widen to the float deltas this constructor takes, in pixels from the
        // view's own position.
        TranslateAnimation anim = new TranslateAnimation(this.start.slide.fromX, this.start.slide.toX, this.start.slide.fromY, this.start.slide.toY);
        anim.setDuration(1000L);
        // fillAfter keeps the button drawn at its end position once the slide stops, instead of
        // snapping back.
        anim.setFillAfter(true);
        this.start.slide.activity.bottomTileButtons[this.start.slide.tileIndex].startAnimation(anim);
        // The 1005 ms delay is 5 ms longer than the 1000 ms slide, so cleanup follows the
        // animation's end; this handler call has no null check.
        this.start.slide.activity.handler.postDelayed(new WinAnimationEndTask(this), 1005L);
        // This listener is attached after startAnimation and does nothing; cleanup is done by the
        // WinAnimationEndTask posted above.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
