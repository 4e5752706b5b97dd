package com.welritia.dominoesmultiplayer;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

/**
 * Play screen activity. Its fields hold the table's views, from seat avatars and ripples to the
 * circular timers, and resizeViews sizes them for the current screen.
 */
public class PlayScreenON extends BaseGameActivity implements View.OnClickListener {

    CommonData gameState;

    ImageView avatarSeat2, avatarSeat3, avatarSeat4, centerIconView;

    FrameLayout buttonFrameUnused;

    FrameLayout frameContainer, bottomLayout, bottomIconFrame;

    ImageView cardImage2, boardImage2, bottomDivider;

    LinearLayout bottomPanel2, leftUserPointsLayout, bottomUserPointsLayout,
    rightUserPointsLayout, chatPanel, bottomPanel, inviteIconLayout;

    ImageView centerIcon, centerImage, centerAvatar, boardImage, bootImage;

    ImageView arrowImage, leftArrowIcon, centerIconImage;

    ImageView bottomImage, hintButton, bottomIcon, bottomEmojiBg, bottomBar,
    bottomAvatar, bottomAvatarIcon;

    ProgressBar bottomProgress, leftProgress;

    ConstraintLayout rootLayout, centerLayout1, actionLayout, buttonPanel;

    ProgressBar rightProgress, bottomUserProgress;

    ShapeRipple bottomRipple, ripple2, leftRipple, rightRipple;

    RelativeLayout boardLayout;

    ImageView avatarView, avatarImage, avatarImageTwo;
    ImageView avatarOne, avatarTwo;
    ImageView rightTile, bootImage2, badgeImage, cardImage;
    CircularProgressBar bottomCircularProgress, rightCircularProgress,
    leftCircularProgress, bottomTimer;
    MagicTextView centerText, centerText2, bootAmountText;
    MagicTextView bottomMagicText, bottomChipsText, bottomDominoCounter, bottomCountText;
    ImageView buddiesIcon, inviteIconOne, inviteIconTwo, inviteIconThree,
    inviteIconFour, inviteIconFive;
    TextView statusText, avatarTitle, centerTitleText;

    ImageView profileButton, inviteButton, backgroundImage, seatThreeBubbleImage;

    TextView coinCountText;

    FrameLayout boardFrame, bottomFrame;

    ImageButton backButton;

    TableLayout boardTable;
    /**
     * computeScale writes its result into these two fields. Every call overwrites them, so read
     * them right after the call they belong to.
     */
    int scaledWidth, scaledHeight;
    int altTileWidth, altTileHeight;

    TextView bootLabel;

