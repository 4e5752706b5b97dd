package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {

    Context context;
    String logTag = "PlayinActivity3";
    SoundManager gameHelper;
    RelativeLayout boardLayout;
    LinearLayout handLayout;
    LinearLayout middleLayout, dominoRowLayout;
    ConstraintLayout rootLayout2;

    ArrayList<String> allBones;
    ArrayList<String> handTags;
    ArrayList<String> middleTiles;

    int dominoCount;
    int animWidth, animHeight;
    String bottomEnd;

    Bitmap cachedBitmap;

    private float dragOffsetX, dragOffsetY;
    private float dragStartX, dragStartY;
    String selectedDiceTwo;
    String chosenSide;
    ImageButton tileButton;

    private ArrayList<String> blockedBones;
    ArrayList<String> leftHand2, pairsOwnedByFour;
    ImageButton[] bottomTileButtons;
    ImageButton[] tileButtons;
    ImageButton[] diceFaces;
    ImageButton button1;
    ImageButton passButton;
    ArrayList<Integer> dicePositions;
    int tileWidth, tileHeight;
    private float touchStartRawX;
    private float touchStartRawY;
    int previousFirstEndIndex, firstEndIndex, thirdEndIndex, bottomEdgeIndex;
    String leftEnd, firstEndBone, currentEndValue;

    String gameMode;
    /**
     * pointIndices holds the board end indices a dragged tile may be dropped on; it can contain
     * repeats.
     */
    private ArrayList<Integer> boneyard, pointIndices;
    int blockingMode;
    private ArrayList<String> extraDice;
    boolean bottomPlaced, bottomPassed, bottomBlocked;
    private CommonData confirmDialogHelper;
    int handTileHeight, handTileWidth;
    MagicTextView centerText, boardTile, centerLabel, bottomDominoText;
    int firstEnd;
    int lastScore;
    boolean isGameOver;
    private ArrayList<Bitmap> tileBitmaps;
    boolean isFirstTile;
    int diceWidth;
    int diceHeight;
    int defaultTileWidthPx, defaultTileHeightPx;

    @SuppressLint("ClickableViewAccessibility")
    private void setupDiceTouchListeners() {
        pointIndices = new ArrayList<>();

        // Only non-null buttons get a listener; each captures its own index so the handler can
        // reach its button.
        for (int tileIndex = 0; tileIndex < 29; tileIndex++) {
            final int buttonIndex = tileIndex;
            if (bottomTileButtons[buttonIndex] != null) {
                bottomTileButtons[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // Stops the hand's parent from intercepting this gesture, so the MOVE and
                        // UP events that follow stay with this tile instead of being taken over by
                        // the container.
                        handLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        // The view id is the bone's index in allBones, as set by addDominoButton,
                        // so it must stay in step with that list.
                        int index = view.getId();
                        final Drawable bg = getResources().getDrawable(R.drawable.dice_back);
                        cachedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);
                        // Each half of the bone is read as one character at positions 0 and 2, so
                        // a bone string needs at least three characters with a single separator at
                        // position 1.
                        String left = String.valueOf(allBones.get(index).charAt(0));
                        String right = String.valueOf(allBones.get(index).charAt(2));

                        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        RelativeLayout.LayoutParams doublesParams = new RelativeLayout.LayoutParams(handTileHeight, handTileWidth);

                        switch (event.getActionMasked()) {


                            case MotionEvent.ACTION_DOWN:

                                touchStartRawX = event.getRawX();
                                touchStartRawY = event.getRawY();

                                dragStartX = view.getX();
                                dragStartY = view.getY();
                                // Calculate offset between finger position and view position
                                dragOffsetX = view.getX() - event.getRawX();
                                dragOffsetY = view.getY() - event.getRawY();

                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int mX = location[0];
                                int mY = location[1];

                                // The overlay takes screen coordinates through setX/setY, which
                                // are relative to its parent; the two agree only when that parent
                                // begins at the screen origin.
                                passButton.setX(mX);
                                passButton.setY(mY);

                                passButton.getLayoutParams().height = view.getLayoutParams().height;
                                passButton.getLayoutParams().width = view.getLayoutParams().width;

                                // The old background and image are cleared first, then the dragged
                                // tile's drawable is copied, so the overlay shows only this tile.
                                passButton.setBackground(null);
                                passButton.setImageResource(0);
                                passButton.setBackground(bottomTileButtons[buttonIndex].getBackground());
                                passButton.setVisibility(View.VISIBLE);
                                AppLog.log(logTag, "log jov 6u " + (bottomTileButtons[buttonIndex].getBackground()));

                                // The first tile has no board ends to match, so an invisible
                                // placeholder is centred on the board instead; it is removed again
                                // when the tile is dropped.
                                if (isFirstTile) {
                                    if (left.equalsIgnoreCase(right)) {
                                        // A double uses the swapped hand sizes, so it lies
                                        // crosswise to the other tiles.
                                        doublesParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        doublesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                        button1 = new ImageButton(context);
                                        button1.setLayoutParams(doublesParams);
                                        button1.setBackground(bg);
                                        button1.setVisibility(View.INVISIBLE);
                                        boardLayout.addView(button1);
                                    } else {
                                        tileParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                        tileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        button1 = new ImageButton(context);
                                        button1.setLayoutParams(tileParams);
                                        button1.setBackground(bg);
                                        button1.setVisibility(View.INVISIBLE);
                                        boardLayout.addView(button1);
                                    }

                                } else {
                                    // While none of these flags is set, both main ends are marked
                                    // as targets with no check against the tile's numbers.
                                    if (!(isGameOver || bottomPassed || bottomBlocked || bottomPlaced)) {
                                        tileButtons[firstEndIndex].setAlpha(0.5f);
                                        pointIndices.add(firstEndIndex);

                                        pointIndices.add(firstEnd);


                                    } else if (isGameOver) {

                                        // With no third or bottom end open, only the two main ends
                                        // are matched against either half of the tile.
                                        if (selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {

                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                        } else {
                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                            // Only the jackass mode has the extra third and bottom
                                            // ends to test.
                                            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {

                                                if (selectedDiceTwo.equalsIgnoreCase(left) || selectedDiceTwo.equalsIgnoreCase(right)) {


                                                    tileButtons[thirdEndIndex].setAlpha(0.5f);
                                                    pointIndices.add(thirdEndIndex);


                                                }
                                                if (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right)) {


                                                    tileButtons[bottomEdgeIndex].setAlpha(0.5f);
                                                    pointIndices.add(bottomEdgeIndex);

                                                }
                                            }
                                        }

                                    } else if (bottomPassed) {
                                        if (selectedDiceTwo.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")) {

                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {

                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);
                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {

                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                        } else {
                                            if (firstEndBone.equalsIgnoreCase(left) || firstEndBone.equalsIgnoreCase(right)) {


                                                tileButtons[firstEndIndex].setAlpha(0.5f);
                                                pointIndices.add(firstEndIndex);

                                            }
                                            if (leftEnd.equalsIgnoreCase(left) || leftEnd.equalsIgnoreCase(right)) {


                                                tileButtons[firstEnd].setAlpha(0.5f);
                                                pointIndices.add(firstEnd);

                                            }
                                            if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {

                                                if (selectedDiceTwo.equalsIgnoreCase(left) || selectedDiceTwo.equalsIgnoreCase(right)) {


                                                    tileButtons[thirdEndIndex].setAlpha(0.5f);
                                                    pointIndices.add(thirdEndIndex);


                                                }
                                                if (bottomEnd.equalsIgnoreCase(left) || bottomEnd.equalsIgnoreCase(right)) {


                                                    tileButtons[bottomEdgeIndex].setAlpha(0.5f);
                                                    pointIndices.add(bottomEdgeIndex);

                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_MOVE:
                                {
                                // The offset saved on ACTION_DOWN is added back, and the overlay
                                // is moved to the tile's new screen position.
                                view.setY(event.getRawY() + dragOffsetY);
                                view.setX(event.getRawX() + dragOffsetX);

                                int[] location2 = new int[2];
                                view.getLocationOnScreen(location2);
                                int mX2 = location2[0];
                                int mY2 = location2[1];

                                passButton.setX(mX2);
                                passButton.setY(mY2);

                            }
                            break;

                            case MotionEvent.ACTION_UP:

                                passButton.setVisibility(View.INVISIBLE);
                                // The loop bound of 29 assumes tileButtons holds at least 29
                                // entries; null entries are skipped.
                                for (int k1 = 0; k1 < 29; k1++) {
                                    if (tileButtons[k1] != null)
                                        tileButtons[k1].setAlpha(1f);

                                }

                                // A release higher than the touch start by more than a tile height counts as a drop on the board
                                float startFromBottom = ScreenMetrics.screenHeight - touchStartRawY;
                                // This reduces to rawY < touchStartRawY - diceHeight. With a
                                // screen height of 1920, a touch start at 1700 and diceHeight 100,
                                // startFromBottom is 220, the threshold is 320, and the drop
                                // counts only below raw y 1600.
                                float dropThreshold = diceHeight + startFromBottom;
                                if (event.getRawY() < ScreenMetrics.screenHeight - dropThreshold) {
                                    AppLog.log(logTag, "outside");

                                    if (isFirstTile) {
                                        //Make the valid move here.


                                        boardLayout.removeView(button1);
                                        removeTileAt(index, 0);
                                        awardPoints(1);
                                        animateTilePlay(index);

                                    } else {
                                        // When no end is highlighted, nothing is played on this
                                        // release.
                                        if (pointIndices.size() > 0) {
                                            int possibleMove = 0;
                                            // Starting this high lets the first candidate always
                                            // become the nearest one.
                                            int shortest = 100000000;
                                            int distance = 0;
                                            // Pick the highlighted board end closest to the release point
                                            for (int b = 0; b < pointIndices.size(); b++) {

                                                int[] location2 = new int[2];
                                                // Distance is measured from each target's top-left
                                                // screen corner to the release point; if two targets
                                                // are equally close, the earlier one in the list
                                                // wins.
                                                tileButtons[pointIndices.get(b)].getLocationOnScreen(location2);
                                                int mX2 = location2[0];
                                                int mY2 = location2[1];

                                                int dx = Math.abs(mX2 - (int) event.getRawX());
                                                int dy = Math.abs(mY2 - (int) event.getRawY());
                                                distance = (int) Math.sqrt(dx * dx + dy * dy);

                                                if (distance < shortest) {
                                                    possibleMove = pointIndices.get(b);
                                                    shortest = distance;
                                                }


                                            }

                                            AppLog.log(logTag, "choice = " + allBones.get(index) + "possibleMove = " + String.valueOf(pointIndices));

                                            String choice = allBones.get(index);
                                            // contains() checks the whole bone string for the end
                                            // value. If no branch matches, chosenSide keeps the
                                            // value from an earlier move.
                                            if (possibleMove == firstEndIndex && choice.contains(firstEndBone)) {
                                                chosenSide = "right";
                                            } else if (possibleMove == firstEnd && choice.contains(leftEnd)) {
                                                chosenSide = "left";
                                            } else if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                                                if (possibleMove == thirdEndIndex) {
                                                    chosenSide = "top";
                                                } else if (possibleMove == bottomEdgeIndex) {
                                                    chosenSide = "bottom";
                                                }
                                            }


                                            // A double in the jackass mode, with blockingMode
                                            // above zero and more than one tile in the hand, asks
                                            // before it is played; in every other case the tile is
                                            // played straight away.
                                            if (left.equalsIgnoreCase(right) && !(blockingMode <= 0) && gameMode.equalsIgnoreCase(getString(R.string.jackassGame)) && handTags.size() > 1) {
                                                AlertPopup confirmPopup = confirmDialogHelper.showDialog(context, "Confirmation", "You can close the double",
                                                        2, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View clicked) {

                                                        confirmDialogHelper.closeDialog();
                                                        gameHelper.playButtonClick();
                                                        if (clicked == confirmDialogHelper.getDialogButtonView()) {
                                                            // Only this button adds the bone to blockedBones;
                                                            // any click falls through and plays the tile.
                                                            blockedBones.add(allBones.get(index));

                                                        } else if (clicked == confirmDialogHelper.getDialogBodyView()) {
                                                            confirmDialogHelper.closeDialog();
                                                        }


                                                        // The tile is played inside the callback, so it
                                                        // happens only after the dialog has been answered.
                                                        removeTileAt(index, 0);
                                                        awardPoints(1);
                                                        animateTilePlay(index);

                                                    }
                                                });
                                                confirmPopup.setYesText("Block");
                                                confirmPopup.setNoText("Continue");
                                            } else {
                                                removeTileAt(index, 0);
                                                awardPoints(1);
                                                animateTilePlay(index);

                                            }

                                        }

                                    }


                                } else {
                                    // Dropped back in the hand: reset the targets and return the tile to its start
                                    pointIndices = new ArrayList<>();
                                    // The tile returns to the parent-relative position saved on
                                    // ACTION_DOWN.
                                    view.setY(dragStartY);
                                    view.setX(dragStartX);
                                    AppLog.log(logTag, "inside");
                                }

                                break;

                        }

                        // Returning true for every event keeps this listener receiving the MOVE
                        // and UP events of the gesture.
                        return true;
                    }
                });
            }
        }


    }

    /**
     * Adds a bone to the middle row. Its id is the bone's index in allBones, which the touch
     * handler relies on. It is also stored in bottomTileButtons and appended to middleTiles.
     */
    private void addDominoButton(String faceValue) {
        // indexOf returns -1 for a face value missing from allBones, and the lookups below need a
        // real index.
        int index = allBones.indexOf(faceValue);
        tileButton = new ImageButton(this);
        // The button is made smaller than a full tile by a scaled 12 in width and 20 in height,
        // with a scaled left margin of 5 between buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), diceHeight - ScreenMetrics.scaleToBase(20));
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.leftMargin = ScreenMetrics.scaleToBase(5);


        tileButton.setLayoutParams(buttonParams);
        tileButton.setId(index);
        BitmapDrawable d = new BitmapDrawable(getResources(), tileBitmaps.get(index));
        dominoRowLayout.addView(tileButton);
        bottomTileButtons[index] = tileButton;
        bottomTileButtons[index].setBackground(d);
        // The button is left unclickable, so only its touch listener reacts to it.
        bottomTileButtons[index].setClickable(false);
        middleTiles.add(faceValue);
    }


    /**
     * Enables every dice face whose position is listed in dicePositions.
     */
    final void enableHandButtons(int index) {
        for (int d = 0; d < dicePositions.size(); d++) {
            diceFaces[dicePositions.get(d)].setEnabled(true);
        }
    }

    /**
     * Modes 1 to 4 each show the size of one list on its label: handTags, leftHand2, middleTiles
     * and pairsOwnedByFour. Any other value changes nothing.
     */
    private void refreshCountText(int gameMode2) {

        switch (gameMode2) {
            case 1:
                bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomDominoText, 15);
                String str_midDomino = String.valueOf(handTags.size());
                bottomDominoText.setText(str_midDomino);
                break;
            case 2:
                boardTile.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(boardTile, 15);
                String str_topDomino = String.valueOf(leftHand2.size());
                boardTile.setText(str_topDomino);
                break;
            case 3:
                centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(centerText, 15);
                String str_centerText = String.valueOf(middleTiles.size());
                centerText.setText(str_centerText);
                break;
            case 4:
                centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(centerLabel, 15);
                String str_deadPile = String.valueOf(pairsOwnedByFour.size());
                centerLabel.setText(str_deadPile);
                break;
        }

    }

    /**
     * Scales the size to the screen and keeps the same values as the defaults.
     */
    private void setTileSize(int w, int h) {
        diceWidth = ScreenMetrics.scaleToBase(w);
        defaultTileWidthPx = diceWidth;
        diceHeight = ScreenMetrics.scaleToBase(h);
        defaultTileHeightPx = diceHeight;
    }

    /**
     * The previous index must be saved before it is overwritten. currentEndValue must be set
     * before this is called, because it becomes the new end bone.
     */
    private void updateLeftEnd(int i) {
        previousFirstEndIndex = firstEndIndex;
        firstEndIndex = i;
        firstEndBone = currentEndValue;
    }


}
