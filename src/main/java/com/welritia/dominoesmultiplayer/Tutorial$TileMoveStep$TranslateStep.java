package com.welritia.dominoesmultiplayer;

/**
 * Second stage of TileMoveStep: moves the same tile view that was just scaled.
 */
class Tutorial$TileMoveStep$TranslateStep implements Runnable {
  final Tutorial$TileMoveStep outer;

  Tutorial$TileMoveStep$TranslateStep(Tutorial$TileMoveStep step) {
    this.outer = step;
  }
  
  @Override
  public void run() {
    Tutorial$TileMoveStep step = this.outer;
    step.owner.tileViews[step.index].startAnimation(step.translateAnimation);
    // The listener is attached right after the start. The end callback fires later, so it is still
    // delivered.
    step.translateAnimation.setAnimationListener(new Tutorial$TileMoveStep$TranslateStep$EndListener(this));
  }
}
