package com.welritia.dominoesmultiplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class Tutorial extends BaseGameActivity implements View.OnClickListener {

    String logTag = "Tutorial";


    ImageButton tileButton;
    public int currentState2 = 0;

    TextView bottomUserPointsText, infoTextY, exitText, handCountText, fourthLabel;
    Context context;
    LinearLayout bottomLinearLayout;
    SoundManager boardHelper;

    ImageButton[] tileButtons, tileButtons2;

    int tileWidth, tileHeight, tileWidth2, tileWidth3, tileHeight4;
    int currentState;
    private CommonData game;

    int dealtCount, blockedCount, lastTileHeight, diceOffset, doubleCount;
    int animDuration;

    ArrayList<String> tileNames, bottomDice;

    Handler handler;

    FrameLayout overlayLayout;

    /**
     * Read only through directionIndex, which must stay within 0–21 or the lookup throws.
     */
    String[] tileSides = {"left", "right", "left", "left", "right", /* 0 - 4 */
            "right", "left", "top", "top", "top", /* 5 - 9 */
            "left", "bottom", "left", "bottom", "bottom", /* 10 - 14 */
            "bottom", "bottom", "top", "bottom", "bottom", /* 15 - 19 */
            "left", "bottom"/* 20 - 21 */

    };

    ImageView arrowFingerIcon, badgeImage;

    HorizontalScrollView scrollView;

    private ArrayList<Bitmap> doubleBitmaps = new ArrayList<Bitmap>();

    private ArrayList<Bitmap> rotate90Bitmaps = new ArrayList<Bitmap>();

    private ArrayList<Bitmap> rotateMinus90Bitmaps = new ArrayList<Bitmap>();

    ConstraintLayout containerLayout, rootLayout;

    int anchorTileIndex, directionIndex;



    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ArrayList<Integer> handIndexes = new ArrayList<Integer>();
    private ArrayList<Integer> blockedCounts = new ArrayList<Integer>();


    private ArrayList<Integer> choiceIndexes = new ArrayList<Integer>();

    int phase;

    /**
     * state picks the label that receives the flying text: 1 bottom points, 2 hand count, 3 info,
     * 4 fourth. Any other value leaves targetView null, and the delayed step below calls
     * startAnimation on it.
     */
    private void animateLabel(int state, boolean isBlocked, boolean setRed, boolean updatePoints,
                              int points) {
        TextView targetView;
        switch(state) {
            case 2: targetView = handCountText; break;
            case 3: targetView = infoTextY; break;
            case 1: targetView = bottomUserPointsText; break;
            case 4: targetView = fourthLabel; break;
            default: targetView = null; break;
        }
        // Stops a running flight so a new call restarts it rather than overlapping.
        if(exitText.getAnimation() != null){
            exitText.clearAnimation();
        }
        String pointsText;
        // A blocked result takes precedence over a points update.
        if(isBlocked) {
            exitText.setBackgroundResource(R.drawable.text_blocked);
            scaleDimensions(300, 80);
        } else if(updatePoints) {
            pointsText = "+" + points;
            exitText.setText(pointsText);
            exitText.setTypeface(FontHelper.typeface, Typeface.BOLD);
            exitText.setTextColor(getResources().getColor(R.color.brown));
            FontHelper.scaleTextView(exitText, 20);
            scaleDimensions(200, 100);
        }
        if(setRed) {
            exitText.setTextColor(getResources().getColor(R.color.brown));
        }
        // The size comes from tileWidth3 and tileHeight4 as they stand after the branch above.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
        exitText.setLayoutParams(params);
        AnimationSet animationSet = new AnimationSet(true);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(325);
        animationSet.addAnimation(scaleAnimation);
        final int targetX = getAbsoluteLeft(targetView);
        final int targetY = getScreenY(targetView);
        // The flight starts centred on screen. For example, a width of 1080 and tileWidth3 of 200
        // start it at x 440.
        final TranslateAnimation translateAnimation = new TranslateAnimation((ScreenMetrics.screenWidth / 2) - (tileWidth3 / 2),
                targetX, (ScreenMetrics.screenHeight / 2) - (tileHeight4 / 2),
                targetY);
        translateAnimation.setDuration(650);

        animationSet.addAnimation(translateAnimation);

        animationSet.setFillAfter(true);
        exitText.setVisibility(View.VISIBLE);
        // A null handler ends here, with exitText already visible but unanimated.
        if(handler == null)
            return;
        // Fires when the 650 ms flight ends: the target label pulses and the flying text is
        // hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 4.0f, 1.0f, 4.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(false);
                targetView.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        return;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        return;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppLog.log(logTag, "alpha end");
                    }
                });
                // fillAfter would otherwise keep the text drawn at the target.
                if (exitText.getAnimation() != null) {
                    exitText.clearAnimation();
                }
                exitText.setVisibility(View.INVISIBLE);
                AppLog.log(logTag, "End Called.........");

            }
        }, 650);
        exitText.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

        });
    }

    String activeFlipSide;
    String currentB;
    String currentB2;

    /**
     * Moves the hand tile at index onto its board slot. The hand button gets the face for
     * flipState, then the board button tileButtons2[index] starts over the hand button's screen
     * spot, scaled and turned by -angle, and settles in its own place.
     */
    private void animateTileToTarget(final int index, int angle, final int flipState) {

        if (tileButtons2[index] == null) {
            return;
        }

        if (tileButtons2[index] != null) {
            boardHelper.playDiceThrow();
            BitmapDrawable doubleLayout2 = null;


            // flipStates 1 and 3 share the upright face. Any value outside 1–4 leaves the drawable
            // null, so the background is cleared.
            switch (flipState) {
                case 1:
                    doubleLayout2 = new BitmapDrawable(getResources(), doubleBitmaps.get(index));
                    break;
                case 2:
                    doubleLayout2 = new BitmapDrawable(getResources(), rotate90Bitmaps.get(index));
                    break;
                case 3:
                    doubleLayout2 = new BitmapDrawable(getResources(), doubleBitmaps.get(index));
                    break;
                case 4:
                    doubleLayout2 = new BitmapDrawable(getResources(), rotateMinus90Bitmaps.get(index));
                    break;
            }

            // Clears the image so only the background face shows.
            tileButtons[index].setImageResource(0);
            tileButtons[index].setBackground(doubleLayout2);


            int[] position = new int[2];
            tileButtons[index].getLocationOnScreen(position);
            int sx = position[0];
            int sy = position[1];
            int[] position2 = new int[2];
            tileButtons2[index].getLocationOnScreen(position2);
            int dx = position2[0];
            int dy = position2[1];
            // Starts the board tile at the hand tile's size. For example, a hand width of 60 with
            // tileWidth 80 gives 0.75, growing to 1.0.
            float scaleX = (float) tileButtons[index].getLayoutParams().width
                    / tileWidth;
            float scaleY = (float) tileButtons[index].getLayoutParams().height
                    / tileHeight;

            AppLog.log(logTag, "<<<<<<<<< sx = " + sx + " sy = " + sy + " dx = " + dx
                    + " dy = " + dy + " ScaleX = " + scaleX + " ScaleY = " + scaleY);


            // The translation runs from minus this offset to zero, so the board tile begins
            // exactly over the hand tile.
            int offsetX = dx - sx;
            int offsetY = dy - sy;

            AnimationSet animSet = new AnimationSet(true);


            // Property animators start at once and run alongside the view animation started below.
            final ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(tileButtons2[index], "rotation", -angle, 0.0f);
            rotationAnim.setDuration(animDuration).start();
            final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tileButtons2[index], "scaleX", scaleX, 1.0f);
            scaleXAnim.setDuration(animDuration).start();
            final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tileButtons2[index], "scaleY", scaleY, 1.0f);
            scaleYAnim.setDuration(animDuration).start();

            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 1.0f, 1.0f);
            scaleAnim.setDuration(animDuration);

            TranslateAnimation translateAnim = new TranslateAnimation(-offsetX, 0.0f, -offsetY, 0.0f);
            translateAnim.setDuration(animDuration);
            translateAnim.setFillAfter(true);

            RotateAnimation rotateAnim = new RotateAnimation(0.0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(animDuration);

            animSet.addAnimation(translateAnim);
            animSet.setInterpolator(new DecelerateInterpolator(1.0f));

            animSet.setFillAfter(true);

            tileButtons2[index].setVisibility(View.VISIBLE);
            // The hand button leaves its parent 200 ms into the move. tileButtons[index] still
            // refers to the removed view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) tileButtons[index].getParent()).removeView(tileButtons[index]);
                }
            }, 200);

            tileButtons2[index].startAnimation(animSet);
            animSet.setAnimationListener(new ButtonFadeInListener(this, index));
        }
    }

    /**
     * blockedCount and doubleCount hold the same scaled width, and lastTileHeight and diceOffset
     * the same scaled height.
     */
    private void setTileSize2(int smallWidth, int smallHeight) {
        this.blockedCount = ScreenMetrics.scaleToBase(smallWidth);
        this.doubleCount = this.blockedCount;
        this.lastTileHeight = ScreenMetrics.scaleToBase(smallHeight);
        this.diceOffset = this.lastTileHeight;
    }

    /**
     * The previous state moves to anchorTileIndex. This differs from setAlternateState only in
     * taking currentB2 rather than currentB.
     */
    private void setCurrentState(int newState) {
        this.anchorTileIndex = this.currentState;
        this.currentState = newState;
        this.activeFlipSide = this.currentB2;
    }

    /**
     * tileName must be in tileNames, since an index of -1 makes the bitmap lookup throw. The
     * button id equals the tile index.
     */
    private void addTileButton(String tileName) {
        int tileIndex = this.tileNames.indexOf(tileName);
        this.tileButton = new ImageButton(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.blockedCount - ScreenMetrics.scaleToBase(12),
                this.lastTileHeight - ScreenMetrics.scaleToBase(20));
        // 17 is Gravity.CENTER.
        buttonParams.gravity = 17;
        buttonParams.rightMargin = ScreenMetrics.scaleToBase(5);
        this.tileButton.setLayoutParams(buttonParams);
        this.tileButton.setId(tileIndex);
        BitmapDrawable dice = new BitmapDrawable(getResources(), this.doubleBitmaps.get(tileIndex));
        this.bottomLinearLayout.addView(this.tileButton);
        this.tileButtons[tileIndex] = tileButton;
        this.tileButtons[tileIndex].setBackground(dice);
        this.tileButtons[tileIndex].setVisibility(View.INVISIBLE);
        // The new tile stays hidden for 400 ms before it appears.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          tileButtons[tileIndex].setVisibility(View.VISIBLE);
                                      }
                                  }
                , 400);

        this.bottomDice.add(tileName);
        // Posted so the scroll runs after layout has measured the new button, keeping the newest
        // tile in view.
        this.scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateCountText(1);
    }

    private String getDirection(String side) {
        return this.tileSides[this.directionIndex];
    }

    private void setAlternateState(int newState) {
        this.anchorTileIndex = this.currentState;
        this.currentState = newState;
        this.activeFlipSide = this.currentB;
    }

    /**
     * After 500 ms, hides the pointer, shows the overlay and grows the badge from half to full
     * size over 3 s. When the growth ends, a game starts and this screen finishes.
     */
    public void startEndSequence() {
        if(handler == null)
            return;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                arrowFingerIcon.setVisibility(View.INVISIBLE);
                if (arrowFingerIcon.getAnimation() != null) {
                    arrowFingerIcon.clearAnimation();
                }
                overlayLayout.setVisibility(View.VISIBLE);
                final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(badgeImage, "scaleX", 0.5f, 1.0f);
                scaleXAnimator.setDuration(3000);
                final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(badgeImage, "scaleY", 0.5f, 1.0f);
                scaleYAnimator.setDuration(3000);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                animatorSet.start();
                // Posted, so the badge is shown only after the animator has started at half scale.
                badgeImage.post(new Runnable() {
                    public void run() {
                        badgeImage.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Offline play starts a local game; online play asks the server for one
                        if (game.getNetworkType().equals("-")
                                || !game.serverClient.isConnected()) {
                            game.sendEvent("AllFiveMode");
                            Intent j = new Intent(context, PlayingActivity.class);
                            j.putExtra("gt", "allfive");
                            j.putExtra("player", phase);
                            j.putExtra("win", "150");
                            startActivity(j);

                        } else {
                            // gpt is the first entry of list0, or "50" when the list is empty.
                            JSONObject message = null;
                            try {
                                message = new JSONObject();
                                if (game.list0.size() > 0)
                                    message.put("gpt", game.list0.get(0));
                                else
                                    message.put("gpt", "50");

                            } catch (Exception e) {
                                AppLog.log(logTag,
                                        "getCodeMessage == EXP == " + e);
                                e.printStackTrace();
                            }
                            DashboardActivity.gameType = "five";
                            Handler eventHandler = DashboardActivity.eventHandler;
                            // With no handler nothing is sent, yet the activity still finishes.
                            if (eventHandler != null)
                                eventHandler.sendMessage(LoginDataMessages.getCodeMessage("CHU",
                                        message));
                        }
                        // Runs on both the local and the server path.
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
        }, 500);
    }
}
