package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Local game board that holds the bottom, left and top hands, the trains, and the win animation
 * that moves the losing hands' tiles.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {
    int cellCount;
    ImageButton backButton;
    RelativeLayout playLayout;
    TableLayout diceTable;
    LinearLayout bottomHandLayout, drawLayout, bottomDiceLayout;
    int moveCount;
    int dealtCount;

    String logTag = "MexicanLocal";

    /**
     * Indexed by a tile's position in allDice2, not by its order in a hand.
     */
    ImageButton[] handButtons;   // array for hand tiles
    private ArrayList<Bitmap> bitmaps;    // dice bitmaps
    ImageButton currentButton;
    ImageView arrowIcon;
    ImageView bottomUserFrame, bottomAvatarImage;
    LinearLayout boardLayout3;
    TextView bottomUserName;
    TextView bottomUserPoints;

    int dealCount;
    int tileHeight; // tile height
    int tileWidth; // tile width
    MagicTextView bottomCountText; // count text for bottom user
    ImageView menuImage;
    MagicTextView leftCountText; // count text for top opponent
    MagicTextView leftDominoText; // count text for left opponent
    MagicTextView firstNameView;
    LinearLayout centerLayout; // middle scroll content
    private ArrayList<String> extraDice;
    ImageView bannerImage;
    TextView statusText;
    LinearLayout leftInfoBar, handLayout;
    ConstraintLayout leftUserLayout;
    ConstraintLayout topUserLayout;
    HorizontalScrollView bottomScrollView;
    ArrayList<String> leftDiceNames;
    TextView leftUserPoints, highText;
    // train tile buttons
    ImageButton[] trainButtons;
    TextView counterText, labelText;
    HorizontalScrollView leftScroll, bottomScroll, leftTilesScroll, handScroll;
    ShapeRipple bottomRipple;
    LinearLayout leftHandLayout, leftTrainLayout;
    LinearLayout bottomScrollLayout, bottomScoreLayout, bottomTilesLayout;
    ShapeRipple leftRipple;
    ShapeRipple topRipple;
    MagicTextView coverTheDoubleText;
    int activePlayerIndex;
    int counter;
    // text fields for player names and points
    TextView coinCount, firstName, player4TotalLabel, player3TotalLabel;
    MagicTextView player1NameText, player3Name;
    ImageView headerMiddleLeft, avatarFrame, leftUserFrame;
    ImageView bigPanel, leftArrow, bottomScrollHeader;
    ImageView gameLogoImage, boardImage, buddiesIcon, drawImage, passImage,
            boardBackgroundImage, bottomBar;
    ImageView buttonFour, bottomPlayerIcon, buttonTwo;

    ImageView buttonSix, backIcon, leaveImage, bottomTrainFrame;
    ImageView rightArrow;

    ImageButton centerButton;

    ProgressBar bottomUserProgress;
    ProgressBar bottomProgress;


    TextView countdownText;
    Handler handler;

    ArrayList<String> player1Hand;
    private ArrayList<String> discardedDice;
    private ArrayList<String> topTrain;
    private ArrayList<String> bottomTrain;

    MagicTextView roundText;

    FrameLayout moveOverlay;
    Timer countdownTimer;
    MagicTextView leftScoreView;

    TextView dotTwo;
    /**
     * Master tile list; a tile's index here keys handButtons, trainButtons, the view id and
     * bitmaps, so every tile name used elsewhere must appear in it, or indexOf gives -1 and the
     * array access throws.
     */
    ArrayList<String> allDice2;


    ConstraintLayout rootLayout;
    ProgressBar leftProgress;
    MagicTextView bannerText;

    MagicTextView mainLabel;

    FrameLayout bottomFrame;

    ConstraintLayout rightPanel;


    private void animateTiles(int whichUserWin, int startIndex) {
        playLayout.setVisibility(View.INVISIBLE);

        centerLayout.setClipChildren(false);
        centerLayout.setClipToPadding(false);
        handScroll.setClipChildren(false);
        handScroll.setClipToPadding(false);
        // Bottom-hand tiles are disabled so they can't be played during the animation. Alpha is
        // set back to 1 so they still show at full opacity.
        for (String diceNam : bottomDiceNames) {
            int ind = allDice2.indexOf(diceNam);
            handButtons[ind].setEnabled(false);
            handButtons[ind].setAlpha(1.0f);
        }

        ImageView pos = null;
        bottomDiceLayout.setVisibility(View.VISIBLE);
        bottomDiceLayout.bringToFront();
        drawLayout.setVisibility(View.VISIBLE);
        drawLayout.bringToFront();
        bottomHandLayout.setVisibility(View.VISIBLE);
        bottomHandLayout.bringToFront();
        ArrayList<String> arrayList = new ArrayList<>();


        // Only 1, 2 or 3 are handled, and pos is dereferenced right after, so callers must pass
        // one of these. The winner's own hand is left out and only the other two hands are
        // animated. The cases map 1 to bottomUserFrame, 2 to leftUserFrame and 3 to drawImage.
        switch (whichUserWin) {
            case 1:
                pos = bottomUserFrame;
                arrayList.addAll(player1Hand);
                arrayList.addAll(leftDiceNames);
                break;
            case 2:
                pos = leftUserFrame;
                arrayList.addAll(bottomDiceNames);
                arrayList.addAll(player1Hand);
                break;
            case 3:
                pos = drawImage;
                arrayList.addAll(bottomDiceNames);
                arrayList.addAll(leftDiceNames);
                break;
        }
        AppLog.log(logTag, "AMINNAAATIo topuser = " + player1Hand + " leftuser = " + leftDiceNames + " rightuser = " + discardedDice +
                " bottomUser = " + bottomDiceNames + "Array = " + arrayList);

        int sx = getAbsoluteLeft(pos) + pos.getWidth() / 2;
        int sy = getAbsoluteTop(pos) + pos.getHeight() / 2;
        for (int i = 0; i < arrayList.size(); i++) {
            int j = allDice2.indexOf(arrayList.get(i));
            int[] arrUsers = new int[2];
            handButtons[j].getLocationOnScreen(arrUsers);
            int dx = arrUsers[0];
            int dy = arrUsers[1];

            int x = 0;
            int finalX = 0;


            // A name in bottomDiceNames wins over the other lists. A name found in none of the
            // three keeps finalX 0 and does not move.
            if (bottomDiceNames.contains(arrayList.get(i))) {

                finalX = -tileHeight - 10;

            } else if (player1Hand.contains(arrayList.get(i))) {

                finalX = tileHeight + 10;

            } else if (leftDiceNames.contains(arrayList.get(i))) {
                finalX = tileHeight + 10;


            }

            // x is never changed, so tiles move only vertically. Bottom-hand tiles go up by
            // tileHeight + 10 px and the other hands go down; with tileHeight 80 that is -90 or
            // +90.
            TranslateAnimation animMove = new TranslateAnimation(0, x, 0, finalX);
            animMove.setDuration(500);
            animMove.setFillAfter(true);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(500);
            // Each tile's move goes to WinAnimationTask, posted 2500 ms later; every tile is
            // queued in the same pass with the same delay, so they all start together.
            handler.postDelayed(new WinAnimationTask(this, j, animMove), 2500);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            AppLog.log(logTag, "AMINNAAATIo sx = " + sx + " sy = " + sy + " dx = " + dx + " dy = " + dy + "Array" + arrayList + "j" + j);

        }
    }


    ArrayList<String> bottomDiceNames;



    /**
     * Adds a train tile at the bottom, sized by llp1. The button is stored in trainButtons at its
     * allDice2 index and starts invisible. bottomTrain receives the allDice2 name, while
     * myDiceValue goes only into the tag.
     */
    private void addBottomTrainTile(int chosenIndex, Bitmap diceBitmap, LinearLayout.LayoutParams llp1, String myDiceValue) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(llp1);
        currentButton.setId(chosenIndex);
        Log.e("HEIGHT WIDTH 1 : ", llp1.width + " " + llp1.height);
        bottomTilesLayout.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), diceBitmap);
        trainButtons[chosenIndex] = currentButton;
        trainButtons[chosenIndex].setBackground(drawable);
        trainButtons[chosenIndex].setTag(myDiceValue);

        // This records the name taken from allDice2, not myDiceValue.
        bottomTrain.add(allDice2.get(chosenIndex));
        // The scroll is posted so it runs after layout and the new tile's width is counted.
        bottomScroll.post(new Runnable() {
            @Override
            public void run() {
                bottomScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        trainButtons[chosenIndex].setVisibility(View.INVISIBLE);
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(chosenIndex) + " listMainTrain = " + bottomTrain);
        resetTileAlpha();
    }

    /**
     * Maps 1 to bottomCountText with bottomDiceNames, 2 to leftDominoText with leftDiceNames, and
     * 3 to leftCountText with player1Hand. Any other index changes nothing.
     */
    private void updateCountLabel(int opponentIndex) {
        switch (opponentIndex) {
            case 1:
                bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(bottomCountText, 15);
                String myNewValue1 = String.valueOf(bottomDiceNames.size());
                bottomCountText.setText(myNewValue1);
                break;
            case 2:
                leftDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftDominoText, 15);
                String myNewValue2 = String.valueOf(leftDiceNames.size());
                leftDominoText.setText(myNewValue2);
                break;
            case 3:
                leftCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                FontHelper.scaleMagicTextView(leftCountText, 15);
                String myNewValue3 = String.valueOf(player1Hand.size());
                leftCountText.setText(myNewValue3);
                break;
        }
    }

    /**
     * myDiceValue must be in allDice2, because its index keys handButtons and bitmaps. The tile is
     * drawn smaller than a normal tile by scaled 12 and 20 px, and it is not clickable.
     */
    private void addTopUserTile(String myDiceValue) {
        int chosenIndex = allDice2.indexOf(myDiceValue);
        currentButton = new ImageButton(this);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(tileWidth - ScreenMetrics.scaleToBase(12), tileHeight - ScreenMetrics.scaleToBase(20));
        llp.gravity = Gravity.CENTER;
        llp.leftMargin = ScreenMetrics.scaleToBase(5);
        currentButton.setLayoutParams(llp);
        currentButton.setId(chosenIndex);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmaps.get(chosenIndex));
        drawLayout.addView(currentButton);
        handButtons[chosenIndex] = currentButton;
        handButtons[chosenIndex].setBackground(drawable);
        handButtons[chosenIndex].setClickable(false);

        // Keeps player1Hand in step with the buttons in drawLayout, since updateCountLabel(3)
        // shows this list's size.
        player1Hand.add(myDiceValue);
    }

    /**
     * dealtCount and moveCount mirror tileWidth and tileHeight, so all four must be set together.
     */
    private void setTileSize(int horizontalDp, int verticalDp) {
        tileWidth = ScreenMetrics.scaleToBase(horizontalDp);
        dealtCount = tileWidth;
        tileHeight = ScreenMetrics.scaleToBase(verticalDp);
        moveCount = tileHeight;
    }

    /**
     * Must run before any other method here, since they all use these fields. Field names do not
     * follow the ids; for example, drawImage is frmTopUserT and leftCountText is topdominoT.
     */
    private void findViews() {
        rightPanel = findViewById(R.id.conExtra);
        moveOverlay = findViewById(R.id.frmOppBoneYardM);
        leftScoreView = findViewById(R.id.tvOppBoneCounterM);
        headerMiddleLeft = findViewById(R.id.frmPlayHeaderMiddleLeftT);
        coinCount = findViewById(R.id.tvCoinCountPlayT);
        buddiesIcon = findViewById(R.id.ivBuddiesPlayT);
        buttonTwo = findViewById(R.id.ivInfoPlayT);
        // Initial state: both icons get their drawables here, and the notification text and
        // message dot start hidden.
        buttonTwo.setBackgroundResource(R.drawable.icn_notify);
        statusText = findViewById(R.id.tv_notificationPlayT);
        statusText.setVisibility(View.INVISIBLE);
        boardImage = findViewById(R.id.ivChatPlayT);
        boardImage.setBackgroundResource(R.drawable.icn_chat);
        dotTwo = findViewById(R.id.tvMsgNotiPlayT);
        dotTwo.setVisibility(View.INVISIBLE);
        buttonFour = findViewById(R.id.ivSettingPlayT);
        backIcon = findViewById(R.id.ivBackPlayT);
        bottomUserFrame = findViewById(R.id.frmBottomUserT);
        arrowIcon = findViewById(R.id.ivBottomUserT);
        bottomUserProgress = findViewById(R.id.pbBottomUserT);
        boardLayout3 = findViewById(R.id.llBottonUserPointsT);
        bottomUserName = findViewById(R.id.tvBottomUserNameT);
        bottomUserPoints = findViewById(R.id.tvBottomUserPointsT);
        bigPanel = findViewById(R.id.frmtextLogoT);
        topUserLayout = findViewById(R.id.llTopUserT);
        drawImage = findViewById(R.id.frmTopUserT);
        passImage = findViewById(R.id.ivTopUserT);
        leftProgress = findViewById(R.id.pbTopUserT);
        leftCountText = findViewById(R.id.topdominoT);
        leftInfoBar = findViewById(R.id.llTopUserPointT);
        player4TotalLabel = findViewById(R.id.tvTopUserNameT);
        labelText = findViewById(R.id.tvTopUserPointsT);
        counterText = findViewById(R.id.tvTopUserPoints1T);
        leftUserLayout = findViewById(R.id.llLeftUserT);
        leftUserFrame = findViewById(R.id.frmLeftUserT);
        bottomAvatarImage = findViewById(R.id.ivLeftUserT);
        bottomProgress = findViewById(R.id.pbLeftUserT);
        leftDominoText = findViewById(R.id.leftDominoT);
        handLayout = findViewById(R.id.llLeftUserPointT);
        firstName = findViewById(R.id.tvLeftUserNameT);
        leftUserPoints = findViewById(R.id.tvLeftUserPointsT);
        highText = findViewById(R.id.tvLeftUserPoints1T);
        backButton = findViewById(R.id.dicedistributeT);
        centerButton = findViewById(R.id.dicedoubleT);
        gameLogoImage = findViewById(R.id.ivskiptextT);
        player3TotalLabel = findViewById(R.id.tvskiptextT);
        playLayout = findViewById(R.id.rlplayT);
        bottomDiceLayout = findViewById(R.id.llbottomT);
        drawLayout = findViewById(R.id.lltopT);
        bottomHandLayout = findViewById(R.id.llleftT);
        diceTable = findViewById(R.id.tableT);
        bannerText = findViewById(R.id.tvMODET);
        roundText = findViewById(R.id.tvPOTT);
        countdownText = findViewById(R.id.tvRoundTimeT);
        centerLayout = findViewById(R.id.horizontalScrollViewT);
        handScroll = findViewById(R.id.HscrollT);
        leftArrow = findViewById(R.id.ivlLeftT);
        menuImage = findViewById(R.id.ivlrightT);
        bannerImage = findViewById(R.id.llbottomProfileT);
        bottomCountText = findViewById(R.id.bottomDominoT);
        rightArrow = findViewById(R.id.ivSurrender);
        bottomPlayerIcon = findViewById(R.id.frmMainTrain);
        leftTilesScroll = findViewById(R.id.scrollMainTrain);
        bottomScrollLayout = findViewById(R.id.llMainTrain);
        mainLabel = findViewById(R.id.tvMainTrain);
        leaveImage = findViewById(R.id.frmTopTrain);
        bottomScrollView = findViewById(R.id.scrollTopTrain);
        leftHandLayout = findViewById(R.id.llTopTrain);
        player3Name = findViewById(R.id.tvTopTrain);
        bottomScrollHeader = findViewById(R.id.frmLeftTrain);
        leftScroll = findViewById(R.id.scrollLeftTrain);
        leftTrainLayout = findViewById(R.id.llLeftTrain);
        firstNameView = findViewById(R.id.tvLeftTrain);
        bottomTrainFrame = findViewById(R.id.frmBottomTrain);
        bottomScroll = findViewById(R.id.scrollBottomTrain);
        bottomTilesLayout = findViewById(R.id.llBottomTrain);
        player1NameText = findViewById(R.id.tvBottomTrain);
        rootLayout = findViewById(R.id.frmMainMexican);
        buttonSix = findViewById(R.id.ivScoreCard);
        coverTheDoubleText = findViewById(R.id.tvCoverTheDouble);
        bottomFrame = findViewById(R.id.frmSignle);
        avatarFrame = findViewById(R.id.ivSignleOff);
        bottomScoreLayout = findViewById(R.id.llCover);
        bottomRipple = findViewById(R.id.buringT);
        topRipple = findViewById(R.id.turingT);
        leftRipple = findViewById(R.id.luringT);
        avatarIcon = findViewById(R.id.headerMexican);
        cardBackgroundImage = findViewById(R.id.headerGlowMaxican);
        boardBackgroundImage = findViewById(R.id.footerMaxican);
        bottomBar = findViewById(R.id.footerGlowMaxican);


    }

    ImageView avatarIcon;
    ImageView cardBackgroundImage;

    // Returns the value itself if any hand still holds it, otherwise adds a stop tile and returns the open value
    private String
    resolveTileOrStop(ArrayList<String> arrayList, String diceValue, HorizontalScrollView scrollView, LinearLayout targetLayout) {

        // An open value passes through unchanged, case ignored. diceValue must not be null.
        if (diceValue.equalsIgnoreCase(getString(R.string.static_open_value))) {
            return diceValue;
        }

        // arrayList is only tested for emptiness. When it is empty, diceValue is returned without
        // searching the hands and no stop tile is added.
        if (!arrayList.isEmpty()) {


            if (!extraDice.isEmpty()) {
                for (String dice2 : extraDice) {
                    // The match uses contains, not equals, so any tile name that holds diceValue
                    // as a substring counts as still held.
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!leftDiceNames.isEmpty()) {
                for (String dice2 : leftDiceNames) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!player1Hand.isEmpty()) {
                for (String dice2 : player1Hand) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }
            if (!bottomDiceNames.isEmpty()) {
                for (String dice2 : bottomDiceNames) {
                    if (dice2.contains(diceValue)) {
                        return diceValue;
                    }

                }
            }

            // No hand holds the value. A scaled 55x75 stop tile is appended to targetLayout and
            // the open value is returned. Every such call appends another stop tile.
            String valueColor = getString(R.string.static_open_value);
            LinearLayout.LayoutParams stopParams = new LinearLayout.LayoutParams(ScreenMetrics.scaleToBase(55), ScreenMetrics.scaleToBase(75));

            currentButton = new ImageButton(this);
            currentButton.setLayoutParams(stopParams);
            currentButton.setBackgroundResource(R.drawable.stop2);
            targetLayout.addView(currentButton);
            // Posting defers the scroll until the new child has been laid out, so FOCUS_RIGHT
            // reaches the tile just added.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });

            return valueColor;
        }


        return diceValue;
    }


    /**
     * Same steps as addBottomTrainTile, but the tile goes into leftHandLayout and topTrain, and
     * bottomScrollView is the view that scrolls.
     */
    private void addTopTrainTile(int chosenIndex, Bitmap diceBitmap, LinearLayout.LayoutParams llp1, String myDiceValue) {
        currentButton = new ImageButton(this);
        currentButton.setLayoutParams(llp1);
        currentButton.setId(chosenIndex);
        Log.e("HEIGHT WIDTH 1 : ", llp1.width + " " + llp1.height);
        leftHandLayout.addView(currentButton);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), diceBitmap);
        trainButtons[chosenIndex] = currentButton;
        trainButtons[chosenIndex].setBackground(drawable);
        trainButtons[chosenIndex].setTag(myDiceValue);

        topTrain.add(allDice2.get(chosenIndex));

        bottomScrollView.post(new Runnable() {
            @Override
            public void run() {
                bottomScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        trainButtons[chosenIndex].setVisibility(View.INVISIBLE);
        resetTileAlpha();
        AppLog.log(logTag, "adding Value in listMainTrain = " + allDice2.get(chosenIndex) + " listMainTrain = " + topTrain);
    }

}
