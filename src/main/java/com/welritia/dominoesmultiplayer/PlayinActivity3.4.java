package com.welritia.dominoesmultiplayer;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Collections;

public class PlayinActivity3 extends BaseGameActivity implements  View.OnClickListener {

    ConstraintLayout rootLayout,rootLayout2;
    ImageButton tileButton;
    FrameLayout diceCell;
    ShapeRipple rippleTop,rippleLeft,rippleBottom,rippleRight;
    ProgressBar avatarProgress,playerTwoBar,playerTwoTurnBar,leftUserProgress;

    MagicTextView  bottomDominoText,boardTile,centerText,centerLabel,oppBoneCounter,captionText;
    ConstraintLayout bottomCard,bottomCardTwo;
    int animWidth;
    int animHeight;
    int cardWidth,cardHeight;

    LinearLayout bottomPointsLayout,leftUserPointsLayout,playerFourTurnLayout,horizontalScrollLayout,bottomProfileLayout;
    ImageView firstTile,animatedPiece,avatarOne,avatarTwo,avatarBadgeTwo,avatarFour,
    iconThree,iconLarge,buddiesImage,boardBottomView,boardLeftView,boardTopView,
    settingImage,backImage,playerBottomPanel,banner;
    TextView boardRightView,boardCenterView,captionSpacer,headerText;
    RelativeLayout boardLayout;
    String firstEndBone,leftEnd,firstCoord,currentEndValue;
    String logTag = "PlayinActivity3";

    int diceWidth;
    int diceHeight;
    TableLayout tableLayout;
    TableRow diceRow;
    ImageButton []tileButtons,diceFaces;

    ArrayList<Integer> dicePositions;
    private ArrayList<Integer> doubleIds,bottomCandidates,blockedIndices,doubleTiles,bottomHand,bottomPlayedDice,
            bottomPendingDice,leftHand,boneyardTiles;
    int hoverIndex,dominoCount,currentSeat,bridgeLimit,minHandSize;

    Handler handler;
    int tileWidth,tileHeight;
    ImageView headerImage,menuButton,leftArrowImage,backgroundView,footerImage,footerGlowImage;
    LinearLayout cpLayout,bottomUserPointsLayout;

    private ArrayList<Integer> boardIndicesOne, boardIndicesTwo;
    ImageButton boardButton;
    FrameLayout diceOverlay;

    ImageView bottomUserFrame,bottomUserImage;

    private ArrayList<String> extraDice;

    SoundManager gameHelper;
    private CommonData confirmDialogHelper;