    // Sizes the table views for the screen; computeScale stores the scaled size in scaledWidth/scaledHeight.
    private void resizeViews() {
        // One params variable is reused for every view. Re-fetch it from each view before writing,
        // or the sizes land on the previous view. The params are changed in place and take effect
        // on the view's next layout pass. Every cast to ConstraintLayout.LayoutParams assumes the
        // view's parent is a ConstraintLayout; any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams boundParams;
        LinearLayout.LayoutParams linearLayoutParams;
        FrameLayout.LayoutParams fl;

        boundParams = ((ConstraintLayout.LayoutParams) bottomEmojiBg.getLayoutParams());
        computeScale(125, 135);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) boardImage2.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.hintButton.getLayoutParams());
        computeScale(150, 150);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.cardImage2.getLayoutParams());
        computeScale(135, 125);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomIcon.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomAvatar.getLayoutParams());
        computeScale(125, 135);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.seatThreeBubbleImage.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.arrowImage.getLayoutParams());
        computeScale(135, 125);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.centerAvatar.getLayoutParams());
        computeScale(110, 110);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.centerIcon.getLayoutParams());
        computeScale(120, 240);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarImage.getLayoutParams());
        computeScale(120, 240);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        // The cast requires the root background to be a GradientDrawable; any other drawable
        // throws ClassCastException. The radius is 0.4 of the scaled 1280. If scaleSize(1280)
        // returned 1280, the radius would be 512.
        GradientDrawable gradientDrawable = ((GradientDrawable) this.rootLayout.getBackground());
        double altTilePadding = ScreenMetrics.scaleSize(1280);
        double altTileMargin = 0.4;
        Double.isNaN(altTilePadding);
        double altTilePositiveMargin = altTilePadding * altTileMargin;
        gradientDrawable.setGradientRadius((float) altTilePositiveMargin);


        boundParams = ((ConstraintLayout.LayoutParams) this.backgroundImage.getLayoutParams());
        // Only the height of these bars is scaled; their widths stay as the layout file sets them.
        boundParams.height = ScreenMetrics.scaleSize(85);


        boundParams = ((ConstraintLayout.LayoutParams) this.centerIconView.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleSize(20);


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomBar.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleSize(100);


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomDivider.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleSize(20);


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomFrame.getLayoutParams());
        computeScale(100, 100);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // centerText2 sits in a FrameLayout, so its params are FrameLayout.LayoutParams, not the
        // ConstraintLayout type used elsewhere. Its text style is set right after its size.
        fl = ((FrameLayout.LayoutParams) this.centerText2.getLayoutParams());
        computeScale(52, 76);
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        this.gameState.setStyledText(centerText2,
                com.welritia.dominoesmultiplayer.R.color.black, 2f);


        boundParams = ((ConstraintLayout.LayoutParams) this.avatarTitle.getLayoutParams());


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomAvatarIcon.getLayoutParams());
        computeScale(240, 70);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel2.getLayoutParams());
        computeScale(240, 90);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        // All four seat ripples get the same five settings and the same ring drawable, so change
        // them together to keep the seats alike. The maximum radius of 100 is passed as is, not
        // through ScreenMetrics, so it does not follow screen size.
        this.bottomRipple.setRippleMaximumRadius(100.0f);
        this.bottomRipple.setEnableSingleRipple(false);
        this.bottomRipple.setEnableStrokeStyle(true);
        this.bottomRipple.setRippleDuration(3000);
        this.bottomRipple.setRippleCount(3);
        this.bottomRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.ripple2.setRippleMaximumRadius(100.0f);
        this.ripple2.setEnableSingleRipple(false);
        this.ripple2.setEnableStrokeStyle(true);
        this.ripple2.setRippleDuration(3000);
        this.ripple2.setRippleCount(3);
        this.ripple2.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.leftRipple.setRippleMaximumRadius(100.0f);
        this.leftRipple.setEnableSingleRipple(false);
        this.leftRipple.setEnableStrokeStyle(true);
        this.leftRipple.setRippleDuration(3000);
        this.leftRipple.setRippleCount(3);
        this.leftRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        this.rightRipple.setRippleMaximumRadius(100.0f);
        this.rightRipple.setEnableSingleRipple(false);
        this.rightRipple.setEnableStrokeStyle(true);
        this.rightRipple.setRippleDuration(3000);
        this.rightRipple.setRippleCount(3);
        this.rightRipple.setRippleShape(new com.rodolfonavalon.shaperipplelibrary.f.c_2(com.welritia.dominoesmultiplayer.R.drawable.ripplering));
        boundParams = ((ConstraintLayout.LayoutParams) this.coinCountText.getLayoutParams());
        boundParams.height = ScreenMetrics.scaleSize(40);


        boundParams = ((ConstraintLayout.LayoutParams) this.buddiesIcon.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.avatarImageTwo.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.centerTitleText.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.avatarView.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.statusText.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.profileButton.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.inviteButton.getLayoutParams());
        computeScale(85, 58);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel2.getLayoutParams());
        computeScale(240, 90);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomUserPointsLayout.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleSize(100);


        boundParams = ((ConstraintLayout.LayoutParams) this.avatarOne.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.avatarTwo.getLayoutParams());
        computeScale(75, 75);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bootImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomUserProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.boardImage.getLayoutParams());
        computeScale(565, 204);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.boardLayout.getLayoutParams());
        computeScale(2000, 1400);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        // Width and height are scaled one at a time with scaleSize rather than as a pair through
        // computeScale.
        boundParams = ((ConstraintLayout.LayoutParams) this.actionLayout.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleSize(250);
        boundParams.height = ScreenMetrics.scaleSize(80);
        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat3.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.rightTile.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.badgeImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.rightProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.centerText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // Only the width and left margin are set here; the height keeps its layout value.
        boundParams = ((ConstraintLayout.LayoutParams) this.chatPanel.getLayoutParams());
        computeScale(100, 60);
        boundParams.width = scaledWidth;
        boundParams.leftMargin = ScreenMetrics.scaleSize(5);


        boundParams = ((ConstraintLayout.LayoutParams) this.centerLayout1.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleSize(110);
        boundParams.height = ScreenMetrics.scaleSize(230);

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat2.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.cardImage.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bootImage2.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomCountText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.leftUserPointsLayout.getLayoutParams());
        computeScale(100, 60);
        boundParams.width = scaledWidth;

        // No computeScale call comes before this line. rightUserPointsLayout takes its width from
        // the 100 by 60 call made for leftUserPointsLayout, so both side panels share one width.
        // Its height keeps its layout value.
        boundParams = ((ConstraintLayout.LayoutParams) this.rightUserPointsLayout.getLayoutParams());
        boundParams.width = scaledWidth;


        boundParams = ((ConstraintLayout.LayoutParams) this.buttonPanel.getLayoutParams());
        boundParams.width = ScreenMetrics.scaleSize(110);
        boundParams.height = ScreenMetrics.scaleSize(230);
        boundParams = ((ConstraintLayout.LayoutParams) this.leftArrowIcon.getLayoutParams());
        computeScale(80, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.centerIconImage.getLayoutParams());
        computeScale(65, 65);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomImage.getLayoutParams());
        computeScale(38, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.leftProgress.getLayoutParams());
        computeScale(20, 20);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bottomChipsText.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomPanel.getLayoutParams());
        computeScale(70, 70);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.boardTable.getLayoutParams());
        computeScale(611, 460);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.backButton.getLayoutParams());
        // The back button's size comes straight from altTileWidth and altTileHeight, not from
        // computeScale. It follows whatever those fields hold when this runs.
        boundParams.width = altTileWidth-10;
        boundParams.height = altTileHeight-20;
        computeScale(300, 80);
        // This new params object replaces centerImage's own, so it starts with none of the
        // constraints or margins from the layout file. It takes effect only because it is passed
        // to setLayoutParams.
        boundParams = new ConstraintLayout.LayoutParams(scaledWidth, scaledHeight);
        this.centerImage.setLayoutParams(boundParams);

        boundParams = ((ConstraintLayout.LayoutParams) this.bootLabel.getLayoutParams());
        computeScale(600, 80);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;


        boundParams = ((ConstraintLayout.LayoutParams) this.bootAmountText.getLayoutParams());
        computeScale(250, 30);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomDominoCounter.getLayoutParams());
        computeScale(80, 68);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        // Only the right padding is set; the other three sides become 0.
        bottomDominoCounter.setPadding(0,0, ScreenMetrics.scaleSize(7),0);

        boundParams = ((ConstraintLayout.LayoutParams) this.bottomMagicText.getLayoutParams());
        computeScale(200, 40);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // Only the side margins are scaled; the row's own size is not set here.
        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconLayout.getLayoutParams());
        boundParams.leftMargin = ScreenMetrics.scaleSize(250);
        boundParams.rightMargin = ScreenMetrics.scaleSize(240);


        // The first two invite icons sit in a LinearLayout and need LinearLayout.LayoutParams.
        // inviteIconThree to inviteIconFive are cast to ConstraintLayout params further down.
        linearLayoutParams = ((LinearLayout.LayoutParams) this.inviteIconOne.getLayoutParams());
        computeScale(30, 60);
        linearLayoutParams.height = scaledHeight;
        linearLayoutParams.width = scaledWidth;

        linearLayoutParams = ((LinearLayout.LayoutParams) this.inviteIconTwo.getLayoutParams());
        computeScale(30, 60);
        linearLayoutParams.height = scaledHeight;
        linearLayoutParams.width = scaledWidth;

        boundParams = ((ConstraintLayout.LayoutParams) this.avatarSeat4.getLayoutParams());

        // The bottom margin is scaled as well, so the gap below this seat follows screen size
        // along with the seat itself.
        computeScale(100, 100);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;
        boundParams.bottomMargin = ScreenMetrics.scaleSize(125);

        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconThree.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;

        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconFour.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;
        boundParams = ((ConstraintLayout.LayoutParams) this.inviteIconFive.getLayoutParams());
        computeScale(71, 78);
        boundParams.height = scaledHeight;
        boundParams.width = scaledWidth;

        // frameContainer, bottomLayout and bottomIconFrame get no computeScale call of their own.
        // They reuse the size from the 73 by 73 call here, so all four frames stay equal. Putting
        // another computeScale call between these blocks would resize the other three.
        boundParams = ((ConstraintLayout.LayoutParams) this.boardFrame.getLayoutParams());
        computeScale(73, 73);
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.frameContainer.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.bottomLayout.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;
        boundParams = ((ConstraintLayout.LayoutParams) this.bottomIconFrame.getLayoutParams());
        boundParams.width = scaledWidth;
        boundParams.height = scaledHeight;

        // The four circular timers share one block of settings. Gravity CENTER centres each timer
        // inside its FrameLayout. setLayoutParams is called again after the gravity is set.
        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.bottomCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        bottomCircularProgress.setLayoutParams(fl);
        // parseColor reads "#AARRGGBB", so the first byte is alpha. The arc is partly transparent,
        // and the background colour, with alpha 00, is fully transparent.
        this.bottomCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.bottomCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        // The stroke is half the scaled width, so if scaledWidth came out as 120, the stroke is
        // 60. The background ring width is 0, so only the coloured arc is drawn.
        this.bottomCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.bottomCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleSize(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.rightCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        rightCircularProgress.setLayoutParams(fl);
        this.rightCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.rightCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.rightCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.rightCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleSize(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.leftCircularProgress.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        leftCircularProgress.setLayoutParams(fl);
        this.leftCircularProgress.setColor(Color.parseColor("#C310D233"));
        this.leftCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.leftCircularProgress.setProgressBarWidth(scaledWidth/2);
        this.leftCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleSize(0));

        computeScale(120, 120);
        fl = ((FrameLayout.LayoutParams) this.bottomTimer.getLayoutParams());
        fl.width = scaledWidth;
        fl.height = scaledHeight;
        fl.gravity = Gravity.CENTER;
        bottomTimer.setLayoutParams(fl);
        this.bottomTimer.setColor(Color.parseColor("#C310D233"));
        this.bottomTimer.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        this.bottomTimer.setProgressBarWidth(scaledWidth/2);
        this.bottomTimer.setBackgroundProgressBarWidth(ScreenMetrics.scaleSize(0));

    }
}
