package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Activity for the local game. It keeps the player's hand, four trains (main, left, top, bottom)
 * and every tile's bitmap in four rotations, all indexed by the tile's slot.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

    ImageView avatarFrame;
    LinearLayout bottomScoreLayout;
    MagicTextView leftCountText;
    MagicTextView leftScoreView;
    LinearLayout handLayout;
    MagicTextView topCountText;
    ImageButton currentButton;
    int cellCount;
    ImageButton backButton;
    int baseWidth;
    int rowCount;
    HorizontalScrollView handScroll;
    Context context;
    private ImageLoaderHelper gameHelper;
    SoundManager gameEngine;
    Handler handler;
    Bitmap currentBitmap;
    int tileWidth;
    TextView statusText;
    int tileHeight;
    int savedTileHeight;
    int savedTileWidth;
    HorizontalScrollView leftScroll;
    Timer countdownTimer;
    LinearLayout leftTrainLayout;
    TextView scoreText;

    String logTag = "MexicanLocal";

    private ArrayList<Integer> boneyardTiles;
    /**
     * Slot-indexed. Slot 0 holds a filler entry, so slots 1..28 line up with
     * boneyardTiles.get(slot - 1).
     */
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Bitmap> extraBitmaps;
    private ArrayList<Bitmap> boardBitmapsA;
    private ArrayList<Bitmap> boardBitmapsB;
    ArrayList<String> allDice2;
    ArrayList<String> bottomDiceNames;

    private ArrayList<String> mainTrain2;
    private ArrayList<String> leftTrain2;
    private ArrayList<String> topTrain2;
    private ArrayList<String> bottomTrain2;

    int dealCount;
    int bottomTrainIndex;
    int leftScore;
    int mainTrainIndex;
    int handTileHeight;
    int handTileWidth;
    int dealtCount;
    int moveCount;
    int activeTrainType;
    String mainEnd, leftEnd, topEnd, bottomEnd;
    String startValue;
    boolean gameOver, isTileSelected, bottomOpen, bottomPassed;
    ImageButton[] handButtons, trainButtons, boardDiceButtons;
    String firstHalf, pendingSide;
    boolean firstTurn, gameEnded, blocked;
    int animationDuration;

    /**
     * Flies a train tile from its source to its place in the train. Source 1 is the hand button
     * for the same slot, 2 is topCountText and 3 is leftCountText. Any other value leaves the
     * start point at (0,0) on screen.
     */
    final void animateTilePlacement(int slot, int angle, int source) {
        // With no train button for the slot there is nothing to animate, and neither the sound nor
        // the end callback happens.
        if (trainButtons[slot] == null) {
            return;
        }
        gameEngine.play();
        int[] fromPos = new int[2];
        if (source == 1) {
            handButtons[slot].getLocationOnScreen(fromPos);
        } else if (source == 2) {
            topCountText.getLocationOnScreen(fromPos);
        } else if (source == 3) {
            leftCountText.getLocationOnScreen(fromPos);
        }
        int sx = fromPos[0];
        int sy = fromPos[1];
        int[] toPos = new int[2];
        trainButtons[slot].getLocationOnScreen(toPos);
        int dx = toPos[0];
        int dy = toPos[1];
        AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy);
        AnimationSet set = new AnimationSet(true);
        // The pivot arguments are absolute pixels, so the tile grows out of a point one pixel from
        // its top-left corner rather than its centre.
        ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F);
        scale.setDuration(animationDuration);
        // Start at the source position and slide into the tile's own place
        TranslateAnimation translate = new TranslateAnimation(-(dx - sx), 0.0F, -(dy - sy), 0.0F);
        translate.setDuration(animationDuration);
        translate.setFillAfter(true);
        // Turns from -angle back to 0 about the tile's centre, so the tile ends upright in its
        // train orientation.
        RotateAnimation rotate = new RotateAnimation(-angle, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setDuration(animationDuration);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);
        trainButtons[slot].startAnimation(set);
        // Posted 5 ms after the animation length so the end step runs only once the set has
        // finished.
        handler.postDelayed(new TileAnimationEnd(this, slot), animationDuration + 5);
    }

    /**
     * A result of 1 opens the winner screen. Any other value opens the loss screen.
     */
    private void finishGame(int result) {
        AppLog.log(logTag, " Problem =  changegame");
        stopGame();
        // Pending delayed runnables are dropped before the result screen opens, so none of them
        // fires on a finished game.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        gameEnded = true;
        resetGame();
        if (result == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(scoreText));
            intent.putExtra("leftWinner", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(scoreText));
            startActivity(intent);
        }
    }

    /**
     * The tile must be one of allDice2. Its index there is the slot used for the button id and the
     * handButtons entry.
     */
    private void addTileToHand(String tile) {
        final int slot = allDice2.indexOf(tile);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                handTileWidth - ScreenMetrics.dpToPx(12), handTileHeight - ScreenMetrics.dpToPx(20));
        params.gravity = Gravity.CENTER;
        params.rightMargin = ScreenMetrics.dpToPx(5);
        currentButton.setLayoutParams(params);
        currentButton.setId(slot);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(slot));
        handLayout.addView(currentButton);
        handButtons[slot] = currentButton;
        handButtons[slot].setBackground(drawable);
        handButtons[slot].setVisibility(View.INVISIBLE);
        // The new hand tile stays hidden for 200 ms, the same length as the face-down flight in
        // animateDrawnTile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handButtons[slot].setVisibility(View.VISIBLE);
            }
        }, 200L);
        // The tile must be appended before animateDrawnTile with source 1 runs, because that
        // method targets the last entry of bottomDiceNames.
        bottomDiceNames.add(tile);
        // Posted so the scroll happens after layout has measured the new button.
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateTileCount(1);
    }

    private void setTileSize(int width, int height) {
        tileWidth = ScreenMetrics.dpToPx(width);
        savedTileWidth = tileWidth;
        tileHeight = ScreenMetrics.dpToPx(height);
        savedTileHeight = tileHeight;
    }

    /**
     * The lists are expected to start empty so each list index equals its slot. For example, slot
     * 5 stores the bitmap of boneyardTiles.get(4).
     */
    private void loadTileBitmaps() {
        bitmaps.add(0, currentBitmap);
        extraBitmaps.add(0, currentBitmap);
        boardBitmapsA.add(0, currentBitmap);
        boardBitmapsB.add(0, currentBitmap);
        // One upright, 90, -90 and 180 degree bitmap per tile resource
        for (int slot = 1; slot < 29; slot++) {
            currentBitmap = BitmapFactory.decodeResource(getResources(), boneyardTiles.get(slot - 1));
            bitmaps.add(slot, currentBitmap);
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0F);
            Bitmap rotated90 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
            extraBitmaps.add(slot, rotated90);
            Matrix matrixMinus90 = new Matrix();
            matrixMinus90.postRotate(-90.0F);
            Bitmap rotatedMinus90 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrixMinus90, true);
            boardBitmapsA.add(slot, rotatedMinus90);
            Matrix matrix180 = new Matrix();
            matrix180.postRotate(180.0F);
            Bitmap rotated180 = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(), matrix180, true);
            boardBitmapsB.add(slot, rotated180);
        }
    }

    /**
     * Moves a face-down tile image (backButton) from a start point to a target. Source 1 starts at
     * boardDiceButtons[slot] and lands on the hand button of the newest hand tile. Sources 2 and 3
     * start at leftScoreView and land on topCountText or leftCountText.
     */
    final void animateDrawnTile(final int slot, int source, int delay) {
        int[] posArray = new int[2];
        if (source == 1) { // hand
            boardDiceButtons[slot].getLocationOnScreen(posArray);
            // backButton takes the size of the view it starts from.
            backButton.getLayoutParams().height = boardDiceButtons[slot].getLayoutParams().height;
            backButton.getLayoutParams().width = boardDiceButtons[slot].getLayoutParams().width;
        } else {
            leftScoreView.getLocationOnScreen(posArray);
            backButton.getLayoutParams().height = leftScoreView.getLayoutParams().height;
            backButton.getLayoutParams().width = leftScoreView.getLayoutParams().width;
        }
        int sx = posArray[0];
        int sy = posArray[1];
        Resources res = getResources();
        Drawable iconBackground = res.getDrawable(R.drawable.dice_back);
        backButton.setVisibility(View.VISIBLE);
        // The slot's board button shows the tile back for every source, not only source 1.
        boardDiceButtons[slot].setBackground(iconBackground);
        // backButton is first placed on the start point. The translateBy calls then move it by the
        // start-to-target difference. Example: a start x of 120 and a target x of 480 move it by
        // 360.
        backButton.setX(sx);
        backButton.setY(sy);

        if (source == 2) {
            int[] toPos = new int[2];
            topCountText.getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator(1)).withLayer().start();
            // Hidden 5 ms after the 200 ms flight ends.
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);
        }
        if (source == 3) {
            int[] toPos = new int[2];
            leftCountText.getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator(1)).withLayer().start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);
        }
        if (source == 1) {
            // Needs a non-empty bottomDiceNames whose last tile already has a hand button.
            int boneyardId = allDice2.indexOf(bottomDiceNames.get(bottomDiceNames.size() - 1));
            int[] toPos = new int[2];
            handButtons[boneyardId].getLocationOnScreen(toPos);
            int dx = toPos[0];
            int dy = toPos[1];
            backButton.animate().translationXBy(dx - sx).translationYBy(dy - sy).setDuration(200L).
                    setInterpolator(new DecelerateInterpolator()).withLayer().start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    backButton.setVisibility(View.INVISIBLE);
                }
            }, 205L);

        }
    }

    /**
     * Builds the list of hand tiles that can be played. The first and third characters of each
     * tile name are read as its two pip values.
     */
    final ArrayList<String> getPossibleMoves() {
        ArrayList<String> possibleMoves = new ArrayList<>();
        String move = "";
        // A double at the end of a train limits the moves to that train
        if (!mainTrain2.isEmpty() && !blocked) {
            String strDice = mainTrain2.get(mainTrain2.size() - 1);
            AppLog.log(logTag, " listMainTrain = " + mainTrain2 + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (mainEnd.equalsIgnoreCase(first1) || mainEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 1;
                    }
                }

                return possibleMoves;
            }
        }

        if (!topTrain2.isEmpty() && !blocked) {
            String strDice = topTrain2.get(topTrain2.size() - 1);
            AppLog.log(logTag, " listTopTrain = " + topTrain2 + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (topEnd.equalsIgnoreCase(first1) || topEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 3;
                    }
                }
                return possibleMoves;
            }
        }
        if (!leftTrain2.isEmpty() && !blocked) {
            String strDice = leftTrain2.get(leftTrain2.size() - 1);
            AppLog.log(logTag, " listLeftTrain = " + leftTrain2 + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));

                    if (leftEnd.equalsIgnoreCase(first1) || leftEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 2;
                    }
                }
                return possibleMoves;
            }
        }
        if (!bottomTrain2.isEmpty() && !blocked) {
            String strDice = bottomTrain2.get(bottomTrain2.size() - 1);
            AppLog.log(logTag, " listBottomTrain = " + bottomTrain2 + " last dice = " + strDice);
            String first = String.valueOf(strDice.charAt(0));
            String last = String.valueOf(strDice.charAt(2));
            if (first.equalsIgnoreCase(last)) {
                setIndicatorState(false);
                for (String listItemBottom : bottomDiceNames) {
                    move = listItemBottom;
                    String first1 = String.valueOf(move.charAt(0));
                    String last2 = String.valueOf(move.charAt(2));
                    if (bottomEnd.equalsIgnoreCase(first1) || bottomEnd.equalsIgnoreCase(last2)) {
                        if (!possibleMoves.contains(move)) {
                            possibleMoves.add(move);
                        }
                        activeTrainType = 4;
                    }
                }

                return possibleMoves;
            }


        }
        // No train ends in a double past this point, so the checks below gather moves for every
        // open train.
        if (bottomScoreLayout.getVisibility() == View.VISIBLE) {
            if (avatarFrame.getAnimation() != null) {
                avatarFrame.clearAnimation();
            }
            bottomScoreLayout.setVisibility(View.GONE);
        }
        // An empty main train accepts only the double that matches startValue. The first such
        // double found is returned on its own.
        if (mainTrain2.isEmpty()) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(last2) && first1.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                    return possibleMoves;
                }
            }

        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                // The main train is offered only while bottomPassed is set.
                if (bottomPassed && (mainEnd.equalsIgnoreCase(first1) || mainEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }
        // The left train takes moves only while gameOver is set. When it is empty, any tile with a
        // half equal to startValue fits.
        if (leftTrain2.isEmpty() && gameOver) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (gameOver && (leftEnd.equalsIgnoreCase(first1) || leftEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        // The top train follows the same rule as the left train, gated by isTileSelected instead.
        if (topTrain2.isEmpty() && isTileSelected) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (isTileSelected && (topEnd.equalsIgnoreCase(first1) || topEnd.equalsIgnoreCase(last2))) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        // The bottom train has no flag and is always checked.
        if (bottomTrain2.isEmpty()) {
            for (String listItemBottom : bottomDiceNames) {
                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));
                if (first1.equalsIgnoreCase(startValue) || last2.equalsIgnoreCase(startValue)) {
                    // The contains checks keep a tile listed once when it fits several trains.
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        } else {
            for (String listItemBottom : bottomDiceNames) {

                move = listItemBottom;
                String first1 = String.valueOf(move.charAt(0));
                String last2 = String.valueOf(move.charAt(2));

                if (bottomEnd.equalsIgnoreCase(first1) || bottomEnd.equalsIgnoreCase(last2)) {
                    if (!possibleMoves.contains(move)) {
                        possibleMoves.add(move);
                    }
                }
            }
        }

        AppLog.log(logTag, "possible move Array for user = " + possibleMoves);
        return possibleMoves;
    }

    /**
     * Sums the pips of the given tiles. Example: 2|6 and 0|0 give 8 + 50 = 58. A name whose first
     * or third character is not a digit throws NumberFormatException.
     */
    private int checkBaseScore(ArrayList<String> baseList) {
        int score = 0;
        for (String tile : baseList) {
            int left = Integer.parseInt(String.valueOf(tile.charAt(0)));
            int right = Integer.parseInt(String.valueOf(tile.charAt(2)));
            // The double blank counts as 50
            if (left == right && left == 0)
                left = 50;
            score = score + left + right;
        }
        return score;
    }

    /**
     * The new button stays invisible here. leftTrain2 is updated before onTileAdded runs.
     */
    private void addLeftTrainTile(int slot, Bitmap bitmapToSet, LinearLayout.LayoutParams params, String orientation) {

        currentButton = new ImageButton(this);

        currentButton.setLayoutParams(params);
        currentButton.setId(slot);
        leftTrainLayout.addView(currentButton);
        Resources resource = getResources();
        Drawable main = new BitmapDrawable(resource, bitmapToSet);
        trainButtons[slot] = currentButton;
        trainButtons[slot].setBackground(main);
        // The tag records the orientation string chosen by placeDomino.
        trainButtons[slot].setTag(orientation);

        leftTrain2.add(allDice2.get(slot));

        leftScroll.post(new Runnable() {
            @Override
            public void run() {
                leftScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        trainButtons[slot].setVisibility(View.INVISIBLE);
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(slot) + " listMainTrain = " + leftTrain2);
        onTileAdded();
    }

    /**
     * Plays the tile in this slot onto the train given by activeTrainType. The button width comes
     * from moveCount and its height from dealtCount.
     */
    private void placeDomino(int slot, final int screenId) {
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(moveCount, dealtCount);
        // The fifth and sixth characters of the tile's resource entry name are read as its two
        // halves.
        firstHalf = String.valueOf(getResources().getResourceEntryName(boneyardTiles.get(slot - 1)).charAt(4));
        pendingSide = String.valueOf(getResources().getResourceEntryName(boneyardTiles.get(slot - 1)).charAt(5));
        String orientation = "Rotate90";
        String bottomOrientation = "rotate90";
        Bitmap bitmapToSet = null;
        String orientationToSet = "";
        // When the half touching the end equals firstHalf, the -90 bitmap is used and pendingSide
        // becomes the new open end. When it equals pendingSide, the +90 bitmap is used and
        // firstHalf becomes the open end. Example: an end of 4 and halves 4 and 6 leave 6 open.
        if (activeTrainType == 1) {
            if (mainTrain2.isEmpty()) {
                // Only a double matching startValue is offered for an empty main train, so both
                // halves are equal here.
                bitmapToSet = extraBitmaps.get(slot);
                mainEnd = pendingSide;
                firstTurn = false;
                orientationToSet = "rotate90";
            } else if (mainEnd.equalsIgnoreCase(firstHalf)) {
                bitmapToSet = boardBitmapsA.get(slot);
                mainEnd = pendingSide;
                orientationToSet = "Rotateminus90";
            } else if (mainEnd.equalsIgnoreCase(pendingSide)) {
                bitmapToSet = extraBitmaps.get(slot);
                mainEnd = firstHalf;
                orientationToSet = "Rotate90";
            }
            mainTrainIndex = slot;
            addMainTrainTile(slot, bitmapToSet, lparam, orientationToSet);
        }

        if (activeTrainType == 2) {
            // A play onto the left train from screen 2 clears gameOver, closing the left train to
            // the user in getPossibleMoves.
            if (gameOver && screenId == 2) {
                gameOver = false;
            }
            if (leftTrain2.isEmpty()) {
                // On an empty train, a tile whose firstHalf is not startValue is taken to join by
                // its second half, leaving firstHalf open.
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    leftEnd = firstHalf;
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    leftEnd = pendingSide;
                    orientation = "Rotateminus90";
                }
            } else {
                if (leftEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    leftEnd = pendingSide;
                    orientation = "Rotateminus90";
                } else if (leftEnd.equalsIgnoreCase(pendingSide)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    leftEnd = firstHalf;
                    orientation = "rotate90";
                } else {
                    orientation = orientationToSet;
                }
            }
            leftScore = slot;
            addLeftTrainTile(slot, bitmapToSet, lparam, orientation);
        } else {
            orientation = orientationToSet;
        }
        if (activeTrainType == 3) {
            // A top-train play from screen 3 clears isTileSelected in the same way.
            if (isTileSelected && screenId == 3) {
                isTileSelected = false;
            }
            if (topTrain2.isEmpty()) {
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    topEnd = firstHalf;
                    orientation = "rotate90";
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    topEnd = pendingSide;
                    orientation = "Rotateminus90";
                }
            } else {
                if (topEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    topEnd = pendingSide;
                    orientation = "Rotateminus90";
                } else if (topEnd.equalsIgnoreCase(pendingSide)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    topEnd = firstHalf;
                    orientation = "rotate90";
                }
            }
            dealCount = slot;
            addTopTrainTile(slot, bitmapToSet, lparam, orientation);
        }
        if (activeTrainType == 4) {
            // A bottom-train play from screen 1 clears bottomOpen.
            if (bottomOpen && screenId == 1) {
                bottomOpen = false;
            }
            if (bottomTrain2.isEmpty()) {
                if (!firstHalf.equalsIgnoreCase(startValue)) {
                    bitmapToSet = extraBitmaps.get(slot);
                    bottomEnd = firstHalf;
                } else {
                    bitmapToSet = boardBitmapsA.get(slot);
                    bottomEnd = pendingSide;
                    bottomOrientation = "Rotateminus90";
                }
            } else {
                if (bottomEnd.equalsIgnoreCase(firstHalf)) {
                    bitmapToSet = boardBitmapsA.get(slot);
                    bottomEnd = pendingSide;
                    bottomOrientation = "Rotateminus90";
                } else if (bottomEnd.equalsIgnoreCase(pendingSide)) {
                    // The bottom train keeps its default "rotate90" tag for the +90 bitmap.
                    bitmapToSet = extraBitmaps.get(slot);
                    bottomEnd = firstHalf;
                } else {
                    bottomOrientation = orientation;
                }
            }
            bottomTrainIndex = slot;
            addBottomTrainTile(slot, bitmapToSet, lparam, bottomOrientation);
        }
    }
}
