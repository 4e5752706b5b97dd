package com.welritia.dominoesmultiplayer;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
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
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tutorial screen that sizes its views from ScreenMetrics base units and receives the clicks of
 * several of its own views through onClick.
 */
public class Tutorial extends BaseGameActivity implements View.OnClickListener {
    TextView notificationPlayText;
    HorizontalScrollView scrollView;
    TextView bottomText;
    ImageView leftUserFrame;
    ImageView boneTileOne;
    ImageView leftDominoImage;
    ImageView backPlayIcon;
    LinearLayout bottomBar;
    ImageView bottomUserFrame;
    MagicTextView bottomDomino;
    ImageView bottomUserIcon;
    FrameLayout avatarFrame;
    ProgressBar bottomUserProgress;
    MagicTextView oppBoneCounter;
    int tileWidth;
    ImageView arrowFingerIcon;
    int tileHeight;
    Button helpButton;
    ImageView badgeImage;
    LinearLayout bottomUserPointsLayout;
    ImageView largeTileOne;
    TextView bottomUserNameText;
    ImageView largeTileTwo;
    TextView bottomUserPointsText;
    ShapeRipple rippleOne;
    TextView bottomUserPoints1Text;
    ShapeRipple rippleTwo;
    ShapeRipple leftRipple;
    TextView addedChipsText;
    ShapeRipple rightRipple;
    ImageView largeBanner;
    ConstraintLayout headerLayout;
    ImageView dominoImageS;
    ImageView dominoImageT;
    RelativeLayout boardLayout2;
    ProgressBar loadingBar;
    MagicTextView bonusText;
    LinearLayout handLayoutW;
    TextView infoTextX;
    TextView infoTextY;
    TableLayout tableLayout;
    TextView infoTextZ;
    ConstraintLayout containerLayout;
    int tileWidth3;
    ImageView bottomDominoImage;
    int tileHeight4;
    ImageView centerDominoImage;
    ProgressBar boneProgress;
    MagicTextView bottomScoreView;
    LinearLayout drawLayout;
    private CommonData game;
    TextView firstName;
    TextView handCountText;
    TextView dialogImage;
    ConstraintLayout rightUserLayout;
    ImageView playerAvatarFour;
    ConstraintLayout backgroundView;
    ImageView loserImage;
    ImageView headerPlayIcon;
    ProgressBar progressBarBottom;
    ImageView headerGlowPlayIcon;
    MagicTextView countTextB;
    ImageView centerPiece;
    TextView hintO;
    ImageView bottomDecor;
    TextView fourthLabel;
    ImageView banner;
    TextView doneText;
    TextView titleText;
    LinearLayout actionRow;
    TextView messageView;
    TextView cpText;
    ImageView boneTileThree;
    MagicTextView handLabel;
    ImageView boneTileFour;
    ImageView handImage;
    ImageView boneTileFive;
    TextView countdownText;
    ImageButton animatedTile;
    LinearLayout boardLayout3;
    String logTag = "Tutorial";
    private ArrayList<Integer> boneYard = new ArrayList<>();
    ArrayList<Integer> disabledIndexes;
    int tileIndex;
    ImageButton[] animationTiles;
    boolean tilesEnabled;

    // Re-enables the first disabled tile once tiles are enabled.
    final void enableButtons(int position) {
        for (int index = 0; index < disabledIndexes.size(); index++) {
            // The flag is tested inside the loop. When it is false, nothing is enabled, and an
            // empty list also leaves every tile unchanged.
            if (tilesEnabled) {
                // Entries in disabledIndexes are used directly as indexes into animationTiles, so
                // each must be below animationTiles.length.
                animationTiles[disabledIndexes.get(index).intValue()].setEnabled(true);
                break;
            }
        }
    }

    private int pickRandomTile() {
        Random random = new Random();
        if (this.disabledIndexes.isEmpty()) {
            // When no disabled tiles remain, 1000 comes back in place of a tile index, so callers
            // must check for it before indexing animationTiles. In that case the counter text is
            // not touched.
            return 1000;
        }
        // The pick is uniform over the remaining entries. Each value can be drawn at most once,
        // since it is removed right after being drawn.
        int randomTile = this.disabledIndexes.get(random.nextInt(this.disabledIndexes.size())).intValue();
        // The Integer.valueOf call makes this remove(Object), which drops the picked value. A
        // plain int would select remove(int) and remove whatever sits at that position instead.
        this.disabledIndexes.remove(Integer.valueOf(randomTile));
        // The opponent counter shows how many entries are left after the removal. For example,
        // with 7 entries before the pick it shows 6.
        oppBoneCounter.setText(String.valueOf(this.disabledIndexes.size()));
        return randomTile;
    }

