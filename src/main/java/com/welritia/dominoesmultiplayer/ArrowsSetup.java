/*
 * Builds the arrow hint that TutorialStepFourRunner posts when currentState2 is 6. It resizes and
 * recentres the board layout, then shows the three arrow images with one drawable. It posts one
 * layout task per arrow to place it above its tile. Last, it starts the shared pulse animation,
 * shows the tutorial6 hint text, and sets the three target tiles to full opacity while disabling
 * them.
 */
package com.welritia.dominoesmultiplayer;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.welritia.game_util.AppLog;

class ArrowsSetup implements Runnable {
    final TutorialStepFourRunner runner;

    ArrowsSetup(TutorialStepFourRunner runner) {
        this.runner = runner;
    }

    public void run() {
        Tutorial tutorial = this.runner.tutorial;
        tutorial.boardLayout.invalidate();
        // scaleDimensions runs before the constraint set below reads tileHeight4 and tileWidth3.
        tutorial.scaleDimensions(550, 200);
        ConstraintSet set = new ConstraintSet();
        set.clone(tutorial.backgroundView);
        // clear with only an id drops every constraint of the board layout, so just the size and
        // the four anchors set below remain.
        set.clear(tutorial.boardLayout.getId());
        set.constrainHeight(tutorial.boardLayout.getId(), tutorial.tileHeight4);
        set.constrainWidth(tutorial.boardLayout.getId(), tutorial.tileWidth3);
        set.connect(tutorial.boardLayout.getId(), ConstraintSet.LEFT, tutorial.backgroundView.getId(), ConstraintSet.LEFT);
        set.connect(tutorial.boardLayout.getId(), ConstraintSet.RIGHT, tutorial.backgroundView.getId(), ConstraintSet.RIGHT);
        set.connect(tutorial.boardLayout.getId(), ConstraintSet.TOP, tutorial.backgroundView.getId(), ConstraintSet.TOP);
        // Anchoring to all four edges centres the board; the bottom margin of twice tileHeight4
        // minus 50 lifts it, so a tileHeight4 of 100 gives a margin of 150.
        set.connect(tutorial.boardLayout.getId(), ConstraintSet.BOTTOM, tutorial.backgroundView.getId(), ConstraintSet.BOTTOM, (tutorial.tileHeight4 * 2) - 50);
        set.applyTo(tutorial.backgroundView);
        tutorial.dominoImageX.setVisibility(View.VISIBLE);
        tutorial.dominoImageY.setVisibility(View.VISIBLE);
        tutorial.dominoImageZ.setVisibility(View.VISIBLE);
        tutorial.dominoImageX.setBackgroundResource(R.drawable.ic_arr1);
        tutorial.dominoImageY.setBackgroundResource(R.drawable.ic_arr1);
        tutorial.dominoImageZ.setBackgroundResource(R.drawable.ic_arr1);
        // Each arrow is placed over one of the tiles "6-1", "4-0" and "1-1"
        int index = tutorial.tileNames.indexOf("6-1");
        int[] loc = new int[2];
        // indexOf returns -1 for a name missing from tileNames, and that index would throw here,
        // so all three names must be listed.
        tutorial.tileButtons[index].getLocationOnScreen(loc);
        AppLog.log(tutorial.logTag, " tutorial 55 x y => " + loc[0] + "  " + loc[1]);
        int gettop = tutorial.getAbsoluteTop(tutorial.tileButtons[index]);
        int getleft = tutorial.getAbsoluteLeft(tutorial.tileButtons[index]);
        tutorial.dominoImageX.bringToFront();
        tutorial.dominoImageY.bringToFront();
        tutorial.dominoImageZ.bringToFront();
        AppLog.log(tutorial.logTag, "getRelativeTop(imageButton[k])=> " + getleft + "  " + gettop + "  " + tutorial.dominoImageX.getHeight());
        // The layout is posted to the arrow rather than applied here, so it runs after this method
        // returns and reads the arrow's height at that time.
        tutorial.dominoImageX.post(new ArrowOneLayout(this, gettop, getleft));
        index = tutorial.tileNames.indexOf("4-0");
        loc = new int[2];
        tutorial.tileButtons[index].getLocationInWindow(loc);
        gettop = tutorial.getAbsoluteTop(tutorial.tileButtons[index]);
        getleft = tutorial.getAbsoluteLeft(tutorial.tileButtons[index]);
        tutorial.dominoImageY.post(new ArrowTwoLayout(this, gettop, getleft));
        index = tutorial.tileNames.indexOf("1-1");
        loc = new int[2];
        tutorial.tileButtons[index].getLocationInWindow(loc);
        gettop = tutorial.getAbsoluteTop(tutorial.tileButtons[index]);
        getleft = tutorial.getAbsoluteLeft(tutorial.tileButtons[index]);
        tutorial.dominoImageZ.post(new ArrowThreeLayout(this, gettop, getleft));
        // All three arrows share one Animation object, so they start it together.
        tutorial.dominoImageX.startAnimation(tutorial.pulseAnimation);
        tutorial.dominoImageY.startAnimation(tutorial.pulseAnimation);
        tutorial.dominoImageZ.startAnimation(tutorial.pulseAnimation);
        tutorial.showHint(true, tutorial.getApplicationContext().getResources().getString(R.string.tutorial6));
        // The loop looks each tile up by name again, so its order need not match the order in
        // which the arrows were placed.
        for (String code : new String[]{"4-0", "1-1", "6-1"}) {
            int ix = tutorial.tileNames.indexOf(code);
            tutorial.tileButtons[ix].setAlpha(1.0f);
            tutorial.tileButtons[ix].setEnabled(false);
        }
    }
}
