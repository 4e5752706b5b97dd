package com.welritia.dominoesmultiplayer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.chat.sticker.StickerLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Play screen that fills the seat panels and tile rows from CommonData and reacts to taps on the
 * player and invite views.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

    /**
     * Must be assigned before initComponents runs, which passes it to SocketManager as the default
     * handler.
     */
    public static Handler eventHandler;
    TextView statusText;
    ImageView profileButton;
    ProgressBar bottomProgressBar;
    ImageView inviteButton;
    MagicTextView bottomMagicText;
    ImageView avatarOne;
    TextView chatLabel;
    ImageView avatarTwo;
    TextView bottomNameText;
    TextView gamesCountTextOne;
    ProgressBar bottomUserProgress;
    ImageView inviteIconOne;
    ImageView inviteIconTwo;
    TextView bottomUserName;
    ImageView inviteIconThree;
    TextView bottomUserPoints;
    TextView bottomScoreText;
    TextView badgeText;
    /**
     * currentSeat is the local seat and the fallback in getPlayerIndex.
     */
    private int currentSeat;
    MagicTextView bootValueText;
    private int leftPlayerSeat;
    MagicTextView bottomChipsText;
    private int opponentSeatB;
    TextView bottomLeftLabel;
    private int bottomPlayerId;
    TextView bootAmountText;
    ImageButton currentButton;
    HorizontalScrollView chainScrollView;
    ConstraintLayout actionLayout;
    ImageView leftRootLayout;
    ImageView avatarSeat3;
    ImageView leftArrowIcon;
    Timer countdownTimer;
    ImageView rightTile;
    ProgressBar rightProgress;
    MagicTextView bottomDominoCounter;
    MagicTextView centerText;
    int tileCount;
    MagicTextView centerText2;
    TextView centerLabel;
    Context context;
    TextView bottomLabel;
    CommonData commonData;
    TextView gamesCountTextTwo;
    ImageLoaderHelper imageCache;
    ConstraintLayout leftPlayerLayout;
    TextView bottomChatText;
    Animation btnZoomAnim;
    ImageView avatarSeat2;
    TextView centerStatusText;
    SoundManager avSpinner;
    TextView bottomStatusLabel;
    ImageView cardImage;
    TextView hintText;
    TextView avatarTitle;
    StickerLoader pickerHelper;
    ProgressBar leftProgress;
    int tileWidth;
    MagicTextView bottomCountText;
    int tileHeight;
    TextView bottomHighlightLabel;
    ConstraintLayout rootLayout;
    TextView leftHighlightLabel;
    TextView rightLabel;
    TextView totalScoreText;
    ImageView arrowImage;
    ImageView arrowImageView;
    TextView leftBottomLabel;
    ImageView hintButton;
    ImageView bottomAvatarIcon;
    TextView leftLabel;
    TextView coinCountText;
    TextView centerBottomLabel;
    ImageView buddiesIcon;
    ConstraintLayout buttonPanel;
    ImageView avatarImageTwo;
    ImageView avatarSeat4;
    ImageView avatarView;
    TextView centerTitleText;
    ImageView centerIconImage;
    LinearLayout topLayout;
    String logTag = "PlaySCreenOn";
    /**
     * Indexed by a bone's position in allBones.
     */
    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<>();
    ArrayList<String> allBones = new ArrayList<>();
    ArrayList<String> boardTileNames = new ArrayList<>();
    private ArrayList<String> boneyardNames = new ArrayList<>();
    /**
     * Indexed by a bone's position in allBones, so allBones must not exceed 29 entries.
     */
    ImageButton[] handButtons = new ImageButton[29];
    String newPrice = "0";
    /**
     * Chooses the layout in updatePlayerSlots, with below 3 meaning two players.
     */
    int playerCount = 0;
    boolean canPlay2 = true;
    /**
     * One-shot flags, so each side panel animates in only the first time it is shown.
     */
    boolean firstSlot4Anim = true;
    boolean firstSlot3Anim = true;
    boolean hasOpponent = false;
    /**
     * When true, invite icons for filled seats are hidden.
     */
    boolean isHidden = false;

    /**
     * Persists name, coins and picture from commonData and refreshes the two visible labels to
     * match.
     */
    private void savePreferences() {
        PrefData.setUserName(commonData.xText);
        bottomUserName.setText(commonData.xText);
        PrefData.setUserCoin(commonData.lastTimeMs);
        coinCountText.setText(NumberFormatter.format2(commonData.lastTimeMs));
        PrefData.setProfilePic(commonData.yText);
    }

    /**
     * Shows the sum of cValue and dValue. For example, 3 and 4 give 7.
     */
    private void updateScore() {
        commonData.setCountText(commonData.cValue + commonData.dValue, centerTitleText);
    }

    /**
     * Must run after initComponents has loaded the typeface, and only once. The four highlight
     * labels are added to rootLayout at the end, and a view that already has a parent cannot be
     * added again.
     */
    private void setupViews() {

        bottomDominoCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoCounter, 15);

        bottomMagicText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomMagicText, 15);

        bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomCountText, 15);

        centerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText, 15);


        avatarTitle.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(avatarTitle, 17);

        coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(coinCountText, 12);

        centerTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerTitleText, 8);

        statusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(statusText, 8);

        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserName, 10);

        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints, 8);

        bottomScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomScoreText, 8);


        bootAmountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bootAmountText, 15);

        centerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerLabel, 8);

        bottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomLabel, 10);

        gamesCountTextTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gamesCountTextTwo, 10);

        leftBottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftBottomLabel, 8);

        leftLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftLabel, 10);

        centerBottomLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerBottomLabel, 10);

        chatLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(chatLabel, 8);

        bottomNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomNameText, 10);

        gamesCountTextOne.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gamesCountTextOne, 10);

        badgeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(badgeText, 10);

        bottomLeftLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomLeftLabel, 14);

        bootValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bootValueText, 10);

        bottomChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomChipsText, 12);

        centerText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(centerText2, 16);

        bottomChatText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomChatText, 10);

        centerStatusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(centerStatusText, 10);

        bottomStatusLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomStatusLabel, 10);

        hintText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(hintText, 10);


        rightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(rightLabel, 16);

        totalScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(totalScoreText, 16);

        bottomHighlightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomHighlightLabel, 16);

        leftHighlightLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftHighlightLabel, 16);

        // One 57 by 57 base-unit params object is shared by all four highlight labels, so they
        // always have the same size.
        FrameLayout.LayoutParams scorePointAParams =
                new FrameLayout.LayoutParams(
                        ScreenMetrics.scaleToBase(57),
                        ScreenMetrics.scaleToBase(57));
        totalScoreText.setLayoutParams(scorePointAParams);
        rightLabel.setLayoutParams(scorePointAParams);
        bottomHighlightLabel.setLayoutParams(scorePointAParams);
        leftHighlightLabel.setLayoutParams(scorePointAParams);
        totalScoreText.setBackgroundResource(R.drawable.highlight);
        rightLabel.setBackgroundResource(R.drawable.highlight);
        bottomHighlightLabel.setBackgroundResource(R.drawable.highlight);
        leftHighlightLabel.setBackgroundResource(R.drawable.highlight);
        // Highlight labels start hidden and are shown later.
        rightLabel.setVisibility(View.INVISIBLE);
        totalScoreText.setVisibility(View.INVISIBLE);
        bottomHighlightLabel.setVisibility(View.INVISIBLE);
        leftHighlightLabel.setVisibility(View.INVISIBLE);
        rightLabel.setGravity(Gravity.CENTER);
        totalScoreText.setGravity(Gravity.CENTER);
        bottomHighlightLabel.setGravity(Gravity.CENTER);
        leftHighlightLabel.setGravity(Gravity.CENTER);
        rightLabel.setTextColor(getResources().getColor(R.color.text_common));
        totalScoreText.setTextColor(getResources().getColor(R.color.text_common));
        bottomHighlightLabel.setTextColor(getResources().getColor(R.color.text_common));
        leftHighlightLabel.setTextColor(getResources().getColor(R.color.text_common));


        rootLayout.addView(rightLabel);
        rootLayout.addView(totalScoreText);
        rootLayout.addView(bottomHighlightLabel);
        rootLayout.addView(leftHighlightLabel);


    }

    /**
     * inviteButton goes to its own listener rather than this activity, and bottomAvatarIcon never
     * gets one.
     */
    private void setClickListeners() {
        profileButton.setOnClickListener(this);
        inviteButton.setOnClickListener(onActionClickListener);
        avatarImageTwo.setOnClickListener(this);
        buddiesIcon.setOnClickListener(this);
        bottomAvatarIcon.setOnClickListener(null);
        avatarView.setOnClickListener(this);
        avatarOne.setOnClickListener(this);
        avatarTwo.setOnClickListener(this);
        inviteIconOne.setOnClickListener(this);
        inviteIconTwo.setOnClickListener(this);
        inviteIconThree.setOnClickListener(this);
        avatarSeat3.setOnClickListener(this);
        rightTile.setOnClickListener(this);
        avatarSeat2.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        avatarSeat4.setOnClickListener(this);
        centerIconImage.setOnClickListener(this);

        hintButton.setOnClickListener(this);


    }

    /**
     * Only playerCount below 3 uses the two-player layout, where slot B sits in the top action
     * panel. Otherwise B goes to the left panel, C to the top panel and D to buttonPanel.
     * playerCount ends as 2, 3 or 4, depending on the last filled slot handled.
     */
    private void updatePlayerSlots() {

        if (playerCount < 3) {

            if (commonData.buttonStateA != null) {
                currentSeat = commonData.buttonStateA.seat;

                bottomUserName.setText(commonData.buttonStateA.name);
                imageCache.loadImage(10, commonData.buttonStateA.picture, avatarTwo, R.drawable.default_user, bottomUserProgress);

                String subTotText = String.valueOf(commonData.buttonStateA.points) + "/" + newPrice;
                bottomUserPoints.setText(String.valueOf(commonData.buttonStateA.points));

                // An empty dice list leaves the existing row untouched rather than clearing it.
                if (commonData.buttonStateA.dice.size() > 0) {
                    rebuildBottomRow(commonData.buttonStateA.dice);
                }

                coinCountText.setText(NumberFormatter.format2(commonData.lastTimeMs));



            }


            if (commonData.buttonStateB != null) {
                hasOpponent = true;
                opponentSeatB = commonData.buttonStateB.seat;

                actionLayout.setVisibility(View.VISIBLE);

                // When isHidden is set, the invite icon of a filled seat is hidden.
                if (isHidden)
                    inviteIconOne.setVisibility(View.INVISIBLE);

                // The top panel slides in only once. canPlay2 is shared between B in two-player
                // mode and C in larger games, so the panel animates the first time either of them
                // fills it.
                if (canPlay2) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.from_top_to_bottom);
                    actionLayout.startAnimation(animation);
                    canPlay2 = false;
                }

                centerLabel.setText(commonData.buttonStateB.name);

                imageCache.loadImage(10, commonData.buttonStateB.picture, rightTile, R.drawable.default_user, rightProgress);

                bottomLabel.setText(String.valueOf(commonData.buttonStateB.points));

                if (commonData.buttonStateB.dice.size() > 0) {
                    populateHand(commonData.buttonStateB.dice);
                }

                playerCount = 2;
            }


        }
        // code for 3 or 4 players

        else {

            if (commonData.buttonStateA != null) {
                currentSeat = commonData.buttonStateA.seat;

                bottomUserName.setText(commonData.buttonStateA.name);

                imageCache.loadImage(10, commonData.buttonStateA.picture, avatarTwo, R.drawable.default_user, bottomUserProgress);

                String subTotText = String.valueOf(commonData.buttonStateA.points) + "/" + newPrice;
                bottomUserPoints.setText(String.valueOf(commonData.buttonStateA.points));

                if (commonData.buttonStateA.dice.size() > 0) {
                    rebuildBottomRow(commonData.buttonStateA.dice);
                }

                playerCount = 2;
            }


            if (commonData.buttonStateB != null) {
                hasOpponent = true;
                // In larger games B's seat is kept in leftPlayerSeat, and opponentSeatB is taken
                // from C instead.
                leftPlayerSeat = commonData.buttonStateB.seat;

                leftPlayerLayout.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconTwo.setVisibility(View.INVISIBLE);

                if (firstSlot4Anim) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.profile_left);
                    leftPlayerLayout.startAnimation(animation);
                    firstSlot4Anim = false;
                }

                leftBottomLabel.setText(commonData.buttonStateB.name);

                imageCache.loadImage(10, commonData.buttonStateB.picture, cardImage, R.drawable.default_user, leftProgress);

                leftLabel.setText(String.valueOf(commonData.buttonStateB.points));

                if (commonData.buttonStateB.dice.size() > 0) {
                    rebuildSeatTiles(commonData.buttonStateB.dice);
                }

            }

            if (commonData.buttonStateC != null) {
                opponentSeatB = commonData.buttonStateC.seat;

                actionLayout.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconOne.setVisibility(View.INVISIBLE);

                if (canPlay2) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.from_top_to_bottom);
                    actionLayout.startAnimation(animation);
                    canPlay2 = false;
                }

                centerLabel.setText(commonData.buttonStateC.name);


                imageCache.loadImage(10, commonData.buttonStateC.picture, rightTile, R.drawable.default_user, rightProgress);

                bottomLabel.setText(String.valueOf(commonData.buttonStateC.points));
                if (commonData.buttonStateC.dice.size() > 0) {
                    populateHand(commonData.buttonStateC.dice);
                }
                playerCount = 3;

            }

            if (commonData.buttonStateD != null) {
                bottomPlayerId = commonData.buttonStateD.seat;

                buttonPanel.setVisibility(View.VISIBLE);

                if (isHidden)
                    inviteIconThree.setVisibility(View.INVISIBLE);

                if (firstSlot3Anim) {
                    Animation animation = AnimationUtils.loadAnimation(PlayScreenON.this, R.anim.profile_right);
                    buttonPanel.startAnimation(animation);
                    firstSlot3Anim = false;
                }

                chatLabel.setText(commonData.buttonStateD.name);
                imageCache.loadImage(10, commonData.buttonStateD.picture, centerIconImage, R.drawable.default_user, bottomProgressBar);
                bottomNameText.setText(String.valueOf(commonData.buttonStateD.points));

                if (commonData.buttonStateD.dice.size() > 0) {
                    populateButtons(commonData.buttonStateD.dice);
                }
                // The fourth seat is filled, so this label is hidden.
                bottomLeftLabel.setVisibility(View.INVISIBLE);
                playerCount = 4;
            }

        }
    }

    /**
     * inviteButton keeps onActionClickListener, and hintButton keeps its listener, so both still
     * respond after this call.
     */
    private void removeClickListeners() {
        profileButton.setOnClickListener(null);
        inviteButton.setOnClickListener(onActionClickListener);
        avatarImageTwo.setOnClickListener(null);
        buddiesIcon.setOnClickListener(null);
        bottomAvatarIcon.setOnClickListener(null);
        avatarView.setOnClickListener(null);
        avatarOne.setOnClickListener(null);
        avatarTwo.setOnClickListener(null);
        inviteIconOne.setOnClickListener(null);
        inviteIconTwo.setOnClickListener(null);
        inviteIconThree.setOnClickListener(null);
        avatarSeat3.setOnClickListener(null);
        rightTile.setOnClickListener(null);
        avatarSeat2.setOnClickListener(null);
        cardImage.setOnClickListener(null);
        avatarSeat4.setOnClickListener(null);
        centerIconImage.setOnClickListener(null);


    }

    /**
     * Taps are posted to the scroll view so the scroll runs after any pending layout. getRight is
     * used as a target past the end, and smoothScrollTo clamps it to the last scroll position.
     */
    private void setupScrollButtons() {
        leftRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chainScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        chainScrollView.smoothScrollTo(chainScrollView.getRight(), 0);
                    }
                });
            }
        });

        leftArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chainScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        chainScrollView.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        // Shows the scroll arrows only while the chain can still be scrolled that way
        chainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollX = chainScrollView.getScrollX();

                // The left arrow shows only once the chain has been scrolled off its start.
                if (scrollX == 0) {
                    leftArrowIcon.setVisibility(View.INVISIBLE);
                } else {
                    leftArrowIcon.setVisibility(View.VISIBLE);
                }

                // The scroll view holds a single child, and the maximum scroll is the child's
                // width minus the viewport's. For example, 1200 - 800 gives 400, so at scrollX 400
                // the right arrow is hidden.
                int childWidth = chainScrollView.getChildAt(0).getMeasuredWidth();
                int scrollViewWidth = chainScrollView.getMeasuredWidth();
                int scrollViewmax = childWidth - scrollViewWidth;

                AppLog.log(logTag, "MAX XXXXX " + scrollViewmax + "    " + scrollX);

                if (scrollViewmax == scrollX) {
                    leftRootLayout.setVisibility(View.INVISIBLE);
                } else {
                    // With fewer than 7 tiles on the board, the right arrow stays hidden even when
                    // not at the end.
                    if (boardTileNames.size() < 7) {
                        leftRootLayout.setVisibility(View.INVISIBLE);
                    } else {
                        leftRootLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


    }

    /**
     * A cancelled Timer cannot be scheduled again. Clearing the field lets a new one be created
     * and makes repeat calls do nothing.
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    // Seat of the player with the given id; the local seat when no slot matches
    private int getPlayerIndex(String playerId) {
        int playerSeat = currentSeat;

        if (playerId.equalsIgnoreCase(commonData.buttonStateA.id))
            playerSeat = commonData.buttonStateA.seat;

        else if (playerId.equalsIgnoreCase(commonData.buttonStateB.id))
            playerSeat = commonData.buttonStateB.seat;

        else if (playerId.equalsIgnoreCase(commonData.buttonStateC.id))
            playerSeat = commonData.buttonStateC.seat;

        else if (playerId.equalsIgnoreCase(commonData.buttonStateD.id))
            playerSeat = commonData.buttonStateD.seat;

        return playerSeat;
    }

    /**
     * Rebuilds topLayout from scratch on every call. Each button's id is its bone's index in
     * allBones, and boneyardNames ends up holding the same names in the same order as the buttons.
     */
    private void populateButtons(ArrayList<String> bones) {
        topLayout.removeAllViews();
        boneyardNames.clear();
        for (int i = 0; i < bones.size(); i++) {
            String boneX = bones.get(i);
            int boneIndex = allBones.indexOf(boneX);
            currentButton = new ImageButton(this);

            // Buttons are 20 base units narrower and 12 shorter than a tile. For example, at a
            // scale of 1 with 70 by 40 tiles, they are 50 by 28.
            int width = tileWidth - ScreenMetrics.scaleToBase(20);
            int height = tileHeight - ScreenMetrics.scaleToBase(12);

            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(width, height);
            layParams.gravity = Gravity.CENTER;
            layParams.leftMargin = ScreenMetrics.scaleToBase(5);

            currentButton.setLayoutParams(layParams);
            currentButton.setId(boneIndex);

            // rotateMinus90Bitmaps must follow the same order as allBones. A name missing from
            // allBones gives index -1, and this lookup throws.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(boneIndex));

            topLayout.addView(currentButton);
            // Each button is stored at its bone's index in allBones, so that index must stay below
            // 29. If the same name appears twice in bones, both buttons are added to topLayout but
            // the array keeps only the last.
            handButtons[boneIndex] = currentButton;
            handButtons[boneIndex].setBackgroundDrawable(drawable);
            // These buttons are for display only and never take taps.
            handButtons[boneIndex].setClickable(false);
            boneyardNames.add(boneX);
        }
    }

    /**
     * getRunningAppProcesses may return null, which counts as not in the foreground. Only a
     * process whose name equals the package name exactly is checked, so processes named with a
     * suffix are ignored.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Steps run in dependency order. ScreenMetrics must be initialised before getLongerSide, and
     * the typeface must be loaded before setupViews reads FontHelper.typeface. eventHandler must
     * already be assigned, since it is handed to SocketManager here.
     */
    private void initComponents() {
        ScreenMetrics.init(context);
        tileCount = ScreenMetrics.getLongerSide();
        FontHelper.initTypeface(context);


        // The socket client is attached to commonData and then given this context and handler, so
        // server events reach eventHandler.
        commonData = CommonData.getInstance(context);
        commonData.serverClient = SocketManager.getInstance(context);
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(eventHandler);

        imageCache = ImageLoaderHelper.getInstance(context);
        avSpinner = SoundManager.getInstance(context);
        btnZoomAnim = commonData.loadButtonAnimation(context);
        pickerHelper = new StickerLoader(context);


    }


}
