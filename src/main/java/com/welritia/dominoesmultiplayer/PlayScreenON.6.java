package com.welritia.dominoesmultiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

public class PlayScreenON extends BaseGameActivity implements View.OnClickListener  {
    int tileCount;

    String logTag = "PlaySCreenOn";
    CommonData gameState;
    SoundManager gameEngine;
    int scaledWidth, scaledHeight;
    private ArrayList<String> blockedBones = new ArrayList<>();
    // arr declarations
    ArrayList<String> allBones = new ArrayList<>();
    ArrayList<String> boardTileNames = new ArrayList<>();
    private ArrayList<String> boneyardNames = new ArrayList<>();
    private ArrayList<Integer> highlightedSlots = new ArrayList<>();
    int firstScoreIndex = 0;
    int bottomEndId = 0;
    Context context;
    CircularProgressBar progressBar;
    int bottomIndex = 0;
    int currentTurn = 0;
    int anchorIndex = 0;
    int doubleCount = 0;


    int diceHeight = 0;
    int fiveStage=0;



    //view  declarations
    ImageButton[] handButtons = new ImageButton[29];
    ImageButton[] tileButtons = new ImageButton[29];
    LinearLayout handLayout;
    String direction;
    ImageButton bottomStatusText;
    ImageButton drawButton;
    ConstraintLayout rootLayout;
    TextView centerStatusText;
    ImageView centerIcon;

    ImageView arrowImage;


    // img,ani,layout
    Bitmap boardBitmap;
    Animation animation;
    int tileWidth, tileHeight;
    int altTileWidth, altTileHeight;
    ImageView boardImage2;
    RelativeLayout boardLayout;


    // String declaration
    String bottomValue = "", topValue = "", blockFilterA = "", blockFilterB = "";
    String gameType = "";
   String gameMode2 = "";

    //boolean declaration
    boolean isFirstMove = true, isAnimating = false,
            isRoundOver = false, centerOpen = false, bottomChainStarted = false, bottomVisible = false, canPlay2 = true, blockPending
                    = false;



    private float initialX, initialY;

    String pendingDirection = "", cdValue = "", diValue = "";


