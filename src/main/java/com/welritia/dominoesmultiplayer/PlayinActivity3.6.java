package com.welritia.dominoesmultiplayer;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {
    String logTag = "PlayinActivity3";
    ImageView footerGlowImage, playerBottomPanel, settingImage, backImage, leftArrowImage, menuButton;
    ImageView bottomUserFrame, banner;
    ImageButton diceImage, passImage;
    ImageView firstTile, boardLeftView, animatedPiece, backgroundView, boardBottomView, boardTopView;
    ImageView avatarOne, iconLarge, avatarBadgeTwo, avatarTwo, iconThree, avatarFour, bottomUserImage, footerImage, headerImage, buddiesImage;
    ProgressBar avatarProgress, playerTwoBar, leftUserProgress, playerTwoTurnBar;
    TextView boardCenterView, boardRightView, maxScoreTextOne, maxScoreTextThree, statusText, leftUserPoints1, leftUserName, leftUserPoints, playerOneLabel, playerTwoLabel, headerText, playerOneStatusText, addedChipsText, bottomUserName, bottomUserPoints, bottomUserPoints1, captionSpacer, playerFourPointsText, playerFourNameText;
    LinearLayout topUserPointsLayout, playerFourTurnLayout, cpLayout, bottomLayout, dominoRowLayout, bottomRowLayout, extraDiceLayoutTwo,
            bottomProfileLayout, leftUserPointsLayout, bottomUserPoints1Layout;
    MagicTextView oppBoneCounter, centerText, boardTile, centerLabel, captionText, bottomDominoText;
    ConstraintLayout bottomCard, rightUserLayout, rootLayout, rootLayout2;
    RelativeLayout boardLayout;
    private ArrayList<Integer> boardIndicesOne, boardIndicesTwo, bottomHandKey, bottomPlayedTiles, leftHand, boardIndicesThree, bottomPendingTiles, blockedIndices, boardIndicesFour, bottomChain, bottomCandidates, doubleIds, doubleTiles, chainLayout, boneyard, boneyardTiles;
    TableLayout tableLayout;
    FrameLayout diceOverlay;
    Handler handler;
    SoundManager gameHelper;
    int screenWidth, screenHeight;
    int playerCount;
    boolean isFirstTile, bottomBlocked, bottomPlaced;
    boolean blockingMode2, isDrawing;
    boolean isGameOver;
    LinearLayout horizontalScrollLayout;
    HorizontalScrollView handScroll;
    ShapeRipple rippleTop, rippleLeft, leftRipple, rightRipple;
    int bottomScore, rightScore, blockingMode, leftScore;
    boolean bottomPassed;
    int passCount, leftEndValue, upEndValue, firstEnd, firstEndIndex;
    ImageButton[] bottomTileButtons, tileButtons, diceFaces;
    String bottomEnd, pendingRotation, firstEndBone, leftEnd, topEnd, firstCoord, chosenSide, firstTileCoord, gameMode;
    ArrayList<String> tileKeys;
    ArrayList<String> handTags;

    /**
     * Clears per-round state and redraws the board from the tiles already played. Modes other than
     * jackass, bergen and block get no redraw and only toggle isDrawing.
     */
    final void resetRound() {
        topEnd = "";
        pendingRotation = "";
        firstEndBone = "";
        leftEnd = "";
        firstTileCoord = "";
        firstCoord = "";
        isDrawing = true;
        isFirstTile = true;
        bottomPassed = false;
        isGameOver = false;
        bottomBlocked = false;
        bottomPlaced = false;
        leftEndValue = 0;
        upEndValue = 0;
        if (handTags.isEmpty()) {
            bottomDominoText.setText("");
        } else {
            refreshPlayer(1);
        }

        chainLayout = new ArrayList<>();
        boardLayout.removeAllViews();

        // The reversal changes boneyard itself and must happen before it is copied, so chainLayout
        // starts with the boneyard tiles in reverse order followed by bottomChain.
        Collections.reverse(boneyard);
        bottomHandKey = new ArrayList<>();
        bottomPlayedTiles = new ArrayList<>();
        leftHand = new ArrayList<>();
        bottomPendingTiles = new ArrayList<>();
        boardIndicesOne = new ArrayList<>();
        boardIndicesTwo = new ArrayList<>();
        blockedIndices = new ArrayList<>();
        doubleIds = new ArrayList<>();
        doubleTiles = new ArrayList<>();
        int size;
        chainLayout.addAll(boneyard);
        chainLayout.addAll(bottomChain);
        int size1 = Math.abs(chainLayout.size() / 2);
        // size is the middle index when there are more than 2 tiles (7 tiles give 3, 6 give 3),
        // else 0. chainLayout must hold at least one tile, because get(size) below is read without
        // a check.
        if (chainLayout.size() > 2) {
            size = Math.abs(chainLayout.size() / 2);
        } else {
            size = 0;
        }
        int tileIndex = chainLayout.get(size);
        // bottomEnd must be read before tileButtons is cleared on the next line, or the tag lookup
        // would hit null.
        bottomEnd = tileButtons[tileIndex].getTag().toString();

        Arrays.fill(tileButtons, null);
        boneyard = new ArrayList<>();
        bottomChain = new ArrayList<>();
        // The top and bottom branch indices are copied before those fields are replaced, so the
        // branches can still be replayed after the arms.
        ArrayList<Integer> tLisr = new ArrayList<>();
        ArrayList<Integer> bLisr = new ArrayList<>();
        tLisr.addAll(boardIndicesThree);
        bLisr.addAll(boardIndicesFour);
        boardIndicesThree = new ArrayList<>();
        boardIndicesFour = new ArrayList<>();
        boneyardTiles = new ArrayList<>();
        bottomCandidates = new ArrayList<>();
        // The spinner path only runs when blockingMode is positive and differs from both
        // firstEndIndex and firstEnd. Otherwise a jackass game falls through to the plain
        // middle-out redraw below.
        if (gameMode.equalsIgnoreCase(getString(R.string.jackassGame)) && blockingMode > 0
                && firstEndIndex != blockingMode && firstEnd != blockingMode) {
            // lay the spinner first, then rebuild both arms and the top/bottom branches around it
            int index1 = chainLayout.indexOf(blockingMode);
            // index1 is an int, so this removes by position, not by value; it takes the
            // blockingMode tile out so it is not placed twice. Requires blockingMode to be in
            // chainLayout, since indexOf gives -1 otherwise and remove(-1) throws.
            chainLayout.remove(index1);
            ArrayList<Integer> lList = new ArrayList<>(chainLayout.subList(0, index1));
            // Reversed so the tile next to the spinner is placed first and the arm grows outwards.
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<>(chainLayout.subList(index1, chainLayout.size()));
            Log.e("ArrayList11", "lList::::::" + lList);
            Log.e("ArrayList11", "rLisr::::::" + rLisr);
            Log.e("ArrayList11", "tLisr::::::" + tLisr);
            Log.e("ArrayList11", "bLisr::::::" + bLisr);
            // The spinner is placed with 0 and every later tile with 1.
            placeTile2(blockingMode, 0);

            // Each pass lays one right tile, then one left tile. When one side runs out the other
            // keeps going alone, and playForcedMove runs once per pass.
            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int key = rLisr.get(0);
                    chosenSide = "right";
                    placeTile2(key, 1);

                    Log.e("SpecialR11", "<<<<<<" + String.valueOf(key));
                    rLisr.remove(0);
                }
                if (lList.size() > 0) {
                    int lKey = lList.get(0);
                    chosenSide = "left";
                    placeTile2(lKey, 1);

                    Log.e("SpecialL11", "<<<<<<" + String.valueOf(lKey));
                    lList.remove(0);
                }
                playForcedMove();
            }

            // The top and bottom branches are only laid after both arms are complete.
            while (tLisr.size() > 0 || bLisr.size() > 0) {
                if (tLisr.size() > 0) {
                    int key = tLisr.get(0);
                    chosenSide = "top";
                    placeTile2(key, 1);
                    Log.e("Special111", "<<<<<<" + String.valueOf(key));
                    tLisr.remove(0);
                }
                if (bLisr.size() > 0) {
                    int lKey = bLisr.get(0);
                    chosenSide = "bottom";
                    placeTile2(lKey, 1);

                    Log.e("Specialb11", "<<<<<<" + String.valueOf(lKey));
                    bLisr.remove(0);
                }
                playForcedMove();
            }
        } else if (gameMode.equalsIgnoreCase("bergen") || gameMode.equalsIgnoreCase("block") || gameMode.equalsIgnoreCase(getString(R.string.jackassGame))) {
            // rebuild the line from its middle tile outwards
            blockingMode2 = true;
            // The middle tile starts the right side, so it is placed first. Example: 7 tiles
            // t0..t6 give size 3, rLisr [t3,t4,t5,t6] and lList [t2,t1,t0], placed as
            // t3,t2,t4,t1,t5,t0,t6.
            ArrayList<Integer> lList = new ArrayList<>(chainLayout.subList(0, size));
            Collections.reverse(lList);
            ArrayList<Integer> rLisr = new ArrayList<>(chainLayout.subList(size, chainLayout.size()));

            while (lList.size() > 0 || rLisr.size() > 0) {
                if (rLisr.size() > 0) {
                    int key = rLisr.get(0);
                    chosenSide = "right";
                    placeTile2(key, 1);
                    rLisr.remove(0);
                }

                if (lList.size() > 0) {
                    int lKey = lList.get(0);
                    chosenSide = "left";
                    placeTile2(lKey, 1);
                    lList.remove(0);
                }
                playForcedMove();
            }
            blockingMode2 = false;
        }
        // isDrawing stays true for every placeTile2 and playForcedMove call made above.
        isDrawing = false;
    }

    /**
     * whichBoneyard picks the target (1 bottom hand, 2 boardTile, 3 centerText, 4 centerLabel).
     * index is only read for target 1.
     */
    private void animateDiceMove(final int diceIndex, final int whichBoneyard, final int index, final int index1, final int row, final int col) {
        gameHelper.playSound();

        int startX, startY, endX, endY, moveX, moveY;
        int[] coordinates = new int[2];
        diceFaces[diceIndex].getLocationOnScreen(coordinates);
        startX = coordinates[0];
        startY = coordinates[1];

        Drawable d = this.getResources().getDrawable(R.drawable.dice_back);

        diceImage.setVisibility(View.VISIBLE);
        // The source face switches to the back image while diceImage stands in for it during the
        // move.
        diceFaces[diceIndex].setBackground(d);
        diceImage.setX(startX);
        diceImage.setY(startY);

        // Any running animation is stopped first, so two moves do not add their translations
        // together.
        if (diceImage.getAnimation() != null) {
            diceImage.getAnimation().cancel();
            diceImage.clearAnimation();
        }
        if (whichBoneyard == 2) {
            int[] windowWidth = new int[2];

            boardTile.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            // Without a handler the movement still runs, but the piece stays visible and no
            // counter or end check happens.
            if (handler == null) {
                return;
            }
            // 205 ms is just past the 200 ms animation, so the counter changes after the piece
            // lands.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    // The end check runs before leftScore is incremented, so it sees the old
                    // count.
                    checkStopGame(3);
                    leftScore++;
                    boardTile.setText("" + leftScore);

                }
            }, 205);

        }

        if (whichBoneyard == 4) {
            int[] windowWidth = new int[2];
            centerLabel.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    checkStopGame(1);

                    rightScore++;
                    centerLabel.setText("" + rightScore);

                }
            }, 205);

        }

        if (whichBoneyard == 3) {
            int[] windowWidth = new int[2];
            centerText.getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];

            moveX = endX - startX;
            moveY = endY - startY;
            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    diceImage.setVisibility(View.INVISIBLE);
                    // For player counts other than 2 and 4 no end check is made, but passCount
                    // still increases.
                    if (playerCount == 4) {
                        checkStopGame(4);
                    } else if (playerCount == 2) {
                        checkStopGame(1);
                    }
                    passCount++;
                    centerText.setText("" + passCount);


                }
            }, 205);

        }
        if (whichBoneyard == 1) {

            // keyTwo is where the tag at handTags[index] sits in tileKeys. If the tag is absent it
            // is -1 and the array access throws.
            int keyTwo = tileKeys.indexOf(handTags.get(index));
            int[] windowWidth = new int[2];
            bottomTileButtons[keyTwo].getLocationOnScreen(windowWidth);
            endX = windowWidth[0];
            endY = windowWidth[1];
            moveX = endX - startX;
            moveY = endY - startY;

            diceImage.animate().translationXBy(moveX).
                    translationYBy(moveY).
                    setDuration(200).
                    setInterpolator(new DecelerateInterpolator(1f)).
                    withLayer().
                    start();

            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The received tile only becomes visible once the moving piece has arrived.
                    bottomTileButtons[keyTwo].setVisibility(View.VISIBLE);

                    diceImage.setVisibility(View.INVISIBLE);
                    // The player number passed to checkStopGame depends on the table size: 2 for
                    // four players, 3 for two.
                    if (playerCount == 4) {
                        checkStopGame(2);
                    } else if (playerCount == 2) {
                        checkStopGame(3);
                    }
                    bottomScore++;
                    bottomDominoText.setText("" + bottomScore);

                }
            }, 205);
        }
    }

    /**
     * All view fields read by resetRound and animateDiceMove are null until this has run.
     */
    private void bindViews() {

        firstTile = findViewById(R.id.userLeftBg);

        playerBottomPanel = findViewById(R.id.userRightBg);
        rootLayout2 = findViewById(R.id.playParent);
        headerImage = findViewById(R.id.headerPlay);
        backgroundView = findViewById(R.id.headerGlowPlay);
        footerImage = findViewById(R.id.footerPlay);
        footerGlowImage = findViewById(R.id.footerGlowPlay);

        diceOverlay = findViewById(R.id.frmOppBoneYard);
        oppBoneCounter = findViewById(R.id.tvOppBoneCounter);

        boardTopView = findViewById(R.id.frmPlayHeaderMiddleLeft);
        captionSpacer = findViewById(R.id.tvCoinCountPlay);
        buddiesImage = findViewById(R.id.ivBuddiesPlay);

        boardBottomView = findViewById(R.id.ivInfoPlay);
        // The notification and chat counters start hidden.
        boardBottomView.setBackgroundResource(R.drawable.icn_notify);
        boardRightView = findViewById(R.id.tv_notificationPlay);
        boardRightView.setVisibility(View.INVISIBLE);
        boardLeftView = findViewById(R.id.ivChatPlay);
        boardLeftView.setBackgroundResource(R.drawable.icn_chat);
        boardCenterView = findViewById(R.id.tvMsgNotiPlay);
        boardCenterView.setVisibility(View.INVISIBLE);

        settingImage = findViewById(R.id.ivSettingPlay);
        backImage = findViewById(R.id.ivBackPlay);

        bottomUserFrame = findViewById(R.id.frmBottomUser);
        bottomUserImage = findViewById(R.id.ivBottomUser);
        avatarProgress = findViewById(R.id.pbBottomUser);
        bottomUserPoints1Layout = findViewById(R.id.llBottonUserPoints);
        bottomUserName = findViewById(R.id.tvBottomUserName);
        bottomUserPoints = findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1 = findViewById(R.id.tvBottomUserPoints1);
        addedChipsText = findViewById(R.id.added_chipsPlay);
        banner = findViewById(R.id.frmtextLogo);

        rootLayout = findViewById(R.id.llTopUser);
        iconLarge = findViewById(R.id.frmTopUser);
        avatarOne = findViewById(R.id.ivTopUser);
        playerTwoBar = findViewById(R.id.pbTopUser);
        centerText = findViewById(R.id.topdomino);
        topUserPointsLayout = findViewById(R.id.llTopUserPoint);
        playerOneLabel = findViewById(R.id.tvTopUserName);
        playerTwoLabel = findViewById(R.id.tvTopUserPoints);
        maxScoreTextOne = findViewById(R.id.tvTopUserPoints1);

        bottomCard = findViewById(R.id.llLeftUser);
        avatarTwo = findViewById(R.id.frmLeftUser);
        avatarBadgeTwo = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        boardTile = findViewById(R.id.leftDomino);
        leftUserPointsLayout = findViewById(R.id.llLeftUserPoint);
        leftUserName = findViewById(R.id.tvLeftUserName);
        leftUserPoints = findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1 = findViewById(R.id.tvLeftUserPoints1);

        rightUserLayout = findViewById(R.id.llRightUser);
        iconThree = findViewById(R.id.frmRightUser);
        avatarFour = findViewById(R.id.ivRightUser);
        playerTwoTurnBar = findViewById(R.id.pbRightUser);
        centerLabel = findViewById(R.id.rightDomino);
        playerFourTurnLayout = findViewById(R.id.llRightUserPoints);
        playerFourNameText = findViewById(R.id.tvRightUserName);
        playerFourPointsText = findViewById(R.id.tvRightUserPoints);
        maxScoreTextThree = findViewById(R.id.tvRightUserPoints1);

        cpLayout = findViewById(R.id.llcp);
        statusText = findViewById(R.id.tvcp);
        diceImage = findViewById(R.id.dicedistribute);
        passImage = findViewById(R.id.dicedouble);
        animatedPiece = findViewById(R.id.ivskiptext);
        playerOneStatusText = findViewById(R.id.tvskiptext);
        boardLayout = findViewById(R.id.rlplay);
        bottomLayout = findViewById(R.id.llbottom);
        dominoRowLayout = findViewById(R.id.lltop);
        bottomRowLayout = findViewById(R.id.llleft);
        extraDiceLayoutTwo = findViewById(R.id.llright);
        tableLayout = findViewById(R.id.table);
        captionText = findViewById(R.id.tvMODE);
        headerText = findViewById(R.id.tvRoundTime);
        horizontalScrollLayout = (LinearLayout) findViewById(R.id.horizontalScrollView);
        handScroll = (HorizontalScrollView) findViewById(R.id.Hscroll);
        leftArrowImage = findViewById(R.id.ivlLeft);
        menuButton = findViewById(R.id.ivlright);
        bottomProfileLayout = findViewById(R.id.llbottomProfile);
        bottomDominoText = findViewById(R.id.bottomDomino);
        rippleTop = findViewById(R.id.buring);
        rippleLeft = findViewById(R.id.turing);
        leftRipple = findViewById(R.id.luring);
        rightRipple = findViewById(R.id.ruring);

    }

}
