package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    TextView infoTextY, exitText, handCountText, fourthLabel;
    ImageView dominoImageX, boneSlot;
    RelativeLayout boardLayout2;
    ImageButton animatedTile, diceDoubleButton;
    HorizontalScrollView scrollView;
    MagicTextView bonusText, countTextB, bottomScoreView, bottomDomino;
    String logTag = "Tutorial";
    Context context;
    Handler handler;
    LinearLayout bottomLinearLayout, bottomRowLayout, layoutLeft, layoutBottom, boardLayout3;
    ImageView arrowImage;
    ConstraintLayout rootLayout, backgroundView;
    SoundManager boardHelper;
    private float fadeAlpha;
    public int currentState2 = 0;
    ImageView dominoImageY;
    ArrayList<String> tileNames, bottomDice, opponentTiles, bottomPlayedTags, rightDice;
    private ArrayList<String> extraDice;
    int bottomEnd, rightEndValue, leftEndIndex, anchorTileIndex, tileCount, boardCount,
            totalScoreD, hintCount, resetCount, bottomScore, openEndCount, gameResult, dealtCount, diceOffset, blockedCount;
    ImageButton[] tileButtons, tileButtons2, animationTiles;
    String gameMode, currentDieA, currentDieB, leftPlayedTile;
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    private ImageLoaderHelper gameHelper;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    int tileWidth3, tileHeight4, targetScore, phase;
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();

    private void updateScores(int myKey) {
        int pipTotal = 0;
        int mod = 0;
        int moMo = 0;
        diceDoubleButton.setVisibility(View.VISIBLE);
        hideRipples();
        //LEFT USER
        if (myKey == 2) {
            for (String singleTile : opponentTiles) {
                // Tiles are stored as "a-b", so charAt(0) and charAt(2) are the two single-digit
                // pip counts. A pip value of 10 or more would be misread.
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            //bottomDice
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }

            //rightDice
            for (String singleTile : rightDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                // round the pip total to the nearest multiple of five
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                // Rounds to the nearest multiple of five, with remainders 3 and 4 rounding up. For
                // example, 23 becomes 25 and 22 becomes 20. The rounded value, not the raw sum, is
                // what animateTilesToScore receives.
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                hintCount = hintCount + pipTotal;
                countTxt = String.valueOf(hintCount);
            } else {
                hintCount = hintCount + pipTotal;
                countTxt = String.valueOf(hintCount);
            }
            handCountText.setText(countTxt);
            gameResult = 2;
        }

        if (myKey == 4) {
            for (String singleTile : opponentTiles) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            //bottomDice
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }

            //leftdice
            for (String singleTile : bottomPlayedTags) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                totalScoreD = totalScoreD + pipTotal;
                countTxt = String.valueOf(totalScoreD);
            } else {
                totalScoreD = totalScoreD + pipTotal;
                countTxt = String.valueOf(totalScoreD);
            }
            fourthLabel.setText(countTxt);
            gameResult = 4;
        }
        if (myKey == 3) {
            //bottomUser
            for (String singleTile : bottomDice) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            // Only phase 4 has the left and right hands. In phase 2 the bottom player's score
            // comes from the bottomDice hand alone.
            if(phase == 4) {
                //leftdice
                for (String singleTile : bottomPlayedTags) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }

                //rightDice
                for (String singleTile : rightDice) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                resetCount = resetCount + pipTotal;
                countTxt = String.valueOf(resetCount);
            } else {
                resetCount = resetCount + pipTotal;
                countTxt = String.valueOf(resetCount);
            }
            infoTextY.setText(countTxt);
            gameResult = 3;
        }
        if (myKey == 1) {
            for (String singleTile : opponentTiles) {
                pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                        + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
            }
            // As in the key 3 branch, the left and right hands are counted only in phase 4. In
            // phase 2 this branch sums opponentTiles alone.
            if(phase == 4) {
                //leftdice
                for (String singleTile : bottomPlayedTags) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }

                //rightdice
                for (String singleTile : rightDice) {
                    pipTotal = pipTotal + Integer.parseInt(String.valueOf(singleTile.charAt(0)))
                            + Integer.parseInt(String.valueOf(singleTile.charAt(2)));
                }
            }
            String countTxt;
            if (gameMode.equalsIgnoreCase("allfive")) {
                mod = pipTotal % 5;
                moMo = pipTotal / 5;
                if (mod >= 3) {
                    moMo = moMo + 1;
                    pipTotal = moMo * 5;
                } else if (mod < 3) {
                    pipTotal = moMo * 5;
                }
                boardCount = boardCount + pipTotal;
                countTxt = String.valueOf(boardCount) + "/" + String.valueOf(targetScore);
            } else {
                boardCount = boardCount + pipTotal;
                countTxt = String.valueOf(boardCount) + "/" + String.valueOf(targetScore);
            }

            gameResult = 1;
        }
        // This runs for every key. A key other than 1 to 4 leaves pipTotal at 0 and gameResult
        // unchanged.
        animateTilesToScore(myKey, pipTotal);

    }

    private void clearAnimations() {
        if (animatedTile.getAnimation() != null) animatedTile.clearAnimation();
        if (boneSlot.getAnimation() != null) boneSlot.clearAnimation();
        if (exitText.getAnimation() != null) exitText.clearAnimation();

        // Entries in the button arrays may be null, so each one is checked before its animation is
        // cleared.
        for (ImageButton b : tileButtons) {
            if (b != null && b.getAnimation() != null) b.clearAnimation();
        }
        for (ImageButton b : tileButtons2) {
            if (b != null && b.getAnimation() != null) b.clearAnimation();
        }
    }

    private void buildDiceNames(ArrayList<Integer> loadedResourceIds) {
        // Index 0 holds a placeholder, so real tiles sit at 1..n. tileButtons is indexed by these
        // same positions through tileNames.indexOf, so the offset must stay in step with the
        // buttons.
        tileNames.add(0, "0");
        for (int loadedCount = 0; loadedCount < loadedResourceIds.size(); loadedCount++) {
            // Characters 4 and 5 of the resource entry name are taken as the two pip digits. After
            // the loop, currentDieA and currentDieB hold the last tile's values.
            currentDieA = String.valueOf(getResources().getResourceEntryName(resourceIds.get(loadedCount)).charAt(4));
            currentDieB = String.valueOf(getResources().getResourceEntryName(resourceIds.get(loadedCount)).charAt(5));
            tileNames.add(loadedCount + 1, currentDieA + "-" + currentDieB);
        }
    }

    private void advanceTurn(int clickedIdx) {
        // The previous bottomEnd becomes the anchor, and the clicked index becomes the new bottom
        // end.
        anchorTileIndex = bottomEnd;
        bottomEnd = clickedIdx;
        leftPlayedTile = currentDieA;
    }

    private void setupExtraDice() {
        buildTopRow();
        buildLeftRow();

        if (phase == 4) {
            buildRightRow();
            buildBottomRow();
        }
        bottomRowLayout.setVisibility(View.INVISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
        layoutLeft.setVisibility(View.INVISIBLE);
        if (phase == 4) {
            extraDice = new ArrayList<String>();
            // With the placeholder at 0 and 28 tiles at 1..28, phase 4 keeps positions 21..28 (8
            // tiles) as spare tiles. Phase 2 keeps 15..28 (14 tiles).
            for (int k = 21; k < 29; k++) {
                extraDice.add(tileNames.get(k));
            }
        } else if (phase == 2) {
            extraDice = new ArrayList<String>();
            for (int k = 15; k < 29; k++) {
                extraDice.add(tileNames.get(k));
            }
        }
        // In any phase other than 4 or 2, extraDice keeps its previous value, which may still be
        // null.
        Log.e("ExtraDice", ">>>>>>>" + extraDice);
    }

    /**
     * Flies the shared animatedTile from animationTiles[diceIdx] to the view belonging to
     * scoreType. The source slot is turned face down first. When the flight ends, the count shown
     * on that view is incremented.
     */
    private void animateDiceMove(final int diceIdx, final int scoreType, final int tileSourceIdx) {
        boardHelper.playSound();
        int[] coordsDice = new int[2];
        animationTiles[diceIdx].getLocationOnScreen(coordsDice);
        final int x4 = coordsDice[0];
        final int y4 = coordsDice[1];
        Drawable d = getResources().getDrawable(R.drawable.dice_back);
        animatedTile.setVisibility(View.VISIBLE);
        // The source slot shows the tile back while animatedTile is drawn in its place.
        animationTiles[diceIdx].setBackground(d);
        animatedTile.setX(x4);
        animatedTile.setY(y4);
        // Any running flight is cancelled first, because animatedTile is shared by every step.
        if (animatedTile.getAnimation() != null) {
            animatedTile.getAnimation().cancel();
            animatedTile.clearAnimation();
        }
        if (scoreType == 2) {
            int[] bankLoc = new int[2];
            bottomScoreView.getLocationOnScreen(bankLoc);
            final int targetX4 = bankLoc[0];
            final int targetY4 = bankLoc[1];

            animatedTile.animate()
                    .translationXBy(targetX4 - x4)
                    .translationYBy(targetY4 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();


            // When the handler is null the flight still plays, but the counter is not incremented
            // and no next step is triggered. This stops the sequence.
            if (this.handler == null) {
                return;
            }
            // The delay of 105 ms is just over the 100 ms animation, so the tile is hidden and the
            // next step starts only after it lands.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    // Each branch hands a fixed next step to moveDiceStep. In phase 4 the mapping
                    // is 2→3, 4→1, 3→4 and 1→2. In phase 2 it is 3→1 and 1→3.
                    moveDiceStep(3);
                    openEndCount++;
                    bottomScoreView.setText(openEndCount + "");

                }
            }, 105);

        }

        if (scoreType == 4) {
            int[] leftBankLoc = new int[2];
            countTextB.getLocationOnScreen(leftBankLoc);
            int targetX5 = leftBankLoc[0];
            int targetY5 = leftBankLoc[1];

            animatedTile.animate()
                    .translationXBy(targetX5 - x4)
                    .translationYBy(targetY5 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    moveDiceStep(1);
                    leftEndIndex++;
                    countTextB.setText(leftEndIndex + "");

                }
            }, 105);

        }
        if (scoreType == 3) {
            int[] betRefLoc = new int[2];
            bonusText.getLocationOnScreen(betRefLoc);
            int targetX3 = betRefLoc[0];
            int targetY3 = betRefLoc[1];
            animatedTile.animate()
                    .translationXBy(targetX3 - x4)
                    .translationYBy(targetY3 - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();
            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    if(phase == 4)
                         moveDiceStep(4);
                     else if(phase == 2)
                         moveDiceStep(1);
                    tileCount++;
                    bonusText.setText(tileCount + "");

                }
            }, 105);

        }
        if (scoreType == 1) {
            // tileButtons is indexed by position in tileNames. The tile at
            // bottomDice[tileSourceIdx] must therefore be present in tileNames, or indexOf returns
            // -1.
            int targetIndex = tileNames.indexOf(bottomDice.get(tileSourceIdx));
            int[] targetLoc = new int[2];
            tileButtons[targetIndex].getLocationOnScreen(targetLoc);
            final int x = targetLoc[0];
            final int y = targetLoc[1];
            animatedTile.animate()
                    .translationXBy(x - x4)
                    .translationYBy(y - y4)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()

                    .start();
            if (this.handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target hand button is only made visible once the flying copy has
                    // arrived, so the tile appears to land in place.
                    tileButtons[targetIndex].setVisibility(View.VISIBLE);
                    animatedTile.setVisibility(View.INVISIBLE);
                    if(phase == 4)
                        moveDiceStep(2);
                    else if(phase == 2)
                        moveDiceStep(3);
                    rightEndValue++;
                    bottomDomino.setText(rightEndValue + "");

                }
            }, 105);

        }

    }

    /**
     * Collects the losing hands for the scorer and animates them toward the centre of the scorer's
     * layout. What runs depends on currentState2. At 8 the tiles fly to the scorer. At 7 a
     * TileRevealTask is queued for each tile.
     */
    private void animateTilesToScore(final int currentUser, int pipTotal) {

        diceDoubleButton.setVisibility(View.INVISIBLE);
        boardLayout2.setVisibility(View.INVISIBLE);
        // Clipping is turned off so tiles can be drawn outside their parents while flying. It is
        // turned back on only at the end of the last tile's animation.
        boardLayout3.setClipChildren(false);
        boardLayout3.setClipToPadding(false);
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        for (String tt1 : bottomDice) {
            int icd = tileNames.indexOf(tt1);
            // The bottom hand is disabled during scoring. Its alpha is reset to full so no tile
            // still looks dimmed.
            tileButtons[icd].setEnabled(false);
            tileButtons[icd].setAlpha(1.0f);
        }
        bottomLinearLayout.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
        layoutLeft.setVisibility(View.VISIBLE);
        bottomRowLayout.setVisibility(View.VISIBLE);
        LinearLayout firstLayout = null;
        ArrayList<String> finalArray = new ArrayList<>();
        // In phase 4, finalArray holds the three hands other than currentUser's. In phase 2 it
        // holds only the single opposing hand.
        if(phase == 4) {
            switch (currentUser) {
                //bottom user
                case 1:
                    firstLayout = bottomLinearLayout;
                    finalArray.addAll(opponentTiles);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(rightDice);
                    break;
                //left user
                case 2:
                    firstLayout = bottomRowLayout;
                    finalArray.addAll(bottomDice);
                    finalArray.addAll(opponentTiles);
                    finalArray.addAll(rightDice);
                    break;

                //top user
                case 3:
                    firstLayout = layoutBottom;

                    finalArray.addAll(bottomDice);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(rightDice);

                    break;

                //right user
                case 4:
                    firstLayout = layoutLeft;

                    finalArray.addAll(bottomDice);
                    finalArray.addAll(bottomPlayedTags);
                    finalArray.addAll(opponentTiles);

                    break;
            }
        }else if(phase == 2){
            switch (currentUser) {
                case 1:
                    firstLayout = bottomLinearLayout;
                    finalArray.addAll(opponentTiles);

                    break;

                case 3:
                    firstLayout = layoutBottom;
                    finalArray.addAll(bottomDice);

                    break;
            }
        }
        AppLog.log(logTag,"AMINNAAATIo topuser = " +opponentTiles+ " leftuser = " +bottomPlayedTags+" rightuser = " +rightDice+ " bottomUser = " +bottomDice+ "Array = " +finalArray);
        // The target is the centre of the scorer's layout in screen coordinates.
        int targetX = getAbsoluteLeft(firstLayout) + (firstLayout.getWidth() / 2);
        int targetY = getScreenTop(firstLayout) + (firstLayout.getHeight() / 2);
        for (int i22 = 0; i22 < finalArray.size(); i22++) {
            final int index = i22;
            int tileIdx = tileNames.indexOf(finalArray.get(i22));
            int[] tileButtonLoc = new int[2];
            tileButtons[tileIdx].getLocationOnScreen(tileButtonLoc);
            int startX = tileButtonLoc[0];
            int startY = tileButtonLoc[1];
            int translateDeltaX = targetX - startX;
            int translateDeltaY = targetY - startY;

            int startOffsetX = 0;
            int startOffsetY = 0;
            // The first offset pushes each tile diceOffset+10 or blockedCount+20 pixels away from
            // its own edge. Bottom tiles move up, top tiles move down, left tiles move right and
            // right tiles move left.
            if (bottomDice.contains(finalArray.get(i22))) {
                startOffsetX = 0;
                startOffsetY = -diceOffset-10;
            } else if (opponentTiles.contains(finalArray.get(i22))) {
                startOffsetX = 0;
                startOffsetY = diceOffset+10;
            } else if (bottomPlayedTags.contains(finalArray.get(i22))) {
                startOffsetX = blockedCount + 20;
                startOffsetY = 0;
            } else if (rightDice.contains(finalArray.get(i22))) {
                startOffsetX = -blockedCount - 20;
                startOffsetY = 0;
            }
            TranslateAnimation firstTranslate = new TranslateAnimation(
                    0, startOffsetX,
                    0, startOffsetY);
            firstTranslate.setDuration(500);
            // fillAfter keeps the tile drawn at its end position. The view itself is not moved.
            firstTranslate.setFillAfter(true);
            // The last two arguments are absolute pixel pivots, so the tile grows from 0 to full
            // size around the point (1, 1) near its top-left corner.
            ScaleAnimation getScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    1.0f, 1.0f);
            getScaleAnim.setDuration(500);
            if (currentState2 == 8) {
                // This is inside the loop, so animateLabel runs once for each tile in finalArray.
                animateLabel(currentUser, false, true, true, pipTotal);
            }
            if (currentState2 == 8) {

                // In state 8 the scorer's own layout is hidden before the other tiles fly toward
                // its centre.
                if (phase == 4 || phase == 3) {
                    switch (currentUser) {
                        case 3:
                            layoutBottom.setVisibility(View.INVISIBLE);
                            break;

                        case 4:
                            layoutLeft.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            bottomLinearLayout.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            bottomRowLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else if (phase == 2) {
                    switch (currentUser) {
                        case 3:
                            layoutBottom.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            bottomLinearLayout.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
                // The second flight starts where the first offset left the tile and ends at the
                // scorer's centre.
                TranslateAnimation secondTranslate = new TranslateAnimation(
                        startOffsetX, translateDeltaX,
                        startOffsetY, translateDeltaY);
                secondTranslate.setDuration(1000);
                secondTranslate.setFillAfter(true);
                final int currentIdx = tileIdx;
                tileButtons[tileIdx].startAnimation(secondTranslate);
                secondTranslate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Every tile starts together with the same 1000 ms duration, so the last
                        // index is used as the point where all have finished. If finalArray is
                        // empty, this cleanup and startEndSequence never run.
                        if (index == finalArray.size() - 1) {
                            AppLog.log(logTag," Problem =  at the end of win animation");
                            if (tileButtons[currentIdx] != null) tileButtons[currentIdx].setVisibility(View.INVISIBLE);
                            // The clipping and the visibility of the hand layouts are restored
                            // here before the end sequence begins.
                            bottomLinearLayout.removeAllViews();
                            bottomScoreView.setVisibility(View.VISIBLE);
                            countTextB.setVisibility(View.VISIBLE);
                            bottomLinearLayout.setVisibility(View.VISIBLE);
                            bonusText.setVisibility(View.VISIBLE);
                            layoutBottom.setVisibility(View.INVISIBLE);
                            layoutLeft.setVisibility(View.INVISIBLE);
                            bottomRowLayout.setVisibility(View.INVISIBLE);
                            boardLayout3.setClipChildren(true);
                            boardLayout3.setClipToPadding(true);
                            scrollView.setClipChildren(true);
                            scrollView.setClipToPadding(true);
                            startEndSequence();

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            if (currentState2 == 7) {
                // In state 7 the reveal runs 1500 ms later, using the scale and first-offset
                // animations built above.
                handler.postDelayed(new TileRevealTask(tileIdx, getScaleAnim, firstTranslate), 1500);
            }
        }

    }
}
