package com.welritia.dominoesmultiplayer;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;

import java.util.ArrayList;

/**
 * Tutorial step that shows the board in "allfive" or "draw" mode when playable tiles exist and
 * points the finger hint at the first disabled tile. Otherwise it hides the table and schedules
 * BottomUserStep.
 */
class Tutorial$PlayableTileHint implements Runnable {
  final Tutorial owner;
  final ArrayList tiles;

  Tutorial$PlayableTileHint(Tutorial tutorial, ArrayList list) {
    this.owner = tutorial;
    this.tiles = list;
  }
  
  @Override
  public void run() {
    // The mode names are compared ignoring case. Whenever this branch runs, the loop below
    // returns, so the code after it runs only for an empty list or another mode.
    if (!this.tiles.isEmpty() && (this.owner.gameMode.equalsIgnoreCase("allfive") || this.owner.gameMode.equalsIgnoreCase("draw"))) {
      Log.e("throwableDomino1111", "extradice" + String.valueOf(this.tiles));
      this.owner.boardLayout2.setVisibility(View.VISIBLE);
      this.owner.tableLayout.setVisibility(View.VISIBLE);
      this.owner.enableButtons(1);
      if (this.owner.tilesEnabled) {
        this.owner.overlayLayout.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // Reads disabledIndexes.get(0), so this path needs at least one disabled index. The same
        // entry is used for the position and the size below.
        this.owner.tileButtons[((Integer)this.owner.disabledIndexes.get(0)).intValue()].getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        this.owner.animatedTile.setX(x);
        this.owner.animatedTile.setY(y);
        this.owner.animatedTile.setVisibility(View.VISIBLE);
        AppLog.log(this.owner.logTag, " dice hieght = " + this.owner.animatedTile.getLayoutParams().height + "dice widht = " + this.owner.animatedTile.getLayoutParams().width);
        String tag = this.owner.logTag;
        int boneHeight = (this.owner.tileButtons[((Integer)this.owner.disabledIndexes.get(0)).intValue()].getLayoutParams()).height;
        AppLog.log(tag, " bine hieght = " + boneHeight + "bone widht = " + (this.owner.tileButtons[((Integer)this.owner.disabledIndexes.get(0)).intValue()].getLayoutParams()).width);
        // Size the animated tile like the first disabled bone
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)this.owner.animatedTile.getLayoutParams();
        layoutParams.width = (this.owner.tileButtons[((Integer)this.owner.disabledIndexes.get(0)).intValue()].getLayoutParams()).width;
        layoutParams.height = (this.owner.tileButtons[((Integer)this.owner.disabledIndexes.get(0)).intValue()].getLayoutParams()).height;
        this.owner.animatedTile.invalidate();
        this.owner.animatedTile.refreshDrawableState();
        this.owner.animatedTile.requestLayout();
        AppLog.log(this.owner.logTag, " dice111 hieght = " + this.owner.animatedTile.getLayoutParams().height + "dice111 widht = " + this.owner.animatedTile.getLayoutParams().width);
        // Clearing first makes currentAnimation restart from the beginning instead of resuming.
        if (this.owner.arrowFingerIcon.getAnimation() != null)
          this.owner.arrowFingerIcon.clearAnimation(); 
        this.owner.arrowFingerIcon.setVisibility(View.VISIBLE);
        // Centres the finger on the tile using the size just copied from the bone. For example,
        // x=100 and width=80 give 140.
        this.owner.arrowFingerIcon.setX(x + this.owner.animatedTile.getLayoutParams().width / 2);
        this.owner.arrowFingerIcon.setY(y + this.owner.animatedTile.getLayoutParams().height / 2);
        this.owner.arrowFingerIcon.startAnimation(this.owner.currentAnimation);
      } 
      // The loop ends only by returning. Null slots in tileButtons get no listener.
      for (int i = 0;; i++) {
        if (i >= this.owner.tileButtons.length)
          return; 
        if (this.owner.tileButtons[i] != null)
          this.owner.tileButtons[i].setOnClickListener(new BottomUserClickListener(this)); 
      } 
    } 
    this.owner.tableLayout.setVisibility(View.INVISIBLE);
    Tutorial.access$6600(this.owner, 1, true, false);
    // Without a handler the step stops here and BottomUserStep is never scheduled.
    if (this.owner.handler == null)
      return; 
    this.owner.handler.postDelayed(new BottomUserStep(this), 1500L);
  }
}
