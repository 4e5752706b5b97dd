package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.welritia.game_util.AppLog;

import java.util.ArrayList;

/**
 * One tile of the end-of-round flight in PlayScreenON.animateTilesToRow: it plays the short
 * nudge, then slides the tile to the winning seat, and the task for the last tile restores the
 * board views.
 */
class TileMoveRunnable implements Runnable {

    final PlayScreenON activity;
    final int tileIndex;
    final TranslateAnimation nudgeAnim;
    final int seat;
    final int fromX;
    final int toX;
    final int fromY;
    final int toY;
    /**
     * Position and tiles decide at the final step whether this tile is the last one.
     */
    final int position;
    final ArrayList<String> tiles;

    TileMoveRunnable(PlayScreenON activity, int tileIndex, TranslateAnimation nudgeAnim, int seat,
                     int fromX, int toX, int fromY, int toY, int position, ArrayList<String> tiles) {
        this.activity = activity;
        this.tileIndex = tileIndex;
        this.nudgeAnim = nudgeAnim;
        this.seat = seat;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        this.position = position;
        this.tiles = tiles;
    }

    @Override
    public void run() {
        // Starts the nudge, then slides the tile to the seat 2000 ms later.
        activity.handButtons[tileIndex].startAnimation(nudgeAnim);
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideToSeat();
            }
        }, 2000L);
    }

    private void slideToSeat() {
        // The seat mapping is the one animateTilesToRow uses: 1 hand, 2 right, 3 left, 4 top.
        switch (seat) {
            case 1:
                activity.handLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                activity.rightLayout.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity.leftLayout.setVisibility(View.INVISIBLE);
                break;
            case 4:
                activity.topLayout.setVisibility(View.INVISIBLE);
                break;
        }
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        activity.handButtons[tileIndex].startAnimation(anim);
        // The 1005 ms delay lets the 1000 ms slide finish before the final step runs.
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishMove();
            }
        }, 1005L);
    }

    private void finishMove() {
        // Only the task for the last tile resets the views.
        if (position != tiles.size() - 1) {
            return;
        }
        AppLog.log(activity.logTag, " Problem =  at the end of win animation");
        activity.handButtons[tileIndex].setVisibility(View.INVISIBLE);
        activity.handLayout.removeAllViews();
        activity.boardLayout.setVisibility(View.VISIBLE);
        activity.bottomCountText.setVisibility(View.VISIBLE);
        activity.bottomMagicText.setVisibility(View.VISIBLE);
        activity.centerText.setVisibility(View.VISIBLE);
        activity.handLayout.setVisibility(View.VISIBLE);
        activity.leftLayout.setVisibility(View.INVISIBLE);
        activity.topLayout.setVisibility(View.INVISIBLE);
        activity.rightLayout.setVisibility(View.INVISIBLE);
        activity.bottomPanel2.setClipChildren(true);
        activity.bottomPanel2.setClipToPadding(true);
        activity.chainScrollView.setClipChildren(true);
        activity.chainScrollView.setClipToPadding(true);
    }
}
