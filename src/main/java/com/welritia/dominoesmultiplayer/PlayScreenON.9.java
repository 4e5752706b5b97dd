package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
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
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

public class PlayScreenON extends BaseGameActivity implements View.OnClickListener
{
    /**
     * The two arrays share an index. handButtons[slot] is the view animateToSeat removes, and
     * tileButtons[slot] is the view it reveals at the target.
     */
    ImageButton[] handButtons = new ImageButton[29];
    ImageButton[] tileButtons = new ImageButton[29];
    /**
     * Filled in bindViews with hidden coin images inside boardFrame2.
     */
    ImageView[] chipViews = new ImageView[10];
    ImageView centerAvatar;
    CircularProgressBar bottomCircularProgress , topCircularProgress , rightCircularProgress, leftCircularProgress;
    int scaledHeight;
    ShapeRipple bottomRipple, ripple2, leftRipple , rightRipple;
    LinearLayout leftNameLabel;
    String logTag= "PlaySCreenOn";
    TextView bootLabel ,bottomAvatarText;
    FrameLayout boardFrame2;
    FrameLayout bottomIconFrame;
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    TextView           bottomLabel ;
    ImageButton diceDistributeButton;
    ImageButton diceDoubleButton;
    ImageView  bottomDivider  ;
    FrameLayout  boardFrame ;
    FrameLayout frameContainer;
    MagicTextView bottomCountText, bottomMagicText, bottomChipsText;
    MagicTextView bootAmountText;
    ImageView cardImage2;
    ProgressBar bottomProgress;
    TextView fourthScoreText, fillerText3;
    TextView fillerText1, fillerText2;
    LinearLayout bottomPanel2;
    ConstraintLayout actionLayout;
     ConstraintLayout centerLayout;
    ImageView buddiesIcon;
    FrameLayout bottomLayout;
    ImageView centerIcon;
    ImageView bottomEmojiBg;
    TextView centerStatusText;
    TextView bottomLeftLabel;
    SoundManager gameEngine;
    ConstraintLayout rootLayout;
    ImageView centerIconImage;
    FrameLayout bottomFrame;
    ImageView avatarImage;
    ImageView bootImage ,inviteButton , backgroundImage , bottomAvatar ,
            bottomBar ;
    MagicTextView centerText2;
    ImageView infoIcon;
    ImageView bottomIcon;
    ProgressBar bottomProgressBar;
    LinearLayout bottomUserPointsLayout;
    ImageView avatarImageTwo;
    RelativeLayout boardLayout;
    TextView centerTitleText;
    TextView chatLabel;
    ImageView avatarView;
    TextView bottomUserPoints;
    LinearLayout topLayout;
    ImageView bottomAvatarIcon , cardImage, avatarSeat2, avatarSeat3, avatarSeat4;
    ImageView bottomChatImage, leftChatImage, rightEmojiBg;
    LinearLayout bottomPanel;
    LinearLayout chatPanel;
    TextView leftBottomLabel;
    TextView leftChipsText;
    Context context ;
    Handler uiHandler;
    LinearLayout leftLayout ;
    ImageView hintButton;
    ImageView bootImage2;
    MagicTextView bottomCount;
    ProgressBar       rightProgress;
    LinearLayout rightLayout;
    ImageView badgeImage;
    LinearLayout cpLayout;
    TextView cpText;

    ImageView inviteIconOne, inviteIconTwo, inviteIconThree;

    TextView centerLabel;
    HorizontalScrollView chainScrollView;
    ImageView  rightTile , boardImage , avatarOne ;
    TextView gamesCountTextOne;
    TextView leftLabel;
    ProgressBar bottomUserProgress;
    TableLayout boardTable;
    TextView bottomScoreText;
    TextView hintText;
    ImageView avatarTwo;
    TextView statusText;
    ImageView profileButton;
    TextView bottomUserName;
    LinearLayout leftUserPointsLayout;
    MagicTextView centerText;
    TextView gamesCountTextTwo;
    TextView bottomNameText;
    ImageView seatThreeBubbleImage;
    ImageView centerImage;
    TextView addedChipsText;
    ImageView bottomImage;
    TextView coinCountText;
    TextView avatarTitle;
    TextView bottomChatText;
    ConstraintLayout leftRootLayout;
    LinearLayout bottomProfileLayout;

