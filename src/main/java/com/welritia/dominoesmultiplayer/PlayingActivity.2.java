package com.welritia.dominoesmultiplayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Game screen for two or four seats. Seat 1 is played by touch, while seats 2 to 4 choose tiles
 * through chooseBestDomino and play them through delayed runnables.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {
    private static final float ALPHA_DISABLED     = 0.5f;
    private static final float ALPHA_ENABLED      = 1.0f;


    // Points
    int seat1Points;
    int seat2Points;
    int rightEndValue;
    int leftEndValue;
    int topEndValue;

    int bottomEndValue;
    int totalPoints;
    int bestScore;
    int doubleCount;
    int lastTotal           = 0;
    int rightPlayCount;
    int leftPlayCount;
    int bottomPlayCount;
    int roundScoreB;
    int roundScoreA;

    // Status flags
    boolean doubleScore;
    boolean isBottomBlocked;
    boolean isLeftBlocked;
    boolean isRightBlocked;
    boolean bottomDoubled;
    boolean isTopBlocked;
    boolean bottomLinkFlag;
    boolean isOpeningMove;
    boolean moveValid;

    // Tile data
    ArrayList<String> tileLabels;
    ArrayList<String> playedTiles;
    ArrayList<String> bottomDice;
    ArrayList<String> discardedLabels;
    ArrayList<String> hand4;
    private ArrayList<String> drawPile;
    private ArrayList<Integer> leftDrawIds;
    ArrayList<Integer> boneyardIndices;
    int boneCount;
    int screenWidth;
    int screenHeight;

    ImageButton dragHighlightButton;
    FrameLayout highlightLayer;
    RelativeLayout boardLayout;
    TableLayout boardTable;
    TextView leftUserPointsText;
    ShapeRipple leftRipple;
    ShapeRipple leftRipple2;
    ShapeRipple rightRipple;
    TextView bottomUserPointsText;
    TextView rightUserPointsText;
    ShapeRipple bottomRipple;
    TextView cpText;
    String currentMove;
    String currentTileId;
    String lastMove;
    String currentSide;
    String openSpot2;
    int targetScore;
    boolean hasDoubleA;
    int lastPlayedValue;
    String bottomEnd;

    String gameMode;
    ImageButton[] tileButtons;
    ImageButton[] handButtons;
    int playerCount;
    String logTag = "PlayingActivity";
    Handler handler;
    SoundManager gameUtil;
    ConstraintLayout boardLayout2;

    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;

    TextView nameTwo;
    public static boolean gameActive = false;


    final void updateScore2(int seatId) {
        boolean isJackBone = doubleScore;
        boolean isDoubleA  = hasDoubleA;
        // Only four flag combinations produce a total. Every other combination shows "0" and
        // leaves totalPoints unassigned, so lastTotal keeps the previous total while bestScore
        // becomes 0. With neither or only one of doubleScore and hasDoubleA set, all four ends
        // count: ends 5, 3, 2 and 0 give 10.
        String scoreText = (!isJackBone && !isDoubleA && !bottomDoubled && !bottomLinkFlag)
                || (isJackBone && !isDoubleA && !bottomDoubled && !bottomLinkFlag)
                || (!isJackBone && isDoubleA && !bottomDoubled && !bottomLinkFlag) ?
                String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue + bottomEndValue) :
                (isJackBone && isDoubleA && !bottomDoubled && !bottomLinkFlag) ?
                        String.valueOf(totalPoints = rightEndValue + leftEndValue) :
                        (isJackBone && isDoubleA && bottomDoubled && !bottomLinkFlag) ?
                                String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue) :
                                (isJackBone && isDoubleA && bottomDoubled && bottomLinkFlag) ?
                                        String.valueOf(totalPoints = rightEndValue + topEndValue + leftEndValue + bottomEndValue) :
                                        "0";

        cpText.setText(scoreText);
        lastTotal = totalPoints;
        // bestScore is parsed back from the shown text, so it always matches what cpText displays.
        bestScore = Integer.parseInt(scoreText);

        // In AllFive mode every multiple-of-5 total is immediately scored
        if (gameMode.equalsIgnoreCase("allfive")) {
            // A total of zero also passes this test, which is why each seat additionally requires
            // bestScore > 0.
            if (bestScore % 5 == 0) {
                switch (seatId) {
                    case 1:
                        if (bestScore > 0) {
                            seat1Points = seat1Points + bestScore;
                            String formatted1 = seat1Points + "/" + targetScore;
                            bottomUserPointsText.setText(String.valueOf(seat1Points));
                            showScorePopup(1, false, false, true, bestScore);
                            // Points and the popup are already applied at this point. Without a
                            // handler, the bestScore reset and the target check are skipped.
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                // The reset and target check run one second later, after the
                                // popup. Reaching or passing targetScore ends the game for this
                                // seat.
                                bestScore = 0;
                                if (seat1Points >= targetScore) finishGame(1);
                            }
                            }, 1000L);
                        }
                        break;
                    case 2:
                        if (bestScore > 0) {
                            seat2Points = seat2Points + bestScore;
                            String formatted2 = String.valueOf(seat2Points);
                            leftUserPointsText.setText(formatted2);
                            showScorePopup(2, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (seat2Points >= targetScore) finishGame(2);
                            }
                            }, 1000L);
                        }
                        break;
                    // Seat 3 accumulates into roundScoreB and seat 4 into roundScoreA.
                    case 3:
                        if (bestScore > 0) {
                            roundScoreB = roundScoreB + bestScore;
                            String formatted3 = String.valueOf(roundScoreB);
                            nameTwo.setText(formatted3);
                            showScorePopup(3, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (roundScoreB >= targetScore) finishGame(3);
                            }
                            }, 1000L);
                        }
                        break;
                    case 4:
                        if (bestScore > 0) {
                            roundScoreA = roundScoreA + bestScore;
                            String formatted4 = String.valueOf(roundScoreA);
                            rightUserPointsText.setText(formatted4);
                            showScorePopup(4, false, false, true, bestScore);
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() { @Override
                                public void run() {
                                bestScore = 0;
                                if (roundScoreA >= targetScore) finishGame(4);
                            }
                            }, 1000L);
                        }
                        break;
                }
            }
        }
    }


    private void handleStopTurn(int seatId) {
        AppLog.log(logTag, "Stopgame value = " + doubleCount + " Seat value = " + seatId);
        // The stop limit is 20 for four players, 14 for two, and 0 for any other count. With 0,
        // the first call already exceeds it.
        int maxStopGameTurns = playerCount == 4 ? 20 : playerCount == 2 ? 14 : 0;
        doubleCount++;
        // doubleCount is incremented before the test, so with four players the 21st call restarts
        // play instead of drawing.
        if (doubleCount > maxStopGameTurns) {
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The board table is hidden before findOpeningPlayer begins the next round.
                    boardTable.setVisibility(View.GONE);
                    findOpeningPlayer();
                }
            }, 1000L);
        } else {
            int drawnTile = drawRandomTile();
            // drawRandomTile returns 1000 when no tile is drawn; nothing is animated then.
            if (drawnTile == 1000) return;
            animateDiceMove(drawnTile, seatId, leftPlayCount, bottomPlayCount,
                    lastPlayedValue, rightPlayCount);
        }
    }


    /**
     * Returns without animating when drawRandomTile gives the 1000 value.
     */
    private void playAutoMove(int seatId) { int tileToDraw = drawRandomTile(); if (tileToDraw == 1000) return; animateDrawnDice(tileToDraw, seatId, leftPlayCount); }

    final void advanceTurn2(int playerIndex) {
        // Ripples and hand buttons are reset before any seat's turn logic runs.
        hideRipples();
        disableHandButtons(playerIndex);

        // The game is blocked once all four seats have passed; the lowest pip total decides who
        // scores.
        if (isRightBlocked && isLeftBlocked && isTopBlocked && isBottomBlocked && playerCount == 4) {
            ArrayList<Integer> rightHand    = new ArrayList<>();
            ArrayList<String> processHand  = new ArrayList<>();
            String[] allTiles = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0",
                    "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0",
                    "0-0"};
            ArrayList<String> allTileList = new ArrayList<>(Arrays.asList(allTiles));
            // Once reversed, the list runs upward from "0-0", so the first match found is the
            // lowest tile held by a tied seat.
            Collections.reverse(allTileList);
            // Pips are read from characters 0 and 2, so every label must be a single-digit "a-b"
            // pair. For example, "6-4" counts as 10 pips.
            int hand4Points  = 0; for (String t : hand4) hand4Points  += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int leftPoints   = 0; for (String t : this.bottomDice) leftPoints   += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int topPoints    = 0; for (String t : discardedLabels) topPoints    += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int playedPoints = 0; for (String t : playedTiles) playedPoints += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            // A tile's position in this list is its seat: 1 playedTiles, 2 bottomDice, 3
            // discardedLabels, 4 hand4. The unsorted copy keeps that order so ties can be matched
            // back to seats after sorting.
            rightHand.add(playedPoints); rightHand.add(leftPoints); rightHand.add(topPoints); rightHand.add(hand4Points);
            double[] leastCardsArray = new double[4];
            for (int i = 0; i < rightHand.size(); i++) leastCardsArray[i] = rightHand.get(i);
            Collections.sort(rightHand);
            double[] sorted = new double[4];
            for (int i = 0; i < rightHand.size(); i++) sorted[i] = rightHand.get(i);
            ArrayList<Integer> tiedIds = new ArrayList<>();
            // Every seat whose total equals the minimum is collected. For example, totals 12, 7, 7
            // and 20 give tied seats 2 and 3.
            for (int i = 0; i < rightHand.size(); i++) if (leastCardsArray[i] == sorted[0]) tiedIds.add(i + 1);
            ArrayList<String> tiedPool = new ArrayList<>();
            for (int id : tiedIds) {
                if (id == 1) tiedPool.addAll(playedTiles);
                if (id == 2) tiedPool.addAll(this.bottomDice);
                if (id == 3) tiedPool.addAll(discardedLabels);
                if (id == 4) tiedPool.addAll(hand4);
            }
            // Lowest tile among the seats with the fewest points decides who scores
            for (String highTile : allTileList) {
                for (String tPool : tiedPool) {
                    if (tPool.equalsIgnoreCase(highTile)) {
                        // Seats are searched in order 1 to 4 and only the first holder of the tile
                        // scores. If no tied tile exactly equals a label in the list, the loops
                        // end without scoring.
                        for (String t : playedTiles)        { if (t.equalsIgnoreCase(tPool)) { scoreRound(1); return; } }
                        for (String t : this.bottomDice)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(2); return; } }
                        for (String t : discardedLabels)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(3); return; } }
                        for (String t : hand4)              { if (t.equalsIgnoreCase(tPool)) { scoreRound(4); return; } }
                    }
                }
            }

        } else if (isTopBlocked && isBottomBlocked && playerCount == 2) {
            ArrayList<Integer> leastPoints    = new ArrayList<>();
            ArrayList<String> worstHand = new ArrayList<>();
            String[] allTiles = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0",
                    "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0",
                    "0-0"};
            ArrayList<String> allTileList = new ArrayList<>(Arrays.asList(allTiles));
            Collections.reverse(allTileList);
            int handPoints   = 0; for (String t : discardedLabels) handPoints   += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            int boardPoints  = 0; for (String t : playedTiles) boardPoints  += Integer.parseInt(String.valueOf(t.charAt(0))) + Integer.parseInt(String.valueOf(t.charAt(2)));
            leastPoints.add(boardPoints); leastPoints.add(handPoints);
            double[] scoreArray2P  = new double[4];
            double[] sortedPoints2 = new double[4];
            ArrayList<Integer> tiedIndices2 = new ArrayList<>();
            for (int i = 0; i < leastPoints.size(); i++) scoreArray2P[i] = leastPoints.get(i);
            Collections.sort(leastPoints);
            for (int i = 0; i < leastPoints.size(); i++) sortedPoints2[i] = leastPoints.get(i);
            // In the two-player case, list position 2 holds discardedLabels, which belongs to seat
            // 3. That is why its tiles score with scoreRound(3).
            for (int i = 0; i < leastPoints.size(); i++) if (scoreArray2P[i] == sortedPoints2[0]) tiedIndices2.add(i + 1);
            ArrayList<String> tiedPool2 = new ArrayList<>();
            for (int id : tiedIndices2) {
                if (id == 1) tiedPool2.addAll(playedTiles);
                if (id == 2) tiedPool2.addAll(discardedLabels);
            }
            for (String highTile : allTileList) {
                for (String tPool : tiedPool2) {
                    if (tPool.equalsIgnoreCase(highTile)) {
                        for (String t : playedTiles)        { if (t.equalsIgnoreCase(tPool)) { scoreRound(1); return; } }
                        for (String t : discardedLabels)    { if (t.equalsIgnoreCase(tPool)) { scoreRound(3); return; } }
                    }
                }
            }

        } else {
            if (playerIndex == 2) {
                leftRipple2.setVisibility(View.VISIBLE);
                leftRipple2.b();
                String pickedTile = chooseBestDomino(2, this.bottomDice);
                // The chosen tile leaves the hand at once, before the delayed animation. An empty
                // string means the seat has no playable tile.
                if (!pickedTile.equalsIgnoreCase("")) this.bottomDice.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drawing only happens in allfive and draw modes while the pile still
                            // has tiles. The top tile is added to the hand before it is removed
                            // from the pile, and the same seat retries after 250 ms.
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(2);
                                addBottomDice(drawPile.get(0));
                                updateOpenSpot2(2);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(2);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                showPassPopup(2, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pass is recorded only after the popup delay; the
                                        // turn then moves to seat 3.
                                        isLeftBlocked = true;
                                        advanceTurn2(3);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    // findSide runs only when moveValid is false. moveValid is then cleared, so a
                    // preset side applies to one move only.
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isLeftBlocked = false;
                    // The tileLabels index identifies the tile for Player2TurnRunnable, which is
                    // posted one second later.
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("leftUser::::::", "" + this.bottomDice);
                    if (handler == null) return;
                    Player2TurnRunnable player2TurnRunnable2 = new Player2TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player2TurnRunnable2, 1000);
                }
            }
            if (playerIndex == 3) {
                leftRipple.setVisibility(View.VISIBLE); leftRipple.b();
                String pickedTile = chooseBestDomino(3, discardedLabels);
                if (!pickedTile.equalsIgnoreCase("")) discardedLabels.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(3);
                                addLeftDice(drawPile.get(0));
                                updateOpenSpot2(3);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(3);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                showPassPopup(3, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isTopBlocked = true;
                                        // After seat 3 passes, the turn goes to seat 4 with four
                                        // players and back to seat 1 with two.
                                        if (playerCount == 4) advanceTurn2(4);
                                        else if (playerCount == 2) advanceTurn2(1);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isTopBlocked = false;
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("topuser::::::", "" + discardedLabels);
                    if (handler == null) return;
                    Player3TurnRunnable player3TurnRunnable3 = new Player3TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player3TurnRunnable3, 1000);
                }
            }
            if (playerIndex == 4) {
                rightRipple.setVisibility(View.VISIBLE);
                rightRipple.b();
                String pickedTile = chooseBestDomino(4, hand4);
                if (!pickedTile.equalsIgnoreCase("")) hand4.remove(pickedTile);
                if (pickedTile.equalsIgnoreCase("")) {
                    if (handler == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!drawPile.isEmpty() && (gameMode.equalsIgnoreCase("allfive") || gameMode.equalsIgnoreCase("draw"))) {
                                highlightLayer.setVisibility(View.VISIBLE);
                                playAutoMove(4);
                                addTopDice(drawPile.get(0));
                                updateOpenSpot2(4);
                                drawPile.remove(0);
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        advanceTurn2(4);
                                    }
                                }, 250);
                            } else {
                                highlightLayer.setVisibility(View.INVISIBLE);
                                showPassPopup(4, true, false, false, "");
                                if (handler == null) return;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Seat 4 passing hands the turn back to seat 1.
                                        isRightBlocked = true;
                                        advanceTurn2(1);
                                    }
                                }, 1500);
                            }
                        }
                    }, 200);
                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    highlightLayer.setVisibility(View.INVISIBLE);
                    if (!moveValid) currentSide = findSide(pickedTile);
                    moveValid = false; isRightBlocked = false;
                    int pickedIndex = tileLabels.indexOf(pickedTile);
                    Log.e("Index==", "" + String.valueOf(pickedIndex)); Log.e("topuser::::::", "" + discardedLabels);
                    if (handler == null) return;
                    Player4TurnRunnable player4TurnRunnable4 = new Player4TurnRunnable(this, pickedIndex);
                    handler.postDelayed(player4TurnRunnable4, 1000);
                }
            }
            if (playerIndex == 1) {
                gameUtil.playTurnSound(); vibrateOnUserTurn();
                bottomRipple.setVisibility(View.VISIBLE);
                bottomRipple.b();
                ArrayList<String> throwableDominoes1 = new ArrayList<>();
                for (String s : playedTiles) {
                    // tileLabels.indexOf must find every hand tile, since -1 would index outside
                    // tileButtons.
                    int index1 = tileLabels.indexOf(s);
                    // On the opening move hand tiles are neither disabled nor collected, so the
                    // list stays empty and no draw is scheduled.
                    if (!isOpeningMove) {
                        // Every hand tile is disabled first; only the collected matches are
                        // re-enabled below.
                        this.tileButtons[index1].setAlpha(ALPHA_DISABLED);
                        this.tileButtons[index1].setEnabled(false);
                        // Empty ends are skipped because every string contains "", which would
                        // make every tile playable. Matching is by substring, not by exact pip
                        // comparison.
                        if (s.contains(lastMove) && !lastMove.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        else if (s.contains(currentTileId) && !currentTileId.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        else if (gameMode.equalsIgnoreCase("allfive")) {
                            if (s.contains(openSpot2) && !openSpot2.equalsIgnoreCase("")) throwableDominoes1.add(s);
                            else if (s.contains(bottomEnd) && !bottomEnd.equalsIgnoreCase("")) throwableDominoes1.add(s);
                        }
                    }
                }
                Log.e("throwableDomino1111", "" + throwableDominoes1);
                if (throwableDominoes1.isEmpty()) {
                    // ExtraDiceRunnable receives a shallow copy of drawPile taken now, so later
                    // changes to the list do not reach it.
                    ArrayList<String> drawPileTemp2 = (ArrayList<String>) drawPile.clone();
                    if (!isOpeningMove) {
                        if (handler == null) return;
                        handler.postDelayed(new ExtraDiceRunnable(this, drawPileTemp2), 200);
                    }
                } else {
                    for (String s : throwableDominoes1) {
                        int index2 = tileLabels.indexOf(s);
                        this.tileButtons[index2].setAlpha(ALPHA_ENABLED); this.tileButtons[index2].setEnabled(true);
                    }
                }
                // isBottomBlocked is cleared at the start of the player's turn whether or not a
                // tile is playable.
                boardLayout.setVisibility(View.VISIBLE); boardTable.setVisibility(View.INVISIBLE); isBottomBlocked = false;
                setTileTouchListeners();
            }
        }
    }


    /**
     * Enables the hand button at each position listed in boneyardIndices. Every entry must be a
     * valid handButtons index.
     */
    final void enableHandButtons(int seatId) {
        for (int i = 0; i < boneyardIndices.size(); i++) {
            handButtons[boneyardIndices.get(i)].setEnabled(true);
        }
    }


    /**
     * Disables the same hand buttons that enableHandButtons turns on.
     */
    private void disableHandButtons(int seatId) {
        if (!boneyardIndices.isEmpty()) {
            for (int i = 0; i < boneyardIndices.size(); i++) {
                handButtons[boneyardIndices.get(i)].setEnabled(false);
            }
        }
    }

}
