package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.chat.loader.StickerLoader;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {

    ImageView rightZoneIcon, iconZoneE, avatarOne2, avatarTwo2, avatarFour, bottomEmojiBg, bubbleImage5, avatarThree2, backgroundImage, bootImage2;
    ImageButton currentButton, centerSlot;
    LinearLayout handRow, leftRow, bottomBar, defaultTrainLayout, bottomLayout, bottomRowTwo,
            footerRow;
    HorizontalScrollView bottomTrainScroll;
    private int boneCount, nextPlayerTwo, currentPlayerIndex;
    TextView bottomChatText, bubbleText2, bubbleText3, handCountText;
    ImageView bottomUserFrame, bottomChatIcon;
    TableLayout boardTable;
    Context context;
    public static Handler gameHandler;
    String logTag = "MexicanLocal";
    private CommonData gameState;
    private ImageLoaderHelper gameData;
    String gameTag, lastMessageB;
    StickerLoader chatManager;
    ConstraintLayout boardLayout;
    private int[] locationBuffer;
    private ArrayList<String> allMoves, blockedNames, bottomEndMoves, drawnNames,
            diceNames;
    private ArrayList<Integer> chipValues;
    private ArrayList<Bitmap> bitmapsNormal;
    ImageButton[] diceButtons, trainButtons, boardButtons;
    TableRow boardRow;
    FrameLayout currentCell;
    int playerCount, buttonHeight, buttonWidth, boneyardCount, blockedCount;
    SoundManager audioController;
    CircularProgressBar bottomCircularProgress, circleProgressB, circleProgressC;
    boolean dealingFromTmp;
    int passCount = 0;
    Timer heartbeatTimer;
    int cardWidth, cardHeight, baseWidth, baseHeight, cellWidthSaved, boardRowCount, lastPlayed, currentSeat;
    ShapeRipple ripple1, middleRipple, leftRipple;
    CountDownTimer hintTimer;


    private void animateBootImages(int j, int p) {

        backgroundImage.setVisibility(View.VISIBLE);
        bootImage2.setVisibility(View.VISIBLE);
        avatarFour.setVisibility(View.VISIBLE);

        // Each image is brought to the front so it draws over its siblings while it moves.
        backgroundImage.bringToFront();
        bootImage2.bringToFront();
        avatarFour.bringToFront();

        // The move is the screen centre minus the view's own left and top, so the view's top-left
        // corner ends at the centre. With width 1080 and a left of 100, toX is 440.
        float toX = ScreenMetrics.screenWidth / 2 - getTotalLeft(backgroundImage);
        float toY = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(backgroundImage);
        AppLog.log(logTag, "BootValuAnimations ScreenSize.sw = " + ScreenMetrics.screenWidth);
        AppLog.log(logTag, "BootValuAnimations ScreenSize.sh = " + ScreenMetrics.screenHeight);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX + " toY = " + toY);
        TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
        anim.setDuration(1000);
        // fillAfter is false, so each view snaps back to its layout spot when the animation ends.
        anim.setFillAfter(false);

        float toX1 = ScreenMetrics.screenWidth / 2 - getTotalLeft(avatarFour);
        float toY1 = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(avatarFour);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX1 + " toY = " + toY1);
        TranslateAnimation anim1 = new TranslateAnimation(0, toX1, 0, toY1);
        anim1.setDuration(1000);
        anim1.setFillAfter(false);

        float toX2 = ScreenMetrics.screenWidth / 2 - getTotalLeft(bootImage2);
        float toY2 = ScreenMetrics.screenHeight / 2 - getAbsoluteTop(bootImage2);
        AppLog.log(logTag, "BootValuAnimations toX = " + toX2 + " toY = " + toY2);
        TranslateAnimation anim2 = new TranslateAnimation(0, toX2, 0, toY2);
        anim2.setDuration(1000);
        anim2.setFillAfter(false);

        backgroundImage.startAnimation(anim);
        avatarFour.startAnimation(anim1);
        bootImage2.startAnimation(anim2);

        Handler handler = new Handler();
        // The 1000 ms delay matches the animation length. The images are hidden and the deal
        // starts only after the slide has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                backgroundImage.setVisibility(View.INVISIBLE);
                bootImage2.setVisibility(View.INVISIBLE);
                avatarFour.setVisibility(View.INVISIBLE);

                animateDeal(p);
            }
        }, 1000);

    }


    private void initManagers() {
        //INITIALIZE SCREEN METRICS
        ScreenMetrics.init(context);
        gameState = CommonData.getInstance(context);
        // The socket client is stored on the shared state before the handler is registered with
        // SocketManager.
        gameState.serverClient = SocketManager.getInstance(context);
        SocketManager.defaultHandleSet(gameHandler);

        gameData = ImageLoaderHelper.getInstance(context);
        playerCount = ScreenMetrics.getLongerSide();
        audioController = SoundManager.getInstance(context);

        FontHelper.initTypeface(context);
        chatManager = new StickerLoader(context);
    }

    private void setTileSize(int a, int b) {
        buttonWidth = ScreenMetrics.scaleToBase(a);
        // boneyardCount and lastPlayed hold the same scaled values as buttonWidth and
        // buttonHeight.
        boneyardCount = buttonWidth;
        buttonHeight = ScreenMetrics.scaleToBase(b);
        lastPlayed = buttonHeight;
    }

    private void addSeatButton(int u) {
        LinearLayout target = defaultTrainLayout;
        // Seat 3 is tested before the other seat indexes, so it goes to defaultTrainLayout even if
        // it equals one of them. A seat that matches nothing also falls back to
        // defaultTrainLayout.
        if (u == 3)
            target = defaultTrainLayout;
        else if (u == currentPlayerIndex)
            target = bottomBar;
        else if (u == boneCount)
            target = bottomRowTwo;
        else if (u == nextPlayerTwo)
            target = footerRow;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ScreenMetrics.scaleToBase(55), ScreenMetrics.scaleToBase(75));
        currentButton = new ImageButton(context);
        currentButton.setLayoutParams(param);
        currentButton.setBackgroundResource(R.drawable.stop2);
        target.addView(currentButton);

    }

    private void setLastPosition(int u) {
        // The checks run in this order, so the first matching index wins. A value that matches
        // nothing leaves currentSeat unchanged.
        if (u == 3)
            currentSeat = 1;
        else if (u == currentPlayerIndex)
            currentSeat = 4;
        else if (u == nextPlayerTwo)
            currentSeat = 3;
        else if (u == boneCount)
            currentSeat = 2;
    }

    private void startTurnTimer(int player) {

        switch (player) {

            case 1:
                ripple1.setVisibility(View.VISIBLE);
                ripple1.b();
                bottomUserFrame.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar = bottomCircularProgress;
                // passCount holds the milliseconds left in the turn, and progress is that share of
                // requestTimeoutMs as a percent. For example, 15000 left of 30000 gives 50.
                progressBar.setProgress(passCount * 100 / gameState.requestTimeoutMs);
                progressBar.setVisibility(View.VISIBLE);
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                // Any previous countdown is cancelled first so only one timer lowers passCount.
                // Two live timers would take 200 off every 100 ms.
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so passCount and the views are
                        // only touched inside runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;
                                // This fires once the turn reaches two seconds left. When
                                // passCount is a multiple of 100 it matches two ticks, 2000 and
                                // 1900, so the hand is rebuilt on both.
                                if (passCount <= 2000 && passCount >= 1900) {
                                    centerSlot.setVisibility(View.INVISIBLE);
                                    // allMoves is copied before it is cleared because
                                    // rebuildHandButtons is given the copy.
                                    ArrayList<String> tmp = new ArrayList<String>();
                                    tmp.addAll(allMoves);
                                    AppLog.log(logTag, "Tmp USer Data" + tmp);
                                    allMoves.clear();
                                    bottomLayout.removeAllViews();
                                    rebuildHandButtons(tmp);
                                    // The hand is disabled but kept at full alpha, so the tiles
                                    // still look normal and cannot be tapped for the rest of the
                                    // turn.
                                    for (String moe : allMoves) {
                                        // Every name must be in diceNames. indexOf returns -1
                                        // otherwise, and the array access throws.
                                        int de = diceNames.indexOf(moe);
                                        diceButtons[de].setEnabled(false);
                                        diceButtons[de].setAlpha((float) 1.0);
                                    }

                                } else if (passCount <= 1900) {
                                    for (String moe : allMoves) {
                                        int de = diceNames.indexOf(moe);
                                        diceButtons[de].setEnabled(false);
                                        diceButtons[de].setAlpha((float) 1.0);
                                    }
                                }
                                // The timer stops at zero or below, but the progress for this last
                                // tick is still set, possibly to zero or a negative value.
                                if (passCount <= 0) {
                                    centerSlot.setVisibility(View.INVISIBLE);
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                float finalVal = passCount * 100
                                        / gameState.requestTimeoutMs;
                                progressBar.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;

            // Seats 2 and 3 only count down and redraw their ring. Only seat 1 locks the local
            // hand.
            case 2:
                leftRipple.setVisibility(View.VISIBLE);
                leftRipple.b();
                rightZoneIcon.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar1 = circleProgressC;
                progressBar1.setProgress(passCount * 100 / gameState.requestTimeoutMs);
                progressBar1.setVisibility(View.VISIBLE);
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;

                                if (passCount <= 0) {
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                float finalVal = passCount * 100
                                        / gameState.requestTimeoutMs;
                                progressBar1.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;

            case 3:
                middleRipple.setVisibility(View.VISIBLE);
                middleRipple.b();
                iconZoneE.getLocationOnScreen(locationBuffer);
                CircularProgressBar progressBar2 = circleProgressB;
                progressBar2.setProgress(passCount * 100 / gameState.requestTimeoutMs);
                progressBar2.setVisibility(View.VISIBLE);
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                }
                heartbeatTimer = new Timer();
                heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                passCount = passCount - 100;

                                if (passCount <= 0) {
                                    if (heartbeatTimer != null) {
                                        heartbeatTimer.cancel();
                                    }
                                }
                                float finalVal = passCount * 100
                                        / gameState.requestTimeoutMs;
                                progressBar2.setProgress(finalVal);
                            }
                        });

                    }

                }, 0L, 100L);

                break;
        }

    }

    private void showTopRowDice(ArrayList<String> wl) {
        leftRow.removeAllViews();
        // The row and its name list are cleared together, so blockedNames always mirrors the
        // buttons shown.
        blockedNames.clear();
        for (int selectedCount = 0; selectedCount < wl.size(); selectedCount++) {
            String turn = wl.get(selectedCount);
            // A tile's button id and its slot in diceButtons are its position in diceNames.
            // bitmapsNormal must use the same order.
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(baseWidth - ScreenMetrics.scaleToBase(12),
                            baseHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            leftRow.addView(currentButton);
            // This replaces any earlier button kept for the same tile.
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackgroundDrawable(drawable);
            diceButtons[trainTileIndex].setClickable(false);
            blockedNames.add(turn);
        }
    }

    // BUILD THE BOARD
    private void buildBoard(ArrayList<Integer> wl2) {
        AppLog.log(logTag, "dominoes to be load = " + diceNames);
        AppLog.log(logTag, " image Array = " + Arrays.toString(diceButtons));
        AppLog.log(logTag, " image bottom layout size = " + bottomLayout.getChildCount());
        // Only the size of wl2 is used, not its values. An empty list adds no cells but still
        // shows the table and advances to turn 1.
        for (int n = 0; n < wl2.size(); n++) {
            // Every seventh entry starts a new row, so 20 entries give rows of 7, 7 and 6.
            if (n % 7 == 0) {
                boardRow = new TableRow(this);
                boardTable.addView(boardRow);
            }

            currentButton = new ImageButton(this);
            currentCell = new FrameLayout(this);
            TableRow.LayoutParams layoutParams =
                    new TableRow.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(13),
                            buttonHeight - ScreenMetrics.scaleToBase(30));
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(15);
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(15);
            // Only the first row gets the smaller top margin.
            if (n < 7)
                layoutParams.topMargin = ScreenMetrics.scaleToBase(8);
            else
                layoutParams.topMargin = ScreenMetrics.scaleToBase(15);
            currentCell.setLayoutParams(layoutParams);
            Drawable drawable = getResources().getDrawable(R.drawable.dice_back);
            currentCell.setBackgroundDrawable(drawable);
            boardRow.addView(currentCell);
            FrameLayout.LayoutParams paramsB = new FrameLayout.LayoutParams(
                    buttonWidth - ScreenMetrics.scaleToBase(13),
                    buttonHeight - ScreenMetrics.scaleToBase(30));
            currentButton.setLayoutParams(paramsB);
            currentButton.setId(n + 1);
            currentButton.setEnabled(false);
            // Board buttons are stored and numbered from 1, so boardButtons needs at least
            // wl2.size() + 1 slots. Slot 0 is not filled here.
            boardButtons[n + 1] = currentButton;
            Drawable d = getResources().getDrawable(R.drawable.dice_dis);
            currentCell.addView(boardButtons[n + 1]);
            boardButtons[n + 1].setBackgroundDrawable(d);
        }
        boardTable.setVisibility(View.VISIBLE);
        boardLayout.bringToFront();
        blockedCount = 0;
        advanceTurn(1);
    }

    private void addTrainTile2(int index, Bitmap image, LinearLayout.LayoutParams param, String type) {

        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(param);
        currentButton.setId(index);
        Log.e("HEIGHT WIDTH 1 : ", param.width + " " + param.height);
        bottomBar.addView(currentButton);
        BitmapDrawable drawable1 = new BitmapDrawable(getResources(), image);
        trainButtons[index] = currentButton;
        trainButtons[index].setBackground(drawable1);
        // The tag keeps the type string passed in with the tile.
        trainButtons[index].setTag(type);
        bottomEndMoves.add(diceNames.get(index));
        // The scroll is posted so it runs after the new tile has been laid out. Otherwise the
        // right edge would not yet include it.
        bottomTrainScroll.post(new Runnable() {
            public void run() {
                bottomTrainScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        // A new train tile stays invisible unless dealingFromTmp is set.
        if (!dealingFromTmp) {
            trainButtons[index].setVisibility(View.INVISIBLE);
        }
        AppLog.log(logTag, "adding Value in listMainTrain = " + diceNames
                .get(index) + " listMainTrain = " + bottomEndMoves);
        refreshMainTrain();
    }

    private void setCellSize(int cellW, int cellH) {
        baseWidth = ScreenMetrics.scaleToBase(cellW);
        // cellWidthSaved and boardRowCount hold the same scaled values as baseWidth and
        // baseHeight.
        cellWidthSaved = baseWidth;
        baseHeight = ScreenMetrics.scaleToBase(cellH);
        boardRowCount = baseHeight;
    }

    private void showBubble(String pl, String chx, final String img) {
        // Every bubble is hidden first, so only the latest speaker shows one.
        bottomChatText.setVisibility(View.GONE);
        bubbleText2.setVisibility(View.GONE);
        bubbleText3.setVisibility(View.GONE);
        bottomChatIcon.setVisibility(View.GONE);
        avatarOne2.setVisibility(View.GONE);
        avatarTwo2.setVisibility(View.GONE);
        bottomEmojiBg.setVisibility(View.GONE);
        avatarThree2.setVisibility(View.GONE);
        bubbleImage5.setVisibility(View.GONE);
        TextView textView = bottomChatText;
        ImageView icon = bottomChatIcon;
        ImageView bubble = bottomEmojiBg;
        int iy = getPlayerIndexByName(pl);
        // A name that matches no seat index falls back to the bottom player's bubble.
        if (iy == currentPlayerIndex) {
            textView = bottomChatText;
            icon = bottomChatIcon;
            bubble = bottomEmojiBg;
        } else if (iy == nextPlayerTwo) {
            textView = bubbleText3;
            icon = avatarTwo2;
            bubble = bubbleImage5;
        } else if (iy == boneCount) {
            textView = bubbleText2;
            icon = avatarOne2;
            bubble = avatarThree2;
        }

        final TextView textViewFin = textView;
        final ImageView icoFin = icon;
        final ImageView bubFin = bubble;

        // Only "text" and "stickey" show anything. Any other type just hides all bubbles and still
        // starts the timer.
        if ("text".equalsIgnoreCase(img)) {
            textViewFin.setVisibility(View.VISIBLE);
            icoFin.setVisibility(View.INVISIBLE);
            bubFin.setVisibility(View.INVISIBLE);
            textViewFin.setText(chx);
        } else if ("stickey".equalsIgnoreCase(img)) {
            textViewFin.setVisibility(View.INVISIBLE);
            icoFin.setVisibility(View.VISIBLE);
            bubFin.setVisibility(View.VISIBLE);
            chatManager.loadImage(chx, R.drawable.preloader, icoFin, 300,
                    300);
        }
        // The old countdown is cancelled so its finish cannot hide the new bubble early.
        if (hintTimer != null)
            hintTimer.cancel();

        // The bubble disappears 3000 ms after it is shown. onTick does nothing.
        hintTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                textViewFin.setVisibility(View.GONE);
                icoFin.setVisibility(View.GONE);
                bubFin.setVisibility(View.GONE);
            }
        }.start();
    }

    private void showRightRowDice(ArrayList<String> wl) {
        handRow.removeAllViews();
        // The row and its name list are cleared together, so drawnNames always mirrors the buttons
        // shown.
        drawnNames.clear();
        for (int m = 0; m < wl.size(); m++) {
            String turn = wl.get(m);
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(baseWidth - ScreenMetrics.scaleToBase(12),
                            baseHeight - ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            handRow.addView(currentButton);
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackground(drawable);
            diceButtons[trainTileIndex].setClickable(false);
            drawnNames.add(turn);
        }
    }

    // SHOW BOTTOM PLAYER CARDS
    private void showBottomRowDice(ArrayList<String> wl) {
        bottomLayout.removeAllViews();
        // The row and its name list are cleared together, so allMoves always mirrors the buttons
        // shown.
        allMoves.clear();
        for (int m = 0; m < wl.size(); m++) {
            String turn = wl.get(m);
            int trainTileIndex = diceNames.indexOf(turn);
            currentButton = new ImageButton(this);
            LinearLayout.LayoutParams layoutParamsBottom =
                    new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12),
                            buttonHeight - ScreenMetrics.scaleToBase(20));
            layoutParamsBottom.gravity = Gravity.CENTER;
            layoutParamsBottom.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParamsBottom);
            currentButton.setId(trainTileIndex);
            BitmapDrawable drawable =
                    new BitmapDrawable(getResources(), bitmapsNormal.get(trainTileIndex));
            bottomLayout.addView(currentButton);
            diceButtons[trainTileIndex] = currentButton;
            diceButtons[trainTileIndex].setBackgroundDrawable(drawable);
            // Tiles are added hidden unless dealingFromTmp is set.
            if (!dealingFromTmp) {
                diceButtons[trainTileIndex].setVisibility(View.INVISIBLE);
            } else {
                diceButtons[trainTileIndex].setVisibility(View.VISIBLE);
            }
            allMoves.add(turn);
        }
    }

    // Top of the view measured from the root view
    private int getAbsoluteTop(View view) {
        // This adds getTop of each parent until it reaches the direct child of the root. The
        // root's own offset is not counted. The view must sit below the root, since each parent is
        // cast to View.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getAbsoluteTop((View) view.getParent());
    }
}