    // Scales all board tiles down by 10% once the board runs out of room.
    final void shrinkBoard() {

        // Each clause compares a list size with minHandSize, and minHandSize rises after every
        // pass, so one size can trigger only one shrink. The doubleTiles and boardIndices clauses
        // have no such threshold and can fire on every call.
        if(doubleIds.size() == minHandSize || doubleTiles.size() == minHandSize ||
                (boneyardTiles.size() + bottomPendingDice.size()) == minHandSize ||
                (bottomCandidates.size() + leftHand.size()) == minHandSize ||
                doubleTiles.size() > 9 || (boardIndicesOne.size() -1 >= bottomHand.size()) || (boardIndicesTwo.size() -1 >= bottomPlayedDice.size())) {
            bridgeLimit++;
            // Covers indices 0 to 27, so tileButtons must hold at least 28 slots. Null slots are
            // skipped.
            for (int lp = 0; lp < 28; lp++) {
                if (tileButtons[lp] != null) {

                    // Cutting 10% and dropping the fraction compounds over passes, for example 100
                    // to 90 to 81 to 72, and 95 becomes 85, not 86.
                    tileButtons[lp].getLayoutParams().height = (int) (tileButtons[lp].getLayoutParams().height * 0.9);
                    tileButtons[lp].getLayoutParams().width = (int) (tileButtons[lp].getLayoutParams().width * 0.9);
                    boardLayout.setGravity(Gravity.CENTER);
                    // Changing the fields of the existing params does not resize anything until a
                    // layout pass is requested.
                    boardLayout.requestLayout();

                }
            }
            // Tiles are rearranged only when the count equals the threshold just reached and that
            // count is odd.
            if (doubleIds.size() == minHandSize && doubleIds.size() % 2 != 0) {
                // The side whose list holds at least as many tiles is rearranged. Otherwise the
                // mirrored branch below handles the other side.
                if(leftHand.size() >= bottomPendingDice.size()) {
                    // get(1) below needs at least two entries in leftHand.
                    if (boardIndicesOne.size() == 0 && leftHand.size() > 1) {

                        // bottomHand must not be empty, or get(size - 1) throws.
                        attachTileRight(leftHand.get(0), bottomHand.get(bottomHand.size() - 1), 0.9);
                        int leftIndex = leftHand.get(0);
                        int rightIndex = leftHand.get(1);
                        // Every tile button needs a non-null tag. The match with "Rotate" ignores
                        // case.
                        String rotatedTag = tileButtons[leftIndex].getTag().toString();

                        // When the first tile carries the rotate tag, the second tile is chained
                        // to it as well.
                        if (rotatedTag.equalsIgnoreCase("Rotate")) {
                            attachTileRight(rightIndex, leftIndex, 0.9);
                            blockedIndices.add(rightIndex);
                            bottomHand.add(rightIndex);
                            // remove(Integer) removes by value. Passing a bare int would remove by
                            // position.
                            leftHand.remove(Integer.valueOf(rightIndex));
                            doubleIds.remove(Integer.valueOf(rightIndex));
                        }
                        // The first tile is appended after the rotated one, so it ends up last in
                        // bottomHand and becomes the anchor for the next attach.
                        blockedIndices.add(leftIndex);
                        bottomHand.add(leftIndex);
                        leftHand.remove(Integer.valueOf(leftIndex));
                        doubleIds.remove(Integer.valueOf(leftIndex));
                    }
                }else if(boardIndicesTwo.size() == 0 && bottomPlayedDice.size() > 1){

                    attachTileLeft(bottomPendingDice.get(0),bottomPlayedDice.get(bottomPlayedDice.size() - 1),0.9);

                    // get(1) needs at least two entries in bottomPendingDice.
                    int topIndex = bottomPendingDice.get(0);
                    int bottomIndex = bottomPendingDice.get(1);
                    String bottomTag = tileButtons[topIndex].getTag().toString();
                    if(bottomTag.equalsIgnoreCase("Rotate")){
                        attachTileLeft(bottomIndex,topIndex,0.9);
                        blockedIndices.add(bottomIndex);
                        bottomPlayedDice.add(bottomIndex);
                        bottomPendingDice.remove(Integer.valueOf(bottomIndex));
                        doubleIds.remove(Integer.valueOf(bottomIndex));
                    }

                    blockedIndices.add(topIndex);
                    bottomPlayedDice.add(topIndex);
                    bottomPendingDice.remove(Integer.valueOf(topIndex));
                    doubleIds.remove(Integer.valueOf(topIndex));
                }
            }
            // updateCardSize receives the dimensions before they are reduced, for example 110 x
            // 230, and the fields then become 99 x 207.
            updateCardSize(cardWidth,cardHeight);
            cardWidth = (int) (cardWidth * 0.9);
            cardHeight = (int) (cardHeight * 0.9);
            // Raising the threshold makes the next shrink wait for one more tile, so the same
            // counts do not scale the board again.
            minHandSize = minHandSize+1;
        }


    }

    /**
     * True only when none of the four strings holds any text. A null field throws here.
     */
    private boolean isSlotsEmpty() {
        return firstEndBone.equalsIgnoreCase("") && leftEnd.equalsIgnoreCase("")&&
                firstCoord.equalsIgnoreCase("") && currentEndValue.equalsIgnoreCase("");
    }

