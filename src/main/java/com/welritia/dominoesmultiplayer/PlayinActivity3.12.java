package com.welritia.dominoesmultiplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Random;

public class PlayinActivity3 extends BaseGameActivity implements View.OnClickListener {
    int firstBotIndex, secondBotIndex, thirdBotIndex, animWidth, animHeight;
    ImageButton tileButton;
    ImageButton[] tileButtons;
    LinearLayout dominoRowLayout, bottomRowLayout, bottomLayout, extraRowLayout, extraDiceLayoutTwo;
    RelativeLayout boardLayout;
    String logTag = "PlayinActivity3";
    Random random;
    ImageView avatarOne, avatarTwo, bottomUserImage, animatedPiece, avatarThree;
    TextView bottomUserName, playerOneLabel, leftUserName, playerThreeLabel;
    Handler handler;

    ProgressBar avatarProgress;
    private ImageLoaderHelper boardHelper;
    private ArrayList<Integer> bottomChain;
    boolean isDrawing;
    private CommonData confirmDialogHelper;

    /**
     * Creates a tile button whose view id equals tileNumber and stores it at that index.
     * tileNumber must be within the bounds of tileButtons.
     */
    private void addTileButton(int tileNumber, Bitmap tileBitmap,
                               RelativeLayout.LayoutParams params) {
        tileButton = new ImageButton(this);

        tileButton.setLayoutParams(params);
        tileButton.setId(tileNumber);
        Log.e("HEIGHT WIDTH 1 : ", params.width+" "+params.height);
        boardLayout.addView(tileButton);
        boardLayout.requestLayout();
        BitmapDrawable tile = new BitmapDrawable(getResources(), tileBitmap);
        tileButtons[tileNumber] = tileButton;
        tileButtons[tileNumber].setBackground(tile);

        // When not drawing, the tile is added to the board hidden.
        if (!isDrawing) {
            tileButtons[tileNumber]
                    .setVisibility(ImageButton.INVISIBLE);
        }
    }

    /**
     * tileChainId 1 to 4 selects the layout the piece flies from toward the screen centre.
     */
    private void animatePlayedTile(int tileChainId, boolean isBlocked,
                                   boolean isDouble, boolean wasGameInitialized, String turn) {
        int startAnimY, startAnimX;
        final LinearLayout tileLayout;
        switch (tileChainId) {
            case 1:
                tileLayout = bottomLayout;
                break;
            case 2:
                tileLayout = bottomRowLayout;
                break;
            case 3:
                tileLayout = dominoRowLayout;
                break;
            case 4:
                tileLayout = extraDiceLayoutTwo;
                break;
            default:
                tileLayout = null;
                break;
        }
        // Any earlier run is stopped first, so a new animation never starts on top of an old one.
        if (animatedPiece.getAnimation() != null) {
            animatedPiece.clearAnimation();
        }
        // When neither flag is set, the background drawable from the previous call stays on the
        // piece.
        if (isBlocked) {
            animatedPiece.setBackgroundResource(R.drawable.text_blocked);
            showBadge(300, 80);
        } else if (wasGameInitialized) {
            animatedPiece.setBackgroundResource(0);
            showBadge(200, 80);
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(animWidth, animHeight);
        animatedPiece.setLayoutParams(layoutParams);

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(350);
        // One repeat in REVERSE mode grows the piece to 1.2x and back again, so the scale lasts
        // 700 ms and matches the translate.
        scaleAnimation.setRepeatCount(1);
        animationSet.addAnimation(scaleAnimation);

        // Move from the centre of the player's layout to the centre of the screen
        startAnimX = getAbsoluteLeft(tileLayout) + tileLayout.getWidth() / 2;
        startAnimY = getAbsoluteTop(tileLayout) + tileLayout.getHeight() / 2;
        // Integer division runs before the float conversion. For example, screenWidth 1080 and
        // animWidth 200 give 540 - 100 = 440, which centres the piece horizontally.
        float f2 = ((ScreenMetrics.screenWidth) / 2 - animWidth / 2);
        float f3 = ((ScreenMetrics.screenHeight / 2 - animHeight / 2));
        Animation translateAnimation = new TranslateAnimation(startAnimX, f2,
                startAnimY, f3);
        translateAnimation.setDuration(700);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);

        animatedPiece.setVisibility(View.VISIBLE);

        animatedPiece.startAnimation(animationSet);

        // Fires at 700 ms, when both the translate and the scale (350 ms out, 350 ms back) have
        // ended. Because fillAfter keeps the piece at the centre, it must be cleared and hidden
        // here.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (animatedPiece.getAnimation() != null) {
                    animatedPiece.clearAnimation();
                }
                animatedPiece.setVisibility(View.INVISIBLE);
                AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.0f);
                alphaAnim.setStartOffset(20);
                alphaAnim.setDuration(350);
                alphaAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
            }
        }, 700);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    // Left offset of the view relative to the root view
    private int getAbsoluteLeft(View view) {
        try {

            // Recurses up the parents, summing each left offset, and stops at the child of the
            // root view. If a parent is not a View or the view is null, the exception is logged
            // and 0 is returned.
            return ((View) view.getParent() == view.getRootView()) ? view
                    .getLeft() : view.getLeft() + getAbsoluteLeft((View) view
                    .getParent());

        } catch (Exception e) {
            AppLog.logException(logTag, "get_Left", e);
        }
        return 0;
    }

    public void assignPlayerProfiles() {
        String ofline = PrefData.getAds();
        String trackDate;
        // Dates are kept as one comma-separated string. An empty store takes the first date with
        // no leading comma.
        if (ofline.equalsIgnoreCase(""))
            trackDate = confirmDialogHelper.getCurrentDate();
        else
            trackDate = ofline.concat(",").concat(confirmDialogHelper.getCurrentDate());
        PrefData.setAds(trackDate);
        AppLog.log(logTag, "OfflineTracker = " + trackDate);

        // Pick three distinct random bot profiles
        firstBotIndex = random.nextInt(26);
        playerOneLabel.setText("" + CommonData.botNames[firstBotIndex]);
        boardHelper.displayImage(10, "drawable://" + CommonData.botAvatars[firstBotIndex], avatarOne,
                R.drawable.default_user, null);
        // These loops redraw until the index differs from the ones already picked, so the three
        // bots are always distinct.
        do {
            secondBotIndex = random.nextInt(26);
        } while (secondBotIndex == firstBotIndex);
        leftUserName.setText("" + CommonData.botNames[secondBotIndex]);
        boardHelper.displayImage(10, "drawable://" + CommonData.botAvatars[secondBotIndex], avatarTwo,
                R.drawable.default_user, null);
        do {
            thirdBotIndex = random.nextInt(26);
        } while (secondBotIndex == thirdBotIndex || thirdBotIndex == firstBotIndex);
        playerThreeLabel.setText("" + CommonData.botNames[thirdBotIndex]);
        boardHelper.displayImage(10, "drawable://" + CommonData.botAvatars[thirdBotIndex], avatarThree,
                R.drawable.default_user, null);

        bottomUserImage.setImageResource(R.drawable.user_self);
        boardHelper.displayImage(10, PrefData.getUserImage(), bottomUserImage,
                R.drawable.default_user, avatarProgress);
        bottomUserName.setText(PrefData.getUserName());
    }

    /**
     * Does not call super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
