package com.welritia.dominoesmultiplayer;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Activity that builds a table of three hands of six tiles each (bottom, left and top rows). Its
 * views are sized from fixed base sizes through ScreenMetrics and updateScale, and button clicks
 * go to onClick.
 */
public class MaxicanLocal extends BaseGameActivity implements View.OnClickListener {
    String logTag = "MexicanLocal";
    RelativeLayout boardLayout2;
    LinearLayout boardLayout3;
    FrameLayout moveOverlay, bottomFrame;
    ConstraintLayout leftUserLayout, rightPanel;
    LinearLayout leftInfoBar, drawLayout, bottomDiceLayout, bottomHandLayout;
    MagicTextView leftCountText, bottomCountText, bottomScoreText,
            leftScoreView;
    MagicTextView firstNameView, coverTheDoubleText,
            player3Name,bannerText,roundText,mainLabel,player1NameText;
    TextView bottomUserName, bottomUserPoints,
            player4TotalLabel, player4ScoreText, statusText, labelText, dotTwo,counterText,
            firstName, leftUserPoints, highText, countdownText;
    TableLayout diceTable;
    LinearLayout handLayout, centerLayout;
    ImageView menuImage, leftArrow,rightArrow,buttonSix,buttonFour,buttonTwo,backIcon,bottomUserFrame,arrowIcon;
    HorizontalScrollView bottomScrollView,bottomScroll,centerScroll;
    ImageView passImage, leftUserFrame, bottomAvatarImage, drawImage
            ,  bottomScrollHeader, leaveImage,
            boardImage,headerMiddleLeft,buddiesIcon;
    ProgressBar leftProgress, bottomProgress,bottomUserProgress;
    ShapeRipple bottomRipple, leftRipple, topRipple;
    ImageButton backButton;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<String> topTrain;
    ArrayList<String> allDice2;
    ArrayList<String> bottomDiceNames;
    ArrayList<String> leftDiceNames;
    ArrayList<String> player1Hand;
    int dieWidth, dieHeight;
    ImageView gameLogoImage,bannerImage;
    /**
     * Indexed by tile slot 1 to 18 (bottom 1–6, top 7–12, left 13–18). Slot 0 is never filled by
     * the setup methods.
     */
    ImageButton[] diceButtons;
    String startValue;
    int roundNumber;
    /**
     * In this file these two fields hold the width and height that the last updateScale call left
     * behind. They do not count players or cells, so read them only right after an updateScale
     * call.
     */
    int activePlayerIndex, cellCount;
    private CommonData borderHelper;
    ConstraintLayout rootLayout;
    ImageView avatarFrame, avatarIcon,cardBackgroundImage,
            boardBackgroundImage,bigPanel, bottomBar;
    HorizontalScrollView leftTilesScroll,handScroll;
    ImageButton currentButton;
    Timer countdownTimer;
    ImageView bottomPlayerIcon, handHeaderImage;



