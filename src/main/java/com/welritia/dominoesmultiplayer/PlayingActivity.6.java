package com.welritia.dominoesmultiplayer;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Activity for the playing screen. Board, hand and chain state live in fields that startNewRound
 * resets and the tile touch listeners read.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

    public static boolean gameActive;
    RelativeLayout boardLayout;
    TableLayout boardTable;
    ConstraintLayout rootLayout;
    ConstraintLayout boardLayout2;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout bottomLayout;
    LinearLayout bottomLayout2;
    int gapX, gapY, handLimit, horizontalLimit, rightChainLimit;
    String gameMode;
    int tileWidth, tileHeight, rotatedWidth, rotatedHeight;
    ImageButton[] handButtons;
    ImageButton[] tileButtons, boardButtons;
    Bitmap tileBitmap;
    Context context;
    int drawCount, doubleCount;
    /**
     * Open chain ends are held as single-pip strings: lastMove is the right end (board slot
     * bonusIndexD), currentTileId is the left end (bonusIndexC), openSpot2 is the top and
     * bottomEnd is the bottom. A one-character pip never equals an empty end, so an unset end
     * never matches a tile.
     */
    String lastMove, currentTileId, firstPipCode, openSpot2;
    boolean hasDoubleA, isMyTurn, doubleScore;
    /**
     * Board slot indices of the left (C) and right (D) open ends. The touch handler dims these
     * slots and offers them as drop targets.
     */
    int bonusIndexC, bonusIndexD;
    int selectedIndex;
    ImageButton dragHighlightButton;
    int centerIndex;
    String bottomEnd;
    int leftPlayCount, rightPlayCount, lastPlayedValue, bottomPlayCount;
    boolean isOpeningMove;
    int gameResult;
    boolean isBlocked, isGameOver;
    boolean gameOver;
    private ArrayList<Integer> possibleMoves;
    private int leftChainLimit;
    String logTag = "PlayingActivity";
    public Integer[] allTiles;
    private ArrayList<Integer> shuffledTiles;
    private ArrayList<Bitmap> tileBitmaps;
    private ArrayList<Bitmap> bottomBitmaps;
    private ArrayList<Bitmap> leftBitmaps;
    private ArrayList<Bitmap> flippedTileBitmaps;
    private ArrayList<Integer> leftSideTiles;
    private ArrayList<Integer> leftChain;
    private ArrayList<Integer> rightOverflowTiles;
    private ArrayList<Integer> leftOverflowTiles;
    private ArrayList<Integer> leftPassTiles;
    private ArrayList<Integer> leftSecondaryTiles;
    private ArrayList<Integer> topChain;
    private ArrayList<Integer> bottomChain;
    private ArrayList<Integer> pileNine;
    private ArrayList<Integer> bottomEndTiles;
    private ArrayList<Integer> horizontalRunTiles;
    private ArrayList<Integer> doubleTiles;
    private ArrayList<Integer> blockedIds;
    private ArrayList<Integer> pileFourteen;
    private ArrayList<Integer> leftDrawIds;
    private ArrayList<Integer> boardIds;
    ArrayList<Integer> boneyardIndices;
    ArrayList<String> tileLabels;
    ArrayList<String> playedTiles;
    ArrayList<String> discardedLabels;
    ArrayList<String> bottomDice;
    ArrayList<String> hand4;
    /**
     * Board slot indices of the top and bottom open ends, offered only in the "allfive" mode.
     */
    int topEndIndex, bottomEndIndex;
    int anchorIndex;
    /**
     * Drag state for one touch sequence, written on ACTION_DOWN and read on ACTION_MOVE and
     * ACTION_UP.
     */
    private float touchStartRawX, touchStartRawY, originalX, originalY;
    int rightEndValue, leftEndValue, topEndValue, bottomEndValue;

    ImageButton doubleButton;
    private float dragOffsetX;
    private float dragOffsetY;
    String currentSide;
    boolean isLeftBlocked, isRightBlocked, isTopBlocked, isBottomBlocked;
    int boneCount;
    int turnIndex;
    boolean isHintEnabled;
    ImageView avatar2;
    int seat1Points, seat2Points, roundScoreA, roundScoreB, boardOffset;
    int diceHeight;
    TextView cpText;
    boolean bottomDoubled;
    String currentMove;
    int totalPoints;
    /**
     * Clears all board, hand and chain state, then shuffles and deals a fresh set of tiles unless
     * gameOver is set.
     */
    private void startNewRound() {
        hideRipples();
        // This must run before tileLabels and tileButtons are replaced below, because it looks up
        // each played label's index in the old lists.
        for (String s : playedTiles){
            int index = tileLabels.indexOf(s);
            tileButtons[index].setEnabled(false);
            tileButtons[index].setAlpha(1f);
        }
        shuffledTiles = new ArrayList<>();
        tileBitmaps = new ArrayList<>();
        bottomBitmaps = new ArrayList<>();
        leftBitmaps = new ArrayList<>();
        flippedTileBitmaps = new ArrayList<>();
        leftSideTiles = new ArrayList<>();
        leftChain = new ArrayList<>();
        rightOverflowTiles = new ArrayList<>();
        leftOverflowTiles = new ArrayList<>();
        leftPassTiles = new ArrayList<>();
        leftSecondaryTiles = new ArrayList<>();
        topChain = new ArrayList<>();
        bottomChain = new ArrayList<>();
        pileNine = new ArrayList<>();
        bottomEndTiles = new ArrayList<>();
        horizontalRunTiles = new ArrayList<>();
        doubleTiles = new ArrayList<>();
        blockedIds = new ArrayList<>();
        pileFourteen = new ArrayList<>();
        leftDrawIds = new ArrayList<>();
        boardIds = new ArrayList<>();
        boneyardIndices = new ArrayList<>();
        tileLabels = new ArrayList<>();
        playedTiles = new ArrayList<>();
        discardedLabels = new ArrayList<>();
        bottomDice = new ArrayList<>();
        hand4 = new ArrayList<>();
        doubleButton.setBackground(null);
        doubleButton.setImageResource(0);
        topEndIndex = 0;
        bottomEndIndex = 0;
        bonusIndexC = 0;
        bonusIndexD = 0;
        anchorIndex = 0;
        horizontalLimit = 5;
        handLimit = 3;
        rightChainLimit = 2;
        gapX = 58;
        gapY = 103;
        centerIndex = 0;
        leftPlayCount = 0;
        rightPlayCount = 0;
        lastPlayedValue = 0;
        bottomPlayCount = 0;
        drawCount = gameResult;
        doubleCount = 0;
        rightEndValue = 0;
        leftEndValue = 0;
        topEndValue = 0;
        bottomEndValue = 0;
        totalPoints = 0;
        // Backgrounds are cleared while the old buttons are still referenced. After the arrays are
        // replaced, these views can no longer be reached from here.
        for (int idx = 0; idx < tileButtons.length; idx++) {
            if (tileButtons[idx] != null) {
                tileButtons[idx].setBackground(null);
            }
        }

        cpText.setText("");
        Arrays.fill(tileButtons, null);
        Arrays.fill(boardButtons, null);
        // There are 29 slots. Every loop over these arrays runs from 0 to 28 and skips null
        // entries.
        this.tileButtons = new ImageButton[29];
        this.boardButtons = new ImageButton[29];
        this.handButtons = new ImageButton[29];
        bottomEnd = "";
        openSpot2 = "";
        lastMove = "";
        currentTileId = "";
        firstPipCode = "";
        currentMove = "";
        isOpeningMove = true;
        hasDoubleA = false;
        doubleScore = false;
        bottomDoubled = false;
        bottomLinkFlag = false;
        isLeftBlocked = false;
        isRightBlocked = false;
        isTopBlocked = false;
        isBottomBlocked = false;
        allFiveActive = true;
        isGameOver = false;
        // Scores and isBlocked are reset only when isMyTurn was true, and isMyTurn is then set to
        // false. Otherwise the scores carry over and isBlocked becomes true.
        if (isMyTurn == true) {
            isBlocked = false;
            isMyTurn = false;
            seat1Points = 0;
            seat2Points = 0;
            roundScoreA = 0;
            roundScoreB = 0;
        } else {
            isBlocked = true;
        }
        leftChainLimit = 2;
        boardLayout.removeAllViews();
        bottomLayout.removeAllViews();
        bottomLayout2.removeAllViews();
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        boardTable.removeAllViews();
        playedTiles.clear();
        bottomDice.clear();
        hand4.clear();
        discardedLabels.clear();


        boardLayout.setVisibility(View.VISIBLE);
        AppLog.log(logTag," Problem =  change Round Stop Game = "+gameOver);

        // When gameOver is set, the flag is cleared and the method returns. The board is left
        // empty and no tiles are dealt.
        if (gameOver) {
            gameOver = false;
            return;
        }else {
            updateScore(1);
            updateScore(2);
            updateScore(3);
            updateScore(4);
            AppLog.log(logTag," Problem =  change Round Stop Game = "+gameOver+ " there IS possibly Stop Game is False");

        }
        boardTable.setVisibility(View.VISIBLE);
        // The shuffle works on a copy, so the order of allTiles itself is kept.
        shuffledTiles = new ArrayList<>(Arrays.asList(allTiles));
        Collections.shuffle(shuffledTiles);
        loadTileBitmaps();
        computeScaledSize(65, 115);
        // The labels and the dice table are built from the same shuffled list, so label positions
        // follow the deal order.
        buildTileLabels(this.shuffledTiles);


        /************ initialize the boneyard ***********/

        for (int idx = 0; idx < 28; idx++) {
            boneyardIndices.add(idx);
        }
        buildDiceTable(this.shuffledTiles);
    }
    boolean allFiveActive;

    boolean bottomLinkFlag;
    @SuppressLint("ClickableViewAccessibility")
    private void setTileTouchListeners() {
        // This collects candidate drop slots. It is filled on ACTION_DOWN and reset when a drag
        // returns the tile to the hand.
        possibleMoves = new ArrayList<>();
        for (int buttonIndex = 0; buttonIndex < 29; buttonIndex++) {
            if (tileButtons[buttonIndex] != null) {
                                final int finalBtnIndx = buttonIndex;
                tileButtons[buttonIndex].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Keeps the parent from taking over the gesture (for example, as a
                        // scroll), so the drag reaches this listener.
                        bottomLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        // The view id is used as the index into tileLabels, so each tile button's
                        // id must equal its label's position.
                        int buttonId = v.getId();
                        Drawable drawable = getResources().getDrawable(R.drawable.dice_back);
                        tileBitmap = BitmapFactory.decodeResource(PlayingActivity.this.getResources(), R.drawable.dice_back);

                        // Before labels exist, the event is not consumed and no drag starts.
                        if (tileLabels.size() > 0) {
                            // Labels carry one pip character at position 0 and another at position
                            // 2. A label shorter than 3 characters would throw here.
                            final String firstPip = String.valueOf(((String) tileLabels.get(buttonId)).charAt(0));
                            final String secondPip = String.valueOf(((String) tileLabels.get(buttonId)).charAt(2));
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(rotatedWidth, rotatedHeight);
                            switch (event.getActionMasked()) {

                                case MotionEvent.ACTION_DOWN:
                                    touchStartRawX = event.getRawX();
                                    touchStartRawY = event.getRawY();
                                    originalX = v.getX();
                                    originalY = v.getY();
                                    // These offsets keep the grab point under the finger. For
                                    // example, with the view at x=100 and the finger at raw 130,
                                    // dragOffsetX is -30. When the finger moves to 230, the view
                                    // goes to 200.
                                    dragOffsetX = v.getX() - event.getRawX();
                                    dragOffsetY = v.getY() - event.getRawY();
                                    int[] loc = new int[2];
                                    v.getLocationOnScreen(loc);
                                    // doubleButton is a floating copy of the touched tile, using
                                    // its screen position, size and background. It is hidden as
                                    // soon as the finger moves.
                                    doubleButton.setX(loc[0]);
                                    doubleButton.setY(loc[1]);
                                    doubleButton.getLayoutParams().height = v.getLayoutParams().height;
                                    doubleButton.getLayoutParams().width = v.getLayoutParams().width;
                                    doubleButton.setBackground(null);
                                    doubleButton.setImageResource(0);
                                    doubleButton.setBackground(tileButtons[finalBtnIndx].getBackground());
                                    doubleButton.setVisibility(View.VISIBLE);
                                    AppLog.log(logTag, "log jov 6u " + tileButtons[finalBtnIndx].getBackground());
                                    // The opening tile gets an invisible placeholder centered on
                                    // the board. Rules 14 and 15 are RelativeLayout
                                    // CENTER_HORIZONTAL and CENTER_VERTICAL.
                                    if (isOpeningMove) {
                                        // Equal pips mean a double, which uses the rotated width
                                        // and height.
                                        if (firstPip.equalsIgnoreCase(secondPip)) {
                                            params2.addRule(15);
                                            params2.addRule(14);
                                            dragHighlightButton = new ImageButton(context);
                                            dragHighlightButton.setLayoutParams(params2);
                                            dragHighlightButton.setBackground(drawable);
                                            dragHighlightButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(dragHighlightButton);
                                        } else {
                                            params1.addRule(15);
                                            params1.addRule(14);
                                            dragHighlightButton = new ImageButton(context);
                                            dragHighlightButton.setLayoutParams(params1);
                                            dragHighlightButton.setBackground(drawable);
                                            dragHighlightButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(dragHighlightButton);
                                        }

                                    } else {
                                        // When none of the four double flags is set, the two
                                        // chain-end slots are the candidates.
                                        if(!(doubleScore)&&!(hasDoubleA)&&!(bottomDoubled)&&!(bottomLinkFlag)){
                                            boardButtons[bonusIndexD].setAlpha(0.5f);
                                            possibleMoves.add(bonusIndexD);
                                            possibleMoves.add(bonusIndexC);
                                        }else{
                                        // All three flag combinations below apply the same
                                        // matching. A tile is offered at an end whose open pip
                                        // equals either of its pips.
                                        if((doubleScore)&&(hasDoubleA)){

                                                // While the top and bottom ends are both empty, only
                                                // the left and right ends can match.
                                                if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                }else{
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                    // The top and bottom ends exist only in the
                                                    // "allfive" mode.
                                                    if(gameMode.equalsIgnoreCase("allfive")){
                                                        if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                            boardButtons[topEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(topEndIndex);
                                                        }
                                                        if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                            boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomEndIndex);
                                                        }
                                                    }
                                                }

                                        }else  if((!doubleScore)&&(hasDoubleA)){
                                                if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                }else{
                                                    if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexD].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexD);
                                                    }
                                                    if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bonusIndexC].setAlpha(0.5f);
                                                        possibleMoves.add(bonusIndexC);
                                                    }
                                                    if(gameMode.equalsIgnoreCase("allfive")){
                                                        if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                            boardButtons[topEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(topEndIndex);
                                                        }
                                                        if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                            boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                            possibleMoves.add(bottomEndIndex);
                                                        }
                                                    }
                                                }

                                    }else if((doubleScore)&&!(hasDoubleA)){
                                            if(openSpot2.equalsIgnoreCase("") && bottomEnd.equalsIgnoreCase("")){
                                                if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexD].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexD);
                                                }
                                                if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexC].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexC);
                                                }
                                            }else{
                                                if(lastMove.equalsIgnoreCase(firstPip)||lastMove.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexD].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexD);
                                                }
                                                if(currentTileId.equalsIgnoreCase(firstPip)||currentTileId.equalsIgnoreCase(secondPip)){
                                                    boardButtons[bonusIndexC].setAlpha(0.5f);
                                                    possibleMoves.add(bonusIndexC);
                                                }
                                                if(gameMode.equalsIgnoreCase("allfive")){
                                                    if(openSpot2.equalsIgnoreCase(firstPip)||openSpot2.equalsIgnoreCase(secondPip)){
                                                        boardButtons[topEndIndex].setAlpha(0.5f);
                                                        possibleMoves.add(topEndIndex);
                                                    }
                                                    if(bottomEnd.equalsIgnoreCase(firstPip)||bottomEnd.equalsIgnoreCase(secondPip)){
                                                        boardButtons[bottomEndIndex].setAlpha(0.5f);
                                                        possibleMoves.add(bottomEndIndex);
                                                    }
                                                }
                                            }
                                    }}
                                    }


                                    // Hints are computed from the candidate slots gathered above,
                                    // so this call must come after them.
                                    if (gameMode.equalsIgnoreCase("allfive")) {
                                        if (isHintEnabled) {
                                            applyDiceScore(possibleMoves,firstPip,secondPip, tileLabels.get(buttonId));

                                        }
                                    }
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    hideStatusLabels();
                                    doubleButton.setVisibility(View.INVISIBLE);
                                    // Positions use raw screen coordinates plus the offset from
                                    // ACTION_DOWN, which keeps the tile at the same grab point.
                                    v.setY(event.getRawY() + dragOffsetY);
                                    v.setX(event.getRawX() + dragOffsetX);
                                    int[] loc2 = new int[2];
                                    v.getLocationOnScreen(loc2);
                                    doubleButton.setX(loc2[0]);
                                    doubleButton.setY(loc2[1]);
                                    break;

                                case MotionEvent.ACTION_UP:
                                    hideStatusLabels();
                                    doubleButton.setVisibility(View.INVISIBLE);
                                    // Undoes the 0.5 alpha that ACTION_DOWN used to mark candidate
                                    // slots.
                                    for (int indx = 0; indx < 29; indx++) {
                                        if (boardButtons[indx] != null) {
                                            boardButtons[indx].setAlpha(1.0f);
                                        }
                                    }
                                    // the tile is played only when released above its starting point by more than a tile's height
                                    float dropLimit = ScreenMetrics.screenHeight - touchStartRawY;
                                    float dropThreshold = diceHeight + dropLimit;
                                    // This simplifies to rawY >= touchStartRawY - diceHeight, so
                                    // screenHeight cancels out. For example, a touch starting at
                                    // 1800 with diceHeight 115 gives a cutoff of 1685. Releasing
                                    // at 1700 returns the tile; releasing at 1600 plays it.
                                    if (event.getRawY() >= ScreenMetrics.screenHeight - dropThreshold) {
                                        possibleMoves = new ArrayList<>();
                                        v.setY(originalY);
                                        v.setX(originalX);
                                        AppLog.log(logTag, "inside");
                                    } else {
                                        AppLog.log(logTag, "outside");
                                        // The opening move ignores possibleMoves. The placeholder
                                        // is removed before the tile is placed.
                                        if (isOpeningMove == true) {
                                            boardLayout.removeView(dragHighlightButton);
                                            placeTileFor(PlayingActivity.this, buttonId, 0);
                                            updateScore2(1);
                                            finishPlayedTile(buttonId);
                                        } else if (possibleMoves.size() > 0) {
                                            // Picks the candidate slot nearest to the release
                                            // point. On a tie, the earlier candidate in the list
                                            // wins.
                                            int minDist = 100000000;
                                            int selectedMove = 0;
                                            for (int idx = 0; idx < possibleMoves.size(); idx++) {
                                                int[] dropLoc = new int[2];
                                                boardButtons[possibleMoves.get(idx).intValue()].getLocationOnScreen(dropLoc);
                                                int dx = Math.abs(dropLoc[0] - ((int) event.getRawX()));
                                                int dy = Math.abs(dropLoc[1] - ((int) event.getRawY()));
                                                // Distance is measured to the top-left corner of the
                                                // slot on screen, not to its center.
                                                int dist = (int) Math.sqrt((double) ((dx * dx) + (dy * dy)));
                                                if (dist < minDist) {
                                                    selectedMove = possibleMoves.get(idx).intValue();
                                                    minDist = dist;
                                                }
                                            }

                                            AppLog.log(logTag, "choice = " + ((String) tileLabels.get(buttonId)) + "possibleMove = " + String.valueOf(possibleMoves));
                                            // The side is confirmed by checking that the tile's
                                            // label contains the end's pip. If no condition holds,
                                            // currentSide keeps its value from the previous play.
                                            if (selectedMove == bonusIndexD && ((String) tileLabels.get(buttonId)).contains(lastMove)) {
                                                currentSide = "right";
                                            } else if (selectedMove == bonusIndexC && ((String) tileLabels.get(buttonId)).contains(currentTileId)) {
                                                currentSide = "left";
                                            } else if (gameMode.equalsIgnoreCase("allfive")) {
                                                if (selectedMove == topEndIndex) {
                                                    currentSide = "top";
                                                } else if (selectedMove == bottomEndIndex) {
                                                    currentSide = "bottom";
                                                }
                                            }
                                            placeTileFor(PlayingActivity.this, buttonId, 0);
                                            updateScore2(1);
                                            finishPlayedTile(buttonId);
                                        }
                                        break;
                                    }
                            }
                            // Every event on a tile is consumed, so the view receives the rest of
                            // the gesture.
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
    }
}
