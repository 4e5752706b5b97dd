package com.welritia.dominoesmultiplayer;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Runs the computer seats and the human seat of a game for two or four seats. Each seat's hand is
 * a list of tags written "a-b", and ImageButton arrays are indexed by a tag's position in
 * allBones.
 */
public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {
    int blockingMode;
    int lastScore;
    int bottomEdgeIndex;
    int dominoCount;
    int firstEndIndex;
    int firstEnd;
    int thirdEndIndex;
    int animWidth;
    int animHeight;
    int tileWidth;
    String chosenSide;
    String selectedDiceTwo;
    String bottomEnd;
    String firstEndBone;
    String leftEnd;
    String gameMode;
    boolean hasPlayerOnePlayed;
    boolean hasPlayerTwoPlayed;
    boolean hasPlayerThreePlayed;
    boolean hasPlayerFourPlayed;
    boolean isFirstTile;
    boolean isPassing;
    int playerCount;
    ArrayList<Integer> dicePositions;
    ArrayList<String> allBones;
    ArrayList<String> handTags;
    ArrayList<String> leftHand2;
    ArrayList<String> middleTiles;
    ArrayList<String> pairsOwnedByFour;
    private ArrayList<String> blockedBones;
    ImageButton[] tileButtons;
    ImageButton[] bottomTileButtons;
    Handler handler;
    ImageView backgroundView;
    ImageView firstTile;
    ImageView settingImage;
    ImageView backImage;
    ImageButton button1;
    LinearLayout handLayout;
    RelativeLayout boardLayout;
    FrameLayout diceOverlay;
    TableLayout tableLayout;
    ShapeRipple leftRipple;
    ShapeRipple rightRipple;
    ShapeRipple rippleTop;
    ShapeRipple rippleLeft;
    private ArrayList<String> extraDice;
    SoundManager gameHelper;
    String logTag = "PlayinActivity3";

    /**
     * Plays one turn for the seat given (1 to 4), or ends the game when it is blocked. Seat 1 is
     * the human. Other seats chain to the next seat through handler callbacks, so a null handler
     * stops the chain at that point.
     */
    final void playTurn(int currentPlayer) {
        this.rippleTop.setVisibility(View.GONE);
        this.rippleTop.d();
        this.rippleLeft.setVisibility(View.GONE);
        this.rippleLeft.d();
        this.leftRipple.setVisibility(View.GONE);
        this.leftRipple.d();
        this.rightRipple.setVisibility(View.GONE);
        this.rightRipple.d();
        AppLog.log(logTag, "randome bone = " + this.dicePositions + " random bone size = " + this.dicePositions.size() + " extradice size = " + this.extraDice.size());
        prepareTurn(currentPlayer);

        // Blocked tiles are repainted every turn, because prepareTurn runs first and may reset
        // button backgrounds.
        Drawable blockedMain = getResources().getDrawable(R.drawable.dice_dis);
        Drawable blockedVert = getResources().getDrawable(R.drawable.dice_dis_vert);
        for (String diceTag : this.blockedBones) {
            int i = allBones.indexOf(diceTag);
            if (tileButtons[i] != null) {
                String tag = tileButtons[i].getTag().toString();
                // Rotated and double tiles stand upright on the board, so they take the vertical
                // disabled art.
                if (tag.equalsIgnoreCase("Rotate90") || tag.equalsIgnoreCase("Rotateminus90") || tag.equalsIgnoreCase("double")) {
                    tileButtons[i].setBackground(blockedVert);
                } else {
                    tileButtons[i].setBackground(blockedMain);
                }
            }
        }
        AppLog.log(logTag, "VALUES = " + ((this.hasPlayerFourPlayed && this.hasPlayerOnePlayed && this.hasPlayerThreePlayed && this.hasPlayerTwoPlayed && this.extraDice.isEmpty()) || ((this.hasPlayerFourPlayed && this.hasPlayerOnePlayed && this.hasPlayerThreePlayed && this.hasPlayerTwoPlayed && isSlotsEmpty()))));
        // The four-seat result needs the draw pool to be empty. An empty slot set ends the game
        // whatever the seat count.
        if ((this.hasBlockWon() && this.extraDice.isEmpty() && this.playerCount == 4) || (this.hasBlockWon() && isSlotsEmpty())) {
            AppLog.log(logTag, " into the winning condition");
            ArrayList<Integer> scoreList = new ArrayList<>();
            ArrayList<String> finalWinner = new ArrayList<>();
            String[] mapedTags = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            // Reversed so the lowest tile comes first; it breaks ties between equal pip totals.
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mapedTags));
            Collections.reverse(arrayList);
            int handPoints = 0;
            int rightPoints = 0;
            int leftPoints = 0;
            int topPoints = 0;

            for (String tag : this.pairsOwnedByFour) {
                // Pips come from the characters at index 0 and 2, so tags must be one digit, a
                // separator, one digit. For example "6-4" scores 6 + 4 = 10.
                handPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.leftHand2) {
                rightPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.middleTiles) {
                leftPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            for (String tag : this.handTags) {
                topPoints += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }
            // Seat order here is seat 1 handTags, seat 2 leftHand2, seat 3 middleTiles, seat 4
            // pairsOwnedByFour. The variable names do not follow the seats.
            scoreList.add(0, topPoints);
            scoreList.add(1, rightPoints);
            scoreList.add(2, leftPoints);
            scoreList.add(3, handPoints);
            AppLog.log(logTag, "winner list = " + scoreList);
            // The unsorted copy keeps seat order, because scoreList is sorted in place next.
            double[] unsortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                unsortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " UnsortedscoreArray = " + Arrays.toString(unsortedScore));
            // For example, totals [12, 5, 5, 20] sort to [5, 5, 12, 20]. The loop below then gives
            // victory = [2, 3].
            Collections.sort(scoreList);
            double[] sortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                sortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " SortedscoreArray = " + Arrays.toString(sortedScore));
            // Seats (1-based) sharing the lowest pip total.
            ArrayList<Integer> victory = new ArrayList<>();
            for (int i = 0; i < scoreList.size(); i++) {
                if (unsortedScore[i] == sortedScore[0]) {
                    victory.add(i + 1);
                }
            }
            AppLog.log(logTag, "victory = " + victory);

            ArrayList<String> winnerListfinal = new ArrayList<>();
            for (Integer victoryIndex : victory) {
                if (victoryIndex == 1) {
                    winnerListfinal.addAll(this.handTags);
                }
                if (victoryIndex == 2) {
                    winnerListfinal.addAll(this.leftHand2);
                }
                if (victoryIndex == 3) {
                    winnerListfinal.addAll(this.middleTiles);
                }
                if (victoryIndex == 4) {
                    winnerListfinal.addAll(this.pairsOwnedByFour);
                }
            }
            AppLog.log(logTag, "winnerListfinal = " + winnerListfinal);
            // The list runs higher half first, then lower half, so "2-2" is checked before "3-0"
            // even though it holds more pips. Only tags written higher half first can match it.
            // The first match returns, so exactly one seat is declared.
            for (String mapTag : arrayList) {
                for (String finalTag : winnerListfinal) {
                    if (finalTag.equalsIgnoreCase(mapTag)) {

                        // For example, seats 2 and 3 tie. Seat 3 wins if it holds "1-0" and seat
                        // 2's lowest tile is "2-1", because "1-0" comes first in the scan.
                        for (String handTag : this.handTags) {
                            if (handTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, " declare user winner");
                                declareWinner(1);
                                return;
                            }
                        }

                        for (String leftTag : this.leftHand2) {
                            if (leftTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, "declare leftuser winner");
                                declareWinner(2);
                                return;
                            }
                        }

                        for (String topTag : this.middleTiles) {
                            if (topTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, " declare top user winner");
                                declareWinner(3);
                                return;
                            }
                        }

                        for (String rightTag : this.pairsOwnedByFour) {
                            if (rightTag.equalsIgnoreCase(finalTag)) {
                                AppLog.log(logTag, "declare rigthuser winner");
                                declareWinner(4);
                                return;
                            }
                        }
                    }
                }
            }
        } else if ((this.hasBlockWon() && this.extraDice.isEmpty() && this.playerCount == 2) || (this.hasBlockWon() && isSlotsEmpty())) {
            AppLog.log(logTag, " into the winning condition11");
            ArrayList<Integer> scoreList = new ArrayList<>();
            ArrayList<String> finalWinner = new ArrayList<>();
            String[] mapedTags = {"6-6", "6-5", "6-4", "6-3", "6-2", "6-1", "6-0", "5-5", "5-4", "5-3", "5-2", "5-1", "5-0", "4-4", "4-3", "4-2", "4-1", "4-0", "3-3", "3-2", "3-1", "3-0", "2-2", "2-1", "2-0", "1-1", "1-0", "0-0"};
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mapedTags));
            Collections.reverse(arrayList);

            int playerScore = 0;
            for (String tag : this.middleTiles) {
                playerScore += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }

            int aiScore = 0;
            for (String tag : this.handTags) {
                aiScore += Integer.parseInt(String.valueOf(tag.charAt(0))) + Integer.parseInt(String.valueOf(tag.charAt(2)));
            }
            // Slot 0 is seat 1 (handTags) and slot 1 is seat 3 (middleTiles). A victory index of 2
            // therefore declares seat 3.
            scoreList.add(0, aiScore);
            scoreList.add(1, playerScore);
            AppLog.log(logTag, "winner list11 = " + scoreList);
            double[] unsortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                unsortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " UnsortedscoreArray11 = " + Arrays.toString(unsortedScore));
            Collections.sort(scoreList);
            double[] sortedScore = new double[4];
            for (int u = 0; u < scoreList.size(); u++) {
                sortedScore[u] = scoreList.get(u);
            }
            AppLog.log(logTag, " SortedscoreArray1 = " + Arrays.toString(sortedScore));
            ArrayList<Integer> victory = new ArrayList<>();
            for (int i = 0; i < scoreList.size(); i++) {
                if (unsortedScore[i] == sortedScore[0]) {
                    victory.add(i + 1);
                }
            }
            AppLog.log(logTag, "victory11 = " + victory);

            ArrayList<String> winnerListfinal = new ArrayList<>();
            for (Integer victoryIndex : victory) {
                if (victoryIndex == 1) {
                    winnerListfinal.addAll(this.handTags);
                }
                if (victoryIndex == 2) {
                    winnerListfinal.addAll(this.middleTiles);
                }
            }
            AppLog.log(logTag, "winnerListfinal11 = " + winnerListfinal);

            // This uses the same lowest-tile tie-break as the four-seat branch.
            for (String mapTag : arrayList) {
                for (String finalTag : winnerListfinal) {

                    if (finalTag.equalsIgnoreCase(mapTag)) {
                        for (String aiTag : this.handTags) {
                            if (aiTag.equalsIgnoreCase(finalTag)) {
                                declareWinner(1);
                                return;
                            }
                        }

                        for (String playerTag : this.middleTiles) {
                            if (playerTag.equalsIgnoreCase(finalTag)) {
                                declareWinner(3);
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // Seat 2 is computer-driven. An empty string from pickBestDomino means no tile can be
            // played.
            if (currentPlayer == 2) {
                this.leftRipple.b();
                this.leftRipple.setVisibility(View.VISIBLE);
                String selectedDominoLeft = pickBestDomino(2, this.leftHand2);

                // The tile leaves the hand before the play is scheduled, so it cannot be picked
                // twice.
                if (!selectedDominoLeft.equalsIgnoreCase("")) {
                    this.leftHand2.remove(selectedDominoLeft);

                    // In jackass games a played double may randomly block its end.
                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoLeft.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoLeft.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoLeft);
                        AppLog.log(logTag, " leftseatindex  block dice = " + selectedDominoLeft);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoLeft.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    // chooseSide is skipped while isPassing is set. The flag is then cleared, so a
                    // skip covers one play only.
                    if (!this.isPassing) {
                        this.chosenSide = chooseSide(selectedDominoLeft);
                    }
                    this.isPassing = false;
                    // Seat 2's pass is tracked in hasPlayerOnePlayed. A play clears it; a pass
                    // sets it.
                    this.hasPlayerOnePlayed = false;
                    int i = allBones.indexOf(selectedDominoLeft);
                    Log.e("Index==", i + "");
                    Log.e("leftUser::::::", this.leftHand2 + "");
                    if (this.handler == null) {
                        return;
                    }
                    // PlayerTwoTurn gets the tile's allBones index and runs 1000 ms later.
                    this.handler.postDelayed(new PlayerTwoTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    // No playable tile. After 200 ms the seat draws if the pool has tiles and the
                    // mode is jackass or bergen, and passes otherwise.
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(2);
                                // get(0) must be read before remove(0). Draws always come from the
                                // front of extraDice.
                                PlayinActivity3.this.addBottomTile(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.animateAncestorMoves(2);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // After a draw, bergen passes if the hand still has no
                                        // play. Every other case re-runs this seat's turn. In
                                        // jackass the seat keeps drawing until it can play or the
                                        // pool is empty.
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.leftHand2).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            // This is the pass. The next seat starts 1500 ms
                                            // later, with this seat's pass flag set.
                                            PlayinActivity3.this.prepareExtraDicePool(2, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerOnePlayed = true;
                                                    PlayinActivity3.this.playTurn(3);
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(2);
                                    }
                                }, 250L);
                                return;
                            }
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.prepareExtraDicePool(2, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerOnePlayed = true;
                                    PlayinActivity3.this.playTurn(3);
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Seat 3 follows the same play, draw and pass steps as seat 2, with middleTiles and
            // hasPlayerThreePlayed.
            if (currentPlayer == 3) {
                this.rippleLeft.setVisibility(View.VISIBLE);
                this.rippleLeft.b();
                String selectedDominoTop = pickBestDomino(3, this.middleTiles);

                if (!selectedDominoTop.equalsIgnoreCase("")) {
                    this.middleTiles.remove(selectedDominoTop);

                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoTop.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoTop.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoTop);
                        AppLog.log(logTag, " TopSeatIndex  block dice = " + selectedDominoTop);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoTop.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    if (!this.isPassing) {
                        this.chosenSide = chooseSide(selectedDominoTop);
                    }
                    this.isPassing = false;
                    // Seat 3's pass flag is hasPlayerThreePlayed. A play clears it.
                    this.hasPlayerThreePlayed = false;
                    int i = allBones.indexOf(selectedDominoTop);
                    Log.e("Index==", i + "");
                    Log.e("topuser::::::", this.middleTiles + "");
                    if (this.handler == null) {
                        return;
                    }
                    this.handler.postDelayed(new PlayerThreeTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(3);
                                PlayinActivity3.this.addDominoButton(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.animateAncestorMoves(3);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.middleTiles).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            PlayinActivity3.this.prepareExtraDicePool(3, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerThreePlayed = true;
                                                    // After a pass, four seats go on to seat 4 and two
                                                    // seats go back to seat 1. Any other playerCount
                                                    // schedules no next turn.
                                                    if (PlayinActivity3.this.playerCount == 4) {
                                                        PlayinActivity3.this.playTurn(4);
                                                    } else if (PlayinActivity3.this.playerCount == 2) {
                                                        PlayinActivity3.this.playTurn(1);
                                                    }
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(3);
                                    }
                                }, 250L);
                                return;
                            }
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.prepareExtraDicePool(3, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerThreePlayed = true;
                                    if (PlayinActivity3.this.playerCount == 4) {
                                        PlayinActivity3.this.playTurn(4);
                                    } else if (PlayinActivity3.this.playerCount == 2) {
                                        PlayinActivity3.this.playTurn(1);
                                    }
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Seat 4 follows the same steps with pairsOwnedByFour and hasPlayerFourPlayed, then
            // hands over to seat 1.
            if (currentPlayer == 4) {
                this.rightRipple.setVisibility(View.VISIBLE);
                this.rightRipple.b();
                String selectedDominoRight = pickBestDomino(4, this.pairsOwnedByFour);

                if (!selectedDominoRight.equalsIgnoreCase("")) {
                    this.pairsOwnedByFour.remove(selectedDominoRight);

                    if (this.blockingMode > 0 && this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))
                            && String.valueOf(selectedDominoRight.charAt(0)).equalsIgnoreCase(String.valueOf(selectedDominoRight.charAt(2)))
                            && new Random().nextInt(2) == 0) {
                        this.blockedBones.add(selectedDominoRight);
                        AppLog.log(logTag, " RightSeatIndex  block dice = " + selectedDominoRight);
                        AppLog.log(logTag, " BlockList = " + this.blockedBones);
                    }
                }
                if (!selectedDominoRight.equalsIgnoreCase("")) {

                    this.boardLayout.setVisibility(View.VISIBLE);
                    this.diceOverlay.setVisibility(View.INVISIBLE);
                    if (!this.isPassing) {
                        this.chosenSide = chooseSide(selectedDominoRight);
                    }
                    this.isPassing = false;
                    this.hasPlayerFourPlayed = false;
                    int i = allBones.indexOf(selectedDominoRight);
                    Log.e("Index==", i + "");
                    Log.e("topuser::::::", this.middleTiles + "");
                    if (this.handler == null) {
                        return;
                    }
                    this.handler.postDelayed(new PlayerFourTurn(this, i), 1000L);
                    return;
                } else if (this.handler == null) {
                    return;
                } else {
                    this.handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!PlayinActivity3.this.extraDice.isEmpty() && (PlayinActivity3.this.gameMode.equalsIgnoreCase(PlayinActivity3.this.getString(R.string.jackassGame)) || PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen"))) {
                                PlayinActivity3.this.diceOverlay.setVisibility(View.VISIBLE);
                                PlayinActivity3.this.playSeatMove(4);
                                PlayinActivity3.this.addTopTile(PlayinActivity3.this.extraDice.get(0));
                                PlayinActivity3.this.animateAncestorMoves(4);
                                PlayinActivity3.this.extraDice.remove(0);
                                if (PlayinActivity3.this.handler == null) {
                                    return;
                                }
                                PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (PlayinActivity3.this.pickBestDomino(0, PlayinActivity3.this.pairsOwnedByFour).equalsIgnoreCase("") && PlayinActivity3.this.gameMode.equalsIgnoreCase("bergen")) {
                                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                                            PlayinActivity3.this.prepareExtraDicePool(4, true, false, false, "");
                                            if (PlayinActivity3.this.handler == null) {
                                                return;
                                            }
                                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    PlayinActivity3.this.hasPlayerFourPlayed = true;
                                                    PlayinActivity3.this.playTurn(1);
                                                }
                                            }, 1500L);
                                            return;
                                        }
                                        PlayinActivity3.this.playTurn(4);
                                    }
                                }, 250L);
                                return;
                            }
                            PlayinActivity3.this.diceOverlay.setVisibility(View.INVISIBLE);
                            PlayinActivity3.this.prepareExtraDicePool(4, true, false, false, "");
                            if (PlayinActivity3.this.handler == null) {
                                return;
                            }
                            PlayinActivity3.this.handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    PlayinActivity3.this.hasPlayerFourPlayed = true;
                                    PlayinActivity3.this.playTurn(1);
                                }
                            }, 1500L);
                        }
                    }, 200L);
                    return;
                }
            }
            // Human turn. Every hand button is disabled first, and only tiles that can be played
            // are enabled again.
            if (currentPlayer == 1) {
                this.gameHelper.playUserTurn();
                this.rippleTop.setVisibility(View.VISIBLE);
                this.rippleTop.b();
                vibrateUserTurn();
                // 20 is above the largest double total, 6-6 = 12, so the first double found always
                // qualifies.
                int previousWeight = 20;
                ArrayList<String> throwableDomino = new ArrayList<>();

                for (String userTag : this.handTags) {
                    int i = allBones.indexOf(userTag);
                    // Once the first tile is down, a tile can be played when its tag contains the
                    // value of one of the open ends.
                    if (!this.isFirstTile) {
                        this.bottomTileButtons[i].setAlpha(0.5f);
                        this.bottomTileButtons[i].setEnabled(false);
                        // Every end is closed while blocking is on. All four pass flags are set
                        // and playTurn(1) re-enters at once, so the end-of-game test at the top
                        // runs.
                        if (this.firstEndBone.equalsIgnoreCase("") && this.leftEnd.equalsIgnoreCase("") && this.selectedDiceTwo.equalsIgnoreCase("") && this.bottomEnd.equalsIgnoreCase("") && this.blockingMode > 0) {
                            this.hasPlayerTwoPlayed = true;
                            this.hasPlayerOnePlayed = true;
                            this.hasPlayerThreePlayed = true;
                            this.hasPlayerFourPlayed = true;
                            playTurn(1);
                            return;
                        }
                        // This clearing runs after the all-ends-closed test above. Ends closed
                        // here are caught on the next tile of the loop or on the next turn.
                        if (!this.blockedBones.isEmpty()) {
                            // An open end sitting on a blocked tile cannot be played on.
                            for (String blockedTag : this.blockedBones) {

                                if (!this.firstEndBone.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.firstEndIndex))) {
                                    this.firstEndBone = "";
                                }
                                if (!this.leftEnd.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.firstEnd))) {
                                    this.leftEnd = "";
                                }
                                if (!this.selectedDiceTwo.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.thirdEndIndex))) {
                                    this.selectedDiceTwo = "";
                                }
                                if (!this.bottomEnd.equalsIgnoreCase("") && blockedTag.equalsIgnoreCase(allBones.get(this.bottomEdgeIndex))) {
                                    this.bottomEnd = "";
                                }

                            }
                        }

                        // An empty string marks a closed end, so each test also requires the end
                        // to be non-empty. The else-if chain adds each tile at most once.
                        if (userTag.contains(this.firstEndBone) && !this.firstEndBone.equalsIgnoreCase("")) {
                            throwableDomino.add(userTag);
                        } else if (userTag.contains(this.leftEnd) && !this.leftEnd.equalsIgnoreCase("")) {
                            throwableDomino.add(userTag);
                        } else if (this.gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
                            if (userTag.contains(this.selectedDiceTwo) && !this.selectedDiceTwo.equalsIgnoreCase("")) {
                                throwableDomino.add(userTag);
                            } else if (userTag.contains(this.bottomEnd) && !this.bottomEnd.equalsIgnoreCase("")) {
                                throwableDomino.add(userTag);
                            }
                        }
                    } else {
                        // First tile: only the lowest double may be played.
                        if (String.valueOf(userTag.charAt(0)).equalsIgnoreCase(String.valueOf(userTag.charAt(2)))) {
                            // Doubles have distinct totals, so the strict < keeps just the lowest.
                            // For example, 3-3 (6) replaces 5-5 (10).
                            int score = Integer.parseInt(String.valueOf(userTag.charAt(0))) + Integer.parseInt(String.valueOf(userTag.charAt(2)));
                            if (score < previousWeight) {
                                throwableDomino.clear();
                                throwableDomino.add(userTag);
                                previousWeight = score;
                            }
                        }

                        // This disables the whole hand on every pass of the outer loop. Only the
                        // chosen double is enabled again below.
                        for (String tag : this.handTags) {
                            int j = allBones.indexOf(tag);
                            this.bottomTileButtons[j].setAlpha(0.5f);
                            this.bottomTileButtons[j].setEnabled(false);
                        }
                    }
                }
                Log.e("throwableDomino1111", throwableDomino + "");

                // With no playable tile after the first turn, drawing is handed to ExtraDiceTask.
                // When the first tile is due and the hand has no double, nothing is scheduled and
                // every button stays disabled.
                if (throwableDomino.isEmpty()) {
                    // ExtraDiceTask gets a shallow copy, so later changes to extraDice do not
                    // change the list it holds.
                    ArrayList<String> tempExtra = (ArrayList) this.extraDice.clone();
                    if (!this.isFirstTile) {
                        if (this.handler == null) {
                            return;
                        }
                        this.handler.postDelayed(new ExtraDiceTask(this, tempExtra), 200L);
                    }
                } else {
                    // Only the playable tiles get full opacity and touch again.
                    for (String tag : throwableDomino) {
                        int i2 = allBones.indexOf(tag);
                        this.bottomTileButtons[i2].setAlpha(1.0f);
                        this.bottomTileButtons[i2].setEnabled(true);
                    }
                }
                this.boardLayout.setVisibility(View.VISIBLE);
                this.tableLayout.setVisibility(View.INVISIBLE);
                this.hasPlayerTwoPlayed = false;
                setupDiceTouchListeners();
            }
        }

    }

}