    /*********************************** resizing the views  ************************************/
    private void resizeViews(){
        /******************* gradient drawable ************************/
        Drawable layoutBg = rootLayout.getBackground();
        // The root background must be a GradientDrawable, or this cast throws ClassCastException;
        // with no background the next line fails on null. The radius is 40% of scaleToBase(1280):
        // if that returns 1920, the radius is 768.
        GradientDrawable gradientDrawable = (GradientDrawable) layoutBg;
        gradientDrawable.setGradientRadius((float) (ScreenMetrics.scaleToBase(1280) * 0.4));

        /******************************** move overlay *****************************/
        ConstraintLayout.LayoutParams moveLayoutParams = (ConstraintLayout.LayoutParams)moveOverlay.getLayoutParams();
        // updateScale is called here for its side effect. The next two lines read the size it
        // leaves in activePlayerIndex and cellCount. Every block below keeps this call-then-read
        // order. Each call overwrites the previous pair, so a block that reads the fields without
        // its own call gets the previous view's size.
        updateScale(100,100);
        moveLayoutParams.width = activePlayerIndex;
        moveLayoutParams.height = cellCount;

        /**************************** bottom user count *********************************/
        FrameLayout.LayoutParams bottomUserCountLayoutParams = (FrameLayout.LayoutParams)leftScoreView.getLayoutParams();
        updateScale(52,76);
        bottomUserCountLayoutParams.width = activePlayerIndex;
        bottomUserCountLayoutParams.height = cellCount;
        borderHelper.setStyledText(leftScoreView, R.color.black,2.0F);

        /*********************************  label sections  *********************************/
        ConstraintLayout.LayoutParams labelSectionLayoutParams = (ConstraintLayout.LayoutParams)headerMiddleLeft.getLayoutParams();
        updateScale(240,70);
        labelSectionLayoutParams.width = activePlayerIndex;
        labelSectionLayoutParams.height = cellCount;

        /********************************label *********************************/
        ConstraintLayout.LayoutParams labelResize = (ConstraintLayout.LayoutParams)labelText.getLayoutParams();
        labelResize.height = ScreenMetrics.scaleToBase(40);

        /************************buddies icon*************************/
        ConstraintLayout.LayoutParams buddiesIconLayoutParams = (ConstraintLayout.LayoutParams)buddiesIcon.getLayoutParams();
        updateScale(85,58);
        buddiesIconLayoutParams.width = activePlayerIndex;
        buddiesIconLayoutParams.height = cellCount;

        /************************ button two **************************/
        ConstraintLayout.LayoutParams buttonTwoLayoutParams = (ConstraintLayout.LayoutParams)buttonTwo.getLayoutParams();
        updateScale(85,58);
        buttonTwoLayoutParams.width = activePlayerIndex;
        buttonTwoLayoutParams.height = cellCount;

        /*************************** status icon ***************************/
        ConstraintLayout.LayoutParams statusIconLayoutParams = (ConstraintLayout.LayoutParams)statusText.getLayoutParams();
        updateScale(20,20);
        statusIconLayoutParams.width = activePlayerIndex;
        statusIconLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams boardImageLayoutParams = (ConstraintLayout.LayoutParams)boardImage.getLayoutParams();
        updateScale(85,58);
        boardImageLayoutParams.width = activePlayerIndex;
        boardImageLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams statusIconLayoutParams2 = (ConstraintLayout.LayoutParams)dotTwo.getLayoutParams();
        updateScale(20,20);
        statusIconLayoutParams2.width = activePlayerIndex;
        statusIconLayoutParams2.height = cellCount;

        ConstraintLayout.LayoutParams buttonlayoutParamsOne2 = (ConstraintLayout.LayoutParams)buttonFour.getLayoutParams();
        updateScale(85,58);
        buttonlayoutParamsOne2.width = activePlayerIndex;
        buttonlayoutParamsOne2.height = cellCount;

        ConstraintLayout.LayoutParams buttonLayoutParams = (ConstraintLayout.LayoutParams)backIcon.getLayoutParams();
        updateScale(85,58);
        buttonLayoutParams.width = activePlayerIndex;
        buttonLayoutParams.height = cellCount;

        /******************************** banner image *******************************/
        ConstraintLayout.LayoutParams bannerImageLayoutParams = (ConstraintLayout.LayoutParams)bannerImage.getLayoutParams();
        updateScale(240,90);
        bannerImageLayoutParams.width = activePlayerIndex;
        bannerImageLayoutParams.height = cellCount;

        /************************** layout 2 ************************/
        ConstraintLayout.LayoutParams bottomDotLayoutParams = (ConstraintLayout.LayoutParams)bottomUserFrame.getLayoutParams();
        updateScale(80,80);
        bottomDotLayoutParams.width = activePlayerIndex;
        bottomDotLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams boardLayout3LayoutParams = (ConstraintLayout.LayoutParams) boardLayout3.getLayoutParams();
        boardLayout3LayoutParams.width = ScreenMetrics.scaleToBase(100);

        /******************* progress ************************/
        ConstraintLayout.LayoutParams buttonLayoutParams2 = (ConstraintLayout.LayoutParams)arrowIcon.getLayoutParams();
        updateScale(75,75);
        buttonLayoutParams2.width = activePlayerIndex;
        buttonLayoutParams2.height = cellCount;

        ConstraintLayout.LayoutParams buttonLayoutParams3 = (ConstraintLayout.LayoutParams)bottomUserProgress.getLayoutParams();
        updateScale(20,20);
        buttonLayoutParams3.width = activePlayerIndex;
        buttonLayoutParams3.height = cellCount;


        ConstraintLayout.LayoutParams bigPanelLayoutParams = (ConstraintLayout.LayoutParams)bigPanel.getLayoutParams();
        updateScale(565,204);
        bigPanelLayoutParams.width = activePlayerIndex;
        bigPanelLayoutParams.height = cellCount;

        /******************************** board *******************************/
        ConstraintLayout.LayoutParams boardLayouts = (ConstraintLayout.LayoutParams)boardLayout2.getLayoutParams();
        updateScale(2000, 1000);
        boardLayouts.width = activePlayerIndex;
        boardLayouts.height = cellCount;


        /******************************** right panel ***************************/
        ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams)rightPanel.getLayoutParams();
        updateScale(250,80);
        rightLayoutParams.width = activePlayerIndex;
        rightLayoutParams.height = cellCount;
        rightLayoutParams.leftMargin = ScreenMetrics.scaleToBase(30);

