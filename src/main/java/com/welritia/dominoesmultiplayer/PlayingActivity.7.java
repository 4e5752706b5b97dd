package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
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

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;

@SuppressWarnings ( "deprecation" )
public class PlayingActivity extends BaseGameActivity implements View.OnClickListener {

    String logTag = "PlayingActivity";
    Context context;
    private CommonData gameHelper;
    Handler handler;
    ConstraintLayout boardLayout2, headerLayout, leftUserLayout, otherSideLayout;
    ImageView headerImage, bottomBoardDecor, footerImage, bottomBoardDecor1, avatar2, avatar3,
            headerMiddleLeftImage, buddiesImage, avatarBottom, chatImage, hintButton, avatarTop2, avatar4, avatarLeft, boardImage,
            avatarTop, avatarTopSmall, avatarRight, avatarOne, avatarBottomLeft, avatarBottomSmall, animatedImage,
            leftLightImage, rightLightImage, highlightButton;
    FrameLayout highlightLayer;
    MagicTextView deckCountText, bottomCountView, leftDominoText, rightDominoText, modeText, bottomDominoText;
    TextView coinCountText, badgeLeft, badgeRight, bottomUserNameText, bottomUserPointsText, bottomUserPoints1Text, addedChipsText,
            labelTwo, nameTwo, nameThree, labelOne, leftUserPointsText, leftUserPoints1Text, labelThree, rightUserPointsText,
            rightUserPoints1Text, cpText, animatedText, countdownText, bottomScoreLabel, pointsLabelTwo, leftScoreLabel, pointsLabelFour;
    ProgressBar avatarLeftProgress, topProgress, leftUserProgress, bottomProgress;
    LinearLayout bottomPanel, leftContainer, leftUserPointsLayout, bottomContainer, cpLayout, bottomLayout, bottomLayout2,
            leftLayout, rightLayout, handScrollLayout, bottomProfileLayout;
    ShapeRipple bottomRipple, leftRipple, leftRipple2, rightRipple;
    TableLayout boardTable;
    RelativeLayout boardLayout;
    HorizontalScrollView handScrollView;
    ImageButton closeButton, doubleButton, tileButton;
    ImageButton[] tileButtons, boardButtons;
    Bitmap tileBitmap;
    int selectedIndex, boardOffset, boneCount, rotatedWidth, rotatedHeight, tileWidth, tileHeight, gameResult, diceHeight, diceWidth;
    private ArrayList <Integer> shuffledTiles, doubleTiles;
    private ArrayList <Bitmap> tileBitmaps, bottomBitmaps, leftBitmaps, flippedTileBitmaps;
    ArrayList <String> tileLabels, playedTiles, bottomDice;
    String firstPipCode, currentMove;
    boolean gameOver2;