    // touch declaration
    private boolean globalTouch = false;
    private int lastTouchedIndex = -1;


    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {

        //make it -1

        AppLog.log(logTag,"ON_TOUCH onClick touchedID :"+lastTouchedIndex+" make if -1");
        lastTouchedIndex=-1;
        cdValue = ""; pendingDirection = ""; diValue = "";
        highlightedSlots = new ArrayList<>();

        for (int i = 0; i < 29; i++) {
            if (handButtons[i] != null) {
                final int buttonIndex = i;

                handButtons[i].setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // keep the parent from intercepting the drag
                        handLayout.getParent().requestDisallowInterceptTouchEvent(true);

                        int viewId = v.getId();
                        AppLog.log(logTag,"ON_TOUCH onTouch : "+viewId+" touchedID : "+lastTouchedIndex);
                        // Only one hand tile is handled at a time. Events from any other tile are
                        // consumed and ignored until ACTION_UP resets the index to -1, and those
                        // events never reach ACTION_UP, so another finger cannot release the lock.
                        if (lastTouchedIndex == -1) {
                            lastTouchedIndex = viewId;
                        } else if (lastTouchedIndex != viewId) {

                            //return  here if not same
                            return true;
                        }

                        final Drawable dice = getResources().getDrawable(R.drawable.dice_back);

                        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dice_back);


                        // The view id is used as the index into allBones, so button ids must match
                        // bone positions. Only the characters at index 0 and 2 are read as the two
                        // sides, and index 1 is skipped.
                        String side1 = String.valueOf(allBones.get(viewId).charAt(0));
                        String side2 = String.valueOf(allBones.get(viewId).charAt(2));


                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
                        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(altTileWidth, altTileHeight);

                        switch (event.getActionMasked()) {

                            // On action down of dice : setting start values
                            case MotionEvent.ACTION_DOWN:
                                AppLog.log(logTag," touch bug111 on action down of dice isGlobalTouch = "+globalTouch);
                                if (!globalTouch) {

                                    //assigning initial starts of dice

                                    initialX = event.getRawX();
                                    initialY = event.getRawY();


                                    //here assign preview value
                                    int[] location=new int[2];
                                    v.getLocationOnScreen(location);
                                    int initialX = location[0];
                                    int initialY = location[1];

                                    // The preview copies the touched tile's position, size and
                                    // background while the real tile is hidden. This makes it look
                                    // as if the tile itself is lifted.
                                    bottomStatusText.setX( initialX);
                                    bottomStatusText.setY(initialY);
                                    bottomStatusText.getLayoutParams().height = v.getLayoutParams().height;
                                    bottomStatusText.getLayoutParams().width = v.getLayoutParams().width;

                                    bottomStatusText.setBackground(null);

                                    bottomStatusText.setImageResource(0);
                                    // Set the new drawable as the background
                                    bottomStatusText.setBackground(handButtons[buttonIndex].getBackground());

                                    bottomStatusText.setVisibility(View.VISIBLE);

                                    v.setVisibility(View.INVISIBLE);

                                    AppLog.log(logTag,"log jov 6u "+handButtons[buttonIndex].getBackground());



                                    //put draw dice here
                                    if (isFirstMove) {
                                        if (side1.equalsIgnoreCase(side2)) {
                                            params4.addRule(RelativeLayout.CENTER_VERTICAL);
                                            params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            drawButton = new ImageButton(context);
                                            drawButton.setLayoutParams(params4);
                                            drawButton.setBackgroundDrawable(dice);
                                            drawButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(drawButton);
                                        } else {
                                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                                            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                            drawButton = new ImageButton(context);
                                            drawButton.setLayoutParams(params1);
                                            drawButton.setBackgroundDrawable(dice);
                                            drawButton.setVisibility(View.INVISIBLE);
                                            boardLayout.addView(drawButton);

                                        }
                                    }

                                    //center open
                                    else if (!isRoundOver && !isAnimating && !centerOpen && !bottomChainStarted) {

                                        // Half alpha marks a board end the dragged tile can go to.
                                        // Every marked slot is also stored in highlightedSlots for
                                        // the nearest-end search on release.
                                        tileButtons[currentTurn].setAlpha(.5F);
                                        highlightedSlots.add(bottomIndex);
                                        highlightedSlots.add(currentTurn);
                                    } else if (isRoundOver && isAnimating || !isRoundOver && isAnimating) {

                                        //For five and others
                                        if ((topValue.equalsIgnoreCase("") && bottomValue.equalsIgnoreCase(""))) {
                                            // blockFilterA is matched against the end at
                                            // currentTurn and blockFilterB against the end at
                                            // bottomIndex. Each side is a single character, so an
                                            // empty filter never matches.
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                        } else {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }


                                            //for Five
                                            if (gameType.equalsIgnoreCase("five")) {
                                                if (topValue.equalsIgnoreCase(side1) || topValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[firstScoreIndex].setAlpha(.5F);
                                                    highlightedSlots.add(firstScoreIndex);
                                                }
                                                if (bottomValue.equalsIgnoreCase(side1) || bottomValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[bottomEndId].setAlpha(.5F);
                                                    highlightedSlots.add(bottomEndId);
                                                }
                                            }
                                        }

                                    } else if (isRoundOver && !isAnimating) {
                                        if ((topValue.equalsIgnoreCase("") && bottomValue.equalsIgnoreCase(""))) {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                        } else {
                                            if (blockFilterA.equalsIgnoreCase(side1) || blockFilterA.equalsIgnoreCase(side2)) {
                                                tileButtons[currentTurn].setAlpha(.5F);
                                                highlightedSlots.add(currentTurn);
                                            }
                                            if (blockFilterB.equalsIgnoreCase(side1) || blockFilterB.equalsIgnoreCase(side2)) {
                                                tileButtons[bottomIndex].setAlpha(.5F);
                                                highlightedSlots.add(bottomIndex);
                                            }
                                            //for Five
                                            if (gameType.equalsIgnoreCase("five")) {
                                                if (topValue.equalsIgnoreCase(side1) || topValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[firstScoreIndex].setAlpha(.5F);
                                                    highlightedSlots.add(firstScoreIndex);
                                                }
                                                if (bottomValue.equalsIgnoreCase(side1) || bottomValue.equalsIgnoreCase(side2)) {
                                                    tileButtons[bottomEndId].setAlpha(.5F);
                                                    highlightedSlots.add(bottomEndId);
                                                }
                                            }
                                        }
                                    }


                                    // Score labels show only in "five" at fiveStage 1 with no
                                    // gameMode2 set.
                                    if (gameType.equalsIgnoreCase("five") && fiveStage == 1 &&gameMode2.equalsIgnoreCase("")) {
                                        showScoreLabels(highlightedSlots, side1, side2,allBones.get(viewId));
                                    }

                                }

                                break;

                            case MotionEvent.ACTION_MOVE:
                                if (!globalTouch) {

                                    // move the preview image with the finger
                                    float moveX=event.getRawX()-bottomStatusText.getWidth()/2;
                                    float moveY=event.getRawY()-bottomStatusText.getHeight()/2;

                                    bottomStatusText.setX( moveX);
                                    bottomStatusText.setY( moveY);

                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                AppLog.log(logTag," touch bug 222 on action up of dice isGlobalTouch = "+globalTouch);
                                if (!globalTouch) {

                                    v.setVisibility(View.VISIBLE);


                                    // Releasing the lock here lets any hand tile start the next
                                    // drag.
                                    lastTouchedIndex=-1;
                                    hideLabels();


                                    bottomStatusText.setVisibility(View.INVISIBLE);

                                    // reset opacity of all board tiles to 1

                                    for(int i=0;i<29;i++)
                                    {
                                        if(tileButtons[i]!=null)
                                        {
                                            tileButtons[i].setAlpha(1f);
                                            AppLog.log(logTag,"BBBBBBBBBB"+i);
                                        }
                                    }



                                    float bottomDist = ScreenMetrics.screenHeight - initialY;

                                    float totalCords = bottomDist + diceHeight;

                                    AppLog.log(logTag,"screen size : " + ScreenMetrics.screenHeight + " , initialY : " + initialY + " , cardBottom : " + bottomDist + " , Xh : " + diceHeight + " totalCords : " + totalCords + " , touch y : " + event.getRawY());


                                    // for boundary condition
                                    if (event.getRawY() < ScreenMetrics.screenHeight - totalCords) {


                                        AppLog.log(logTag,"inside");

                                        if (isFirstMove) {
                                            // The placeholder is removed before placing, so only
                                            // the placed tile stays on the board.
                                            boardLayout.removeView(drawButton);
                                            pendingDirection = allBones.get(viewId);
                                            diValue = "rt";
                                            placeTile(viewId);
                                            scheduleTurnUpdate(viewId);
                                        } else if (highlightedSlots.size() > 0) {
                                            // Picks the highlighted slot nearest the release
                                            // point, measured from each tile's top-left corner.
                                            // The strict < keeps the earlier slot on a tie, and
                                            // 100000000 only serves as a starting maximum.
                                            int lowest = 0, tmplowest = 100000000;
                                            for (int i = 0; i < highlightedSlots.size(); i++) {

                                                int[] cords = new int[2];
                                                tileButtons[highlightedSlots.get(i)].getLocationOnScreen(cords);


                                                int xx = cords[0];
                                                int yy = cords[1];


                                                int altX = Math.abs(xx - (int) event.getRawX());
                                                int altY = Math.abs(yy - (int) event.getRawY());

                                                int distance = (int) Math.sqrt((altX * altX) + (altY * altY));
                                                if (distance < tmplowest) {
                                                    tmplowest = distance;
                                                    lowest = highlightedSlots.get(i);
                                                }
                                            }
                                            String sideCurrent = allBones.get(viewId);

                                            // The right end also requires the bone name to contain
                                            // blockFilterA, and an empty blockFilterA passes any
                                            // name. The left end has no such check.
                                            if (lowest == currentTurn && sideCurrent.contains(blockFilterA)) {
                                                direction = "right";
                                                diValue = "rt";
                                                pendingDirection = allBones.get(viewId);

                                                cdValue = allBones.get(currentTurn);
                                            } else if (lowest == bottomIndex) {
                                                direction = "left";
                                                diValue = "lf";
                                                pendingDirection = allBones.get(viewId);
                                                cdValue = allBones.get(bottomIndex);
                                            } else if (gameType.equalsIgnoreCase("five")) {
                                                if (lowest == firstScoreIndex) {
                                                    direction = "top";
                                                    diValue = "up";
                                                    pendingDirection = allBones.get(viewId);
                                                    cdValue = allBones.get(firstScoreIndex);
                                                } else if (lowest == bottomEndId) {
                                                    direction = "bottom";
                                                    diValue = "dw";
                                                    pendingDirection = allBones.get(viewId);
                                                    cdValue = allBones.get(bottomEndId);
                                                }
                                            }
                                            if (gameMode2.equalsIgnoreCase("jackass")) {

                                                if (side1.equalsIgnoreCase(side2)) {

                                                    // A double dropped in jackass, with doubles counted
                                                    // and more than one tile on the board, waits for the
                                                    // dialog. return true leaves placement to the
                                                    // callback, which never calls scaleDownBoard.
                                                    if (doubleCount > 0 && gameMode2.equalsIgnoreCase("jackass") && boardTileNames.size() > 1) {

                                                        AlertPopup alertPopup=gameState.showDialog(context,"Confirmation","You can close the double",2,new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                gameState.closeDialog();
                                                                gameEngine.playButtonClick();
                                                                if(v==gameState.getDialogButtonView())
                                                                {
                                                                    // "Block" records the bone in blockedBones before
                                                                    // placing it. Any button still places the tile and
                                                                    // schedules the turn.
                                                                    blockedBones.add(allBones.get(viewId));
                                                                    blockPending=true;
                                                                }
                                                                else if(v==gameState.getDialogBodyView())
                                                                {
                                                                    gameState.closeDialog();
                                                                }
                                                                placeTile(viewId);
                                                                scheduleTurnUpdate(viewId);

                                                            }
                                                        });
                                                        alertPopup.setYesText("Block");
                                                        alertPopup.setNoText("Continue");
                                                        return true;

                                                    }
                                                }

                                                placeTile(viewId);
                                                scaleDownBoard();
                                                scheduleTurnUpdate(viewId);

                                            } else {
                                                placeTile(viewId);
                                                scaleDownBoard();
                                                scheduleTurnUpdate(viewId);

                                            }


                                        } else {
                                            // A copy is taken first because boardTileNames is
                                            // cleared before the hand is rebuilt from that list.
                                            ArrayList<String> sampleTiles=new ArrayList<>();
                                            sampleTiles.addAll(boardTileNames);
                                            AppLog.log(logTag,"Tmp USer Data"+sampleTiles);
                                            boardTileNames.clear();
                                            handLayout.removeAllViews();
                                            bottomVisible=true;
                                            rebuildHand(sampleTiles);
                                        }


                                    } else {
                                        // Released too low, so the tile is not placed and this
                                        // drag's highlights are dropped.
                                        highlightedSlots = new ArrayList<>();

                                    }
                                }
                                else{
                                    // While globalTouch is set, the gesture is ignored, and its
                                    // ACTION_UP clears the flag so the next gesture is handled.
                                    globalTouch=false;
                                }

                                break;
                        }
                        // Returning true consumes every event, so a click listener on the same
                        // button is not triggered by these touches.
                        return true;
                    }
                });
            }

        }
    }



}