    private void resizeViews() {
        ConstraintLayout.LayoutParams layoutParams;
        FrameLayout.LayoutParams layoutParams2;

        // Each cast must match the type of the view's parent in the layout. If a view is moved
        // under a different parent type, the cast throws ClassCastException.
        layoutParams = (ConstraintLayout.LayoutParams) largeTileOne.getLayoutParams();
        // Every block passes the view's base width and height to scaleDimensions and then reads
        // tileWidth3 and tileHeight4. The call must stay directly before those reads, because the
        // same two fields are reused for every view.
        scaleDimensions(120, 240);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) largeTileTwo.getLayoutParams();
        scaleDimensions(120, 240);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // The background is assumed to be a GradientDrawable. Any other drawable makes this cast
        // throw.
        GradientDrawable drawable = (GradientDrawable) backgroundView.getBackground();
        // The radius is 40% of the scaled 1280 base width. For example, if scaleToBase(1280) gives
        // 1920, the radius is 768.
        drawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        layoutParams = (ConstraintLayout.LayoutParams) headerPlayIcon.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(85);

        layoutParams = (ConstraintLayout.LayoutParams) headerGlowPlayIcon.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        layoutParams = (ConstraintLayout.LayoutParams) centerPiece.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(100);

        layoutParams = (ConstraintLayout.LayoutParams) bottomDecor.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(20);

