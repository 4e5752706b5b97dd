package com.welritia.dominoesmultiplayer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Tiles are identified by their index in diceNames. That index is reused as the view id and as the
 * slot in diceButtons, trainButtons, boardButtons and the bitmap lists.
 */
public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {
    HorizontalScrollView firstSeatScroll;
    HorizontalScrollView handScroll;
    LinearLayout defaultTrainLayout;
    LinearLayout bottomRowTwo;
    TableLayout boardTable;
    LinearLayout footerRow;
    ImageView avatarCorner;
    ImageView chatIcon;
    ImageView seatImage;
    LinearLayout bottomLayout;
    LinearLayout bottomBar;
    ImageButton[] diceButtons;
    ImageButton[] trainButtons;
    ImageButton[] boardButtons;
    int buttonWidth;
    int buttonHeight;
    int trainTileWidth;
    int trainTileHeight;
    ImageButton centerSlot;
    ImageButton currentButton;
    LinearLayout leftRow;
    LinearLayout handRow;
    MagicTextView counterText;
    MagicTextView infoText;
    MagicTextView headerText;
    MagicTextView roundLabel;
    MagicTextView handCountText;
    int topTrainIndex;
    int bottomTrainIndex;
    int leftTrainIndex;
    int mainTrainIndex;
    int handCount;
    int rightTiles;
    int bottomTiles;
    int leftTiles;
    int blockedCount;
    int passedCount;
    int roundNumber;
    int currentSeat;
    String mainTrainEnd;
    String leftTrainEnd;
    String topTrainEnd;
    String bottomEnd;
    String emptyTrainMarker;
    String faceFirst;
    String faceSecond;
    boolean canPlayAnywhere;
    boolean canPlayRight;
    boolean canPlayTop;
    boolean bottomOpen;
    boolean bottomClosed;
    boolean isRoundOver;
    boolean isBoardLocked;
    boolean dealingFromTmp;
    ImageButton boardButton;
    private ArrayList<Bitmap> bitmapsNormal;
    private ArrayList<Bitmap> bitmapsRotatedRight;
    private ArrayList<Bitmap> bitmapsRotatedLeft;
    private ArrayList<Bitmap> backBitmaps;
    public Integer[] allTiles;
    private ArrayList<Integer> chipValues;
    private ArrayList<String> blockedNames;
    private ArrayList<String> diceNames;
    private ArrayList<String> allMoves;
    private ArrayList<String> drawnNames;
    private ArrayList<String> passedNames;
    private ArrayList<String> mainTrainTiles;
    private ArrayList<String> leftTrainTiles;
    private ArrayList<String> topTrainTiles;
    private ArrayList<String> bottomEndMoves;
    private ArrayList<Integer> enabledButtonIndexes;
    private ArrayList<Integer> boneIds;
    LinearLayout bottomTrainFrame;
    ConstraintLayout boardLayout;
    ConstraintLayout rootLayout;
    ImageView playerAvatar;
    ImageView avatarLeft;
    ImageView avatarRight;
    ImageView avatarTop;
    ImageView avatarBottom;
    ImageView avatarImage;
    Handler uiHandler;
    SoundManager audioController;
    ImageView indicatorTop;
    ImageView indicatorBottom;
    ImageView indicatorLeft;
    int cardWidth;
    int cardHeight;
    int extraSize;
    ImageView bannerButton;
    ShapeRipple leftRipple, ripple1, middleRipple;
    private ImageLoaderHelper gameData;

    String logTag = "MexicanLocal";

    /** Rebuild the local player's hand buttons from a list of tile names. */
    private void rebuildHandButtons(ArrayList<String> tiles) {
        // This rebuilds allMoves in the order of tiles, so entry i of allMoves is the i-th button
        // in bottomLayout. Every name must be present in diceNames, or indexOf gives -1 and the
        // bitmap lookup throws.
        bottomLayout.removeAllViews();
        allMoves.clear();
        for (int i = 0; i < tiles.size(); i++) {
            String key = tiles.get(i);
            int buttonId = diceNames.indexOf(key);
            currentButton = new ImageButton(this);
            // Hand tiles are 12 by 20 scaled units smaller than the base button size, with a
            // 5-unit gap to the right of each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    buttonWidth - ScreenMetrics.scaleToBase(12),
                    buttonHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(buttonId);
            BitmapDrawable bg = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonId));
            bottomLayout.addView(currentButton);
            diceButtons[buttonId] = currentButton;
            diceButtons[buttonId].setBackgroundDrawable(bg);
            diceButtons[buttonId].setVisibility(View.VISIBLE);
            allMoves.add(key);
        }
    }

    /** Left position of a view summed over all its parents up to the root view. */
    private int getLeftInRoot(View view) {
        // Recursion stops at the root's direct child, whose left is already relative to the root;
        // each level above adds its own left edge.
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getLeftInRoot((View) view.getParent());
    }

    // ── Full local-player hand animation ─────────────────────────────────────

    private void animateDiceToTarget(final int moveFrame, final int moveType,
                                     int subType, int moveX,
                                     int moveY, int subIndex) {
        audioController.playDiceGet();
        // The start stays at 0,0 when boardButtons[moveFrame] is null, because the array is only
        // filled for an existing button.
        int[] BtnLocationOnScreen = new int[2];
        if (boardButtons[moveFrame] != null) {
            boardButtons[moveFrame].getLocationOnScreen(BtnLocationOnScreen);
        }
        final int startX = BtnLocationOnScreen[0];
        final int startY = BtnLocationOnScreen[1];
        Drawable buttonBAckImage = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        boardButtons[moveFrame].setBackground(buttonBAckImage);
        boardButton.setX(startX);
        boardButton.setY(startY);
        boardButton.bringToFront();

        // boardButton is shared by every flight, so any Animation left on it is cleared before it
        // is moved again.
        if (boardButton.getAnimation() != null) {
            boardButton.getAnimation().cancel();
            boardButton.clearAnimation();
        }

        // moveType picks the destination. 2 flies to headerText, credits rightTiles and calls
        // advanceTurn(3). 3 flies to infoText, credits leftTiles and calls advanceTurn(1). 1 flies
        // into the local hand, credits handCount and calls advanceTurn(2).
        if (moveType == 2) {
            int[] locationOnScreen = new int[2];
            headerText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            // Without a handler the flight still runs, but the tile is not hidden and neither the
            // counter nor the turn advances.
            if (uiHandler == null) {
                return;
            }
            // 105 ms is just past the 100 ms flight, so the tile is hidden and the counter bumped
            // only after it lands.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                    advanceTurn(3);
                    rightTiles++;
                    headerText.setText("" + rightTiles);
                }
            }, 105L);
        }

        if (moveType == 3) {
            int[] locationOnScreen = new int[2];
            infoText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            if (uiHandler == null) {
                return;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardButton.setVisibility(View.INVISIBLE);
                    advanceTurn(1);
                    leftTiles++;
                    infoText.setText("" + leftTiles);
                }
            }, 105L);
        }

        // Animate down to local hand row
        if (moveType == 1) {
            // An index past the end is clamped to the newest hand tile. For example, subType 9
            // with 7 tiles targets index 6.
            if (subType >= allMoves.size()) {
                subType = allMoves.size() - 1;
            }
            final int buttonId = diceNames.indexOf(allMoves.get(subType));
            int[] locationOnScreen = new int[2];
            diceButtons[buttonId].getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();

            if (uiHandler == null) {
                return;
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (diceButtons[buttonId] != null) {
                            diceButtons[buttonId].setVisibility(View.VISIBLE);
                        }
                        diceButtons[buttonId].setVisibility(View.VISIBLE);
                        boardButton.setVisibility(View.INVISIBLE);
                        advanceTurn(2);
                        handCount = handCount + 1;
                        handCountText.setText("" + handCount);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, 105L);
        }
    }

    /** Add a single new tile to the local player's hand row and label counter. */
    private void addHandTile(String rawTile) {
        // The button is sized, indexed and registered exactly as in rebuildHandButtons, so both
        // paths build interchangeable hand rows.
        int index = diceNames.indexOf(rawTile);
        this.currentButton = new ImageButton(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                buttonWidth - ScreenMetrics.scaleToBase(12),
                buttonHeight - ScreenMetrics.scaleToBase(20));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
        this.currentButton.setLayoutParams(layoutParams);
        this.currentButton.setId(index);
        BitmapDrawable bg = new BitmapDrawable(getResources(), bitmapsNormal.get(index));
        bottomLayout.addView(this.currentButton);
        diceButtons[index] = this.currentButton;
        diceButtons[index].setBackground(bg);
        // The tile is added hidden and revealed after 100 ms, the same length as the tile flights.
        diceButtons[index].setVisibility(View.INVISIBLE);

        // new Handler() binds to the calling thread's looper, so the reveal runs on whichever
        // thread added the tile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                diceButtons[index].setVisibility(View.VISIBLE);
            }
        }, 100L);
        // The tile is appended last, so animateDiceFromOrigin, which aims at the final entry of
        // allMoves, flies to this tile.
        allMoves.add(rawTile);
        // The scroll is posted so it runs after the new button is laid out; an immediate scroll
        // would stop short of it.
        handScroll.post(new Runnable() {
            @Override
            public void run() {
                handScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateCountLabel(1);
    }

    // ── Train tile animations ─────────────────────────────────────────────────

    private void animateDiceFromOrigin(final int moveFrame, final int moveType, int moveY) {
        int[] BtnLocationOnScreen = new int[2];
        // moveType 1 starts from the board tile and any other value from counterText. boardButton
        // copies the source's layout size so the flying tile matches it.
        if (moveType == 1) {
            boardButtons[moveFrame].getLocationOnScreen(BtnLocationOnScreen);
            boardButton.getLayoutParams().height = boardButtons[moveFrame].getLayoutParams().height;
            boardButton.getLayoutParams().width = boardButtons[moveFrame].getLayoutParams().width;
        } else {
            counterText.getLocationOnScreen(BtnLocationOnScreen);
            boardButton.getLayoutParams().height = counterText.getLayoutParams().height;
            boardButton.getLayoutParams().width = counterText.getLayoutParams().width;
        }
        final int startX = BtnLocationOnScreen[0];
        final int startY = BtnLocationOnScreen[1];
        Drawable buttonBAckImage = getResources().getDrawable(R.drawable.dice_back);
        boardButton.setVisibility(View.VISIBLE);
        boardButtons[moveFrame].setBackground(buttonBAckImage);
        boardButton.setX(startX);
        boardButton.setY(startY);

        if (moveType == 2) {
            int[] locationOnScreen = new int[2];
            headerText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
        if (moveType == 3) {
            int[] locationOnScreen = new int[2];
            infoText.getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
        // This targets the newest hand tile, the one addHandTile appends last, so allMoves must
        // hold at least one tile.
        if (moveType == 1) {
            final int buttonId = diceNames.indexOf(allMoves.get(allMoves.size() - 1));
            int[] locationOnScreen = new int[2];
            diceButtons[buttonId].getLocationOnScreen(locationOnScreen);
            final int endX = locationOnScreen[0];
            final int endY = locationOnScreen[1];
            this.boardButton.animate()
                    .translationXBy(endX - startX)
                    .translationYBy(endY - startY)
                    .setDuration(100L)
                    .setInterpolator(new DecelerateInterpolator())
                    .withLayer()
                    .start();
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() { MaxicanOnline.this.boardButton.setVisibility(View.INVISIBLE); }
            }, 105L);
        }
    }

    /** Reset every piece of UI state and game data ready for the next round. */
    private void resetRound() {
        leftRipple.setVisibility(View.GONE);
        leftRipple.d();
        ripple1.setVisibility(View.GONE);
        ripple1.d();
        middleRipple.setVisibility(View.GONE);
        middleRipple.d();

        AppLog.log(logTag, " Round number = " + roundNumber);
        // Rounds wrap after 7, and the label is one-based. roundNumber 6 shows "Round : 7", while
        // 7 resets to 0 and shows "Round : 1".
        if (roundNumber == 7) {
            roundNumber = 0;
        }
        roundLabel.setText("Round : " + (roundNumber + 1));

        // This loop must run before allMoves and diceNames are replaced below, because it maps the
        // old hand names to their buttons.
        for (String tileKey : allMoves) {
            int rowIndex = diceNames.indexOf(tileKey);
            diceButtons[rowIndex].setEnabled(false);
            diceButtons[rowIndex].setAlpha(1.0f);
        }

        indicatorTop.setSelected(false);
        indicatorBottom.setSelected(false);
        indicatorLeft.setSelected(false);
        avatarBottom.setSelected(false);

        // Re-initialise all mutable collections
        chipValues = new ArrayList<>();
        bitmapsNormal = new ArrayList<>();
        bitmapsRotatedRight = new ArrayList<>();
        bitmapsRotatedLeft = new ArrayList<>();
        backBitmaps = new ArrayList<>();
        enabledButtonIndexes = new ArrayList<>();
        diceNames = new ArrayList<>();
        allMoves = new ArrayList<>();
        blockedNames = new ArrayList<>();
        drawnNames = new ArrayList<>();
        passedNames = new ArrayList<>();
        mainTrainTiles.clear();
        mainTrainTiles = new ArrayList<>();
        leftTrainTiles.clear();
        leftTrainTiles = new ArrayList<>();
        topTrainTiles.clear();
        topTrainTiles = new ArrayList<>();
        bottomEndMoves.clear();
        boneIds.clear();
        bottomEndMoves = new ArrayList<>();
        boneIds = new ArrayList<>();

        centerSlot.setBackground(null);
        centerSlot.setImageResource(0);

        updateCountLabel(1);
        updateCountLabel(3);
        updateCountLabel(2);

        // Reset all counters to 0
        topTrainIndex = 0;
        bottomTrainIndex = 0;
        leftTrainIndex = 0;
        mainTrainIndex = 0;
        handCount = 0;
        rightTiles = 0;
        leftTiles = 0;
        bottomTiles = 0;
        blockedCount = 0;
        passedCount = 0;
        currentSeat = 1;

        mainTrainEnd = "";
        leftTrainEnd = "";
        topTrainEnd = "";
        bottomEnd = "";
        emptyTrainMarker = "";

        canPlayRight = false;
        canPlayTop = false;
        bottomOpen = false;
        bottomClosed = false;

        // Backgrounds are dropped from the old buttons before the arrays are replaced, so detached
        // views stop holding the old tile bitmaps.
        for (int i = 0; i < diceButtons.length; i++) {
            if (diceButtons[i] != null) {
                diceButtons[i].setBackground(null);
            }
        }

        Arrays.fill(diceButtons, null);
        Arrays.fill(this.trainButtons, null);
        // The arrays have 29 slots so tile indexes up to 28 can be used directly;
        // enabledButtonIndexes below lists 1 to 28.
        diceButtons = new ImageButton[29];
        trainButtons = new ImageButton[29];
        boardButtons = new ImageButton[29];

        faceFirst = "";
        faceSecond = "";
        canPlayAnywhere = true;

        if (isBoardLocked) {
            isBoardLocked = false;
        }
        // Detach any surviving views
        bottomLayout.removeAllViews();
        leftRow.removeAllViews();
        handRow.removeAllViews();
        boardTable.removeAllViews();
        defaultTrainLayout.removeAllViews();
        bottomRowTwo.removeAllViews();
        footerRow.removeAllViews();
        bottomBar.removeAllViews();
        allMoves.clear();
        drawnNames.clear();
        passedNames.clear();
        blockedNames.clear();
        rootLayout.invalidate();

        AppLog.log(logTag, " Problem =  change Round Stop Game = " + isRoundOver);
        // A finished game only resets roundNumber. No tiles are dealt, and enabledButtonIndexes
        // stays empty.
        if (isRoundOver) {
            this.roundNumber = 0;
        } else {
            if (bottomTrainFrame.getVisibility() == View.VISIBLE) {
                if (avatarImage.getAnimation() != null) {
                    avatarImage.clearAnimation();
                }
                bottomTrainFrame.setVisibility(View.GONE);
            }
            updateLevelCode();
            updateCountLabel(1);
            updateCountLabel(2);
            updateCountLabel(3);
            updateCountLabel(4);

            AppLog.log(logTag, " Problem =  change Round Stop Game = " + isRoundOver + " there IS possibly Stop Game is False");

            Collections.shuffle(new ArrayList(Arrays.asList(this.allTiles)));
            // chipValues is a new shuffled list copied from allTiles, so allTiles keeps its order
            // from round to round.
            this.chipValues = new ArrayList<>(Arrays.asList(this.allTiles));
            Collections.shuffle(this.chipValues);

            buildRotatedBitmaps();

            int width = 65;
            int height = 115;
            setCellSize(width, height);
            buildTileKeys(this.chipValues);

            for (int i = 1; i < 29; i++) {
                enabledButtonIndexes.add(i);
            }
        }
    }

    // ── Train tile placement ──────────────────────────────────────────────────

    private void placeTrainTile(int moveType, int animType) {
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(trainTileWidth, trainTileHeight);
        Resources resources = getResources();
        // chipValues is zero-based, while the bitmap lists, trainButtons and diceNames are indexed
        // by moveType itself. Tile n therefore reads chipValues entry n - 1.
        int chipIndex = moveType - 1;
        // Characters 4 and 5 of the tile's resource entry name are its two faces
        faceFirst = String.valueOf(resources.getResourceEntryName(this.chipValues.get(chipIndex)).charAt(4));
        faceSecond = String.valueOf(getResources().getResourceEntryName(this.chipValues.get(chipIndex)).charAt(5));
        int seat = this.currentSeat;
        String sideDirection = "Rotate90";
        String lastDirection = "rotate90";
        Bitmap bitmap = null;
        String direction = "";

        // Seat 1 extends the main train. The matching face joins the open end and the other face
        // becomes the new end. For example, end 3 with faces 3 and 5 uses the left-rotated bitmap
        // and leaves 5 open. The first tile leaves its second face open and clears
        // canPlayAnywhere.
        if (seat == 1) {
            if (mainTrainTiles.isEmpty()) {
                bitmap = bitmapsRotatedRight.get(moveType);
                mainTrainEnd = faceSecond;
                canPlayAnywhere = false;
                direction = "rotate90";
            } else if (mainTrainEnd.equalsIgnoreCase(faceFirst)) {
                bitmap = bitmapsRotatedLeft.get(moveType);
                mainTrainEnd = faceSecond;
                direction = "Rotateminus90";
            } else if (mainTrainEnd.equalsIgnoreCase(faceSecond)) {
                bitmap = bitmapsRotatedRight.get(moveType);
                mainTrainEnd = faceFirst;
                direction = "Rotate90";
            }
            mainTrainIndex = moveType;
            addTrainButton(moveType, bitmap, buttonParams, direction);
        }

        if (this.currentSeat == 2) {
            // An empty side train opens on the face that differs from emptyTrainMarker. With
            // marker 6, faces 6/2 and 2/6 both leave 2 open.
            if (leftTrainTiles.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    leftTrainEnd = faceFirst;
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    leftTrainEnd = faceSecond;
                    sideDirection = "Rotateminus90";
                }
            } else if (!leftTrainEnd.equalsIgnoreCase(faceFirst)) {
                if (leftTrainEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    leftTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                } else {
                    sideDirection = direction;
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                leftTrainEnd = faceSecond;
                sideDirection = "Rotateminus90";
            }
            leftTrainIndex = moveType;
            addLeftTrainTile(moveType, bitmap, buttonParams, sideDirection);
        } else {
            sideDirection = direction;
        }

        if (this.currentSeat == 3) {
            if (topTrainTiles.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    topTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    topTrainEnd = faceSecond;
                    sideDirection = "Rotateminus90";
                }
            } else if (!topTrainEnd.equalsIgnoreCase(faceFirst)) {
                if (topTrainEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    topTrainEnd = faceFirst;
                    sideDirection = "rotate90";
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                topTrainEnd = faceSecond;
                sideDirection = "Rotateminus90";
            }
            topTrainIndex = moveType;
            addTopTrainTile(moveType, bitmap, buttonParams, sideDirection);
        }

        if (this.currentSeat == 4) {
            if (bottomEndMoves.isEmpty()) {
                if (!faceFirst.equalsIgnoreCase(emptyTrainMarker)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    bottomEnd = faceFirst;
                } else {
                    bitmap = bitmapsRotatedLeft.get(moveType);
                    bottomEnd = faceSecond;
                    lastDirection = "Rotateminus90";
                }
            } else if (!bottomEnd.equalsIgnoreCase(faceFirst)) {
                if (bottomEnd.equalsIgnoreCase(faceSecond)) {
                    bitmap = bitmapsRotatedRight.get(moveType);
                    bottomEnd = faceFirst;
                } else {
                    lastDirection = sideDirection;
                }
            } else {
                bitmap = bitmapsRotatedLeft.get(moveType);
                bottomEnd = faceSecond;
                lastDirection = "Rotateminus90";
            }
            bottomTrainIndex = moveType;
            addBottomTrainTile(moveType, bitmap, buttonParams, lastDirection);
        }
    }

    /** Add a new tile to the main train area. */
    private void addTrainButton(int tileIndex,
                                Bitmap bgBitmap,
                                LinearLayout.LayoutParams buttonParams,
                                String directionTag) {

        // tileIndex is both the view id and the slot in trainButtons, and the rotation name is
        // kept on the button as its tag.
        this.currentButton = new ImageButton(this);
        this.currentButton.setLayoutParams(buttonParams);
        this.currentButton.setId(tileIndex);
        Log.e("HEIGHT WIDTH 1 : ", buttonParams.width + " " + buttonParams.height);

        defaultTrainLayout.addView(this.currentButton);
        BitmapDrawable bg =
                new BitmapDrawable(getResources(), bgBitmap);

        trainButtons[tileIndex] = this.currentButton;
        trainButtons[tileIndex].setBackground(bg);
        trainButtons[tileIndex].setTag(directionTag);
        mainTrainTiles.add(diceNames.get(tileIndex));

        // INVISIBLE still reserves layout space, so the scroll below reaches the new tile's slot
        // even while it is hidden.
        if (!dealingFromTmp) {
            trainButtons[tileIndex].setVisibility(View.INVISIBLE);
        }

        // The scroll is posted so it runs after the new button has been laid out.
        firstSeatScroll.post(new Runnable() {
            @Override
            public void run() {
                firstSeatScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateTrainViews();

        AppLog.log(logTag, "adding Value in listMainTrain = "
                + this.diceNames.get(tileIndex) + " listMainTrain = " + this.mainTrainTiles);
    }

    private void showStatusPopup(int seat, boolean isBlocked, boolean isTimeout,
                                 boolean isYouWin, String winnerName) {
        View avatarView = this.playerAvatar;
        // Seat 1 maps to avatarLeft, 2 to avatarTop and 3 to avatarRight; any other seat falls
        // back to playerAvatar.
        if (seat == 1) {
            avatarView = this.avatarLeft;
        } else if (seat == 2) {
            avatarView = this.avatarTop;
        } else if (seat == 3) {
            avatarView = this.avatarRight;
        }
        if (this.bannerButton.getAnimation() != null) {
            this.bannerButton.clearAnimation();
        }

        if (isBlocked) {
            this.bannerButton.setBackgroundResource(R.drawable.text_blocked);
            setBannerSize(382, 107);
        } else if (isYouWin) {
            this.bannerButton.setBackgroundResource(0);
            setBannerSize(200, 80);
        } else if (isTimeout) {
            this.bannerButton.setBackgroundResource(R.drawable.text_timeout);
            setBannerSize(400, 80);
        }

        // The size comes from cardWidth and cardHeight. When none of the three flags is set, the
        // background is left as the previous popup set it.
        int bannerWidth = this.cardWidth;
        int bannerHeight = this.cardHeight;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(bannerWidth, bannerHeight);
        this.bannerButton.setLayoutParams(params);
        this.boardLayout.bringToFront();
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scale =
                new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        scale.setInterpolator(new BounceInterpolator());
        scale.setRepeatMode(2);
        scale.setDuration(350L);
        scale.setRepeatCount(1);
        animationSet.addAnimation(scale);
        // Fly from the seat's avatar centre to the screen centre
        int start = (getViewLeft(avatarView) + (avatarView.getWidth() / 2));
        int startY = (getViewTop(avatarView) + (avatarView.getHeight() / 2));
        TranslateAnimation translateAnimation =
                new TranslateAnimation(
                        start, (ScreenMetrics.screenWidth / 2) - (bannerWidth / 2),
                        startY, (ScreenMetrics.screenHeight / 2) - (bannerHeight / 2));
        translateAnimation.setDuration(700L);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after holds the banner at the centre until the 700 ms callback clears the animation
        // and hides it.
        animationSet.setFillAfter(true);
        this.bannerButton.setVisibility(View.VISIBLE);
        this.bannerButton.startAnimation(animationSet);
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerButton.getAnimation() != null) {
                    bannerButton.clearAnimation();
                }
                bannerButton.setVisibility(View.INVISIBLE);
            }
        }, 700L);
    }

    // ── Back-press suppression ────────────────────────────────────────────────

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
