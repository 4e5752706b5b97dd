package com.welritia.dominoesmultiplayer;

import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Two-stage animation on tileViews[index]: scale first, then translate after a delay.
 */
class Tutorial$TileMoveStep implements Runnable {
  final Tutorial owner;
  /**
   * Index into owner.tileViews. Both animations run on that one view.
   */
  final int index;
  final ScaleAnimation scaleAnimation;
  final TranslateAnimation translateAnimation;

  Tutorial$TileMoveStep(Tutorial tutorial, int index, ScaleAnimation scaleAnimation, TranslateAnimation translateAnimation) {
    this.owner = tutorial;
    this.index = index;
    this.scaleAnimation = scaleAnimation;
    this.translateAnimation = translateAnimation;
  }
  
  @Override
  public void run() {
    this.owner.tileViews[this.index].startAnimation(this.scaleAnimation);
    // Start the move once the scale animation has played
    this.owner.handler.postDelayed(new Tutorial$TileMoveStep$TranslateStep(this), 505L);
  }
}