    /**
     * Flies the tile in slot from its seat's position to its place on the board. It scales the
     * tile up from nothing, turns it from the seat's angle to upright, and plays the throw sound.
     * slot must be 0..28 for both button arrays.
     */
    private void animateToSeat(int slot , int angle , int seatindex) {

        AppLog.log(logTag , " Problem =  seatindex = "+seatindex);
        int sx = 0, sy = 0;

        // Source position and rotation depend on the seat the tile comes from
        int[] src = new int[2];
        // Seat 1 starts from the player's own hand button. Seats 2, 3 and 4 start from the domino
        // counters bound to R.id.leftDomino, R.id.topdomino and R.id.rightDomino. Any other
        // seatindex leaves src at (0, 0), so the tile flies in from the screen's top-left corner.
        switch (seatindex){
            case 1:
                handButtons[slot].getLocationOnScreen(src);
                break;
            case 2:
                // The side seats shift the start angle by a quarter turn, minus for the left seat
                // and plus for the right, so a tile from a side seat starts turned toward that
                // seat.
                angle -= 90;
                bottomCount.getLocationOnScreen(src);
                break;
            case 3:
                centerText.getLocationOnScreen(src);
                break;
            case 4:
                angle += 90;
                bottomMagicText.getLocationOnScreen(src);
                break;
        }
        sx = src[0];
        sy = src[1];


        // If the board tile is missing, nothing is animated and the hand button stays where it is.
        if (tileButtons[slot] == null) {
            return;
        }

        int[] dst = new int[2];
        tileButtons[slot].getLocationOnScreen(dst);
        int dx = dst[0];
        int dy = dst[1];


        // These only appear in the log below; the scale animation uses chargex and chargey.
        float scaleX = 0;
        float scaleY = 0;

        AppLog.log(logTag,"<<<<<<<<< sx = "+sx+" sy = "+sy+" dx = "+dx+" dy = "+dy+" ScaleX = "+scaleX+" ScaleY = "+scaleY);

        // Passing true makes the set's DecelerateInterpolator apply to all three child animations.
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());

        float chargex = 1.0f;
        float chargey = 1.0f;

        // The pivot (1f, 1f) is in absolute pixels, so the tile grows from near its top-left
        // corner rather than its center. With chargex and chargey at 1, the tile ends at its
        // normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f * chargex, 0.0f, 1.0f * chargey, 1f, 1f);
        scaleAnimation.setDuration(300);

        // The translation runs in the target's own coordinates. It starts at minus the offset and
        // ends at 0, so the tile appears over its source and slides into place. For example,
        // source (100, 800) and destination (400, 300) give a delta of (300, -500), so the tile
        // starts at (-300, +500) from its layout spot.
        int deltax = dx - sx;
        int deltay = dy - sy;