    private void initViews() {
        avatar2 = findViewById(R.id.userLeftBg);
        avatar3 = findViewById(R.id.userRightBg);
        boardLayout2 = findViewById(R.id.playParent);

        headerImage = findViewById(R.id.headerPlay);
        bottomBoardDecor = findViewById(R.id.headerGlowPlay);

        footerImage = findViewById(R.id.footerPlay);
        bottomBoardDecor1 = findViewById(R.id.footerGlowPlay);

        highlightLayer = findViewById(R.id.frmOppBoneYard);
        deckCountText = findViewById(R.id.tvOppBoneCounter);

        headerMiddleLeftImage = findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = findViewById(R.id.tvCoinCountPlay);

        buddiesImage = findViewById(R.id.ivBuddiesPlay);

        avatarBottom = findViewById(R.id.ivInfoPlay);
        // Both badges start hidden until there is something to show.
        avatarBottom.setBackgroundResource(R.drawable.icn_notify);
        badgeLeft = findViewById(R.id.tv_notificationPlay);
        badgeLeft.setVisibility(View.INVISIBLE);

        chatImage = findViewById(R.id.ivChatPlay);
        chatImage.setBackgroundResource(R.drawable.icn_chat);
        badgeRight = findViewById(R.id.tvMsgNotiPlay);
        badgeRight.setVisibility(View.INVISIBLE);

        hintButton = findViewById(R.id.ivSettingPlay);

        avatarTop2 = findViewById(R.id.ivBackPlay);

        avatar4 = findViewById(R.id.frmBottomUser);
        avatarLeft = findViewById(R.id.ivBottomUser);
        avatarLeftProgress = findViewById(R.id.pbBottomUser);
        bottomPanel = findViewById(R.id.llBottonUserPoints);
        bottomUserNameText = findViewById(R.id.tvBottomUserName);
        bottomUserPointsText = findViewById(R.id.tvBottomUserPoints);
        bottomUserPoints1Text = findViewById(R.id.tvBottomUserPoints1);

        addedChipsText = findViewById(R.id.added_chipsPlay);

        boardImage = findViewById(R.id.frmtextLogo);

        headerLayout = findViewById(R.id.llTopUser);
        avatarTop = findViewById(R.id.frmTopUser);
        avatarTopSmall = findViewById(R.id.ivTopUser);
        topProgress = findViewById(R.id.pbTopUser);
        bottomCountView = findViewById(R.id.topdomino);
        leftContainer = findViewById(R.id.llTopUserPoint);

        labelTwo = findViewById(R.id.tvTopUserName);
        nameTwo = findViewById(R.id.tvTopUserPoints);
        nameThree = findViewById(R.id.tvTopUserPoints1);

        leftUserLayout = findViewById(R.id.llLeftUser);
        avatarRight = findViewById(R.id.frmLeftUser);
        avatarOne = findViewById(R.id.ivLeftUser);
        leftUserProgress = findViewById(R.id.pbLeftUser);
        leftDominoText = findViewById(R.id.leftDomino);
        leftUserPointsLayout = findViewById(R.id.llLeftUserPoint);

        labelOne = findViewById(R.id.tvLeftUserName);

        leftUserPointsText = findViewById(R.id.tvLeftUserPoints);
        leftUserPoints1Text = findViewById(R.id.tvLeftUserPoints1);

        otherSideLayout = findViewById(R.id.llRightUser);
        avatarBottomLeft = findViewById(R.id.frmRightUser);
        avatarBottomSmall = findViewById(R.id.ivRightUser);
        bottomProgress = findViewById(R.id.pbRightUser);
        rightDominoText = findViewById(R.id.rightDomino);
        bottomContainer = findViewById(R.id.llRightUserPoints);

        labelThree = findViewById(R.id.tvRightUserName);

        rightUserPointsText = findViewById(R.id.tvRightUserPoints);
        rightUserPoints1Text = findViewById(R.id.tvRightUserPoints1);

        cpLayout = findViewById(R.id.llcp);
        cpText = findViewById(R.id.tvcp);

        closeButton = findViewById(R.id.dicedistribute);
        doubleButton = findViewById(R.id.dicedouble);
        animatedImage = findViewById(R.id.ivskiptext);
        animatedText = findViewById(R.id.tvskiptext);

        boardLayout = findViewById(R.id.rlplay);
        bottomLayout = findViewById(R.id.llbottom);
        bottomLayout2 = findViewById(R.id.lltop);
        leftLayout = findViewById(R.id.llleft);
        rightLayout = findViewById(R.id.llright);
        boardTable = findViewById(R.id.table);
        modeText = findViewById(R.id.tvMODE);
        countdownText = findViewById(R.id.tvRoundTime);

        handScrollLayout = findViewById(R.id.horizontalScrollView);
        handScrollView = findViewById(R.id.Hscroll);

        leftLightImage = findViewById(R.id.ivlLeft);
        rightLightImage = findViewById(R.id.ivlright);

        bottomProfileLayout = findViewById(R.id.llbottomProfile);
        bottomDominoText = findViewById(R.id.bottomDomino);
        bottomRipple = findViewById(R.id.buring);
        leftRipple = findViewById(R.id.turing);
        leftRipple2 = findViewById(R.id.luring);
        rightRipple = findViewById(R.id.ruring);

        // These labels are created in code rather than taken from the layout and are not attached
        // to any parent here.
        pointsLabelFour = new TextView(this);
        leftScoreLabel = new TextView(this);
        bottomScoreLabel = new TextView(this);
        pointsLabelTwo = new TextView(this);
        highlightButton = findViewById(R.id.imgShowHint);
    }