    /**
     * computeAnimSize sets animWidth and animHeight, which each block reads right afterwards. Each
     * block must therefore call computeAnimSize before reading them, or it picks up the previous
     * view's size.
     */
    private void applyLayoutSizes() {

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) firstTile.getLayoutParams();
        computeAnimSize(120, 240);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) playerBottomPanel.getLayoutParams();
        computeAnimSize(120, 240);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        // The background of rootLayout2 must be a GradientDrawable, or this cast throws.
        GradientDrawable drawable = (GradientDrawable) rootLayout2.getBackground();
        // The radius is 40% of the scaled 1280 width.
        drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        layoutParams = (ConstraintLayout.LayoutParams) headerImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(85);

        layoutParams = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) footerImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(100);



        layoutParams = (ConstraintLayout.LayoutParams) footerGlowImage.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) diceOverlay.getLayoutParams();
        computeAnimSize(100, 100);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        // oppBoneCounter sits in a FrameLayout, so its params are FrameLayout params.
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) oppBoneCounter.getLayoutParams();
        computeAnimSize(52, 76);
        layoutParams3.width = animWidth;
        layoutParams3.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardTopView.getLayoutParams();
        computeAnimSize(240,70);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) captionSpacer.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(40);

        layoutParams = (ConstraintLayout.LayoutParams) buddiesImage.getLayoutParams();
        computeAnimSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) boardBottomView.getLayoutParams();
        computeAnimSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;



        layoutParams = (ConstraintLayout.LayoutParams) boardRightView.getLayoutParams();
        computeAnimSize(20, 20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) boardLeftView.getLayoutParams();
        computeAnimSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardCenterView.getLayoutParams();
        computeAnimSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) settingImage.getLayoutParams();
        computeAnimSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) backImage.getLayoutParams();
        computeAnimSize(85,58);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomProfileLayout.getLayoutParams();
        computeAnimSize(240,90);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserPointsLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(100);


        layoutParams = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        computeAnimSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserImage.getLayoutParams();
        computeAnimSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarProgress.getLayoutParams();
        computeAnimSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        computeAnimSize(565,204);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardLayout.getLayoutParams();
        computeAnimSize(2000,1500);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(250);
        layoutParams.height = ScreenMetrics.scaleToBase(80);

        layoutParams = (ConstraintLayout.LayoutParams) iconLarge.getLayoutParams();
        computeAnimSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
        computeAnimSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) playerTwoBar.getLayoutParams();
        computeAnimSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) centerText.getLayoutParams();
        computeAnimSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        // Only the width and left margin are set. The height stays as laid out.
        layoutParams = (ConstraintLayout.LayoutParams) bottomPointsLayout.getLayoutParams();
        computeAnimSize(100,60);
        layoutParams.width = animWidth;
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);

        layoutParams = (ConstraintLayout.LayoutParams) bottomCard.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);


        layoutParams = (ConstraintLayout.LayoutParams) avatarTwo.getLayoutParams();
        computeAnimSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) avatarBadgeTwo.getLayoutParams();
        computeAnimSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
        computeAnimSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) boardTile.getLayoutParams();
        computeAnimSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;


        layoutParams = (ConstraintLayout.LayoutParams) leftUserPointsLayout.getLayoutParams();
        computeAnimSize(100,60);
        layoutParams.width = animWidth;


        // No computeAnimSize call here, so this layout reuses the width computed for
        // leftUserPointsLayout just above.
        layoutParams = (ConstraintLayout.LayoutParams) playerFourTurnLayout.getLayoutParams();
        layoutParams.width = animWidth;

        layoutParams = (ConstraintLayout.LayoutParams) bottomCardTwo.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);




        layoutParams = (ConstraintLayout.LayoutParams) iconThree.getLayoutParams();
        computeAnimSize(80,80);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) avatarFour.getLayoutParams();
        computeAnimSize(65,65);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) playerTwoTurnBar.getLayoutParams();
        computeAnimSize(20,20);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) centerLabel.getLayoutParams();
        computeAnimSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) cpLayout.getLayoutParams();
        computeAnimSize(70,70);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;

        layoutParams = (ConstraintLayout.LayoutParams) tableLayout.getLayoutParams();
        computeAnimSize(611,460);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;




        layoutParams = (ConstraintLayout.LayoutParams) boardButton.getLayoutParams();
        // tileWidth and tileHeight are used unscaled, so the 10 and 20 are raw pixels, unlike the
        // scaled base units elsewhere.
        layoutParams.width = tileWidth - 10;
        layoutParams.height = tileHeight - 20;


        computeAnimSize(300,80);
        // Fresh params replace the existing ones, so any constraints set earlier on animatedPiece
        // are dropped.
        layoutParams = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        animatedPiece.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) headerText.getLayoutParams();
        computeAnimSize(600,80);

        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        // headerText's size was written to its own params just above before this variable is
        // reused.
        layoutParams = (ConstraintLayout.LayoutParams) captionText.getLayoutParams();
        computeAnimSize(200,40);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        confirmDialogHelper.setStyledText( captionText, R.color.brown, 2f);


        // The margins keep the horizontal strip between the 250 and 240 unit side areas.
        ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) horizontalScrollLayout.getLayoutParams();
        layoutParams2.leftMargin = (int)(ScreenMetrics.scaleToBase(250));
        layoutParams2.rightMargin = (int)(ScreenMetrics.scaleToBase(240));

        // Both arrow views sit in a LinearLayout, so LinearLayout params are needed.
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) leftArrowImage.getLayoutParams();
        computeAnimSize(30,60);
        layoutParams5.height = animHeight;
        layoutParams5.width = animWidth;

        layoutParams5 = (LinearLayout.LayoutParams) menuButton.getLayoutParams();
        computeAnimSize(30,60);
        layoutParams5.height = animHeight;
        layoutParams5.width = animWidth;


        layoutParams = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
        computeAnimSize(80,68);
        layoutParams.width = animWidth;
        layoutParams.height = animHeight;
        bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);
        bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoText, 15);

        centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerLabel, 15);

        boardTile.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(boardTile, 15);

        centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText, 15);


        // Each ripple runs 3 stroked rings over 3000 ms and grows up to radius 100. All four
        // ripples share these settings.
        rippleTop.setRippleMaximumRadius(100f);
        rippleTop.setEnableSingleRipple(false);
        rippleTop.setEnableStrokeStyle(true);
        rippleTop.setRippleDuration(3000);
        rippleTop.setRippleCount(3);
        rippleTop.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(R.drawable.ripplering));

        rippleLeft.setRippleMaximumRadius(100f);
        rippleLeft.setEnableSingleRipple(false);
        rippleLeft.setEnableStrokeStyle(true);
        rippleLeft.setRippleDuration(3000);
        rippleLeft.setRippleCount(3);
        rippleLeft.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(R.drawable.ripplering));


        rippleBottom.setRippleMaximumRadius(100f);
        rippleBottom.setEnableSingleRipple(false);
        rippleBottom.setEnableStrokeStyle(true);
        rippleBottom.setRippleDuration(3000);
        rippleBottom.setRippleCount(3);
        rippleBottom.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(R.drawable.ripplering));



        rippleRight.setRippleMaximumRadius(100f);
        rippleRight.setEnableSingleRipple(false);
        rippleRight.setEnableStrokeStyle(true);
        rippleRight.setRippleDuration(3000);
        rippleRight.setRippleCount(3);
        rippleRight.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(R.drawable.ripplering));



    }

    // Reshuffles until at least one of the first 14 tiles is a double.
    private ArrayList<Integer> shuffleUntilValid(ArrayList<Integer> cards) {
        // i is declared outside the loop so that i == 14 afterwards means none of the first 14
        // tiles is a double.
        int i;
        for ( i = 0; i < 14; i++) {
            // Characters 4 and 5 of the resource entry name are compared as the two tile ends.
            // Every name needs at least six characters, and the list at least 14 entries.
            String left = String.valueOf(getResources().getResourceEntryName(cards.get(i)).charAt(4));
            String right = String.valueOf(getResources().getResourceEntryName(cards.get(i)).charAt(5));
            if(left.equalsIgnoreCase(right)){
                break;
            }
        }
        if(i == 14){
            // The shuffle reorders the caller's list in place, so the returned list is that same
            // object.
            Collections.shuffle(cards);
            // Each retry adds a stack frame until a shuffle puts a double among the first 14.
            cards = shuffleUntilValid(cards);
        }
        return cards;
    }
    private void setExtraDice(ArrayList<String> list) {
        // clone gives a shallow copy, so later adds or removals on the caller's list do not reach
        // extraDice.
        extraDice  = (ArrayList<String>) list.clone();
        AppLog.log(logTag," value for extra dice is = "+extraDice);
    }

    /**
     * Lays the dice out seven per row, for example 14 ids give two rows, started at positions 0
     * and 7.
     */
    private void buildDiceTable(ArrayList<Integer> diceIds) {
        for (int lp = 0; lp < diceIds.size(); lp++) {
            if (lp % 7 == 0) {
                diceRow = new TableRow(PlayinActivity3.this);
                tableLayout.addView(diceRow);
            }
            tileButton = new ImageButton(PlayinActivity3.this);
            diceCell = new FrameLayout(PlayinActivity3.this);
            // Cells are 13 units narrower and 30 units shorter than diceWidth and diceHeight, with
            // 15 units of margin on each side.
            TableRow.LayoutParams lparams = new TableRow.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(13),diceHeight - ScreenMetrics.scaleToBase(30));
            lparams.leftMargin = ScreenMetrics.scaleToBase(15);
            lparams.rightMargin =ScreenMetrics.scaleToBase(15);
            // The first row gets a smaller top margin, 8 units against 15, so it sits closer to
            // the table's top edge.
            if(lp<7){
                lparams.topMargin = ScreenMetrics.scaleToBase(8);
            }else{
                lparams.topMargin = ScreenMetrics.scaleToBase(15);
            }
            diceCell.setLayoutParams(lparams);
            Drawable background = getResources().getDrawable(R.drawable.dice_back);
            diceCell.setBackground(background);
            diceRow.addView(diceCell);
            FrameLayout.LayoutParams lparams1 = new FrameLayout.LayoutParams(diceWidth -  ScreenMetrics.scaleToBase(13),diceHeight - ScreenMetrics.scaleToBase(30));
            tileButton.setLayoutParams(lparams1);
            // The view id is the position in diceIds, from 0 to size - 1.
            tileButton.setId(lp);
            // Buttons start disabled. Enabling them is left to later calls.
            tileButton.setEnabled(false);


            // diceFaces must have at least diceIds.size() slots.
            diceFaces[lp] = tileButton;
            Drawable dice = getResources().getDrawable(R.drawable.dice_dis);
            diceCell.addView(diceFaces[lp]);
            diceFaces[lp]. setBackground(dice);

        }
        // The counter shows the size of dicePositions, not the number of dice built here.
        String val = String.valueOf(dicePositions.size());
        oppBoneCounter.setText(val);
        setupExtraDice();
        setDiceTouchState(5);

        // Without a handler the method returns here, so the delayed reveal and stop check are
        // never posted.
        if(handler == null)
            return;
        // After 5000 ms the table is shown. currentSeat is read when the runnable runs, not when
        // it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tableLayout.setVisibility(View.VISIBLE);
                checkStopGame(currentSeat);
            }
        }, 5000);
    }


}