        FrameLayout.LayoutParams layoutParams2b = (FrameLayout.LayoutParams) arrowFingerIcon.getLayoutParams();
        scaleDimensions(192, 209);
        layoutParams2b.width = tileWidth3;
        layoutParams2b.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) avatarFrame.getLayoutParams();
        scaleDimensions(100, 100);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams2 = (FrameLayout.LayoutParams) oppBoneCounter.getLayoutParams();
        scaleDimensions(52, 76);
        layoutParams2.width = tileWidth3;
        layoutParams2.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        scaleDimensions(240, 70);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.height = ScreenMetrics.scaleToBase(40);

        layoutParams = (ConstraintLayout.LayoutParams) boneTileThree.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileFour.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) notificationPlayText.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileFive.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;


        layoutParams = (ConstraintLayout.LayoutParams) bottomText.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneTileOne.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) backPlayIcon.getLayoutParams();
        scaleDimensions(85, 58);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomBar.getLayoutParams();
        scaleDimensions(240,90);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserPointsLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(100);

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserIcon.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomUserProgress.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) largeBanner.getLayoutParams();
        scaleDimensions(565, 204);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boardLayout2.getLayoutParams();
        scaleDimensions(2000, 1000);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;


        layoutParams = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(250);
        layoutParams.height = ScreenMetrics.scaleToBase(80);

        layoutParams = (ConstraintLayout.LayoutParams) dominoImageS.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) dominoImageT.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) loadingBar.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bonusText.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // Only the width and left margin of this view are applied. The scaled height is left
        // unused, so the height keeps its existing value.
        layoutParams = (ConstraintLayout.LayoutParams) handLayoutW.getLayoutParams();
        scaleDimensions(100, 60);
        layoutParams.width = tileWidth3;
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);

        layoutParams = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);

        layoutParams = (ConstraintLayout.LayoutParams) bottomDominoImage.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) centerDominoImage.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) boneProgress.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) bottomScoreView.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        // As with handLayoutW, only the scaled width is applied here.
        layoutParams = (ConstraintLayout.LayoutParams) drawLayout.getLayoutParams();
        scaleDimensions(100, 60);
        layoutParams.width = tileWidth3;


        layoutParams = (ConstraintLayout.LayoutParams) rightUserLayout.getLayoutParams();
        layoutParams.width = ScreenMetrics.scaleToBase(110);
        layoutParams.height = ScreenMetrics.scaleToBase(230);

        layoutParams = (ConstraintLayout.LayoutParams) playerAvatarFour.getLayoutParams();
        scaleDimensions(80, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) loserImage.getLayoutParams();
        scaleDimensions(65, 65);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) progressBarBottom.getLayoutParams();
        scaleDimensions(20, 20);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) countTextB.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) actionRow.getLayoutParams();
        scaleDimensions(70, 70);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) tableLayout.getLayoutParams();
        scaleDimensions(611, 460);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) animatedTile.getLayoutParams();
        // This uses tileWidth and tileHeight rather than the scaled pair, trimmed by fixed pixel
        // amounts. For example, a 100 by 140 tile gives 90 by 120.
        layoutParams.width = tileWidth - 10;
        layoutParams.height = tileHeight - 20;

        scaleDimensions(300, 80);
        // A new params object replaces handImage's existing one. Any constraints or margins it had
        // before are therefore not carried over.
        layoutParams = new ConstraintLayout.LayoutParams(tileWidth3, tileHeight4);
        handImage.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
        scaleDimensions(600, 80);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;

        layoutParams = (ConstraintLayout.LayoutParams) handLabel.getLayoutParams();
        scaleDimensions(200, 40);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;
        // The styled text is applied after the label has been sized, with a brown color and a
        // value of 2.
        game.setStyledText(handLabel, R.color.brown, 2f);

        layoutParams = (ConstraintLayout.LayoutParams) boardLayout3.getLayoutParams();
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(250);
        layoutParams.rightMargin = ScreenMetrics.scaleToBase(240);

        LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) leftDominoImage.getLayoutParams();
        scaleDimensions(30, 60);
        LP.height = tileHeight4;
        LP.width = tileWidth3;

        LP = (LinearLayout.LayoutParams) leftUserFrame.getLayoutParams();
        scaleDimensions(30, 60);
        LP.height = tileHeight4;
        LP.width = tileWidth3;

        layoutParams = (ConstraintLayout.LayoutParams) bottomDomino.getLayoutParams();
        scaleDimensions(80, 68);
        layoutParams.width = tileWidth3;
        layoutParams.height = tileHeight4;
        // Only right padding is added, which shifts the centered text slightly to the left.
        bottomDomino.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);

        // This view sits in a FrameLayout, so it needs FrameLayout params rather than
        // ConstraintLayout params.
        layoutParams2 = (FrameLayout.LayoutParams) badgeImage.getLayoutParams();
        scaleDimensions(598, 151);
        layoutParams2.width = tileWidth3;
        layoutParams2.height = tileHeight4;

        // MagicTextView fields go through scaleMagicTextView, while plain TextViews use
        // scaleTextView.
        bottomDomino.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDomino, 15);

        countTextB.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(countTextB, 15);

        bottomScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomScoreView, 15);

        bonusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bonusText, 15);

        // All four ripples are configured identically: three stroked rings repeating over 3000 ms.
        // The maximum radius of 100 is passed without ScreenMetrics scaling.
        rippleOne.setRippleMaximumRadius(100);
        rippleOne.setEnableSingleRipple(false);
        rippleOne.setEnableStrokeStyle(true);
        rippleOne.setRippleDuration(3000);
        rippleOne.setRippleCount(3);
        rippleOne.setRippleShape(new Image(R.drawable.ripplering));

        rippleTwo.setRippleMaximumRadius(100);
        rippleTwo.setEnableSingleRipple(false);
        rippleTwo.setEnableStrokeStyle(true);
        rippleTwo.setRippleDuration(3000);
        rippleTwo.setRippleCount(3);
        rippleTwo.setRippleShape(new Image(R.drawable.ripplering));

        leftRipple.setRippleMaximumRadius(100);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(new Image(R.drawable.ripplering));

        rightRipple.setRippleMaximumRadius(100);
        rightRipple.setEnableSingleRipple(false);
        rightRipple.setEnableStrokeStyle(true);
        rightRipple.setRippleDuration(3000);
        rightRipple.setRippleCount(3);
        rightRipple.setRippleShape(new Image(R.drawable.ripplering));
    }

    /**
     * Each text view gets the shared bold typeface and then a size scaled from its base value.
     * Changing a view's type means switching it between scaleTextView and scaleMagicTextView.
     */
    private void applyTypefaces() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(titleText, 12);

        notificationPlayText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(notificationPlayText, 8);

        bottomText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomText, 8);

        messageView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(messageView, 15);

        bottomUserNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserNameText, 10);

        bottomUserPointsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPointsText, 8);

        bottomUserPoints1Text.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(bottomUserPoints1Text, 8);

        addedChipsText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(addedChipsText, 15);

        infoTextX.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextX, 8);

        infoTextY.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextY, 10);

        infoTextZ.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(infoTextZ, 10);

        firstName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(firstName, 8);

        handCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(handCountText, 10);

        dialogImage.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(dialogImage, 10);

        hintO.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(hintO, 8);

        fourthLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(fourthLabel, 10);

        doneText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(doneText, 10);

        cpText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(cpText, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(countdownText, 14);

        handLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
       // handLabel is a MagicTextView, so it takes the magic variant. Its size is set again here
       // after resizeViews has already styled it.
       FontHelper.scaleMagicTextView( handLabel, 14);

        oppBoneCounter.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(oppBoneCounter, 16);

    }

    /**
     * All four views share this activity as their listener, so onClick has to tell them apart by
     * the view it receives.
     */
    private void setClickListeners() {
        boneTileOne.setOnClickListener(this);
        backPlayIcon.setOnClickListener(this);
        boneTileThree.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    private void setScrollListeners() {

        leftUserFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll to the view's message queue, so it runs after any
                // pending layout pass.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // smoothScrollTo limits x to the scrollable range. Passing the view's
                        // right edge asks for a scroll toward the far end.
                        scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    }
                });

            }
        });

        leftDominoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolling to 0 returns to the start. The scroll listener then hides this
                        // arrow, because scrollX becomes 0.
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
            }
        });

        // Hide each scroll arrow when the scroll view has reached that end.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = scrollView.getScrollX();
                // The left arrow stays hidden while the view is at the very start.
                if (scrollX == 0) leftDominoImage.setVisibility(View.INVISIBLE);
                else leftDominoImage.setVisibility(View.VISIBLE);
                // diff is the largest possible scroll offset. For example, a 2000 px child in a
                // 1200 px view gives 800, and the right arrow hides only when scrollX is exactly
                // 800.
                int diff = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
                // This logs on every scroll change, so it fires many times during a single fling.
                AppLog.log(logTag, "MAX XXXXX "+diff+"    "+scrollX);
                if (diff == scrollX) {
                    leftUserFrame.setVisibility(View.INVISIBLE);
                } else {
                    leftUserFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