        /*********************************** draw image ***********************/
        ConstraintLayout.LayoutParams drawImageLayoutParams = (ConstraintLayout.LayoutParams)drawImage.getLayoutParams();
        updateScale(80,80);
        drawImageLayoutParams.width = activePlayerIndex;
        drawImageLayoutParams.height = cellCount;

        /*********************************** pass image ***********************/
        ConstraintLayout.LayoutParams passImageLayoutParams = (ConstraintLayout.LayoutParams)passImage.getLayoutParams();
        updateScale(75,75);
        passImageLayoutParams.width = activePlayerIndex;
        passImageLayoutParams.height = cellCount;

        /*****************************************left progress ***********************/
        ConstraintLayout.LayoutParams leftProgressParams = (ConstraintLayout.LayoutParams)leftProgress.getLayoutParams();
        updateScale(20,20);
        leftProgressParams.width = activePlayerIndex;
        leftProgressParams.height = cellCount;

        /*****************************************left count text ***********************/
        ConstraintLayout.LayoutParams leftCountLayoutParams = (ConstraintLayout.LayoutParams)leftCountText.getLayoutParams();
        updateScale(80,68);
        leftCountLayoutParams.width = activePlayerIndex;
        leftCountLayoutParams.height = cellCount;

        /********************************** left info bar **********************************/
        ConstraintLayout.LayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams)leftInfoBar.getLayoutParams();
        updateScale(100,60);
        // Only the width is applied, so the bar keeps the height from its layout file and the 60
        // passed to updateScale has no effect.
        leftLayoutParams.width = activePlayerIndex;

        /******************************** left user layout ***********************************/
        ConstraintLayout.LayoutParams leftUserLayoutParams = (ConstraintLayout.LayoutParams)leftUserLayout.getLayoutParams();
        updateScale(250,80);
        leftUserLayoutParams.width = activePlayerIndex;
        leftUserLayoutParams.height = cellCount;

        /************************** icon frames ****************************************************/
        ConstraintLayout.LayoutParams leftUserLayoutParams2 = (ConstraintLayout.LayoutParams)leftUserFrame.getLayoutParams();
        updateScale(80,80);
        leftUserLayoutParams2.width = activePlayerIndex;
        leftUserLayoutParams2.height = cellCount;


        /************************************ bottom user icon *************************************/
        ConstraintLayout.LayoutParams bottomAvatarParams = (ConstraintLayout.LayoutParams)bottomAvatarImage.getLayoutParams();
        updateScale(75,75);
        bottomAvatarParams.width = activePlayerIndex;
        bottomAvatarParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomProgressLayoutParams = (ConstraintLayout.LayoutParams)bottomProgress.getLayoutParams();
        updateScale(20,20);
        bottomProgressLayoutParams.width = activePlayerIndex;
        bottomProgressLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomCountLayoutParams = (ConstraintLayout.LayoutParams)bottomScoreText.getLayoutParams();
        updateScale(80,68);
        bottomCountLayoutParams.width = activePlayerIndex;
        bottomCountLayoutParams.height = cellCount;

        /******************************* linear layout ******************************/
        ConstraintLayout.LayoutParams handLayoutParams = (ConstraintLayout.LayoutParams)handLayout.getLayoutParams();
        updateScale(100,60);
        // Only the width is applied, so the 60 passed to updateScale is ignored and the height
        // from the layout file stays.
        handLayoutParams.width = activePlayerIndex;

        /******************************* dice table *************************************/
        ConstraintLayout.LayoutParams diceTableParams = (ConstraintLayout.LayoutParams)diceTable.getLayoutParams();
        updateScale(611,460);
        diceTableParams.width = activePlayerIndex;
        diceTableParams.height = cellCount;


        /********************************** back button ***********************************/
        ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams)backButton.getLayoutParams();
        // This size is not passed through ScreenMetrics: raw pixels (10 and 20) are subtracted
        // from the die size. dieWidth and dieHeight must be set before resizeViews runs; if both
        // are 0, this yields -10 by -20.
        backLayoutParams.width = dieWidth-10;
        backLayoutParams.height = dieHeight-20;


        /**************************** game logo image *****************************************/
        updateScale(300,80);
        // A new LayoutParams object replaces the one from the layout file. Constraints and margins
        // declared there for the logo are not carried over; only the size from updateScale(300,80)
        // remains.
        ConstraintLayout.LayoutParams imageParams =
                new ConstraintLayout.LayoutParams(activePlayerIndex, cellCount);
        gameLogoImage.setLayoutParams(imageParams);


        /******************************* countdown text *********************************/
        ConstraintLayout.LayoutParams countdownLayoutParams = (ConstraintLayout.LayoutParams)countdownText.getLayoutParams();
        updateScale(600,80);
        countdownLayoutParams.width = activePlayerIndex;
        countdownLayoutParams.height = cellCount;

        /******************************* round text text *********************************/
        ConstraintLayout.LayoutParams roundtextLayoutParams = (ConstraintLayout.LayoutParams)roundText.getLayoutParams();
        updateScale(250,30);
        roundtextLayoutParams.width = activePlayerIndex;
        roundtextLayoutParams.height = cellCount;

        /******************************** banner text *****************************/
        ConstraintLayout.LayoutParams bannerTextLayoutParams = (ConstraintLayout.LayoutParams)bannerText.getLayoutParams();
        updateScale(250,40);
        bannerTextLayoutParams.width = activePlayerIndex;
        bannerTextLayoutParams.height = cellCount;
        borderHelper.setStyledText(bannerText, R.color.brown,2.0F);

        ConstraintLayout.LayoutParams centerLayoutParams = (ConstraintLayout.LayoutParams)centerLayout.getLayoutParams();
        centerLayoutParams.leftMargin = ScreenMetrics.scaleToBase(250);
        centerLayoutParams.rightMargin = ScreenMetrics.scaleToBase(240);

        /********************************** menu images **************************************/
        LinearLayout.LayoutParams leftArrowLayoutParams = (LinearLayout.LayoutParams)leftArrow.getLayoutParams();
        updateScale(30,60);
        leftArrowLayoutParams.height = cellCount;
        leftArrowLayoutParams.width = activePlayerIndex;

        LinearLayout.LayoutParams menuImageLayoutParams = (LinearLayout.LayoutParams)menuImage.getLayoutParams();
        updateScale(30,60);
        menuImageLayoutParams.height = cellCount;
        menuImageLayoutParams.width = activePlayerIndex;

        ConstraintLayout.LayoutParams bottomCountLayoutParams2 = (ConstraintLayout.LayoutParams)bottomCountText.getLayoutParams();
        updateScale(80,68);
        bottomCountLayoutParams2.width = activePlayerIndex;
        bottomCountLayoutParams2.height = cellCount;
        // The right padding is scaled like the sizes, so the text inset keeps the same proportion
        // on every screen.
        bottomCountText.setPadding(0,0,ScreenMetrics.scaleToBase(7),0);


        ConstraintLayout.LayoutParams bottomPlayerIconParam = (ConstraintLayout.LayoutParams)bottomPlayerIcon.getLayoutParams();
        bottomPlayerIconParam.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams leftDiceLayoutParamsTwo = (ConstraintLayout.LayoutParams)leftTilesScroll.getLayoutParams();
        leftDiceLayoutParamsTwo.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams mainLabelLayoutParams = (ConstraintLayout.LayoutParams)mainLabel.getLayoutParams();
        updateScale(214,90);
        mainLabelLayoutParams.width = activePlayerIndex;
        mainLabelLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams bottomHeaderLayoutParam = (ConstraintLayout.LayoutParams)bottomScrollHeader.getLayoutParams();
        bottomHeaderLayoutParam.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams bottomScrollLayoutParams = (ConstraintLayout.LayoutParams)bottomScroll.getLayoutParams();
        bottomScrollLayoutParams.width = ScreenMetrics.scaleToBase(800);



        ConstraintLayout.LayoutParams player1NameLayoutParam = (ConstraintLayout.LayoutParams)player1NameText.getLayoutParams();
        updateScale(214,90);
        player1NameLayoutParam.width = activePlayerIndex;
        player1NameLayoutParam.height = cellCount;


        ConstraintLayout.LayoutParams leaveImageLayoutParams = (ConstraintLayout.LayoutParams)leaveImage.getLayoutParams();
        leaveImageLayoutParams.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams bottomScrollViewLayoutParams = (ConstraintLayout.LayoutParams)bottomScrollView.getLayoutParams();
        bottomScrollViewLayoutParams.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams firstNameViewLayoutParams = (ConstraintLayout.LayoutParams)firstNameView.getLayoutParams();
        updateScale(214,90);
        firstNameViewLayoutParams.width = activePlayerIndex;
        firstNameViewLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams handHeaderLayoutParams = (ConstraintLayout.LayoutParams)handHeaderImage.getLayoutParams();
        handHeaderLayoutParams.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams handScrollLayoutParams = (ConstraintLayout.LayoutParams)handScroll.getLayoutParams();
        handScrollLayoutParams.width = ScreenMetrics.scaleToBase(800);


        ConstraintLayout.LayoutParams player1LabelLayoutParams = (ConstraintLayout.LayoutParams)player3Name.getLayoutParams();
        updateScale(214,90);
        player1LabelLayoutParams.width = activePlayerIndex;
        player1LabelLayoutParams.height = cellCount;


        ConstraintLayout.LayoutParams buttonSixLayoutParams = (ConstraintLayout.LayoutParams)buttonSix.getLayoutParams();
        updateScale(90,67);
        buttonSixLayoutParams.width = activePlayerIndex;
        buttonSixLayoutParams.height = cellCount;

        ConstraintLayout.LayoutParams rightLayoutParams2 = (ConstraintLayout.LayoutParams)rightArrow.getLayoutParams();
        updateScale(90,67);
        rightLayoutParams2.width = activePlayerIndex;
        rightLayoutParams2.height = cellCount;

        LinearLayout.LayoutParams dieLayoutParams = (LinearLayout.LayoutParams)bottomFrame.getLayoutParams();
        updateScale(150,85);
        dieLayoutParams.width = activePlayerIndex;
        dieLayoutParams.height = cellCount;

        FrameLayout.LayoutParams avatarFrameLayoutParams = (FrameLayout.LayoutParams)avatarFrame.getLayoutParams();
        updateScale(60,60);
        avatarFrameLayoutParams.width = activePlayerIndex;
        avatarFrameLayoutParams.height = cellCount;
        avatarFrameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(15);

        ConstraintLayout.LayoutParams avatarIconLayoutParam = (ConstraintLayout.LayoutParams)avatarIcon.getLayoutParams();
        avatarIconLayoutParam.height = ScreenMetrics.scaleToBase(85);


        ConstraintLayout.LayoutParams cardImageLayoutParams = (ConstraintLayout.LayoutParams)cardBackgroundImage.getLayoutParams();
        cardImageLayoutParams.height = ScreenMetrics.scaleToBase(20);

        ConstraintLayout.LayoutParams boardImageLayoutParams4 = (ConstraintLayout.LayoutParams)boardBackgroundImage.getLayoutParams();
        boardImageLayoutParams4.height = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams bottomImageLayoutParams2 = (ConstraintLayout.LayoutParams)bottomBar.getLayoutParams();
        bottomImageLayoutParams2.height = ScreenMetrics.scaleToBase(20);



        bottomCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomCountText, 15);
        bottomScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomScoreText, 15);
        leftCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(leftCountText, 15);

        coverTheDoubleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(coverTheDoubleText, 14);

        // The bottom, top and left ripples are set up identically: up to three stroked rings drawn
        // with the ripplering image, each growing to a maximum radius of 100 over 3000 ms. A
        // change to one should be mirrored in the other two, or they animate differently.
        bottomRipple.setRippleMaximumRadius(100.0f);
        bottomRipple.setEnableSingleRipple(false);
        bottomRipple.setEnableStrokeStyle(true);
        bottomRipple.setRippleDuration(3000);
        bottomRipple.setRippleCount(3);
        bottomRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

        topRipple.setRippleMaximumRadius(100.0f);
        topRipple.setEnableSingleRipple(false);
        topRipple.setEnableStrokeStyle(true);
        topRipple.setRippleDuration(3000);
        topRipple.setRippleCount(3);
        topRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

        leftRipple.setRippleMaximumRadius(100.0f);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(
                new Image(R.drawable.ripplering)
        );

    }


    /************************** applying typefaces  +++++++++++++++++++++++++++++++++++*/
    private void applyTypefaces() {

        // Each text view gets the shared bold typeface, then a base size that
        // FontHelper.scaleMagicTextView scales for the screen. The numbers are base sizes, not
        // final pixel sizes.
        leftScoreView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(leftScoreView, 16);
        labelText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(labelText, 12);
        statusText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(statusText, 8);
        dotTwo.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(dotTwo, 8);
        bottomUserName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomUserName, 10);
        bottomUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomUserPoints, 11);
        player4TotalLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player4TotalLabel, 8);
        counterText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(counterText, 11);
        player4ScoreText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player4ScoreText, 10);
        firstName.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(firstName, 8);
        leftUserPoints.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(leftUserPoints, 11);
        highText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(highText, 10);

        countdownText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(countdownText, 14);
        bannerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bannerText, 14);
        roundText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(roundText, 10);
        mainLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(mainLabel, 14);
        firstNameView.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(firstNameView, 14);
        player3Name.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player3Name, 14);
        player1NameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(player1NameText, 14);

    }

    /****************************************** seting up listeners +++++++++++++++++++++++++++++++*/
    private void setClickListeners() {
        // Clicks on these five views are handled by this activity's onClick. menuImage and
        // leftArrow get their own listeners in setupScrollArrows instead.
        buttonFour.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        buddiesIcon.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }


    /************************************ map round number to start value +++++++++++++++++++++++**********/

    private void mapSeatCode() {
        // Maps roundNumber 0 to 6 onto startValue "6" down to "0", so startValue is 6 minus
        // roundNumber as a string; for example, round 2 gives "4". Any other roundNumber leaves
        // startValue unchanged, which is null if it was never assigned.
        switch (roundNumber) {
            case 0:
                startValue = "6";
                break;
            case 1:
                startValue = "5";
                break;
            case  2:
                startValue = "4";
                break;
            case  3:
                startValue = "3";
                break;
            case  4:
                startValue = "2";
                break;
            case 5:
                startValue = "1";
                break;
            case 6:
                startValue = "0";
                break;
            default:
                break;
        }
    }

    /************************************ scroll arrows +++++++++++++++++++++++**********/
    private void setupScrollArrows() {
        // The right arrow scrolls centerScroll to its end. The scroll is posted to the view's
        // queue, so it runs after the click handler returns rather than inside it.
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        HorizontalScrollView scrollView = centerScroll;
                        // getRight() is the view's edge in its parent, not the content width.
                        // smoothScrollTo clamps the target to the furthest reachable offset, so
                        // the scroll still stops at the right end.
                        scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    }
                });
            }
        });
        // The left arrow posts a scroll back to offset 0 the same way.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        centerScroll.smoothScrollTo(0, 0);
                    }
                });
            }
        });
        // hide each arrow once the scroll reaches its end
        centerScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The listener is registered on the view tree observer, so it fires for scroll
                // changes anywhere in the window, not only in centerScroll. Both checks therefore
                // re-read centerScroll's own offset each time. Until the first scroll event, both
                // arrows keep the visibility they started with.
                int scrollX = centerScroll.getScrollX();
                if (scrollX == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                // maxScroll is the content's measured width minus the scroll view's: 1500 − 1000
                // gives 500. The right arrow hides only when scrollX equals it exactly.
                // getChildAt(0) requires centerScroll to hold a child.
                int maxScroll = centerScroll.getChildAt(0).getMeasuredWidth() - centerScroll.getMeasuredWidth();
                AppLog.log(logTag, "MAX XXXXX " + maxScroll + "    " + scrollX);
                if (maxScroll == scrollX) {
                    menuImage.setVisibility(View.INVISIBLE);
                } else {
                    menuImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A cancelled Timer drops its pending tasks and cannot schedule again, so the field is cleared
     * and a new Timer must be created for the next countdown. The null check makes repeated calls
     * do nothing.
     */
    private void  cancelAutoTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }





    /*********************************************************** dice setup ***************************************/
    /************************************* setting up bottom dice **********************************/
    private void setupBottomDice(){
        // The row and its name list are cleared first, so calling this again rebuilds the bottom
        // row instead of adding duplicate buttons or names.
        bottomDiceLayout.removeAllViews();
        bottomDiceNames.clear();

        // The bottom row takes slots 1 to 6 of bitmaps and allDice2. Across the three rows, slots
        // 1 to 18 are used, so both lists need at least 19 entries and diceButtons a length of at
        // least 19, or indexing throws.
        for(int i =1; i< 7; i++){
            currentButton = new ImageButton(MaxicanLocal.this);
            // Each tile is the die size minus a scaled 12 in width and a scaled 20 in height: with
            // dieWidth 100 and scaleToBase(12) returning 18, the tile is 82 wide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            // The bottom row spaces its tiles with a right margin; the left and top rows use a
            // left margin.
            layoutParams.rightMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            // The slot number doubles as the view id, so ids 1 to 18 are unique across the three
            // rows and a button can be traced back to its diceButtons slot.
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            bottomDiceLayout.addView(currentButton);
            diceButtons[i] = currentButton;
            diceButtons[i].setBackground(drawable);
            diceButtons[i].setClickable(false);
            // Only the bottom row starts hidden; the top and left rows are visible as soon as they
            // are built. Tiles in all three rows start non-clickable.
            diceButtons[i].setVisibility(View.INVISIBLE);

            // bottomDiceNames follows the button order: list position k matches diceButtons[k +
            // 1].
            bottomDiceNames.add(allDice2.get(i));
        }

        AppLog.log(logTag, "bottom user dicee = "+bottomDiceNames);

    }

    /*************************************** setting up left dice **********************************/
    private void  setupLeftDice(){
        // Rebuilds the left hand from slots 13 to 18 into bottomHandLayout. Clearing first keeps
        // repeated calls from duplicating tiles or names.
        bottomHandLayout.removeAllViews();
        leftDiceNames.clear();

        // Slots 13 to 18 follow the top row's 7 to 12 and do not overlap the bottom row's 1 to 6.
        for(int i =13; i< 19; i++){
            currentButton = new ImageButton(MaxicanLocal.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            bottomHandLayout.addView(currentButton);
            diceButtons[i] = currentButton;
            diceButtons[i].setBackground(drawable);
            diceButtons[i].setClickable(false);
            // leftDiceNames follows the button order: list position k matches diceButtons[k + 13].
            leftDiceNames.add(allDice2.get(i));
        }

        AppLog.log(logTag, " left user dice = "+leftDiceNames);

    }

    /**************************************** setting up top dice ***********************************/
    private void setupTopDice(){
        // Rebuilds the top hand from slots 7 to 12 into drawLayout. The names are kept in
        // player1Hand, which is cleared first along with the row.
        drawLayout.removeAllViews();
        player1Hand.clear();

        for(int i =7; i< 13; i++){
            currentButton = new ImageButton(MaxicanLocal.this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dieWidth-ScreenMetrics.scaleToBase(12), dieHeight-ScreenMetrics.scaleToBase(20));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = ScreenMetrics.scaleToBase(5);
            currentButton.setLayoutParams(layoutParams);
            currentButton.setId(i);

            Drawable drawable = new BitmapDrawable(getResources(),bitmaps.get(i));
            drawLayout.addView(currentButton);
            diceButtons[i] = currentButton;
            diceButtons[i].setBackground(drawable);
            diceButtons[i].setClickable(false);

            // player1Hand follows the button order: list position k matches diceButtons[k + 7].
            player1Hand.add(allDice2.get(i));
        }

        AppLog.log(logTag, "top user dice = "+player1Hand);
    }
}
