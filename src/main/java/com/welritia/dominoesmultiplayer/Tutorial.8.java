package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    String logTag = "Tutorial";

    ImageButton animationTiles[];
    TextView bottomUserPointsText;

    ConstraintLayout rootLayout;
    int tileHeight, tileWidth;
    int lastTileHeight;

    int tileHeight2, tileWidth2;
    int tileHeight3, regularTileWidth,
        regularTileHeight;

    //ArrayList
    private ArrayList<Integer> resourceIds = new ArrayList<>();
    private ArrayList<Bitmap> doubleBitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<Integer> leftEnds = new ArrayList<>();
    private ArrayList<Integer> bottomIndexes = new ArrayList<>();

    private ArrayList<Integer> boneYard = new ArrayList<>();
    private ArrayList<Integer> bottomRowTiles = new ArrayList<>();
    private ArrayList<Integer> handIndexes = new ArrayList<>();
    private ArrayList<Integer> emptyIndexes = new ArrayList<>();
    private ArrayList<Integer> drawIndexes = new ArrayList<>();
    private ArrayList<Integer> blockedCounts = new ArrayList<>();
    private ArrayList<Integer> boneIndexes = new ArrayList<>();
    private ArrayList<Integer> bottomEndTiles = new ArrayList<>();
    private ArrayList<Integer> playedTiles = new ArrayList<>();
    private ArrayList<Integer> bottomHalfIds = new ArrayList<>();
    private ArrayList<Integer> choiceIndexes = new ArrayList<>();
    private ArrayList<Integer> rightSideTiles = new ArrayList<>();
    private ArrayList<Integer> leftSideTiles = new ArrayList<>();
    private ArrayList<Integer> allTiles = new ArrayList<>();
    private ArrayList<String> extraDice;

    ArrayList<Integer> disabledIndexes;
    ArrayList<String> tileNames;
    ArrayList<String> bottomDice;
    ArrayList<String> opponentTiles;
    ArrayList<String> bottomPlayedTags;
    ArrayList<String> rightDice;

    int lastTopTile, bottomTileIndex, currentState;
    int bottomEnd, anchorTileIndex, handSize, handSize2, rightChainLimit,
        maxTileIndex, allFiveIndex, openEndCount,
        leftEndIndex, boardCount, gameMode2, tilesDrawn, dealtCount, playedCount, bottomCount, bottomScore,bottomEndValue,
         gameMode, gameResult, sideTileHeight;
    Bitmap currentBitmap;
    private ImageLoaderHelper gameHelper;

    ImageButton[] tileButtons, tileButtons2;

    ImageButton diceDoubleButton;
    String bottomDirection, bottomPlayedTile, leftPlayedTile, activeTheme, currentDieA, currentDieB;


    boolean canPlayTop, canPlayBottom, canPlayLeft, canPlayRight, bottomChainPlaced, leftPassed, isRoundOver,
        isPaused, isNewGame, bottomPassed, allFiveActive, building, roundRestarted, stopRequested;

    int diceOffset, blockedCount;
    TableLayout tableLayout;
    RelativeLayout boardLayout2;
    LinearLayout bottomLinearLayout, layoutBottom, bottomRowLayout, layoutLeft;
    FrameLayout overlayLayout;

    ImageButton animatedTile;
    Handler handler;
    Context context;
    int totalScoreD, drawNumber, hintCount, preferenceWins, tempPlayer;
    MagicTextView oppBoneCounter, countTextB, countTextC, bonusText;
    TextView cpText;

    private int playerCount;


    public int hintShownCount = 0;


    /**
     * A token of 1 opens WinnerActivity, and any other value opens LossActivity. Both are marked
     * local.
     */
    private void endGame(int token) {
        AppLog.log(logTag, " Problem =  changegame");

        gameResult = token;
        clearAnimations();

        if (handler != null) {
            // Drops pending runnables, including the 105 ms hide callbacks from animateTileMove().
            // The handler stays null afterwards, so nothing may post to it after this.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Set before resetRound() so that call clears the board and returns early instead of
        // dealing a new round; resetRound() clears the flag again.
        stopRequested = true;

        resetRound();

        if (token == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPointsText));
            intent.putExtra("leftWinner", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPointsText));
            startActivity(intent);
        }
    }

    private void setExtraDice(ArrayList<String> extraDice) {
        // A shallow copy, so later changes to the caller's list do not affect this one. A null
        // argument throws.
        this.extraDice = (ArrayList<String>) extraDice.clone();
        AppLog.log(logTag, " value for extra dice is = " + this.extraDice);
    }

    private void addTopTile(String leftTopValue) {

        // The index in tileNames is used for the view id, the tileButtons slot and the bitmap
        // slot. A name not in tileNames gives -1 and the bitmap lookup throws.
        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams
                (blockedCount-ScreenMetrics.scaleToBase(12), diceOffset-ScreenMetrics.scaleToBase(20));
        topButtonParams.gravity = Gravity.CENTER;
        topButtonParams.leftMargin =  ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(topButtonParams);
        tileButton.setId(buttonIndex);

        // Top-row tiles use the unrotated bitmaps.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), doubleBitmaps.get(buttonIndex));

        layoutBottom.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);
        opponentTiles.add(leftTopValue);
    }

    private void addBottomTile(String leftTopValue) {

        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams
                (lastTileHeight-ScreenMetrics.scaleToBase(20), sideTileHeight-ScreenMetrics.scaleToBase(12));
        bottomButtonParams.gravity = Gravity.CENTER;
        bottomButtonParams.bottomMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(bottomButtonParams);
        tileButton.setId(buttonIndex);
        // Bottom-row tiles use the clockwise-rotated bitmaps.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), rotate90Bitmaps.get(buttonIndex));
        bottomRowLayout.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);

        bottomPlayedTags.add(leftTopValue);
    }

    ImageButton tileButton;

    private void addLeftTile(String leftTopValue) {

        int buttonIndex = tileNames.indexOf(leftTopValue);
        tileButton = new ImageButton(this);
        LinearLayout.LayoutParams bottomButtonParams = new LinearLayout.LayoutParams
                (lastTileHeight-ScreenMetrics.scaleToBase(20), sideTileHeight-ScreenMetrics.scaleToBase(12));
        bottomButtonParams.gravity = Gravity.CENTER;
        bottomButtonParams.topMargin =  ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(bottomButtonParams);
        tileButton.setId(buttonIndex);

        // Left-column tiles use the counter-clockwise bitmaps, and their names go to rightDice.
        BitmapDrawable backgroundp = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(buttonIndex));
        layoutLeft.addView(tileButton);
        tileButtons[buttonIndex] = tileButton;
        tileButtons[buttonIndex].setBackground(backgroundp);
        tileButtons[buttonIndex].setClickable(false);
        rightDice.add(leftTopValue);
    }

    /**
     * x sets both tile heights and y sets both widths, each scaled by ScreenMetrics. For example,
     * setTileSize(65, 115) gives tileHeight = scaleToBase(65) and tileWidth = scaleToBase(115).
     */
    private void setTileSize(int x, int y) {
        int baseWidth = x; // Baseline (dp or px)
        tileHeight = ScreenMetrics.scaleToBase(baseWidth);
        tileHeight2 = tileHeight;

        int baseHeight = y; // Baseline (dp or px)
        tileWidth2 = ScreenMetrics.scaleToBase(baseHeight);
        tileWidth = tileWidth2;
    }

    private void createRotatedBitmaps() {

        // Slot 0 takes whatever currentBitmap holds, so tile bitmaps sit at 1..28 and slot i comes
        // from resourceIds.get(i - 1). Each list ends with 29 entries, and resourceIds needs at
        // least 28 items.
        doubleBitmaps.add(0, currentBitmap);
        rotate90Bitmaps.add(0, currentBitmap);
        rotateMinus90Bitmaps.add(0, currentBitmap);
        bitmaps.add(0, currentBitmap);
        // add(i, ...) is valid only because each list holds exactly i entries here, which requires
        // the lists to start empty as resetRound() leaves them.
        for (int i = 1; i < 29; i++) {

            currentBitmap = BitmapFactory.decodeResource(getResources(), resourceIds.get(i - 1));
            doubleBitmaps.add(i, currentBitmap);

            //Rotation of 90
            Matrix matrix90 = new Matrix();
            // Positive angles turn clockwise, so this list holds tiles turned a quarter-turn
            // clockwise. The last list holds them turned upside down.
            matrix90.postRotate(90); // Rotate 90 clockwise

            // Filtering is on, so the rotated copies are smoothed.
            Bitmap rotatedBitmap90 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix90, true);
            rotate90Bitmaps.add(i, rotatedBitmap90);

            //Rotation of -90
            Matrix matrixMinus90 = new Matrix();
            matrixMinus90.postRotate(-90); // Rotate -90 (counter-clockwise)

            Bitmap rotatedBitmapMinus90 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrixMinus90, true);
            rotateMinus90Bitmaps.add(i, rotatedBitmapMinus90);

            //Rotation of 180
            Matrix matrix180 = new Matrix();
            matrix180.postRotate(180);

            Bitmap rotatedBitmap180 = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix180, true);
            bitmaps.add(i, rotatedBitmap180);
        }
    }


    final void animateTileMove(int tidx, int toLeft) {

        int fromX, fromY;
        int[] startLoc = new int[2];

        // Mode 1 starts from the tapped slot. Every other mode starts from the opponent counter
        // and takes its size. Modes 2, 3 and 4 fly to countTextB, bonusText and countTextC, and
        // mode 1 flies to the newest entry of bottomDice. Any other value leaves animatedTile
        // visible at the start point.
        if (toLeft == 1) {
            animationTiles[tidx].getLocationOnScreen(startLoc);
            fromX = startLoc[0];
            fromY = startLoc[1];
        } else {
            oppBoneCounter.getLocationOnScreen(startLoc);
            animatedTile.getLayoutParams().height = oppBoneCounter.getLayoutParams().height;
            animatedTile.getLayoutParams().width = oppBoneCounter.getLayoutParams().width;

            fromX = startLoc[0];
            fromY = startLoc[1];
        }

        Drawable tempB = getResources().getDrawable(R.drawable.dice_back);
        animatedTile.setVisibility(View.VISIBLE);
        // Applies in every mode: the source slot always shows the tile back.
        animationTiles[tidx].setBackground(tempB);

        //Set visible at old position
        animatedTile.setX(fromX);
        animatedTile.setY(fromY);

        if (toLeft == 2) {

        int[] startingPosition = new int[2];
        countTextB.getLocationOnScreen(startingPosition);

        int destX = startingPosition[0];
        int destY = startingPosition[1];

        // The move is relative to the position set above, so the tile ends at the target's screen
        // location.
        float deltaX = destX - fromX;
        float deltaY = destY - fromY;

        animatedTile.animate()
                .translationXBy(deltaX)
                .translationYBy(deltaY)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator(1f))
                .withLayer()
                .start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animatedTile.setVisibility(View.INVISIBLE);
            }
        }, 105);
        }

        if (toLeft == 3) {

            int[] zeroPosition = new int[2];

            bonusText.getLocationOnScreen(zeroPosition);

            int destX = zeroPosition[0];
            int destY = zeroPosition[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                }
            }, 105);
        }


        if (toLeft == 4) {

            int[] startingPosition = new int[2];
            countTextC.getLocationOnScreen(startingPosition);

            int destX = startingPosition[0];
            int destY = startingPosition[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                }
            }, 105);
        }

        if (toLeft == 1) {


            int newIndex = tileNames.indexOf(bottomDice.get(bottomDice.size() - 1));
            int[] destLocation = new int[2];
            tileButtons[newIndex].getLocationOnScreen(destLocation);

            int destX = destLocation[0];
            int destY = destLocation[1];

            float deltaX = destX - fromX;
            float deltaY = destY - fromY;

            animatedTile.animate()
                    .translationXBy(deltaX)
                    .translationYBy(deltaY)
                    .setDuration(100)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .withLayer()
                    .start();

            // 105 ms is just past the 100 ms move, so the tile is hidden once it has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatedTile.setVisibility(View.INVISIBLE);
                    overlayLayout.setVisibility(View.INVISIBLE);
                    // Only the first time: dim and disable these tiles
                    if (hintShownCount == 0) {
                        String[] disableNames = {"4-0", "1-1", "3-3"};

                        for (String name : disableNames) {
                            int index = tileNames.indexOf(name);

                            if (tileButtons[index] != null) {
                                tileButtons[index].setAlpha(0.5f);
                                tileButtons[index].setEnabled(false);
                            }
                        }

                        hintShownCount++;
                    }
                }
            }, 105);
        }

    }

    private void resetRound() {
        hideRipples();
        int newIndex = 0;
        // Must run before tileNames and bottomDice are replaced below, since it reads the old
        // hand. Alpha 1 undoes the 0.5 dimming applied by the first hint in animateTileMove().
        for (String name : bottomDice) {
            newIndex = tileNames.indexOf(name);

            tileButtons[newIndex].setEnabled(false);
            tileButtons[newIndex].setAlpha(1f);
        }

        resourceIds = new ArrayList<>();
        doubleBitmaps = new ArrayList<>();
        rotate90Bitmaps = new ArrayList<>();
        rotateMinus90Bitmaps = new ArrayList<>();
        bitmaps = new ArrayList<>();
        leftEnds = new ArrayList<>();
        bottomIndexes = new ArrayList<>();

        boneYard = new ArrayList<>();
        bottomRowTiles = new ArrayList<>();
        handIndexes = new ArrayList<>();
        emptyIndexes = new ArrayList<>();
        drawIndexes = new ArrayList<>();
        blockedCounts = new ArrayList<>();
        boneIndexes = new ArrayList<>();
        bottomEndTiles = new ArrayList<>();
        playedTiles = new ArrayList<>();
        bottomHalfIds = new ArrayList<>();
        choiceIndexes = new ArrayList<>();
        rightSideTiles = new ArrayList<>();
        leftSideTiles = new ArrayList<>();
        allTiles = new ArrayList<>();
        new ArrayList<>();

        disabledIndexes = new ArrayList<>();

        tileNames = new ArrayList<>();
        bottomDice = new ArrayList<>();
        opponentTiles = new ArrayList<>();
        bottomPlayedTags = new ArrayList<>();
        rightDice = new ArrayList<>();

        diceDoubleButton.setBackground(null);
        // Resource id 0 clears the image.
        diceDoubleButton.setImageResource(0);
        lastTopTile = bottomTileIndex = currentState = bottomEnd = anchorTileIndex = 0;
        handSize = 5;
        handSize2 = 3;
        rightChainLimit = 2;

        maxTileIndex = 58;
        tileHeight3 = 103;

        allFiveIndex = 0;


        tilesDrawn = 0;
        openEndCount = leftEndIndex = boardCount = 0;

        // Carries the last endGame() token into the new round, because gameResult itself is not
        // reset here.
        gameMode2 = gameResult;
        dealtCount = playedCount = bottomCount = bottomScore = bottomEndValue = gameMode = 0;

        for (int i = 0; i < tileButtons.length; i++) {
            if (tileButtons[i] != null) {

                tileButtons[i].setBackground(null);
            }
        }

        cpText.setText("");

        // Clear the arrays
        Arrays.fill(tileButtons, null);
        Arrays.fill(tileButtons2, null);

        // 29 slots to match the 29-entry bitmap lists, where slot 0 is the placeholder.
        tileButtons = new ImageButton[29];
        tileButtons2 = new ImageButton[29];
        animationTiles = new ImageButton[29];

        bottomDirection = bottomPlayedTile = leftPlayedTile = activeTheme = currentDieA = currentDieB = "";
        // Of the four play flags, only top starts out allowed.
        canPlayTop = true;
        canPlayBottom = canPlayLeft = canPlayRight = bottomChainPlaced = leftPassed = isRoundOver =
                isPaused = bottomPassed  = false;
        allFiveActive = true;
        building = false;

        // A restart also zeroes the running totals. Otherwise the round counts as a new game.
        if (roundRestarted) {
            isNewGame = false;
            roundRestarted = false;
            totalScoreD = 0;
            drawNumber = 0;
            hintCount = 0;
            preferenceWins = 0;
        } else {
            isNewGame = true;
        }

        playerCount = 2;
        boardLayout2.removeAllViews();
        bottomLinearLayout.removeAllViews();
        layoutBottom.removeAllViews();
        bottomRowLayout.removeAllViews();
        layoutLeft.removeAllViews();
        tableLayout.removeAllViews();
        bottomDice.clear();
        bottomPlayedTags.clear();
        rightDice.clear();
        opponentTiles.clear();
        boardLayout2.setVisibility(View.VISIBLE);

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopRequested);
        // Set only by endGame(): the views are emptied but no new round is dealt.
        if (stopRequested) {
            stopRequested = false;
            return;
        }

        updateCountText(1);

        updateCountText(2);
        updateCountText(3);
        updateCountText(4);

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopRequested + " there IS possibly Stop Game is False");
        tableLayout.setVisibility(View.VISIBLE);

        // The same shuffled list feeds createRotatedBitmaps() and buildDiceNames(), so shuffle,
        // then bitmaps, then names must stay in this order to keep images and names aligned.
        resourceIds = new ArrayList<>(Arrays.asList(tileDrawables));
        Collections.shuffle(resourceIds);

        createRotatedBitmaps();

        setTileSize(65, 115);

        buildDiceNames(resourceIds);

        // Marks all 28 tile positions, 0 to 27, as disabled before the hand is built.
        for (int i = 0; i < 28; i++) {
            disabledIndexes.add(i);
        }
        buildHand(resourceIds);
    }

}
