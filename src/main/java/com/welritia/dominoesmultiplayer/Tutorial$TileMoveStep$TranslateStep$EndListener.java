package com.welritia.dominoesmultiplayer;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.ScreenMetrics;

/**
 * Runs when the tile's move ends. It sizes and places the board and the message view, then shows
 * the text and the teer group.
 */
class Tutorial$TileMoveStep$TranslateStep$EndListener implements Animation.AnimationListener {
  final Tutorial$TileMoveStep$TranslateStep parent;

  Tutorial$TileMoveStep$TranslateStep$EndListener(Tutorial$TileMoveStep$TranslateStep step) {
    this.parent = step;
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {
    Tutorial tutorial = this.parent.outer.owner;
    tutorial.boardLayout.invalidate();
    // tileHeight4 and tileWidth3 are read right after each scaleDimensions call. Keep each call
    // directly before the layout that uses those fields.
    tutorial.scaleDimensions(1050, 220);
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)tutorial.boardLayout.getLayoutParams();
    layoutParams.height = tutorial.tileHeight4;
    layoutParams.width = tutorial.tileWidth3;
    // The top margins scale with scaleToShort, but the right margin below uses scaleToBase.
    layoutParams.topMargin = ScreenMetrics.scaleToShort(700);
    tutorial.scaleDimensions(250, 100);
    tutorial.messageView.setVisibility(View.VISIBLE);
    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)tutorial.messageView.getLayoutParams();
    layoutParams2.height = tutorial.tileHeight4;
    layoutParams2.width = tutorial.tileWidth3;
    layoutParams2.rightMargin = ScreenMetrics.scaleToBase(170);
    layoutParams2.topMargin = ScreenMetrics.scaleToShort(390);
    tutorial.messageView.setVisibility(View.VISIBLE);
    tutorial.teerGroup.setVisibility(View.VISIBLE);
    tutorial.messageView.setText(R.string.summation1);
    Tutorial.access$5800(tutorial, true, tutorial.getResources().getString(R.string.tutorial7));
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
