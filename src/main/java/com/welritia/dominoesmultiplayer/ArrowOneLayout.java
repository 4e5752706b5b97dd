/*
 * Moves the first arrow image so it sits just above a tile. The left and top values given at
 * construction become margins from the left and top edges of the background view. ArrowsSetup
 * posts it to the arrow, so the arrow's height is read when the task runs, not when it is built.
 */
package com.welritia.dominoesmultiplayer;

import androidx.constraintlayout.widget.ConstraintSet;

import com.welritia.game_util.AppLog;

class ArrowOneLayout implements Runnable {
    final ArrowsSetup setup;
    final int top;
    final int left;

    ArrowOneLayout(ArrowsSetup setup, int i, int i2) {
        this.setup = setup;
        this.top = i;
        this.left = i2;
    }

    public void run() {
        AppLog.log(this.setup.runner.tutorial.logTag, " POST imgspinarrow1 getRelativeTop(imageButton[k]) => " + this.top + "  " + this.left + "  " + this.setup.runner.tutorial.dominoImageX.getHeight());
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the current constraints of every child, so applyTo changes only the two
        // anchors of this arrow.
        set.clone(this.setup.runner.tutorial.backgroundView);
        set.clear(this.setup.runner.tutorial.dominoImageX.getId(), ConstraintSet.LEFT);
        set.clear(this.setup.runner.tutorial.dominoImageX.getId(), ConstraintSet.TOP);
        set.connect(this.setup.runner.tutorial.dominoImageX.getId(), ConstraintSet.LEFT, this.setup.runner.tutorial.backgroundView.getId(), ConstraintSet.LEFT, this.left);
        // The top margin is top minus the arrow's height, which puts the arrow's bottom edge on
        // the given top; for top 400 and height 120 the margin is 280.
        set.connect(this.setup.runner.tutorial.dominoImageX.getId(), ConstraintSet.TOP, this.setup.runner.tutorial.backgroundView.getId(), ConstraintSet.TOP, this.top - this.setup.runner.tutorial.dominoImageX.getHeight());
        set.applyTo(this.setup.runner.tutorial.backgroundView);
    }
}