        TranslateAnimation translateAnimation = new TranslateAnimation(-(deltax), 0.0f, -(deltay), 0.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        // Rotates about the tile's center from -angle back to 0, so the tile always lands in its
        // laid-out orientation.
        RotateAnimation rotate = new RotateAnimation(-angle, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(300);
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(rotate);
        animSet.addAnimation(translateAnimation);
        // Keeps the end state after the 300 ms finish, and that end state is the layout position.
        animSet.setFillAfter(true);

        // Both screen positions have already been read at this point. The hand button is removed
        // only inside the runnable, 100 ms later, after its location was taken. Any exception in
        // the runnable is printed and not thrown on.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The board tile is shown and animated in the same step, so it is first seen
                    // at the source position.
                    tileButtons[slot].setVisibility(View.VISIBLE);
                    if(handButtons[slot]!=null) {
                        if (handButtons[slot].getParent() != null)
                        ((ViewGroup) handButtons[slot].getParent()).removeView(handButtons[slot]);
                    }
                    tileButtons[slot].startAnimation(animSet);
                    gameEngine.playDiceThrow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },100);


    }
    /**
     * Binds every view of the play layout to its field. This must run after the layout is set,
     * because findViewById returns null for ids it does not find.
     */
    private void bindViews() {
        centerIcon = (ImageView) findViewById(R.id.userLeftBg);
        avatarImage = (ImageView) findViewById(R.id.userRightBg);
        rootLayout = (ConstraintLayout) findViewById(R.id.playParent);
        backgroundImage = (ImageView) findViewById(R.id.headerPlay);
        centerIconImage = (ImageView) findViewById(R.id.headerGlowPlay);
        bottomBar = (ImageView) findViewById(R.id.footerPlay);
        bottomDivider = (ImageView) findViewById(R.id.footerGlowPlay);
        bottomFrame = (FrameLayout) findViewById(R.id.frmOppBoneYard);
        centerText2 = (MagicTextView) findViewById(R.id.tvOppBoneCounter);
        bottomCountText = (MagicTextView) findViewById(R.id.bottomDomino);
        avatarTitle = (TextView) findViewById(R.id.tvplaymmn);
        bottomAvatarIcon = (ImageView) findViewById(R.id.frmPlayHeaderMiddleLeft);
        coinCountText = (TextView) findViewById(R.id.tvCoinCountPlay);
        buddiesIcon = (ImageView) findViewById(R.id.ivBuddiesPlay);
        infoIcon = (ImageView) findViewById(R.id.ivInfoPlay);
        centerTitleText = (TextView) findViewById(R.id.tv_notificationPlay);
        avatarView = (ImageView) findViewById(R.id.ivChatPlay);
        statusText = (TextView) findViewById(R.id.tvMsgNotiPlay);
        profileButton = (ImageView) findViewById(R.id.ivSettingPlay);
        inviteButton = (ImageView) findViewById(R.id.ivBackPlay);
        avatarOne = (ImageView) findViewById(R.id.frmBottomUser);
        avatarTwo = (ImageView) findViewById(R.id.ivBottomUser);
        bootImage = (ImageView) findViewById(R.id.ivBottomChip);
        bottomUserProgress = (ProgressBar) findViewById(R.id.pbBottomUser);
        bottomUserPointsLayout = (LinearLayout) findViewById(R.id.llBottonUserPoints);
        bottomUserName = (TextView) findViewById(R.id.tvBottomUserName);
        bottomUserPoints = (TextView) findViewById(R.id.tvBottomUserPoints);
        bottomScoreText = (TextView) findViewById(R.id.tvBottomUserPoints1);
        addedChipsText = (TextView) findViewById(R.id.added_chipsPlay);
        boardImage = (ImageView) findViewById(R.id.frmtextLogo);
        actionLayout = (ConstraintLayout) findViewById(R.id.llTopUser);
        avatarSeat3 = (ImageView) findViewById(R.id.frmTopUser);
        rightTile = (ImageView) findViewById(R.id.ivTopUser);
        badgeImage = (ImageView) findViewById(R.id.ivTopChip);
        rightProgress = (ProgressBar) findViewById(R.id.pbTopUser);
        centerText = (MagicTextView) findViewById(R.id.topdomino);
        leftNameLabel = (LinearLayout) findViewById(R.id.llTopUserPoint);
        centerLabel = (TextView) findViewById(R.id.tvTopUserName);
        gamesCountTextTwo = (TextView) findViewById(R.id.tvTopUserPoints);
        bottomLabel = (TextView) findViewById(R.id.tvTopUserPoints1);
        centerLayout = (ConstraintLayout) findViewById(R.id.llLeftUser);
        avatarSeat2 = (ImageView) findViewById(R.id.frmLeftUser);
        cardImage = (ImageView) findViewById(R.id.ivLeftUser);
        bootImage2 = (ImageView) findViewById(R.id.ivLeftChip);
        bottomProgress = (ProgressBar) findViewById(R.id.pbLeftUser);
        bottomCount = (MagicTextView) findViewById(R.id.leftDomino);
        leftUserPointsLayout = (LinearLayout) findViewById(R.id.llLeftUserPoint);
        leftLabel = (TextView) findViewById(R.id.tvLeftUserName);
        leftChipsText = (TextView) findViewById(R.id.tvLeftUserPoints);
        leftBottomLabel = (TextView) findViewById(R.id.tvLeftUserPoints1);
        leftRootLayout = (ConstraintLayout) findViewById(R.id.llRightUser);
        avatarSeat4 = (ImageView) findViewById(R.id.frmRightUser);
        avatarImageTwo = (ImageView) findViewById(R.id.ivRightUser);
        bottomImage = (ImageView) findViewById(R.id.ivRightChip);
        bottomProgressBar = (ProgressBar) findViewById(R.id.pbRightUser);
        bottomMagicText = (MagicTextView) findViewById(R.id.rightDomino);
        chatPanel = (LinearLayout) findViewById(R.id.llRightUserPoints);
        chatLabel = (TextView) findViewById(R.id.tvRightUserName);
        bottomNameText = (TextView) findViewById(R.id.tvRightUserPoints);
        gamesCountTextOne = (TextView) findViewById(R.id.tvRightUserPoints1);
        cpLayout = (LinearLayout) findViewById(R.id.llcp);
        cpText = (TextView) findViewById(R.id.tvcp);
        diceDistributeButton = (ImageButton) findViewById(R.id.dicedistribute);
        diceDoubleButton = (ImageButton) findViewById(R.id.dicedouble);
        centerImage = (ImageView) findViewById(R.id.ivskiptext);
        bottomAvatarText = (TextView) findViewById(R.id.tvskiptext);
        boardLayout = (RelativeLayout) findViewById(R.id.rlplay);
        bottomPanel = (LinearLayout) findViewById(R.id.llbottom);
        leftLayout = (LinearLayout) findViewById(R.id.lltop);
        rightLayout = (LinearLayout) findViewById(R.id.llleft);
        topLayout = (LinearLayout) findViewById(R.id.llright);
        boardTable = (TableLayout) findViewById(R.id.table);
        bootLabel = (TextView) findViewById(R.id.tvRoundTime);
        bootAmountText = (MagicTextView) findViewById(R.id.tvPOT);
        bottomChipsText = (MagicTextView) findViewById(R.id.tvMODE);
        boardFrame2 = (FrameLayout) findViewById(R.id.frame_magicPlay);
        bottomPanel2 = (LinearLayout) findViewById(R.id.horizontalScrollView);
        chainScrollView = (HorizontalScrollView) findViewById(R.id.Hscroll);
        leftArrowImage = (ImageView) findViewById(R.id.ivlLeft);
        rightArrowImage = (ImageView) findViewById(R.id.ivlright);
        seatThreeBubbleImage  = (ImageView) findViewById(R.id.loader);
        bottomChatText = findViewById(R.id.tvChatBottom);
        centerStatusText = findViewById(R.id.tvChatLeft);
        hintText = findViewById(R.id.tvChatTop);
        bottomLeftLabel = findViewById(R.id.tvChatRight);
        bottomChatImage = findViewById(R.id.ivChatBottom);
        leftChatImage = findViewById(R.id.ivChatLeft);
        bottomIcon = findViewById(R.id.ivChatTop);
        centerAvatar = findViewById(R.id.ivChatRight);

        // Adds 10 hidden coin images to the board frame. Each call adds another 10 views to that
        // frame, so this should run once per layout.
        for (int i = 0; i < chipViews.length; i++) {
            chipViews[i] = new ImageView(getApplicationContext());
            chipViews[i].setImageResource(R.drawable.anim_coin);
            boardFrame2.addView(chipViews[i]);
            chipViews[i].setVisibility(View.GONE);
        }

        inviteIconOne = (ImageView) findViewById(R.id.imgTopInivte);
        inviteIconTwo = (ImageView) findViewById(R.id.imgLeftInvite);
        inviteIconThree = (ImageView) findViewById(R.id.imgRightInvite);

        bottomProfileLayout  = (LinearLayout) findViewById(R.id.llbottomProfile);
        bottomRipple = (ShapeRipple) findViewById(R.id.buring);
        ripple2 = (ShapeRipple) findViewById(R.id.turing);
        leftRipple = (ShapeRipple) findViewById(R.id.luring);
        rightRipple = (ShapeRipple) findViewById(R.id.ruring);
        bottomCircularProgress = (CircularProgressBar) findViewById(R.id.bupbar);
        topCircularProgress = (CircularProgressBar) findViewById(R.id.tupbar);
        rightCircularProgress = (CircularProgressBar) findViewById(R.id.rupbar);
        leftCircularProgress = (CircularProgressBar) findViewById(R.id.lupbar);

        bottomEmojiBg = (ImageView) findViewById(R.id.ivBottomEmojiBg);
        cardImage2 = (ImageView) findViewById(R.id.ivLeftEmojiBg);
        bottomAvatar = (ImageView) findViewById(R.id.ivTopEmojiBg);
        rightEmojiBg = (ImageView) findViewById(R.id.ivRightEmojiBg);


        // Both padding values come from scaleToBase(2). setPadding takes left, top, right, bottom,
        // so every side of each border frame gets the same inset.
        bottomIconFrame = (FrameLayout) findViewById(R.id.frmRightBorder);
        int right = ScreenMetrics.scaleToBase(2);
        int bottom = ScreenMetrics.scaleToBase(2);
        bottomIconFrame.setPadding(bottom, bottom, right , right);
        bottomLayout = (FrameLayout) findViewById(R.id.frmLeftBorder);
        bottomLayout.setPadding(bottom, bottom, right , right);

        frameContainer = (FrameLayout) findViewById(R.id.frmTopBorder);
        frameContainer.setPadding(bottom, bottom, right , right);

        boardFrame = (FrameLayout) findViewById(R.id.frmBottomBorder);
        boardFrame.setPadding(bottom, bottom, right , right);

        fourthScoreText = new TextView(this);
        fillerText3 = new TextView(this);
        fillerText1 = new TextView(this);
        fillerText2 = new TextView(this);

        hintButton = (ImageView) findViewById(R.id.imgShowHint);

    }
}