    private void buildTileLabels(ArrayList <Integer> inputTiles) {
        // The placeholder at index 0 shifts tile i to label index i + 1. Labels are built as
        // "first-second", so lookups must use the same pip order.
        tileLabels.add(0, "0");
        for (int i = 0; i < inputTiles.size(); i++) {
            // the two pip values are read from positions 4 and 5 of the tile's resource name
            firstPipCode = String.valueOf(getResources().getResourceEntryName(shuffledTiles.get(i)).charAt(4));
            currentMove = String.valueOf(getResources().getResourceEntryName(shuffledTiles.get(i)).charAt(5));
            tileLabels.add(i + 1, firstPipCode + "-" + currentMove);
        }
    }

    private void showScorePopup(int mode, boolean showBlocked, boolean highlightText,
                                boolean showPointsText, int points) {

        TextView target = null;
        // Modes 1 to 4 select the bottom, left, top and right score views. Any other value leaves
        // target null, and the delayed callback then calls startAnimation on it.
        switch (mode) {
            case 1:
                target = bottomUserPointsText;
                break;
            case 2:
                target = leftUserPointsText;
                break;
            case 3:
                target = nameTwo;
                break;
            case 4:
                target = rightUserPointsText;
                break;
        }
        // A running popup animation is cleared so that the new one starts from its initial state.
        if (animatedText.getAnimation() != null) {
            animatedText.clearAnimation();
        }
        String text;
        if (showBlocked) {
            animatedText.setBackgroundResource(R.drawable.text_blocked);
            computeTileDimensions(300, 80);
        } else {
            if (showPointsText) {
                text = "+" + points;
                animatedText.setText(text);
                animatedText.setTypeface(FontHelper.typeface, Typeface.BOLD);
                animatedText.setTextColor(getResources().getColor(R.color.brown));
                FontHelper.scaleTextView(animatedText, 20);
                computeTileDimensions(200, 100);
            }
        }
        if (highlightText) {
            animatedText.setTextColor(getResources().getColor(R.color.brown));
        }
        // Size comes from computeTileDimensions. When neither the blocked nor the points branch
        // runs, the size from the previous call is reused.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(selectedIndex, boardOffset);
        animatedText.setLayoutParams(params);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2f, 1, 2f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setDuration(325);
        animationSet.addAnimation(scaleAnimation);
        int x = getAbsoluteLeft(target);
        int y = getAbsoluteTop(target);
        // fly from the screen centre to the target score view
        TranslateAnimation translateAnimation = new TranslateAnimation(ScreenMetrics.screenWidth / 2 - selectedIndex / 2,
                x, ScreenMetrics.screenHeight / 2 - boardOffset / 2, y);
        translateAnimation.setDuration(650);
        animationSet.addAnimation(translateAnimation);
        // Fill-after holds the text at the target until the delayed callback hides it.
        animationSet.setFillAfter(true);
        animatedText.setVisibility(View.VISIBLE);
        final TextView finalTarget = target;
        // The 650 ms delay equals the translate duration, so the target's bounce starts when the
        // text arrives and the text is hidden at the same moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ScaleAnimation hitAnimation = new ScaleAnimation(1, 4f, 1, 4f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                hitAnimation.setInterpolator(new BounceInterpolator());
                hitAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                hitAnimation.setDuration(500);
                // The target returns to normal size once its bounce ends.
                hitAnimation.setFillAfter(false);
                finalTarget.startAnimation(hitAnimation);
                if (animatedText.getAnimation() != null) {
                    animatedText.clearAnimation();
                }
                animatedText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");
            }
        }, 650);

        animatedText.startAnimation(animationSet);
    }

    private void loadTileBitmaps() {
        // Slot 0 holds a placeholder in all four lists, matching the "0" entry in tileLabels. This
        // keeps tile j at index j in every list, so a label's index can be used directly as a
        // bitmap index.
        tileBitmaps.add(0, tileBitmap);
        bottomBitmaps.add(0, tileBitmap);
        leftBitmaps.add(0, tileBitmap);
        flippedTileBitmaps.add(0, tileBitmap);

        // Indices 1 to 28 are filled from shuffledTiles 0 to 27, so shuffledTiles must hold at
        // least 28 resource ids.
        for (int j = 1; j < 29; j++) {
            tileBitmap = BitmapFactory.decodeResource(getResources(), shuffledTiles.get(j - 1));
            tileBitmaps.add(j, tileBitmap);

            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // A 90 or -90 degree rotation swaps width and height, while the 180 degree copy keeps
            // the original size. Filtering is on for all three copies.
            Bitmap bottomBitmap = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), matrix, true);
            bottomBitmaps.add(j, bottomBitmap);

            Matrix leftMatrix = new Matrix();
            leftMatrix.postRotate(-90);
            Bitmap leftBitmap = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), leftMatrix, true);
            leftBitmaps.add(j, leftBitmap);

            Matrix flipMatrix = new Matrix();
            flipMatrix.postRotate(180);
            Bitmap flipped = Bitmap.createBitmap(tileBitmap, 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight(), flipMatrix, true);
            flippedTileBitmaps.add(j, flipped);
        }
    }


    // i is both the view id and the boardButtons slot, so it must lie within the array bounds.
    private void addPlayTile(int i, Bitmap adjustedTile, RelativeLayout.LayoutParams layoutParams) {
        tileButton = new ImageButton(this);
        tileButton.setLayoutParams(layoutParams);
        tileButton.setId(i);
        Log.e("HEIGHT WIDTH 2 : ",layoutParams.width + " "+ layoutParams.height);
        boardLayout.addView(tileButton);
        boardLayout.setGravity(Gravity.CENTER);
        boardLayout.requestLayout();
        BitmapDrawable newBackgroundTile = new BitmapDrawable(getResources(), adjustedTile);
        boardButtons[i] = tileButton;
        boardButtons[i].setBackground(newBackgroundTile);
        boardButtons[i].setVisibility(View.VISIBLE);
    }

    private void finishGame(final int result) {
        AppLog.log(logTag, " Problem =  changegame");
        gameResult = result;

        clearAnimations();

        // Removing all callbacks cancels any popup callbacks still pending on this handler.
        // Nulling it stops later code on this path from posting to it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        gameOver2 =true;

        startNewRound();

        // Only result 1 opens the winner screen. Every other value opens the loss screen.
        if (result == 1) {
            Intent intent = new Intent(context, WinnerActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPointsText));
            intent.putExtra("leftWinner",true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, LossActivity.class);
            intent.putExtra("local", true);
            intent.putExtra("score", String.valueOf(bottomUserPointsText));
            startActivity(intent);
        }
    }

    private void computeTileDimensions(int base, int current) {
        // The popup size keeps the ratio current/base and scales with boneCount against a 1280
        // reference. With boneCount 1920 and base 300, width is 1920*300/1280 = 450 and height is
        // 450*80/300 = 120. Integer division truncates both values.
        selectedIndex = boneCount * base / 1280;
        boardOffset = (selectedIndex * current) / base;
    }

    // The scaled width is also stored as tileHeight and the scaled height as tileWidth, since
    // these sizes describe a tile turned 90 degrees.
    private void computeScaledSize(final int rotatedWidth, final int rotatedHeight) {
        this.rotatedWidth = ScreenMetrics.scaleToBase(rotatedWidth);
        tileHeight = this.rotatedWidth;
        this.rotatedHeight = ScreenMetrics.scaleToBase(rotatedHeight);
        this.tileWidth = this.rotatedHeight;
    }

    private void addTileToHand(final String tileLabel) {

        // The label must be present in tileLabels. indexOf returns -1 otherwise, and the get below
        // would then throw.
        final int tileIndex = tileLabels.indexOf(tileLabel);
        tileButton = new ImageButton(this);
        final LinearLayout.LayoutParams tileLayoutParams = new LinearLayout.LayoutParams(diceWidth - ScreenMetrics.scaleToBase(12), diceHeight - ScreenMetrics.scaleToBase(20));

        tileLayoutParams.gravity = Gravity.CENTER;
        tileLayoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
        tileButton.setLayoutParams(tileLayoutParams);
        // The button id, the tileButtons slot and the bitmap index are all the same tile index.
        tileButton.setId(tileIndex);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), tileBitmaps.get(tileIndex));
        bottomLayout.addView(tileButton);
        tileButtons[tileIndex] = tileButton;
        tileButtons[tileIndex].setBackground(backgroundDrawable);
        // The tile stays hidden for 400 ms after being added. This reveal uses its own Handler, so
        // clearing the activity handler does not cancel it.
        tileButtons[tileIndex].setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tileButtons[tileIndex].setVisibility(View.VISIBLE);

            }
        }, 400);

        playedTiles.add(tileLabel);
        // Posting defers the scroll until the new tile has been laid out, so the scroll reaches
        // the real right end.
        handScrollView.post(new Runnable() {
            @Override
            public void run() {
                handScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });

        updateScore(1);
    }

}
