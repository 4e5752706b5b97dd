package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SlideAnimator;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

/**
 * Tiles are identified everywhere by their position in allBones, and that index is shared by
 * handButtons, tileButtons, backButtons and tileBitmaps.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

    CircularProgressBar progressBar;
    TextView avatarTitle, bootLabel;
    MagicTextView centerText,bottomDominoCounter,bootAmountText;

    LinearLayout rightLayout;
    FrameLayout bottomFrame;
    RelativeLayout boardLayout;
    ImageLoaderHelper boardView;
    TableLayout boardTable;
    FrameLayout boardFrame2;
    Bitmap boardBitmap;
    Handler uiHandler;
    SoundManager gameEngine;
    ImageView tableImage, markerImage;

    ImageButton currentButton,backButton;
    String direction, logTag="PlaySCreenOn";
    SlideAnimator animationSet;
    int tableState, roundState, turnState;
    int centerX, centerY, bootX, bootY;
    int firstScoreIndex = 0, bottomEndId = 0, bottomIndex = 0, currentTurn = 0;
    int dealStart = 0, chipScore = 0, dominoHeight = 0, dominoWidth = 0;
    int playerCount = 0;
    private int boardIndex = 0;
    private ArrayList<Bitmap> tileBitmaps = new ArrayList<Bitmap>();
    private ArrayList<String> blockedBones = new ArrayList<String>();
    ArrayList<String> allBones = new ArrayList<String>();
    ArrayList<String> boardTileNames = new ArrayList<String>();
    private ArrayList<String> discardTileNames = new ArrayList<String>();
    private ArrayList<String> discardNames = new ArrayList<String>();
    private ArrayList<String> boneyardNames = new ArrayList<String>();
    private ArrayList<String> boardBones = new ArrayList<String>();

    String topValue ="",bottomValue = "",blockFilterA="",blockFilterB="";
    String gameType = "", gameMode2 = "";
    /**
     * Slots are indexed by allBones position, so every tile index used here must be below 29.
     */
    ImageButton[] handButtons = new ImageButton[29];
    boolean isFirstMove = true, isWaiting = false, buttonsVisible = false;
    boolean canPlay2=true;
    private boolean hasPendingUsers = false;
    String pendingDirection = "",cdValue ="",diValue="";


    /**
     * Places a tile for seat n (2, 3 or 4 for the other seats) or, for n == 1, works out which of
     * the local hand's tiles may be played. Two-letter position codes are widened to full words
     * before use, and any other value passes through unchanged.
     */
    private void playMove(final int n, final String typeName, String serialNo, String pos) {
        cdValue ="";
        pendingDirection = "";
        diValue =""; // values reset
        if(pos.equalsIgnoreCase("rt"))
        {pos = "right";}
        else if(pos.equalsIgnoreCase("lf"))
        {pos = "left";}
        else if(pos.equalsIgnoreCase("up"))
        {pos = "top";}
        else if(pos.equalsIgnoreCase("dw"))
        {pos = "bottom";}


        if (n ==2) {
            // Each seat keeps its own list: seat 2 uses discardNames, seat 3 uses discardTileNames
            // and seat 4 uses boneyardNames. An empty name skips the removal.
            if (!typeName.equalsIgnoreCase(""))
                discardNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            // The move is posted at 50 ms and the cleanup at about 500 ms, so the rescale and
            // reset always run after the tile has been sent to its seat.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 2);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(2);

                    scaleDownBoard();
                    AppLog.log(logTag, "from lefttrue");
                    resetBoard();
                    // This runs after resetBoard, so these disabled backgrounds are the last ones
                    // applied. Tiles tagged Rotate90, Rotateminus90 or double are upright and take
                    // the vertical drawable.
                    if(!blockedBones.isEmpty())
                    {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {

                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);

                            }
                        }
                    }
                }
            }, 505);
        }
        if (n ==3) {
            if (!typeName.equalsIgnoreCase(""))
                discardTileNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 3);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(3);

                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);
                            }
                        }
                    }
                }
            }, 500);
        }

        if (n ==4) {
            if (!typeName.equalsIgnoreCase(""))
                boneyardNames.remove(typeName);
            boardLayout.setVisibility(View.VISIBLE);

            direction = pos;
            final int index = allBones.indexOf(typeName);

            placeTile(index);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToSeat(index, boardIndex, 4);
                }
            }, 50);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCountLabel(4);
                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);
                            }
                        }
                    }
                }
            }, 500);
        }

        if (n ==1) {
            tableNames = new ArrayList<String>();
            int min = 20;

            for (String v : boardTileNames) {

                int i = allBones.indexOf(v);
                // After the first move, every hand tile is dimmed and disabled first. Only the
                // tiles collected in tableNames are turned back on further down.
                if (!isFirstMove) {
                    handButtons[i].setAlpha(0.5f);
                    handButtons[i].setEnabled(false);
                    if(!blockedBones.isEmpty()) {
                        for (String v1 : blockedBones) {

                            // A blocked bone that sits on an open end clears that end's filter, so
                            // the end no longer offers matches.
                            if (!blockFilterA.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(currentTurn)))
                                    blockFilterA = "";
                            }
                            if (!blockFilterB.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(bottomIndex)))
                                    blockFilterB = "";
                            }
                            if (!topValue.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(firstScoreIndex)))
                                    topValue = "";
                            }
                            if (!bottomValue.equalsIgnoreCase("")) {
                                if (v1.equalsIgnoreCase(allBones.get(bottomEndId)))
                                    bottomValue = "";
                            }
                        }
                    }


                    // The empty check is needed because every string contains "". Without it, a
                    // cleared filter would make every tile playable.
                    if (v.contains(blockFilterA) && !blockFilterA.equalsIgnoreCase(""))
                        tableNames.add(v);

                    else if (v.contains(blockFilterB) && !blockFilterB.equalsIgnoreCase(""))
                        tableNames.add(v);

                    else if (gameType.equalsIgnoreCase("five")) {

                        if (v.contains(topValue) && !topValue.equalsIgnoreCase(""))
                            tableNames.add(v);

                        else if (v.contains(bottomValue) && !bottomValue.equalsIgnoreCase(""))
                            tableNames.add(v);
                    }

                } else { // first move b e
                    // On the first move in bergen or jackass, only a double can open. Both sides
                    // are read as single digits, so a name whose first or third character is not a
                    // digit makes parseInt throw.
                    if (gameMode2.equalsIgnoreCase("bergen") || gameMode2.equalsIgnoreCase("jackass")) {
                        if (String.valueOf(v.charAt(0)).equalsIgnoreCase(String.valueOf(v.charAt(2)))) {
                            int b = Integer.parseInt(String.valueOf(v.charAt(0))) + Integer.parseInt(String.valueOf(v.charAt(2)));
                            // This keeps the lowest double: with 5?5 (sum 10) and then 2?2 (sum
                            // 4), only 2?2 remains. min starts at 20, which is above any two-digit
                            // sum (at most 18). On a tie, the first double seen stays. If the hand
                            // has no double, nothing gets enabled.
                            if (b < min) {
                                tableNames.clear();
                                min = b;
                                tableNames.add(v);
                            }

                        }


                        // This dims the whole hand on every pass. Repeating it is harmless because
                        // the same values are set each time.
                        for (String v1 : boardTileNames) {

                            int i1 = allBones.indexOf(v1);
                            handButtons[i1].setAlpha(0.5f);
                            handButtons[i1].setEnabled(false);

                        }

                    } else
                        tableNames.add(v);

                }
            }

            for (String v : tableNames) {                       // enable动态 buttons
                int i = allBones.indexOf(v);
                AppLog.log(logTag, " THROWABLE DOMINOS ARRAY == > " + tableNames.toString());
                handButtons[i].setAlpha(1.0f);
                handButtons[i].setEnabled(true);
            }

            boardLayout.setVisibility(View.VISIBLE);
            boardTable.setVisibility(View.INVISIBLE);
            bottomFrame.setVisibility(View.INVISIBLE);
            setupTouchListeners();

        }
    }

    ArrayList<String> tableNames = new ArrayList<String>();

    ImageButton[] tileButtons = new ImageButton[29];
    ImageButton[] backButtons = new ImageButton[29];

    /**
     * Rebuilds one board tile from saved state. The tile is attached beside the first
     * already-placed bone that matches v1..v4, checked in the order right, left, bottom, top.
     */
    private void reconnectBones(String v, String v1, String v2, String v3, String v4) {
        buttonsVisible = true;
        int index = allBones.indexOf(v);

        if(!boardBones.isEmpty()) {
            for (String val : boardBones) {  // 板上的所有 DominoS
                // direction is reset on every pass, so it stays "" if no placed bone matches.
                direction = "";
                if (val.equalsIgnoreCase(v1)) {
                    direction = "right";
                    break;
                } else if (val.equalsIgnoreCase(v2)) {
                    direction = "left";
                    break;

                } else if (val.equalsIgnoreCase(v3)) {
                    direction = "bottom";
                    break;

                } else if (val.equalsIgnoreCase(v4)) {
                    direction = "top";
                    break;
                }
            }
            AppLog.log(logTag,"reconnect j "+index+" Bones = "+v+" Direction =  "+direction +" ReconnectList = "+boardBones+ " gameType = "+ gameType);
            placeTile(index);
        }
        else {
            // With nothing placed yet, the tile is laid as the opening move.
            isFirstMove = true;
            placeTile(index);
        }


        scaleDownBoard();
        resetBoard();
        // The tile is added only after it has been placed, so it can never match itself as its own
        // neighbour.
        boardBones.add(v);
        buttonsVisible = false;
    }

    // chip animation
    ImageView[] chipViews = new ImageView[10];

    /**
     * Every chip starts at the screen centre and flies to the boot label, aiming at its horizontal
     * middle and top edge, each shifted by 5 scaled units. chipViews must already hold ten views
     * before this is called.
     */
    private void animateBootChips(final int betAmount) {
        gameEngine.playMagicBox();

        int screenWidth = ScreenMetrics.screenWidth;
        centerX = screenWidth / 2;
        int screenHeight = ScreenMetrics.screenHeight;
        centerY = screenHeight / 2;

        bootX = this.getAbsoluteLeft(bootAmountText) + (bootAmountText.getLayoutParams().width / 2);
        bootY = this.getTopOffset(bootAmountText);

        bootX += ScreenMetrics.scaleToBase(5);
        bootY += ScreenMetrics.scaleToBase(5);

        for (int i = 0; i < chipViews.length; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenMetrics.scaleToBase(45), ScreenMetrics.scaleToBase(45));
            layoutParams.leftMargin = centerX;
            layoutParams.topMargin = centerY;
            chipViews[i].setLayoutParams(layoutParams);
        }

        animationSet = new SlideAnimator();
        animationSet.allocate(chipViews.length);
        animationSet.createAnimations(centerX, bootX, centerY, bootY);

        for (int i = 0; i < chipViews.length; i++) {
            final int index = i;
            chipViews[index].setVisibility(View.VISIBLE);
            chipViews[index].startAnimation(animationSet.animations[index]);

            animationSet.animations[index].setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {}

                @Override
                public void onAnimationRepeat(Animation arg0) {}

                @Override
                public void onAnimationEnd(Animation arg0) {
                    chipViews[index].setVisibility(View.GONE);
                    // The pot is the bet times the number of players: 10 × 4 gives "Boot Amt : 40
                    // Chips ". All ten chip listeners write the same text.
                    String bootText = "Boot Amt : " + String.valueOf(betAmount * playerCount) + " Chips ";
                    bootAmountText.setText(bootText);
                    bootLabel.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

// In MyTurn// Adding DominosCards
    private void addDominoInTurn(int n, String v, String opponentType, String pos)
    {
        cdValue ="";
        pendingDirection = "";
        diValue =""; // values reset
        if(pos.equalsIgnoreCase("rt"))
        {pos = "right";}
        else if(pos.equalsIgnoreCase("lf"))
        {pos = "left";}
        else if(pos.equalsIgnoreCase("up"))
        {pos = "top";}
        else if(pos.equalsIgnoreCase("dw"))
        {pos = "bottom";}

        if (n == 1) {
            if (!v.equalsIgnoreCase(""))
                boardTileNames.remove(v);  // Removed from my DominoS
            boardLayout.setVisibility(View.VISIBLE);
            direction = pos;
            final int index = allBones.indexOf(v);
            placeTile(index);
            AppLog.log(logTag,"   AddDominos  in my turn ");
            // The move is posted at 10 ms and the cleanup at 1000 ms, so the board reset waits for
            // the move to finish.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateButtonMove(index, boardIndex, 1);
                }
            }, 10);


            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The pending flag is cleared only once the move's cleanup has run.
                    hasPendingUsers = false;
                    scaleDownBoard();
                    resetBoard();
                    if(!blockedBones.isEmpty()) {
                        Drawable disDice = getResources().getDrawable(R.drawable.dice_dis);
                        Drawable disDice2 = getResources().getDrawable(R.drawable.dice_dis_vert);
                        // deccare another one for vertical label
                        for (String v1 : blockedBones) {
                            int e = allBones.indexOf(v1);
                            if (tileButtons[e] != null) {
                                String value1 = tileButtons[e].getTag().toString();
                                if (value1.equalsIgnoreCase("Rotate90") || value1.equalsIgnoreCase("Rotateminus90") || value1.equalsIgnoreCase("double")) {
                                    tileButtons[e].setBackground(disDice2);
                                } else
                                    tileButtons[e].setBackground(disDice);

                            }
                        }
                    }
                }
            }, 1000);


        }
    }

    // animation Dealing
    private void animateDominoMove(int index,int turnType, int dealCount, int historyCount)
    {  //BackButtons
        if(backButtons[index] !=null)
        {
            gameEngine.playDiceGet();
            int cor1[] = new int[2];
            backButtons[index].getLocationOnScreen(cor1);
            final int slideX = cor1[0];
            final int slideY = cor1[1];
            Drawable dice_back = getResources().getDrawable(R.drawable.dice_back);
            backButton.setVisibility(View.VISIBLE);

            backButtons[index].setBackgroundDrawable(dice_back);
            backButton.setX(slideX);
            backButton.setY(slideY);

            // turnType 3 sends the tile to the centre counter, and each arrival adds one to
            // chipScore.
            if (turnType == 3) {
                int cor2[] = new int[2];
                centerText.getLocationOnScreen(cor2);
                int finalX = cor2[0];
                int finalY = cor2[1];
                backButton.animate().translationXBy(finalX - slideX)// cards slide
                        .translationYBy(finalY - slideY)
                        .setDuration(150)
                        .withLayer()
                        .start();

                if(uiHandler == null) // handler is left out
                    return;

                // Posted at 160 ms, just after the 150 ms slide, so the flying tile is hidden only
                // once it has landed.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backButton.setVisibility(View.INVISIBLE);
                        dealDice(1);
                        chipScore++;
                        centerText.setText(""+chipScore);
                    }
                },160);
            }

            if(turnType == 1) {
                // This clamp keeps get() in range once the deal count passes the size of the hand.
                // A count of 7 with 7 tiles targets index 6.
                if (dealCount >= boardTileNames.size())
                    dealCount = boardTileNames.size() - 1; // corner case

                int b = allBones.indexOf(boardTileNames.get(dealCount));
                int cor2[] = new int[2];

                handButtons[b].getLocationOnScreen(cor2);// localButtons
                int finalX = cor2[0];
                int finalY = cor2[1];
                backButton.animate().translationXBy(finalX - slideX)
                        .translationYBy(finalY - slideY)
                        .setDuration(150)
                        .withLayer()
                        .start();

                if(uiHandler == null) // handler is left out
                    return;

                final int finalB = b;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure during the deal step is caught and printed, so it does not
                        // end the deal sequence with an exception.
                        try {
                            backButton.setVisibility(View.INVISIBLE);

                            if(handButtons[finalB] !=null)
                                handButtons[finalB].setVisibility(View.VISIBLE);  // buttons visible

                            dealDice(3);
                            dealStart++;
                            bottomDominoCounter.setText(""+dealStart);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                },160);
            }
        }
    }

// Creating button
    private void createDominoButton(String serialNo) {

        int index = allBones.indexOf(serialNo);
        currentButton = new ImageButton(this);

        // The tile is drawn 20 scaled units narrower and 12 shorter than the domino size, which
        // leaves room for the 5-unit bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dominoWidth - ScreenMetrics.scaleToBase(20), dominoHeight - ScreenMetrics.scaleToBase(12));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(layoutParams);
        currentButton.setId(index);


        BitmapDrawable bmd = new BitmapDrawable(getResources(), tileBitmaps.get(index));

        rightLayout.addView(currentButton);

        handButtons[index] = currentButton;
        handButtons[index].setBackgroundDrawable(bmd);
        // The tile starts out unclickable; playable tiles are switched on later through
        // setEnabled.
        handButtons[index].setClickable(false);

        discardNames.add(serialNo);
    }
}
