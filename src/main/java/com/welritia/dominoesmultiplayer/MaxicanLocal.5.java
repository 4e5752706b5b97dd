package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.TextRecord;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Local game screen that deals shuffled tiles onto a board, moves them into the bottom, left and
 * top hands, and keeps running totals across rounds.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {

    ImageView avatarFrame;
    LinearLayout bottomScoreLayout;
    ConstraintLayout boardLayout;
    ShapeRipple bottomRipple;
    ShapeRipple topRipple;
    MagicTextView leftCountText;
    ShapeRipple leftRipple;
    MagicTextView leftScoreView;
    TextView labelText;
    RelativeLayout boardArea;
    LinearLayout bottomDiceLayout;
    LinearLayout drawLayout;
    LinearLayout player2HandLayout;
    MagicTextView rightCountText;
    TableLayout diceTable;
    TableRow diceRow;
    FrameLayout diceFrame;
    TextView leftUserPoints;
    MagicTextView roundText;
    ImageButton currentButton;
    ImageView gameLogoImage;
    TextView player3TotalLabel;
    private ArrayList<String> extraDice;
    int counterValue;
    ImageButton backButton;
    int limitValue;
    ImageButton centerButton;
    int indexValue;
    Context context;
    private CommonData borderHelper;
    SoundManager soundManager;
    MagicTextView bottomCountText;
    ConstraintLayout rootLayout;
    ImageView bottomPlayerIcon;
    LinearLayout leftTrainLayout;
    private ArrayList<TextRecord> scoreBoards;
    Handler handler;
    ImageView leaveImage;
    ImageView topIcon;
    LinearLayout leftHandLayout;
    MagicTextView player3Name;
    ImageView bottomScrollHeader;
    Timer countdownTimer;
    ImageView leftIcon;
    LinearLayout bottomTrainLayout;
    ImageView rightIcon;
    MagicTextView firstNameView;
    ImageView avatarIcon;
    LinearLayout bottomTilesLayout;
    TextView bottomUserPoints;
    MagicTextView player1NameText;
    ImageView extraIcon;
    String logTag = "MexicanLocal";
    public Integer[] allDice;
    private ArrayList<Integer> boneyardTiles;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Bitmap> extraBitmaps;
    private ArrayList<Bitmap> boardBitmapsA;
    private ArrayList<Bitmap> boardBitmapsB;
    ArrayList<Integer> availableSlots;
    ArrayList<String> allDice2;
    ArrayList<String> bottomDiceNames;
    ArrayList<String> topDiceNames;
    ArrayList<String> leftDiceNames;
    private ArrayList<String> discardedDice;
    private ArrayList<String> mainTrain;
    private ArrayList<String> leftTrain;
    private ArrayList<String> topTrain;
    private ArrayList<String> bottomTrain;
    private ArrayList<Integer> possibleMoves;
    int dealCount;
    int mainTrainIndex;
    int topTrainIndex;
    int leftTrainIndex;
    int bottomTileCount;
    int rightTileCount;
    int drawCount;
    int leftTileCount;
    int turnPlayer;
    int passCount;
    int player1Total;
    int player2Total;
    int player3Total;
    int tileHeight;
    int tileWidth;
    int roundNumber;
    int activeTrainType;
    String mainEnd;
    String topEnd;
    String leftEnd;
    String bottomEnd;
    String startValue;
    boolean isTileSelected;
    boolean bottomOpen;
    boolean bottomPassed;
    boolean canPlay;
    ImageButton[] handButtons;
    ImageButton[] trainButtons;
    ImageButton[] boardDiceButtons;
    String firstHalf;
    String pendingSide;
    boolean autoPlayEnabled;
    boolean isPlayer1Ready;
    boolean animationLocked;
    boolean bottomFinished;
    boolean isRestarting;
    boolean stopGame;
    boolean blocked;
    int countdown;

    private void layoutDice(ArrayList<Integer> dominao) {
        AppLog.log(logTag,"dominoes to be load = "+allDice2);
        AppLog.log(logTag," image Array = "+ Arrays.toString(handButtons));
        AppLog.log(logTag," image bottom layout size = "+ bottomDiceLayout.getChildCount());
        // A new TableRow starts at every index divisible by 7, so 28 tiles give four rows of
        // seven. Only the first row gets the smaller top margin. boardDiceButtons is indexed, and
        // its ids set, by position in dominao, not by tile value.
        for (int x = 0; x < dominao.size(); x++) {
            if (x % 7 == 0) {
                diceRow = new TableRow(this);
                diceTable.addView(diceRow);
            }
            currentButton = new ImageButton(this);
            diceFrame = new FrameLayout(this);

            TableRow.LayoutParams dview = new TableRow.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(13),
                    tileHeight - ScreenMetrics.scaleToBase(30));
            dview.leftMargin = ScreenMetrics.scaleToBase(15);
            dview.rightMargin = ScreenMetrics.scaleToBase(15);
            if(x<7){
                dview.topMargin = ScreenMetrics.scaleToBase(8);
            } else {
                dview.topMargin = ScreenMetrics.scaleToBase(15);
            }

            diceFrame.setLayoutParams(dview);
            Drawable frame = getResources().getDrawable(R.drawable.dice_back);
            diceFrame.setBackground(frame);
            diceRow.addView(diceFrame);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    tileWidth - ScreenMetrics.scaleToBase(13),
                    tileHeight - ScreenMetrics.scaleToBase(30));
            currentButton.setLayoutParams(layoutParams);

            currentButton.setId(x);
            currentButton.setEnabled(false);
            boardDiceButtons[x] = currentButton;
            Drawable drawable = getResources().getDrawable(R.drawable.dice_dis);
            diceFrame.addView(boardDiceButtons[x]);
            boardDiceButtons[x].setBackground(drawable);
        }

        // availableSlots must be filled before this call. startNewRound adds 0 to 27 first, so
        // this shows 28.
        String leftValue = String.valueOf(availableSlots.size());
        leftScoreView.setText(leftValue);
        initExtraDice();
        startTurnTimer(5);
        // The table appears and turnPlayer's first move starts 5000 ms after layout. Without a
        // handler, neither happens.
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                diceTable.setVisibility(View.VISIBLE);
                boardLayout.bringToFront();
                addNewDataInDice(turnPlayer);
            }
        }, 5000);

    }

    /**
     * Only the first non-empty train, in the order main, top, left, bottom, is checked. A double
     * on a later train is not seen while an earlier train has tiles. A tile counts as a double
     * when its characters at index 0 and 2 match, so every tile name needs at least three
     * characters. While blocked is set, the indicator is left untouched.
     */
    final void checkDoubleTrains() {
        boolean isDoubles = false;

        if (!mainTrain.isEmpty() && !blocked) {
            String lastTile = mainTrain.get(mainTrain.size() - 1);
            AppLog.log(logTag, " listMainTrain = " + mainTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!topTrain.isEmpty() && !blocked) {
            String lastTile = topTrain.get(topTrain.size() - 1);
            AppLog.log(logTag, " listTopTrain = " + topTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!leftTrain.isEmpty() && !blocked) {
            String lastTile = leftTrain.get(leftTrain.size() - 1);
            AppLog.log(logTag, " listLeftTrain = " + leftTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        } else if (!bottomTrain.isEmpty() && !blocked) {
            String lastTile = bottomTrain.get(bottomTrain.size() - 1);
            AppLog.log(logTag, " listBottomTrain = " + bottomTrain + " last dice = " + lastTile);
            if (String.valueOf(lastTile.charAt(0)).equalsIgnoreCase(String.valueOf(lastTile.charAt(2)))) {
                isDoubles = true;
                setIndicatorState(false);
            }
        }
        if (!isDoubles && !blocked) {
            setIndicatorState(true);
        }
    }

    private void playDiceAt(int diceIndex) {
        int diceResult = drawRandomDie();
        // A result of 1000 from drawRandomDie ends the call with no animation.
        if (diceResult == 1000) {
            return;
        }
        animateSelectionTo(diceResult, diceIndex, bottomTileCount);
    }

    private void endRound(final int scoreW) {
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.d();
        topRipple.setVisibility(View.GONE);
        topRipple.d();
        leftRipple.setVisibility(View.GONE);
        leftRipple.d();

        // Each player's round score is the pip sum of the tiles still in hand, and it is added to
        // that player's running total.
        final int lScore = sumPips(leftDiceNames);
        int leftSocre2 = 0;
        leftSocre2 = leftSocre2 + lScore;
        player2Total = player2Total + leftSocre2;
        String string3 = String.valueOf(player2Total);
        leftUserPoints.setText(string3);

        final int tScore = sumPips(topDiceNames);
        int topSocre2 = 0;
        topSocre2 = topSocre2 + tScore;
        player3Total = player3Total + topSocre2;
        String string4 = String.valueOf(player3Total);
        labelText.setText(string4);

        final int bScore = sumPips(bottomDiceNames);
        int bottomScore2 = 0;
        bottomScore2 = bottomScore2 + bScore;
        player1Total = player1Total + bottomScore2;
        String string2 = String.valueOf(player1Total);
        bottomUserPoints.setText(string2);
        animateTiles(scoreW, bScore);
        if (handler == null) {
            return;
        }
        // Score rows hold bottom, left and top as first, second and third. If handler is null no
        // row is stored, although the totals have already changed.
        TextRecord scoreBoard = new TextRecord();
        String string5 = String.valueOf(bScore);
        String string6 = String.valueOf(lScore);
        String string7 = String.valueOf(tScore);
        scoreBoard.setFirst(string5);
        scoreBoard.setSecond(string6);
        scoreBoard.setThird(string7);
        scoreBoards.add(scoreBoard);
        handler.postDelayed(new Runnable() {
            public void run() {

                // roundNumber is zero-based, so 6 here means the seventh round, which ends the
                // game. Other rounds open RoundScore with the one-based number of the round just
                // played, matching roundText.
                if (roundNumber == 6) {
                    endGame(scoreW);
                } else {
                    AppLog.log(logTag, " bscore = " + bScore + " lScore = " + lScore + " tScore = " + tScore);

                    AppLog.log(logTag, " Problem =  declare Winner" + scoreW);
                    Intent news = new Intent(context, RoundScore.class);
                    news.putExtra("Player1", player1NameText.getText().toString());
                    news.putStringArrayListExtra("Player1List", bottomDiceNames);
                    news.putExtra("Total1", bottomUserPoints.getText().toString());
                    news.putExtra("Score1", String.valueOf(bScore));
                    news.putExtra("Player2", firstNameView.getText().toString());
                    news.putStringArrayListExtra("Player2List", leftDiceNames);
                    news.putExtra("Total2", leftUserPoints.getText().toString());
                    news.putExtra("Score2", String.valueOf(lScore));
                    news.putExtra("Player3", player3Name.getText().toString());
                    news.putStringArrayListExtra("Player3List", topDiceNames);
                    news.putExtra("Total3", labelText.getText().toString());
                    news.putExtra("Score3", String.valueOf(tScore));
                    news.putExtra("roundnumber", String.valueOf(roundNumber + 1));
                    startActivity(news);
                }
            }
        }, 6000);

    }

    private void startCountdown(int timerVal, final String statsRound) {
        cancelAutoTimer();
        countdown = timerVal;
        final String winnerName = statsRound;
        countdownTimer = new Timer();
        TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // This check runs on the UI thread. Screens open only if the app is in the
                        // foreground when countdown reaches zero; otherwise nothing opens on this
                        // tick. The value sent as "lesstime" is always zero or below.
                        if (countdown <= 0) {
                            cancelAutoTimer();
                            if (isAppInForeground()) {
                                AppLog.log(logTag, "check for the on or off" + countdown);
                                try {
                                    Intent intent = new Intent(context, PlayScreenON.class);
                                    startActivity(intent);
                                    // statsRound is compared with the stored user id. A match
                                    // opens WinnerActivity and anything else opens LossActivity,
                                    // both started after PlayScreenON. Exceptions while starting
                                    // these screens are swallowed.
                                    if (winnerName.equals(PrefData.getUserId())) {
                                        Intent goWin = new Intent(context, WinnerActivity.class);
                                        goWin.putExtra("lesstime", countdown);
                                        startActivity(goWin);
                                    } else {
                                        Intent lossH = new Intent(context, LossActivity.class);
                                        lossH.putExtra("lesstime", countdown);
                                        startActivity(lossH);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                    }

                });

            }
        };
        // The first run is immediate, so countdown drops by one at once and then every 1010 ms.
        // For example, a start value of 3 reaches zero on the third run, about 2020 ms in.
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1010);
    }

    private void addPlayerDice(String string) {
        // The tile name must be in allDice2. Its index there serves as the button id, the bitmap
        // index and the handButtons slot, so allDice2 and bitmaps must share the same order. A
        // missing name gives -1, and bitmaps.get then throws.
        int aIndex = allDice2.indexOf(string);
        currentButton = new ImageButton(this);

        LinearLayout.LayoutParams dview = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12),
                tileHeight - ScreenMetrics.scaleToBase(20));
        dview.gravity = Gravity.CENTER;
        dview.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(dview);
        currentButton.setId(aIndex);
        Bitmap pieceBitmap = bitmaps.get(aIndex);
        Drawable pieceDrawable = new BitmapDrawable(getResources(), pieceBitmap);
        player2HandLayout.addView(currentButton);
        handButtons[aIndex] = currentButton;

        handButtons[aIndex].setBackground(pieceDrawable);
        // These left-hand tiles are shown but never clickable; leftDiceNames records them for
        // scoring.
        handButtons[aIndex].setClickable(false);
        leftDiceNames.add(string);
    }

    private void clearAnimations() {
        if (backButton.getAnimation() != null) {
            backButton.clearAnimation();
        }
        if (gameLogoImage.getAnimation() != null) {
            gameLogoImage.clearAnimation();
        }
        if (player3TotalLabel.getAnimation() != null) {
            player3TotalLabel.clearAnimation();
        }
        // Button arrays are sized 29 but filled only where tiles exist, so empty slots are null.
        for (ImageButton b : handButtons) {
            if (b != null) {
                if (b.getAnimation() != null) {
                    b.clearAnimation();
                }
            }
        }
        for (ImageButton ib : trainButtons) {
            if (ib != null) {
                if (ib.getAnimation() != null) {
                    ib.clearAnimation();
                }
            }
        }

    }

    /**
     * Flies the face-down tile from board slot curIndex to the receiving seat, then passes the
     * turn on after 205 ms, just past the 200 ms animation. whichTrain 2 passes to seat 3,
     * whichTrain 3 to seat 1, and whichTrain 1 to seat 2. Any other whichTrain only turns the slot
     * face down and shows the back image over it.
     */
    private void animateDiceMove(final int curIndex, final int whichTrain, final int k, final int trainIndex, final int trainLength, final int offsetIndex) {
        try {
            soundManager.playDiceGet();
            int[] tileLocation = new int[2];
            boardDiceButtons[curIndex].getLocationOnScreen(tileLocation);
            int fromX = tileLocation[0];
            int fromY = tileLocation[1];
            int toX;
            int toY;
            final Drawable shdDrawable = getResources().getDrawable(R.drawable.dice_back);
            backButton.setVisibility(ImageView.VISIBLE);
            boardDiceButtons[curIndex].setBackground(shdDrawable);
            backButton.setX(fromX);
            backButton.setY(fromY);
            backButton.bringToFront();
            // The shared back image may still be moving from an earlier move, so its animation is
            // stopped before reuse.
            if (backButton.getAnimation() != null) {
                backButton.getAnimation().cancel();
                backButton.clearAnimation();

            }
            if (whichTrain == 2) {
                int[] tileLocation1 = new int[2];
                rightCountText.getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];
                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(ImageView.INVISIBLE);
                        addNewDataInDice(3);
                        rightTileCount = rightTileCount + 1;
                        rightCountText.setText("" + rightTileCount);
                    }
                }, 205);
            }
            if (whichTrain == 3) {
                int[] tileLocation1 = new int[2];
                leftCountText.getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];

                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(ImageView.INVISIBLE);
                        addNewDataInDice(1);
                        leftTileCount = leftTileCount + 1;
                        leftCountText.setText("" + leftTileCount);
                    }
                }, 205);
            }
            if (whichTrain == 1) {
                // k indexes bottomDiceNames. The matching hand button must already exist, since
                // the tile flies to its screen position; the button is made visible only when the
                // tile lands.
                final int bIndex = allDice2.indexOf(bottomDiceNames.get(k));
                int[] tileLocation1 = new int[2];
                handButtons[bIndex].getLocationOnScreen(tileLocation1);
                toX = tileLocation1[0];
                toY = tileLocation1[1];

                backButton.animate().
                        translationXBy(toX - fromX).translationYBy(toY - fromY).
                        setDuration(200).setInterpolator(new DecelerateInterpolator(1f)).withLayer().start();

                if (handler == null) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handButtons[bIndex].setVisibility(ImageView.VISIBLE);
                        backButton.setVisibility(ImageView.INVISIBLE);
                        addNewDataInDice(2);
                        bottomTileCount = bottomTileCount + 1;
                        bottomCountText.setText("" + bottomTileCount);
                    }
                }, 205);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNewRound() {
        bottomRipple.setVisibility(View.GONE);
        bottomRipple.d();
        topRipple.setVisibility(View.GONE);
        topRipple.d();
        leftRipple.setVisibility(View.GONE);
        leftRipple.d();
        AppLog.log(logTag, " Round number = " + roundNumber);
        // The label shows the zero-based counter plus one, so after this step takes it from 0 to
        // 1, the label reads "Round : 2".
        roundNumber = roundNumber + 1;
        roundText.setText("Round :" + " " + (roundNumber + 1));
        for (String diceName : bottomDiceNames) {
            int tileIndex = allDice2.indexOf(diceName);
            handButtons[tileIndex].setEnabled(false);
            handButtons[tileIndex].setAlpha(1.0f);
        }

        bottomPlayerIcon.setSelected(false);
        avatarIcon.setSelected(false);
        bottomScrollHeader.setSelected(false);
        leaveImage.setSelected(false);

        boneyardTiles = new ArrayList<>();
        bitmaps = new ArrayList<>();
        extraBitmaps = new ArrayList<>();
        boardBitmapsA = new ArrayList<>();
        boardBitmapsB = new ArrayList<>();
        availableSlots = new ArrayList<>();

        allDice2 = new ArrayList<>();
        bottomDiceNames = new ArrayList<>();
        topDiceNames = new ArrayList<>();
        leftDiceNames = new ArrayList<>();
        discardedDice = new ArrayList<>();
        // Each list is cleared before being replaced, so any holder of the old list sees it empty.
        extraDice.clear();
        extraDice = new ArrayList<>();
        mainTrain.clear();
        mainTrain = new ArrayList<>();
        leftTrain.clear();
        leftTrain = new ArrayList<>();
        topTrain.clear();
        topTrain = new ArrayList<>();
        bottomTrain.clear();
        possibleMoves.clear();
        bottomTrain = new ArrayList<>();
        possibleMoves = new ArrayList<>();

        centerButton.setBackground(null);
        centerButton.setImageResource(0);

        updateCountLabel(1);
        updateCountLabel(3);
        updateCountLabel(2);

        dealCount = 0;
        mainTrainIndex = 0;
        topTrainIndex = 0;
        leftTrainIndex = 0;
        bottomTileCount = 0;
        rightTileCount = 0;
        leftTileCount = 0;
        drawCount = 0;
        turnPlayer = 1;
        passCount = 0;
        activeTrainType = 1;
        mainEnd = "";
        topEnd = "";
        leftEnd = "";
        bottomEnd = "";
        startValue = "";
        isTileSelected = false;
        bottomOpen = false;
        bottomPassed = false;
        canPlay = true;
        // Old hand buttons lose their backgrounds before all button arrays are replaced with fresh
        // 29-slot arrays. The views leave their layouts further down.
        for (int i = 0; i < handButtons.length; i++) {
            if (handButtons[i] != null) {
                handButtons[i].setBackground(null);
            }
        }
        Arrays.fill(handButtons, null);
        Arrays.fill(trainButtons, null);
        handButtons = new ImageButton[29];
        trainButtons = new ImageButton[29];
        boardDiceButtons = new ImageButton[29];

        firstHalf = "";
        pendingSide = "";

        autoPlayEnabled = true;
        isPlayer1Ready = false;
        animationLocked = false;
        bottomFinished = false;
        // Running totals carry over between rounds and reset only when isRestarting is set.
        if (isRestarting) {
            isRestarting = false;
            player1Total = 0;
            player2Total = 0;
            player3Total = 0;
        }

        boardArea.removeAllViews();
        bottomDiceLayout.removeAllViews();
        drawLayout.removeAllViews();
        player2HandLayout.removeAllViews();
        diceTable.removeAllViews();
        leftTrainLayout.removeAllViews();
        bottomTrainLayout.removeAllViews();
        leftHandLayout.removeAllViews();
        bottomTilesLayout.removeAllViews();

        bottomDiceNames.clear();
        leftDiceNames.clear();
        discardedDice.clear();
        topDiceNames.clear();

        boardArea.setVisibility(View.VISIBLE);
        rootLayout.invalidate();
        AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopGame);

        // With stopGame set, the round counter returns to 0 and nothing is dealt, so the board
        // stays empty.
        if (stopGame) {
            roundNumber = 0;
        } else {
            if (bottomScoreLayout.getVisibility() == View.VISIBLE) {
                if (avatarFrame.getAnimation() != null) {
                    avatarFrame.clearAnimation();
                }
                bottomScoreLayout.setVisibility(View.GONE);

            }

            mapSeatCode();

            updateCountLabel(1);
            updateCountLabel(2);
            updateCountLabel(3);
            updateCountLabel(4);
            AppLog.log(logTag, " Problem =  change Round Stop Game = " + stopGame + " there IS possibly Stop Game is False");
            // A copy is shuffled, so allDice keeps its order.
            ArrayList<Integer> temp = new ArrayList<>(Arrays.asList(allDice));
            Collections.shuffle(temp);

            boneyardTiles = new ArrayList<>();
            dealUntilRoundMatch(temp);
            prepareRotatedBitmaps();
            // Tile sizes must be set before layoutDice, which sizes every board slot from
            // tileWidth and tileHeight.
            setTileSizes(65, 115);

            buildBoardNames(boneyardTiles);
            for (int x = 0; x < 28; x++) {
                availableSlots.add(x);
            }
            layoutDice(boneyardTiles);
        }
    }

    private void setExtraDice(ArrayList<String> sdTArray) {
        // This is a shallow copy: later changes to the caller's list do not reach extraDice, but
        // both lists hold the same String objects.
        extraDice = (ArrayList<String>) sdTArray.clone();
        AppLog.log(logTag, " value for extra dice is = " + extraDice);
    }

}
