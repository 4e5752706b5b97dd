package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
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
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Timer;

public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {

    // ── Animation / turn state ────────────────────────────────────────────

    boolean isMyTurn;
    boolean isSoundEnabled;
    /**
     * This is passed with the tile counts below to animateDiceToTarget.
     */
    int dealIndex;
    int rightTiles;
    int passedCount;
    private int currentPlayerIndex;
    private int boneCount;
    private int nextPlayerTwo;
    int bottomTiles;
    /**
     * This counts advanceTurn steps against the 14 or 18 limit.
     */
    int blockedCount;
    int roundNumber;
    boolean isAnimating;
    boolean canLeave;
    boolean isPrivateMode;
    int playerCount;
    int bootMultiplier;
    /**
     * This is set from roundNumber by updateLevelCode.
     */
    String emptyTrainMarker;
    String playerFiveId;
    String seat2IdText;
    String seat3IdText;
    // ── UI ────────────────────────────────────────────────────────────────

    ImageView settingsButton, avatarButton, firstPanelButton, buddiesButton, emoteButton, surrenderButton;
    ImageView backgroundImage, overlayImage, iconImage, headerMiddleLeftFrame;
    ImageView buttonZoneB, buttonZoneC, chatButton;
    ImageView bottomUserFrame, avatarLeft, avatarRight, avatarTop, avatarBottom, iconZoneE;
    ImageView arrowImageA, arrowImageB;
    TextView bubbleText2, bubbleText3;

    HorizontalScrollView handScroll;
    LinearLayout handRow, leftRow, boardRow;
    ConstraintLayout leftUserLayout, panelLayoutA, rootLayout;

    TableLayout boardTable;
    MagicTextView gameTitleText, bootAmountLabel, counterText, firstSeatLabel, leftTrainLabel, seat3Title, bottomPlayerLabel;

    TextView nameHeader, handCountText, coinCountText, seat3Score, bottomChatText;
    TextView leftUserName, leftUserPoints, firstPlayerTitle, firstPlayerTotal;
    TextView bottomUserName, bottomUserPoints;
    TextView countdownText;

    Timer countdownTimer;
    SoundManager audioController;

    Context context;
    Handler uiHandler;

    String logTag = "MexicanLocal";

    ProgressBar progressZoneA, leftUserProgress, loadingBar;

    View.OnClickListener exitClickListener;

    // ── Controllers ───────────────────────────────────────────────────────

    private ImageLoaderHelper gameData;

    private ArrayList<Integer> chipValues;

    private CommonData gameState;

    // ── Initialisation ───────────────────────────────────────────────────

    private void applyPreferences() {
        PrefData.setUserName(gameState.xValue);
        bottomUserName.setText(gameState.xValue);
        PrefData.setUserCoin(gameState.lastTimeMs);
        coinCountText.setText(NumberFormatter.format2(gameState.lastTimeMs));
        PrefData.setProfilePic(gameState.yValue);
    }

    private void applyFonts() {
        bubbleText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bubbleText2, 10);

        bubbleText3.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bubbleText3, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(countdownText, 10);

        counterText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(counterText, 16);

        coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(coinCountText, 12);

        firstPlayerTitle.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstPlayerTitle, 8);

        firstPlayerTotal.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstPlayerTotal, 8);

        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserName, 10);

        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints, 11);

        handCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(handCountText, 8);

        seat3Score.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(seat3Score, 11);

        leftUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftUserName, 8);

        leftUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftUserPoints, 11);

        bottomChatText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomChatText, 14);

        gameTitleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(gameTitleText, 14);

        bootAmountLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bootAmountLabel, 10);

        firstSeatLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstSeatLabel, 12);
        // The four seat labels get the same horizontal padding of 15 base units, scaled for the
        // screen.
        firstSeatLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        leftTrainLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(leftTrainLabel, 12);
        leftTrainLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        seat3Title.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(seat3Title, 12);
        seat3Title.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        bottomPlayerLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomPlayerLabel, 12);
        bottomPlayerLabel.setPadding(ScreenMetrics.scaleToBase(15), 0, ScreenMetrics.scaleToBase(15), 0);

        nameHeader.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(nameHeader, 17);
    }

    private void setClickListeners() {
        settingsButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        emoteButton.setOnClickListener(this);
        surrenderButton.setOnClickListener(this);
        // This replaces the listener set above, so avatarButton runs exitClickListener rather than
        // onClick.
        avatarButton.setOnClickListener(exitClickListener);
        firstPanelButton.setOnClickListener(this);
        buttonZoneB.setOnClickListener(this);
        buttonZoneC.setOnClickListener(this);
        // headerMiddleLeftFrame is always given a null listener.
        headerMiddleLeftFrame.setOnClickListener(null);
        chatButton.setOnClickListener(this);
        bottomUserFrame.setOnClickListener(this);
        avatarLeft.setOnClickListener(this);
        iconZoneE.setOnClickListener(this);
        avatarRight.setOnClickListener(this);
        avatarTop.setOnClickListener(this);
        avatarBottom.setOnClickListener(this);
    }

    /**
     * Fills each seat that is present in gameState. The stored seat numbers are what addScore
     * later matches against.
     */
    private void updatePlayers() {
        if (gameState.buttonStateA != null) {
            currentPlayerIndex = gameState.buttonStateA.seat;
            playerFiveId = String.valueOf(currentPlayerIndex);

            bottomUserName.setText(gameState.buttonStateA.name);
            bottomPlayerLabel.setText(gameState.buttonStateA.name);

            gameData.loadImage(10, gameState.buttonStateA.picture, avatarLeft, R.drawable.default_user, loadingBar);

            bottomUserPoints.setText(String.valueOf(gameState.buttonStateA.points));

            // Dice are drawn only when the list is non-empty.
            if (gameState.buttonStateA.dice.size() > 0) showBottomRowDice(gameState.buttonStateA.dice);

            coinCountText.setText(NumberFormatter.format2(gameState.lastTimeMs));
        }

        if (gameState.buttonStateB != null) {
            canLeave = true;
            boneCount = gameState.buttonStateB.seat;
            seat2IdText = String.valueOf(boneCount);

            leftUserLayout.setVisibility(View.VISIBLE);
            // In private mode, the zone button for a seat is hidden once a player occupies it.
            if (isPrivateMode) buttonZoneC.setVisibility(View.INVISIBLE);

            // This flag works as a one-shot: the entry animation plays once and the flag is
            // cleared, so later refreshes do not replay it.
            if (isSoundEnabled) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
                leftUserLayout.startAnimation(anim);
                isSoundEnabled = false;
            }

            leftUserName.setText(gameState.buttonStateB.name);
            leftTrainLabel.setText(gameState.buttonStateB.name);

            gameData.loadImage(10, gameState.buttonStateB.picture, avatarBottom, R.drawable.default_user, leftUserProgress);

            leftUserPoints.setText(String.valueOf(gameState.buttonStateB.points));

            if (gameState.buttonStateB.dice.size() > 0) showRightRowDice(gameState.buttonStateB.dice);
        }

        if (gameState.buttonStateC != null) {
            nextPlayerTwo = gameState.buttonStateC.seat;
            seat3IdText = String.valueOf(nextPlayerTwo);

            panelLayoutA.setVisibility(View.VISIBLE);
            if (isPrivateMode) buttonZoneB.setVisibility(View.INVISIBLE);

            // This is the same one-shot pattern as the left seat, driven by isAnimating.
            if (isAnimating) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.from_top_to_bottom);
                panelLayoutA.startAnimation(anim);
                isAnimating = false;
            }

            handCountText.setText(gameState.buttonStateC.name);
            seat3Title.setText(gameState.buttonStateC.name);

            gameData.loadImage(10, gameState.buttonStateC.picture, avatarRight, R.drawable.default_user, progressZoneA);

            seat3Score.setText(String.valueOf(gameState.buttonStateC.points));

            if (gameState.buttonStateC.dice.size() > 0) showTopRowDice(gameState.buttonStateC.dice);

            // A third seat switches advanceTurn to the 18-step limit.
            bootMultiplier = 3;
        }
    }

    /**
     * Maps roundNumber 0..6 to "6".."0", so the marker is always 6 minus the round; round 2 gives
     * "4". Any other round leaves the previous marker in place.
     */
    private void updateLevelCode() {
        switch (roundNumber) {
            case 0: emptyTrainMarker = "6"; break;
            case 1: emptyTrainMarker = "5"; break;
            case 2: emptyTrainMarker = "4"; break;
            case 3: emptyTrainMarker = "3"; break;
            case 4: emptyTrainMarker = "2"; break;
            case 5: emptyTrainMarker = "1"; break;
            case 6: emptyTrainMarker = "0"; break;
        }
    }

    private void clearClickListeners() {
        settingsButton.setOnClickListener(null);
        avatarButton.setOnClickListener(null);
        buddiesButton.setOnClickListener(null);
        emoteButton.setOnClickListener(null);
        surrenderButton.setOnClickListener(null);
        // avatarButton keeps exitClickListener here, so it stays clickable while the other
        // controls are detached.
        avatarButton.setOnClickListener(exitClickListener);
        firstPanelButton.setOnClickListener(null);
        buttonZoneB.setOnClickListener(null);
        buttonZoneC.setOnClickListener(null);
        headerMiddleLeftFrame.setOnClickListener(null);
        chatButton.setOnClickListener(null);
        bottomUserFrame.setOnClickListener(null);
        avatarLeft.setOnClickListener(null);
        iconZoneE.setOnClickListener(null);
        avatarRight.setOnClickListener(null);
        avatarTop.setOnClickListener(null);
        avatarBottom.setOnClickListener(null);
    }

    /**
     * The arrows scroll the hand to either end. The scroll listener shows each arrow only while
     * there is room to scroll in its direction.
     */
    private void setScrollListeners() {
        arrowImageA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scroll is posted so it runs after any pending layout of the hand row.
                // Targets past the end are clamped by the scroll view.
                handScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        handScroll.smoothScrollTo(handScroll.getRight(), 0);
                    }
                });
            }
        });

        arrowImageB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        handScroll.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        handScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = handScroll.getScrollX();

                if (scrollX == 0) arrowImageB.setVisibility(View.INVISIBLE);
                else arrowImageB.setVisibility(View.VISIBLE);

                // Furthest scroll offset is the child's width minus the viewport: a 1200 px row in
                // an 800 px view gives 400. This needs the scroll view to hold exactly one child.
                int maxScroll = handScroll.getChildAt(0).getMeasuredWidth() - handScroll.getMeasuredWidth();

                AppLog.log(logTag, "MAX XXXXX " + maxScroll + "    " + scrollX);

                // Arrow A hides only when the offset exactly equals the maximum.
                if (maxScroll == scrollX) arrowImageA.setVisibility(View.INVISIBLE);
                else arrowImageA.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The field is cleared because a cancelled Timer cannot be scheduled again, and clearing it
     * makes repeat calls do nothing.
     */
    private void cancelTurnTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * The turn sound always plays. Vibration is skipped when disabled in preferences or while the
     * screen is locked.
     */
    private void vibrateOnUserTurn() {
        try {
            audioController.playUserTurn();

            if (!PrefData.getVibration() || audioController.isScreenLocked()) return;

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The device vibrates for 500 ms.
            vibrator.vibrate(500L);
        } catch (Exception exception) {
            AppLog.log(logTag, "userTurnEffect == EXP == " + exception);
            exception.printStackTrace();
        }
    }

    /**
     * Adds points to the score label of the seat that matches playerIndex. An index that matches
     * no seat changes nothing. The label's current text must parse as an int, or parseInt throws.
     */
    private void addScore(int playerIndex, int points) {
        String existing;

        // The bottom seat is checked first, then seat3, then the left seat. If two seats hold the
        // same number, only the first match is credited.
        if (playerIndex == currentPlayerIndex) {
            existing = bottomUserPoints.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            bottomUserPoints.setText(existing);
        } else if (playerIndex == nextPlayerTwo) {
            existing = seat3Score.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            seat3Score.setText(existing);
        } else if (playerIndex == boneCount) {
            existing = leftUserPoints.getText().toString();
            existing = String.valueOf(Integer.parseInt(existing) + points);
            leftUserPoints.setText(existing);
        }
    }

    /**
     * Each call counts one step in blockedCount. Once the count passes the limit for the table
     * size, the board is hidden and isMyTurn is set; otherwise one tile is drawn and animated to
     * slotIndex. Both hand rows are hidden either way.
     */
    private void advanceTurn(int slotIndex) {
        int maxRounds = 0;

        // The limit depends on bootMultiplier: 18 for 3 and 14 for 2. Any other value leaves it at
        // 0, so the first call already passes it.
        if (bootMultiplier == 3) maxRounds = 18;
        else if (bootMultiplier == 2) maxRounds = 14;

        handRow.setVisibility(View.INVISIBLE);
        leftRow.setVisibility(View.INVISIBLE);

        blockedCount++;

        // The count is raised before this check, so with a limit of 18 the board is hidden on the
        // 19th call.
        if (blockedCount > maxRounds) {
            // Without a handler the board is never hidden, but blockedCount has already been
            // raised.
            if (uiHandler == null) return;

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boardTable.setVisibility(View.GONE);
                    isMyTurn = true;
                }
            }, 10L);
        } else {
            int tileValue = drawTile();

            // A result of 1000 from drawTile ends the step with no animation.
            if (tileValue == 1000) return;

            animateDiceToTarget(tileValue, slotIndex, dealIndex, bottomTiles, rightTiles, passedCount);
        }
    }
}
