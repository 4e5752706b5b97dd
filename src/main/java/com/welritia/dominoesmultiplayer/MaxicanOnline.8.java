package com.welritia.dominoesmultiplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tile index is the shared key here: index i (1 to 28) names the same tile in diceNames, in every
 * bitmap list, in diceButtons (the tile in a hand) and in trainButtons (the tile on a train), and
 * it is also the view id. Index 0 of the lists is a filler, so real tiles start at 1.
 */
public class MaxicanOnline extends BaseGameActivity  implements View.OnClickListener {

    String clientCode;
    private ArrayList<Integer> chipValues;
    String faceFirst,faceSecond;
    private ArrayList<String> diceNames,blockedNames,leftTrainTiles,mainTrainTiles,drawnNames,allMoves;
    String logTag = "MexicanLocal";
    private ArrayList<Bitmap> bitmapsNormal;
    private ArrayList<Bitmap>  bitmapsRotatedRight;
    private ArrayList<Bitmap> bitmapsRotatedLeft;
    private ArrayList<Bitmap> backBitmaps;
    Bitmap currentBitmap;
    // reuse one Button for main Game
    ImageButton currentButton;
    int baseHeight;
    int baseWidth;
    private boolean isRefreshing;
    String lastChatText;
    int buttonWidth, buttonHeight, trainTag;
    TableLayout boardTable;
    HorizontalScrollView scrollZoneB;
    LinearLayout leftRow, handRow,footerRow, bottomRowTwo;
    boolean dealingFromTmp,busy ;
    private int ownScore,boneCount;
    int countdownSeconds;
    int animDuration;
    Handler uiHandler;
    MagicTextView bottomPlayerLabel,firstSeatLabel,leftTrainLabel,headerText,seat3Title,infoText;
    ImageView avatarOne2,avatarTwo2,avatarThree2;
    LinearLayout bottomUserPointLayout;
    Timer heartbeatTimer,countdownTimer;
    FrameLayout oppBoneYardFrame;
    Context context;
    int currentSeat,cardWidth,cardHeight;
    int playerCount;
    ShapeRipple ripple1,middleRipple,leftRipple;
    SoundManager audioController;
    HorizontalScrollView leftTrainScroll,firstSeatScroll,bottomTrainScroll;
    /**
     * Both arrays are indexed by tile index, so they need at least 29 slots.
     */
    ImageButton[] trainButtons;
    ImageButton[] diceButtons;
    private int currentPlayerIndex,nextPlayerTwo;
    private CommonData gameState;

    private void buildTileKeys(ArrayList<Integer> toBeDealt) {
        // Slot 0 is a filler so that tile keys start at index 1, in step with the bitmap lists
        // built in buildRotatedBitmaps.
        diceNames.add(0,"0");
        for(int x = 0;x<toBeDealt.size();x++)
        {
            // The two faces are the fifth and sixth characters of the drawable's resource entry
            // name; if those are '3' and '5', the key becomes "3-5". Names shorter than six
            // characters throw here.
            faceFirst=String.valueOf(getResources().getResourceEntryName(chipValues.get(x)).charAt(4));
            faceSecond=String.valueOf(getResources().getResourceEntryName(chipValues.get(x)).charAt(5));
            diceNames.add(x+1,faceFirst + "-" + faceSecond);
        }
    }
    private void addTopPlayerTile(String chipNo) {
        // chipNo must be a key in diceNames; an unknown key gives -1, and bitmapsNormal.get then
        // throws.
        int left = diceNames.indexOf(chipNo);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParameters =  new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12),buttonHeight-ScreenMetrics.scaleToBase(20));
        buttonParameters.gravity= Gravity.CENTER;
        buttonParameters.leftMargin=ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(left);
        BitmapDrawable drawable = new  BitmapDrawable(getResources(),bitmapsNormal.get(left));
        leftRow.addView(currentButton);
        diceButtons[left] = currentButton;
        diceButtons[left].setBackground(drawable);
        // Opponent tiles are shown but not clickable. They are tracked in blockedNames so that a
        // later move can remove them.
        diceButtons[left].setClickable(false);
        blockedNames.add(chipNo);

    }
    private void handleUserMove(final int playerno, final String leftuser, String value1, String value2) {
        // Every move first hides all three turn ripples.
        ripple1.setVisibility(View.GONE);
        ripple1.d();

        middleRipple.setVisibility(View.GONE);
        middleRipple.d();

        leftRipple.setVisibility(View.GONE);
        leftRipple.d();


        // Player 2's tiles sit in handRow (drawnNames) and player 3's sit in leftRow
        // (blockedNames); the played tile is removed from that list before it goes on a train. An
        // empty key skips the removal.
        if (playerno == 2) {
            if (!leftuser.equalsIgnoreCase("")) {
                drawnNames.remove(leftuser);
            }
            AppLog.log(logTag, "Left User Possible move = " + leftuser);
            oppBoneYardFrame.setVisibility(View.INVISIBLE);
            final int left = diceNames.indexOf(leftuser);
            Log.e("Index==", "" + String.valueOf(left));
            Log.e("leftUser::::::",""+drawnNames);
            if (!(uiHandler == null)) {
                placeTrainTile(left, 2);
                if (!(uiHandler == null)) {
                    // The 50 ms delay lets the new train tile be laid out before its screen
                    // position is read for the animation.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateTileMove(left, ownScore, 2);
                            updateCountLabel(2);
                        }
                    }, 50);
                }
            }
        }

        if (playerno == 3) {

            if (!leftuser.equalsIgnoreCase("")) {
                blockedNames.remove(leftuser);
            }


            AppLog.log(logTag, "Top User Possible move = " + leftuser);

            oppBoneYardFrame.setVisibility(View.INVISIBLE);
            final int top = diceNames.indexOf(leftuser);
            Log.e("Index==", "" + String.valueOf(top));
            Log.e("topuser::::::",""+blockedNames);
            placeTrainTile(top, 3);
            if (!(uiHandler == null)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        animateTileMove(top, ownScore, 3);
                        updateCountLabel(3);
                    }
                }, 50);
            }
        }

        //for current user
        if (playerno == 1) {
            audioController.playUserTurn();
            vibrateOnUserTurn();
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // First dims and disables every tile in the local hand, then re-enables only
                    // the playable ones; reversing the two loops would leave playable tiles
                    // locked.
                    ArrayList<String> userwoAvailableChips = new ArrayList<>();
                    final ArrayList<String> userAvailableChips = getPossibleMoves();// here get possible dominoes for user

                    AppLog.log(logTag," trowable dominoes for user = "+userAvailableChips);

                    for (String userAvailableChip : allMoves) {

                        int buttonIndex = diceNames.indexOf(userAvailableChip);
                        diceButtons[buttonIndex].setAlpha(0.5f);
                        diceButtons[buttonIndex].setEnabled(false);
                    }
                    for (String userAvailableChip : userAvailableChips) {
                        int buttonIndex = diceNames.indexOf(userAvailableChip);
                        diceButtons[buttonIndex].setAlpha(1f);
                        diceButtons[buttonIndex].setEnabled(true);
                    }
                    // The board table is hidden only when at least one tile can be played.
                    if(userAvailableChips.size() > 0){
                        boardTable.setVisibility(View.INVISIBLE);
                    }
                    busy =false;
                    oppBoneYardFrame.setVisibility(View.INVISIBLE);
                    setupDragListeners();
                }
            }, 50);
        }
    }

    private void addMainTrainTile(int position, Bitmap image, LinearLayout.LayoutParams buttonParameters, String chipNo) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(position);
        Log.e("HEIGHT WIDTH 1 : ", buttonParameters.width + " " + buttonParameters.height);
        footerRow.addView(currentButton);
        BitmapDrawable drawable = new  BitmapDrawable(getResources(),image);
        trainButtons[position] = currentButton;
        trainButtons[position].setBackground(drawable);
        trainButtons[position].setTag(chipNo);
        // Records the key at the given index; chipNo is stored only as the tag.
        mainTrainTiles.add(diceNames.get(position));
        // Scrolling is posted so it runs after the new tile is laid out and fullScroll reaches the
        // new right edge.
        scrollZoneB.post(new Runnable() {
            @Override
            public void run() {
                scrollZoneB.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        // Unless dealing from tmp, the tile stays hidden until the arrival animation reveals it.
        if (!dealingFromTmp) {
            trainButtons[position].setVisibility(View.INVISIBLE);
        }
        refreshCounts();

        AppLog.log(logTag,"adding Value in listMainTrain = "+diceNames.get(position)+" listMainTrain = "+mainTrainTiles);
    }

    private int getViewLeft(View child) {
        // Sums offsets up through the parents until reaching the child of the root view. A failure
        // at any level yields 0 for that level and all levels above, so the result keeps only the
        // lower part of the sum.
        try {
            return child.getParent() == child.getRootView() ? child.getLeft() : child.getLeft() + this.getViewLeft((View) child.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Left", e);
            return 0;
        }
    }
    private int getViewTop(View child) {
        // Same walk for the vertical offset.
        try {
            return child.getParent() == child.getRootView() ? child.getTop() : child.getTop() + this.getViewTop((View) child.getParent());
        } catch (Exception e) {
            AppLog.logException(logTag, "get_Top", e);
            return 0;
        }

    }
    private void animateTileMove(final int buttonId, final int flippp, final int playerNo) {

        if (trainButtons[buttonId] == null)
            return;


        audioController.playDiceThrow();

        int i = 0, j = 0;
        int[] location = new int[2];
        if (playerNo == 1) {
            // for user
            if (diceButtons[buttonId] == null)
                return;
            diceButtons[buttonId].getLocationOnScreen(location);
        } else if (playerNo == 2) {
            headerText.getLocationOnScreen(location);
        } else if (playerNo == 3) {
            infoText.getLocationOnScreen(location);
        }
        i = location[0];
        j = location[1];


        int x = 0, y = 0;
        int[] location2 = new int[2];

        trainButtons[buttonId].getLocationOnScreen(location2);

        x = location2[0];
        y = location2[1];


        AppLog.log(logTag, "<<<<<<<<< sx = " + i + " sy = " + j + " dx = " + x + " dy = " + y);


        AnimationSet set = new AnimationSet(true);

        // Grows from nothing to full size; the last two arguments are an absolute pivot of (1, 1)
        // px, near the top-left corner.
        ScaleAnimation anim = new ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                1f,
                1f
        );

        anim.setDuration(animDuration);

        // Starts displaced by the source-minus-destination offset and ends at 0, so the train tile
        // seems to fly from the player to its slot. With the source at (100, 800) and the slot at
        // (400, 200), it starts at (-300, +600).
        TranslateAnimation translateAnimation = new TranslateAnimation(-(x - i), 0, -(y - j), 0);

        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);


        // ownScore arrives here as flippp and is used as the start angle in degrees.
        RotateAnimation rotate = new RotateAnimation(
                -flippp,
                0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f

        );
        rotate.setDuration(animDuration);


        set.addAnimation(anim);
        set.addAnimation(rotate);
        set.addAnimation(translateAnimation);


        set.setInterpolator(new DecelerateInterpolator());
        set.setFillAfter(true);

        trainButtons[buttonId].startAnimation(set);
        // After the animation plus a small margin, the real train tile is shown and the hand tile
        // is detached. The nested post re-checks that uiHandler has not been cleared in the
        // meantime.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                if (uiHandler == null)
                    return;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        try {


                            if (diceButtons[buttonId] != null) {
                                trainButtons[buttonId].setVisibility(View.VISIBLE);
                                if (((ViewGroup) diceButtons[buttonId].getParent()) != null) {
                                    ((ViewGroup) diceButtons[buttonId].getParent()).removeView(diceButtons[buttonId]);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5);

            }
        }, animDuration + 5);
    }
    private void addLeftPlayerTile(String chipNo) {
        int top = diceNames.indexOf(chipNo);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParameters = new LinearLayout.LayoutParams(buttonWidth - ScreenMetrics.scaleToBase(12), buttonHeight - ScreenMetrics.scaleToBase(20));
        buttonParameters.gravity = Gravity.CENTER;
        buttonParameters.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(top);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(top));
        handRow.addView(currentButton);
        diceButtons[top] = currentButton;
        diceButtons[top].setBackground(drawable);
        diceButtons[top].setClickable(false);
        // Tracked in drawnNames, which handleUserMove removes from for player 2.
        drawnNames.add(chipNo);

    }
    private void addTrainTile(int position, Bitmap image, LinearLayout.LayoutParams buttonParameters, String chipNo) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(buttonParameters);
        currentButton.setId(position);
        bottomRowTwo.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
        trainButtons[position] = currentButton;

        trainButtons[position].setBackground(drawable);
        trainButtons[position].setTag(chipNo);
        // Same as addMainTrainTile, but for bottomRowTwo and leftTrainTiles.
        leftTrainTiles.add(diceNames.get(position));
        leftTrainScroll.post(new Runnable() {
            @Override
            public void run() {
                leftTrainScroll.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
        if (!dealingFromTmp) {
            trainButtons[position].setVisibility(View.INVISIBLE);
        }
        AppLog.log(logTag, "adding Value in listMainTrain = " + diceNames.get(position) + " listMainTrain = " + leftTrainTiles);
        refreshCounts();
    }
    private void buildRotatedBitmaps() {
        // Slot 0 repeats whatever currentBitmap holds, so decoded tiles land at 1 to 28 and match
        // the diceNames keys. chipValues must hold at least 28 resource ids.
        bitmapsNormal.add(0,currentBitmap);
        bitmapsRotatedRight.add(0,currentBitmap);
        bitmapsRotatedLeft.add(0,currentBitmap);
        backBitmaps.add(0,currentBitmap);

        for (int imageIndex = 1; imageIndex < 29; imageIndex++) {
            currentBitmap = BitmapFactory.decodeResource(getResources(), chipValues.get(imageIndex - 1));
            bitmapsNormal.add(imageIndex,currentBitmap);
            Matrix rightRotationMatrix = new Matrix();
            // Each tile is kept in four orientations (0, +90, -90 and 180 degrees) so it can be
            // shown for any seat without rotating at draw time.
            rightRotationMatrix.postRotate(90);
            Bitmap rightRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), rightRotationMatrix, true);
            bitmapsRotatedRight.add(imageIndex,rightRotated);

            Matrix leftRotationMatrix = new Matrix();
            leftRotationMatrix.postRotate(-90);
            Bitmap leftRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), leftRotationMatrix, true);
            bitmapsRotatedLeft.add(imageIndex,leftRotated);

            Matrix backRotationMatrix = new Matrix();
            backRotationMatrix.postRotate(180);
            Bitmap backRotated = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), backRotationMatrix, true);
            backBitmaps.add(imageIndex,backRotated);

        }
    }


    private void startCountdown(final int timeInSeconds, final String userid) {
        // Only one countdown may run, so a previous one is stopped first.
        cancelTurnTimer();

        countdownSeconds = timeInSeconds;
        countdownTimer = new Timer();
        // Fires immediately and then every 1010 ms; the decrement runs on the timer thread and the
        // check runs on the UI thread. With 30 seconds the count is 29 after the first tick and
        // reaches 0 about 29.3 s later.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (countdownSeconds <= 0) {
                            cancelTurnTimer();


                            // If the app is in the background when time runs out, the timer is
                            // stopped and no result screen opens.
                            if (isAppInForeground()) {

                                AppLog.log(logTag, "check for the on or off" + countdownSeconds);

                                try {
                                    Intent intent = new Intent(context, MaxicanOnline.class);
                                    startActivity(intent);
                                    // The result screen depends on whether the given user id is
                                    // the local user; "lesstime" carries the count, which is 0 or
                                    // less at this point.
                                    if (userid.equals(PrefData.getUserId())) {
                                        Intent intent1 = new Intent(context, WinnerActivity.class);
                                        intent1.putExtra("lesstime", countdownSeconds);
                                        startActivity(intent1);
                                    } else {
                                        Intent intent1 = new Intent(context, LossActivity.class);
                                        intent1.putExtra("lesstime", countdownSeconds);
                                        startActivity(intent1);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1010);
    }

    private void handleLeftUserMove(final int playerno, final String leftuser, String value1, String value2) {

        ripple1.setVisibility(View.GONE);
        ripple1.d();

        middleRipple.setVisibility(View.GONE);
        middleRipple.d();

        leftRipple.setVisibility(View.GONE);
        leftRipple.d();

        // After clearing the ripples, only leftRipple is shown again.
        leftRipple.setVisibility(View.VISIBLE);
        leftRipple.b();
        // Here the tile comes from the local hand (allMoves) and animates from its hand button as
        // player 1.
        if (!leftuser.equalsIgnoreCase("")) {
            allMoves.remove(leftuser);
        }
        AppLog.log(logTag, "Left User Possible move = " + leftuser);

        oppBoneYardFrame.setVisibility(View.INVISIBLE);

        final int right = diceNames.indexOf(leftuser);

        Log.e("Index==", "" + String.valueOf(right));
        Log.e("leftUser::::::",""+allMoves);
        if (!(uiHandler == null)) {
            placeTrainTile(right, 1);
            if (!(uiHandler == null)) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isRefreshing is cleared just before the animation starts.
                        isRefreshing = false;
                        animateTileMove(right, ownScore, 1);
                        updateCountLabel(1);
                    }
                }, 50);
            }
        }
    }
    private void computeScaledSizes(int baseSize, int roundBone) {
        // Integer math, multiplied before dividing to keep precision. baseSize 1280 and
        // playerCount 200 give cardHeight 200, and roundBone 640 then gives cardWidth 100, keeping
        // the roundBone:baseSize ratio. baseSize must not be 0, and baseSize * playerCount must
        // fit in an int.
        cardHeight = (baseSize * playerCount) / 1280;
        cardWidth = (cardHeight * roundBone) / baseSize;

    }


    private void finishRemoteMove(final int selected) {

        if (uiHandler == null)
            return;
        // First post (7 ms): start the move animation and lock every tile still in the local hand
        // at full opacity, so the hand looks normal but cannot be played. The selected tile is
        // still in allMoves at this point, so it is locked too.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                animateTileToBoard(selected, ownScore, 3);

                updateCountLabel(1);

                for (String possibleChip : allMoves) // loop for all validchips
                {
                    int j = diceNames.indexOf(possibleChip);

                    diceButtons[j].setEnabled(false);
                    diceButtons[j].setAlpha(1.0f);
                }

            }
        }, 7);


        if (uiHandler == null)
            return;
        // Second post (400 ms): only then is the tile dropped from the hand list and the move
        // reported.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                allMoves.remove(diceNames.get(selected));
                updateCountLabel(1);

                // The train number depends on the seat; seat 1 and any seat outside 1 to 4 report
                // train 3.
                int train = 3;
                switch (currentSeat) {
                    case 1:
                        train = 3;
                        break;
                    case 2:
                        train = boneCount;
                        break;
                    case 3:
                        train = nextPlayerTwo;
                        break;
                    case 4:
                        train = currentPlayerIndex;
                        break;

                }
                // If building the JSON fails, the failure is only logged and no event is sent.
                try {
                    JSONObject sendData = new JSONObject();
                    sendData.put("di", "rt");
                    sendData.put("cd", clientCode);
                    sendData.put("td", lastChatText);
                    sendData.put("train",train);
                    gameState.sendEvent("BOU",sendData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, 400);
    }


    private void animateTileToBoard(final int buttonOfTile, final int flip, int playerno) {

        // Nothing to animate until the tile has been placed on a train.
        if (trainButtons[buttonOfTile] == null)
            return;

        audioController.playDiceThrow();

        BitmapDrawable drawable = null;

        switch (playerno) {
            case 1:
                drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonOfTile));
                break;
            case 2:
                drawable = new BitmapDrawable(getResources(), bitmapsRotatedRight.get(buttonOfTile));
                break;
            case 3:
                drawable = new BitmapDrawable(getResources(), bitmapsNormal.get(buttonOfTile));
                break;
            case 4:
                drawable = new BitmapDrawable(getResources(), bitmapsRotatedLeft.get(buttonOfTile));
                break;
        }


        int i = 0, j = 0;
        int[] location = new int[2];
        diceButtons[buttonOfTile].getLocationOnScreen(location);
        i = location[0];
        j = location[1];


        int x = 0, y = 0;
        int[] location2 = new int[2];

        trainButtons[buttonOfTile].getLocationOnScreen(location2);

        x = location2[0];
        y = location2[1];

        float ratio1 = 0f, ratio2 = 0f;
        // Start scale is the hand tile's size over the base size, so the train tile begins looking
        // like the hand tile. A hand tile 60 px wide with baseWidth 120 starts at 0.5 wide.
        // baseWidth and baseHeight must not be 0.
        ratio1 = (float) (diceButtons[buttonOfTile].getLayoutParams().width)
                / (float) baseWidth;

        ratio2 = (float) (diceButtons[buttonOfTile].getLayoutParams().height)
                / (float) baseHeight;

        AppLog.log(logTag, "<<<<<<<<< sx = " + i + " sy = " + j + " dx = " + x + " dy = " + y + " ScaleX = " + ratio1 + " ScaleY = " + ratio2);


        final AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());


        // Rotation and scale run as property animators, which change the view itself, while the
        // AnimationSet below carries only the translation.
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "rotation",
                -flip,
                0
        );
        rotate1.setDuration(animDuration);
        rotate1.start();

        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "scaleX",
                ratio1,
                1f
        );
        scaleAnimationX.setDuration(animDuration);
        scaleAnimationX.start();

        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(
                trainButtons[buttonOfTile],
                "scaleY",
                ratio2,
                1f
        );
        scaleAnimationY.setDuration(animDuration);
        scaleAnimationY.start();


        ScaleAnimation anim = new ScaleAnimation(
                ratio1,
                1f,
                ratio2,
                1f,
                1f,
                1f
        );

        anim.setDuration(animDuration);

        TranslateAnimation translateAnimation = new TranslateAnimation(-(x - i), 0, -(y - j), 0);

        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);

        RotateAnimation rotate = new RotateAnimation(
                0,
                flip,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f

        );
        rotate.setDuration(animDuration);
        set.addAnimation(translateAnimation);
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setFillAfter(true);


        trainButtons[buttonOfTile].setVisibility(View.VISIBLE);


        // Raises the current seat's train and its label above sibling views so the sliding tile is
        // not drawn under them.
        switch (currentSeat) {
            case 1:
                firstSeatScroll.bringToFront();
                firstSeatLabel.bringToFront();
                break;
            case 2:
                leftTrainScroll.bringToFront();
                leftTrainLabel.bringToFront();
                break;
            case 3:
                scrollZoneB.bringToFront();
                seat3Title.bringToFront();

                break;

            case 4:
                bottomTrainScroll.bringToFront();
                bottomPlayerLabel.bringToFront();
                break;

        }
        // The hand tile is detached after a fixed 200 ms, independent of animDuration.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!(diceButtons[buttonOfTile] == null))
                {
                    if (((ViewGroup) diceButtons[buttonOfTile].getParent()) != null)
                    {
                        ((ViewGroup) diceButtons[buttonOfTile].getParent()).removeView(diceButtons[buttonOfTile]);
                    }
                }
            }
        }, 200);
        // A hardware layer lets the per-frame transforms reuse the cached tile image instead of
        // redrawing it.
        trainButtons[buttonOfTile].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        trainButtons[buttonOfTile].startAnimation(set);
        set.setAnimationListener(new OnlineButtonAnimationListener(this, buttonOfTile));
    }

}
