package com.welritia.dominoesmultiplayer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.rodolfonavalon.shaperipplelibrary.model.Image;

import java.util.ArrayList;

public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {

    HorizontalScrollView bottomTrainScroll;
    ImageView avatarOne;
    MagicTextView bottomPlayerLabel;
    ImageView headerGlowMexican;
    ImageView emoteButton;
    ImageView avatarTwo;
    ImageView surrenderButton;
    ImageView avatarThree;
    MagicTextView coverDoubleText;
    ImageView avatarTop;
    FrameLayout drawPileFrame;
    ConstraintLayout panelLayoutA;
    ImageView avatarImage;
    ImageView iconZoneE;
    ImageView avatarRight;
    ProgressBar progressZoneA;
    ShapeRipple ripple1;
    MagicTextView infoText;
    ShapeRipple middleRipple;
    ImageView bootImage2;
    ShapeRipple leftRipple;
    int baseWidth;
    LinearLayout linearZoneA;
    FrameLayout oppBoneYardFrame;
    int baseHeight;
    MagicTextView counterText;
    ConstraintLayout leftUserLayout;
    ImageView leftUserImage;
    ImageView buttonZoneA;
    ImageView avatarBottom;
    ImageView buttonZoneB;
    ProgressBar leftUserProgress;
    ImageView buttonZoneC;
    MagicTextView headerText;
    FrameLayout frameZoneB;
    ImageView avatarFour;
    FrameLayout frameZoneC;
    LinearLayout bottomHandRow;
    FrameLayout centerFrame;
    CircularProgressBar bottomCircularProgress;
    CircularProgressBar circleProgressB;
    MagicTextView gameTitleText;
    CircularProgressBar circleProgressC;
    MagicTextView bootAmountLabel;
    int cardWidth;
    ImageView banner;
    int cardHeight;
    TextView countdownText;
    int scaledSize;
    ImageView bottomChatIcon;
    ImageButton boardButton;
    ImageView avatarOne2;
    ImageView avatarTwo2;
    private CommonData gameState;
    LinearLayout avatarRowTwo;
    ImageView bottomEmojiBg;
    ImageView bubbleImage5;
    ImageView arrowImageA;
    ImageView avatarThree2;
    ImageView arrowImageB;
    MagicTextView roundLabel;
    ConstraintLayout rootLayout;
    ImageView bottomProfileIcon;
    ImageView headerMiddleLeftFrame;
    MagicTextView bottomDominoText;
    TextView coinCountText;
    ImageView indicatorTop;
    ImageView buddiesButton;
    HorizontalScrollView firstSeatScroll;
    TableLayout boardTable;
    ImageView firstPanelButton;
    ImageView chatButton;
    MagicTextView firstSeatLabel;
    TextView firstPlayerTitle;
    ImageView indicatorBottom;
    TextView firstPlayerTotal;
    HorizontalScrollView scrollZoneB;
    ImageView settingsButton;
    ImageView avatarButton;
    MagicTextView seat3Title;
    ImageView bottomUserFrame;
    ImageView chatIcon;
    ImageView avatarLeft;
    HorizontalScrollView leftTrainScroll;
    ProgressBar loadingBar;
    ImageView backgroundImage;
    MagicTextView leftTrainLabel;
    LinearLayout bottomUserPointLayout;
    ImageView bottomTrainFrame;
    /**
     * The position of a name in this list is the index into trainButtons.
     */
    private ArrayList<String> diceNames;
    private ArrayList<String> chatLog;
    private ArrayList<String> leftTrainTiles;
    private ArrayList<String> mainTrainTiles;
    private ArrayList<String> bottomEndMoves;
    String gameTag;
    /**
     * Indexed in parallel with diceNames, so entry i must be the button for diceNames.get(i) and
     * the array must be at least as long as that list.
     */
    ImageButton[] trainButtons;

    // Makes every button whose tile appears in one of the four tile lists fully opaque again.
    private void setTrainTilesOpaque() {
        if(!chatLog.isEmpty()) {
            for (int i = 0; i < chatLog.size(); i++) {
                String tile = chatLog.get(i);
                // indexOf returns the first match, so if diceNames held a name twice, only the
                // button at the earlier index would be changed.
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!leftTrainTiles.isEmpty()) {
            for (int i = 0; i < leftTrainTiles.size(); i++) {
                String tile = leftTrainTiles.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!mainTrainTiles.isEmpty()) {
            for (int i = 0; i < mainTrainTiles.size(); i++) {
                String tile = mainTrainTiles.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }

        if(!bottomEndMoves.isEmpty()) {
            for (int i = 0; i < bottomEndMoves.size(); i++) {
                String tile = bottomEndMoves.get(i);
                int drawableId = diceNames.indexOf(tile);
                trainButtons[drawableId].setAlpha(1.0f);
            }
        }
    }

    // Applies the screen-scaled sizes, margins, fonts and ripple settings to the views.
    private void applyLayoutSizes() {
        // The params are taken before the size call. Reading them does not depend on cardWidth, so
        // the two lines can be in either order.
        ConstraintLayout.LayoutParams pBoneYard = (ConstraintLayout.LayoutParams) buttonZoneA.getLayoutParams();
        // computeScaledSizes overwrites the shared cardWidth and cardHeight on every call, so each
        // block must read them after its own call and before the next one. Moving a block or a
        // call changes which size a view gets.
        computeScaledSizes(100, 100);
        pBoneYard.height = cardHeight;
        pBoneYard.width = cardWidth;
        pBoneYard.bottomMargin = ScreenMetrics.scaleToBase(125);

        // The root background must be a GradientDrawable or this cast throws ClassCastException.
        // The radius is used only when that drawable draws a radial gradient.
        GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
        // The radius is 0.4 times the scaled value of 1280, so it grows and shrinks with the other
        // scaled sizes.
        gradientDrawable.setGradientRadius((float) (0.4 * ScreenMetrics.scaleToBase(1280)));

        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) bottomEmojiBg.getLayoutParams();
        computeScaledSizes(125, 135);
        para.width = cardWidth;
        para.height = cardHeight;

        ConstraintLayout.LayoutParams bottomemoji = (ConstraintLayout.LayoutParams) bottomChatIcon.getLayoutParams();
        computeScaledSizes(110, 110);
        bottomemoji.width = cardWidth;
        bottomemoji.height = cardHeight;

        ConstraintLayout.LayoutParams coinlayout = (ConstraintLayout.LayoutParams) avatarThree2.getLayoutParams();
        computeScaledSizes(135, 125);
        coinlayout.width = cardWidth;
        coinlayout.height = cardHeight;

        ConstraintLayout.LayoutParams coinlayout1 = (ConstraintLayout.LayoutParams) avatarOne2.getLayoutParams();
        computeScaledSizes(110, 110);
        coinlayout1.width = cardWidth;
        coinlayout1.height = cardHeight;

        ConstraintLayout.LayoutParams bubbleimage = (ConstraintLayout.LayoutParams) bubbleImage5.getLayoutParams();
        computeScaledSizes(125, 135);
        bubbleimage.width = cardWidth;
        bubbleimage.height = cardHeight;

        ConstraintLayout.LayoutParams wdd = (ConstraintLayout.LayoutParams) avatarTwo2.getLayoutParams();
        computeScaledSizes(110, 110);
        wdd.width = cardWidth;
        wdd.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) oppBoneYardFrame.getLayoutParams();
        computeScaledSizes(90, 90);
        layoutParams2.width = cardWidth;
        layoutParams2.height = cardHeight;

        // counterText's parent must be a FrameLayout for this cast, unlike the ConstraintLayout
        // children around it.
        FrameLayout.LayoutParams cardCount = (FrameLayout.LayoutParams) counterText.getLayoutParams();
        computeScaledSizes(45, 65);
        cardCount.width = cardWidth;
        cardCount.height = cardHeight;

        ConstraintLayout.LayoutParams para2 = (ConstraintLayout.LayoutParams) buttonZoneB.getLayoutParams();
        computeScaledSizes(71, 78);
        para2.height = cardHeight;
        para2.width = cardWidth;

        ConstraintLayout.LayoutParams pBoneYard2 = (ConstraintLayout.LayoutParams) buttonZoneC.getLayoutParams();
        computeScaledSizes(71, 78);
        pBoneYard2.height = cardHeight;
        pBoneYard2.width = cardWidth;

        // Styles the counter text after its params are sized, using black and a width of 2.0f.
        gameState.setStyledText(counterText, R.color.black, 2.0f);

        int dp2 = ScreenMetrics.scaleToBase(2);
        int dp20 = ScreenMetrics.scaleToBase(2);
        // These three frames are looked up here, and the lookup must come before their layout
        // params are read further down.
        centerFrame = (FrameLayout) findViewById(R.id.frmLeftBorderT);
        // setPadding takes left, top, right, bottom, so the first two arguments pad the left and
        // top edges.
        centerFrame.setPadding(dp20, dp20, dp2, dp2);
        frameZoneC = (FrameLayout) findViewById(R.id.frmTopBorderT);
        frameZoneC.setPadding(dp20, dp20, dp2, dp2);
        frameZoneB = (FrameLayout) findViewById(R.id.frmBottomBorderT);
        frameZoneB.setPadding(dp20, dp20, dp2, dp2);

        ConstraintLayout.LayoutParams para5 = (ConstraintLayout.LayoutParams) headerMiddleLeftFrame.getLayoutParams();
        computeScaledSizes(240, 70);
        para5.width = cardWidth;
        para5.height = cardHeight;

        ConstraintLayout.LayoutParams para8 = (ConstraintLayout.LayoutParams) frameZoneB.getLayoutParams();
        // This 73 by 73 size is used for three frames. The frameZoneC and centerFrame blocks below
        // make no call of their own and depend on coming right after this one.
        computeScaledSizes(73, 73);
        para8.width = cardWidth;
        para8.height = cardHeight;

        ConstraintLayout.LayoutParams para10 = (ConstraintLayout.LayoutParams) frameZoneC.getLayoutParams();
        para10.width = cardWidth;
        para10.height = cardHeight;

        ConstraintLayout.LayoutParams para13 = (ConstraintLayout.LayoutParams) centerFrame.getLayoutParams();
        para13.width = cardWidth;
        para13.height = cardHeight;

        ConstraintLayout.LayoutParams ccLayoutParams = (ConstraintLayout.LayoutParams) coinCountText.getLayoutParams();
        ccLayoutParams.height = ScreenMetrics.scaleToBase(40);

        ConstraintLayout.LayoutParams para18 = (ConstraintLayout.LayoutParams) buddiesButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para18.width = cardWidth;
        para18.height = cardHeight;

        ConstraintLayout.LayoutParams pFirstPanelButton = (ConstraintLayout.LayoutParams) firstPanelButton.getLayoutParams();
        computeScaledSizes(85, 58);
        pFirstPanelButton.width = cardWidth;
        pFirstPanelButton.height = cardHeight;

        ConstraintLayout.LayoutParams para20 = (ConstraintLayout.LayoutParams) firstPlayerTitle.getLayoutParams();
        computeScaledSizes(20, 20);
        para20.width = cardWidth;
        para20.height = cardHeight;

        ConstraintLayout.LayoutParams chatPara = (ConstraintLayout.LayoutParams) chatButton.getLayoutParams();
        computeScaledSizes(85, 58);
        chatPara.width = cardWidth;
        chatPara.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams5 = (ConstraintLayout.LayoutParams) avatarFour.getLayoutParams();
        computeScaledSizes(38, 30);
        allLayoutParams5.width = cardWidth;
        allLayoutParams5.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams7 = (ConstraintLayout.LayoutParams) bootImage2.getLayoutParams();
        computeScaledSizes(38, 30);
        allLayoutParams7.width = cardWidth;
        allLayoutParams7.height = cardHeight;

        ConstraintLayout.LayoutParams para24 = (ConstraintLayout.LayoutParams) backgroundImage.getLayoutParams();
        computeScaledSizes(38, 30);
        para24.width = cardWidth;
        para24.height = cardHeight;

        ConstraintLayout.LayoutParams para26 = (ConstraintLayout.LayoutParams) firstPlayerTotal.getLayoutParams();
        computeScaledSizes(20, 20);
        para26.width = cardWidth;
        para26.height = cardHeight;

        ConstraintLayout.LayoutParams para30 = (ConstraintLayout.LayoutParams) settingsButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para30.width = cardWidth;
        para30.height = cardHeight;

        ConstraintLayout.LayoutParams para32 = (ConstraintLayout.LayoutParams) avatarButton.getLayoutParams();
        computeScaledSizes(85, 58);
        para32.width = cardWidth;
        para32.height = cardHeight;

        ConstraintLayout.LayoutParams para34 = (ConstraintLayout.LayoutParams) bottomProfileIcon.getLayoutParams();
        computeScaledSizes(240, 90);
        para34.width = cardWidth;
        para34.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        computeScaledSizes(80, 80);
        layoutParams7.width = cardWidth;
        layoutParams7.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams32 = (ConstraintLayout.LayoutParams) bottomUserPointLayout.getLayoutParams();
        layoutParams32.width = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams ppb = (ConstraintLayout.LayoutParams) avatarLeft.getLayoutParams();
        computeScaledSizes(75, 75);
        ppb.width = cardWidth;
        ppb.height = cardHeight;

        ConstraintLayout.LayoutParams pLoadingBar = (ConstraintLayout.LayoutParams) loadingBar.getLayoutParams();
        computeScaledSizes(20, 20);
        pLoadingBar.width = cardWidth;
        pLoadingBar.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams = (ConstraintLayout.LayoutParams) avatarTop.getLayoutParams();
        computeScaledSizes(565, 204);
        allLayoutParams.width = cardWidth;
        allLayoutParams.height = cardHeight;

        // The three progress rings get the same 120 by 120 size. Each block repeats the call, so
        // moving one alone still gives it the right size.
        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para48 = (FrameLayout.LayoutParams) bottomCircularProgress.getLayoutParams();
        para48.width = cardWidth;
        para48.height = cardHeight;
        // Centers the ring inside its FrameLayout parent. This cast also requires that parent
        // type.
        para48.gravity = Gravity.CENTER;
        // These three views are given their params back through setLayoutParams, which also
        // requests a new layout. The other views change their params in place.
        bottomCircularProgress.setLayoutParams(para48);
        // Color.parseColor reads eight hex digits as alpha then RGB, so this green has alpha 0xC3
        // (195 of 255) and is partly see-through.
        bottomCircularProgress.setColor(Color.parseColor("#C310D233"));
        // Alpha 00 makes the ring's background fully transparent.
        bottomCircularProgress.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        // Integer division: the bar stroke is half the ring's width, with any odd pixel dropped. A
        // cardWidth of 121 gives a stroke of 60.
        bottomCircularProgress.setProgressBarWidth(cardWidth / 2);
        // The background track width is the scaled form of 0, so no track ring is drawn.
        bottomCircularProgress.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para49 = (FrameLayout.LayoutParams) circleProgressB.getLayoutParams();
        para49.width = cardWidth;
        para49.height = cardHeight;
        para49.gravity = Gravity.CENTER;
        circleProgressB.setLayoutParams(para49);
        circleProgressB.setColor(Color.parseColor("#C310D233"));
        circleProgressB.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        circleProgressB.setProgressBarWidth(cardWidth / 2);
        circleProgressB.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        computeScaledSizes(120, 120);
        FrameLayout.LayoutParams para50 = (FrameLayout.LayoutParams) circleProgressC.getLayoutParams();
        para50.width = cardWidth;
        para50.height = cardHeight;
        para50.gravity = Gravity.CENTER;
        circleProgressC.setLayoutParams(para50);
        circleProgressC.setColor(Color.parseColor("#C310D233"));
        circleProgressC.setBackgroundColor(Color.parseColor("#00f7f6f6"));
        circleProgressC.setProgressBarWidth(cardWidth / 2);
        circleProgressC.setBackgroundProgressBarWidth(ScreenMetrics.scaleToBase(0));

        ConstraintLayout.LayoutParams para58 = (ConstraintLayout.LayoutParams) panelLayoutA.getLayoutParams();
        computeScaledSizes(250, 80);
        para58.width = cardWidth;
        para58.height = cardHeight;
        para58.leftMargin = ScreenMetrics.scaleToBase(30);

        ConstraintLayout.LayoutParams allLayoutParams1 = (ConstraintLayout.LayoutParams) iconZoneE.getLayoutParams();
        computeScaledSizes(80, 80);
        allLayoutParams1.width = cardWidth;
        allLayoutParams1.height = cardHeight;


        ConstraintLayout.LayoutParams allLayoutParams2 = (ConstraintLayout.LayoutParams) avatarRight.getLayoutParams();
        computeScaledSizes(75, 75);
        allLayoutParams2.width = cardWidth;
        allLayoutParams2.height = cardHeight;

        ConstraintLayout.LayoutParams para62 = (ConstraintLayout.LayoutParams) progressZoneA.getLayoutParams();
        computeScaledSizes(20, 20);
        para62.width = cardWidth;
        para62.height = cardHeight;

        ConstraintLayout.LayoutParams pInfoText = (ConstraintLayout.LayoutParams) infoText.getLayoutParams();
        computeScaledSizes(80, 68);
        pInfoText.width = cardWidth;
        pInfoText.height = cardHeight;

        ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) linearZoneA.getLayoutParams();
        // Only the width of this size is applied; the height computed here goes unused and the
        // view keeps its own height.
        computeScaledSizes(100, 60);
        layoutParams10.width = cardWidth;

        ConstraintLayout.LayoutParams allLayoutParams4 = (ConstraintLayout.LayoutParams) leftUserLayout.getLayoutParams();
        computeScaledSizes(250, 80);
        allLayoutParams4.width = cardWidth;
        allLayoutParams4.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams8 = (ConstraintLayout.LayoutParams) leftUserImage.getLayoutParams();
        computeScaledSizes(80, 80);
        allLayoutParams8.width = cardWidth;
        allLayoutParams8.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams9 = (ConstraintLayout.LayoutParams) avatarBottom.getLayoutParams();
        computeScaledSizes(75, 75);
        allLayoutParams9.width = cardWidth;
        allLayoutParams9.height = cardHeight;

        ConstraintLayout.LayoutParams allLayoutParams18 = (ConstraintLayout.LayoutParams) leftUserProgress.getLayoutParams();
        computeScaledSizes(20, 20);
        allLayoutParams18.width = cardWidth;
        allLayoutParams18.height = cardHeight;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerText.getLayoutParams();
        computeScaledSizes(80, 68);
        params.width = cardWidth;
        params.height = cardHeight;

        ConstraintLayout.LayoutParams arrowImageParams12 = (ConstraintLayout.LayoutParams) bottomHandRow.getLayoutParams();
        // As above, only the width is taken from this call.
        computeScaledSizes(100, 60);
        arrowImageParams12.width = cardWidth;

        ConstraintLayout.LayoutParams para123 = (ConstraintLayout.LayoutParams) boardTable.getLayoutParams();
        computeScaledSizes(611, 460);
        para123.width = cardWidth;
        para123.height = cardHeight;

        ConstraintLayout.LayoutParams paramBoardButton = (ConstraintLayout.LayoutParams) boardButton.getLayoutParams();
        // baseWidth and baseHeight must be set before this method runs. The 10 and 20 offsets are
        // subtracted as they are, without going through scaleToBase.
        paramBoardButton.width = baseWidth -10;
        paramBoardButton.height = baseHeight -20;

        // The call comes before the params are built, because the new LayoutParams takes cardWidth
        // and cardHeight as constructor arguments.
        computeScaledSizes(300, 80);
        // A new LayoutParams object replaces banner's existing one. Anything set on the old params
        // is not carried over, only this width and height.
        ConstraintLayout.LayoutParams layoutParams5 = new ConstraintLayout.LayoutParams(cardWidth, cardHeight);
        banner.setLayoutParams(layoutParams5);

        ConstraintLayout.LayoutParams paramCountdownText = (ConstraintLayout.LayoutParams) countdownText.getLayoutParams();
        computeScaledSizes(600, 80);
        paramCountdownText.width = cardWidth;
        paramCountdownText.height = cardHeight;

        ConstraintLayout.LayoutParams paramBootAmountLabel = (ConstraintLayout.LayoutParams) bootAmountLabel.getLayoutParams();
        computeScaledSizes(250, 30);
        paramBootAmountLabel.width = cardWidth;
        paramBootAmountLabel.height = cardHeight;

        ConstraintLayout.LayoutParams paramRoundLabel = (ConstraintLayout.LayoutParams) roundLabel.getLayoutParams();
        computeScaledSizes(250, 25);
        paramRoundLabel.width = cardWidth;
        paramRoundLabel.height = cardHeight;

        ConstraintLayout.LayoutParams paramGTTV = (ConstraintLayout.LayoutParams) gameTitleText.getLayoutParams();
        computeScaledSizes(250, 40);
        paramGTTV.width = cardWidth;
        paramGTTV.height = cardHeight;

        // Styles the title in brown after its box has been sized.
        gameState.setStyledText(gameTitleText, R.color.brown, 2.0f);

        ConstraintLayout.LayoutParams paramAR2 = (ConstraintLayout.LayoutParams) avatarRowTwo.getLayoutParams();
        // The row's side margins are scaled like the sizes, so the gap left between them keeps the
        // same proportion on any screen.
        paramAR2.leftMargin = ScreenMetrics.scaleToBase(250);
        paramAR2.rightMargin = ScreenMetrics.scaleToBase(240);

        // arrowImageB and arrowImageA must sit inside a LinearLayout for these casts. Both get 30
        // by 60, set height first.
        LinearLayout.LayoutParams paramAIB = (LinearLayout.LayoutParams) arrowImageB.getLayoutParams();
        computeScaledSizes(30, 60);
        paramAIB.height = cardHeight;
        paramAIB.width = cardWidth;

        LinearLayout.LayoutParams paramAIA = (LinearLayout.LayoutParams) arrowImageA.getLayoutParams();
        computeScaledSizes(30, 60);
        paramAIA.height = cardHeight;
        paramAIA.width = cardWidth;

        ConstraintLayout.LayoutParams allLayoutParams13 = (ConstraintLayout.LayoutParams) bottomDominoText.getLayoutParams();
        computeScaledSizes(80, 68);
        allLayoutParams13.width = cardWidth;
        allLayoutParams13.height = cardHeight;
        // Only right padding is added, shifting the text away from the right edge by a scaled 7.
        bottomDominoText.setPadding(0, 0, ScreenMetrics.scaleToBase(7), 0);

        ConstraintLayout.LayoutParams paraIT = (ConstraintLayout.LayoutParams) indicatorTop.getLayoutParams();
        paraIT.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraFSS = (ConstraintLayout.LayoutParams) firstSeatScroll.getLayoutParams();
        paraFSS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraFSL = (ConstraintLayout.LayoutParams) firstSeatLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraFSL.width = cardWidth;
        paraFSL.height = cardHeight;

        ConstraintLayout.LayoutParams paraBTF = (ConstraintLayout.LayoutParams) bottomTrainFrame.getLayoutParams();
        paraBTF.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraBTS = (ConstraintLayout.LayoutParams) bottomTrainScroll.getLayoutParams();
        paraBTS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraBPL = (ConstraintLayout.LayoutParams) bottomPlayerLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraBPL.width = cardWidth;
        paraBPL.height = cardHeight;

        ConstraintLayout.LayoutParams paraCI = (ConstraintLayout.LayoutParams) chatIcon.getLayoutParams();
        paraCI.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraLTS = (ConstraintLayout.LayoutParams) leftTrainScroll.getLayoutParams();
        paraLTS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraLTL = (ConstraintLayout.LayoutParams) leftTrainLabel.getLayoutParams();
        computeScaledSizes(214, 90);
        paraLTL.width = cardWidth;
        paraLTL.height = cardHeight;

        ConstraintLayout.LayoutParams paraIB = (ConstraintLayout.LayoutParams) indicatorBottom.getLayoutParams();
        paraIB.height = ScreenMetrics.scaleToBase(75);

        ConstraintLayout.LayoutParams paraSBS = (ConstraintLayout.LayoutParams) scrollZoneB.getLayoutParams();
        paraSBS.width = ScreenMetrics.scaleToBase(800);

        ConstraintLayout.LayoutParams paraS3T = (ConstraintLayout.LayoutParams) seat3Title.getLayoutParams();
        computeScaledSizes(214, 90);
        paraS3T.width = cardWidth;
        paraS3T.height = cardHeight;

        ConstraintLayout.LayoutParams paraEB = (ConstraintLayout.LayoutParams) emoteButton.getLayoutParams();
        computeScaledSizes(90, 67);
        paraEB.width = cardWidth;
        paraEB.height = cardHeight;

        ConstraintLayout.LayoutParams paraSB = (ConstraintLayout.LayoutParams) surrenderButton.getLayoutParams();
        computeScaledSizes(90, 67);
        paraSB.width = cardWidth;
        paraSB.height = cardHeight;

        // drawPileFrame is cast to LinearLayout params, so its parent must be a LinearLayout.
        LinearLayout.LayoutParams lPara12 = (LinearLayout.LayoutParams) drawPileFrame.getLayoutParams();
        computeScaledSizes(150, 85);
        lPara12.width = cardWidth;
        lPara12.height = cardHeight;

        // avatarImage lives in a FrameLayout. Its left margin is scaled the same way as its size.
        FrameLayout.LayoutParams lPara11 = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        computeScaledSizes(60, 60);
        lPara11.width = cardWidth;
        lPara11.height = cardHeight;
        lPara11.leftMargin = ScreenMetrics.scaleToBase(15);

        ConstraintLayout.LayoutParams paraAvatarOne = (ConstraintLayout.LayoutParams) avatarOne.getLayoutParams();
        paraAvatarOne.height = ScreenMetrics.scaleToBase(85);

        ConstraintLayout.LayoutParams paraHGM = (ConstraintLayout.LayoutParams) headerGlowMexican.getLayoutParams();
        paraHGM.height = ScreenMetrics.scaleToBase(20);

        ConstraintLayout.LayoutParams paraAvatarTwo = (ConstraintLayout.LayoutParams) avatarTwo.getLayoutParams();
        paraAvatarTwo.height = ScreenMetrics.scaleToBase(100);

        ConstraintLayout.LayoutParams paraAvatarThree = (ConstraintLayout.LayoutParams) avatarThree.getLayoutParams();
        paraAvatarThree.height = ScreenMetrics.scaleToBase(20);

        // FontHelper.typeface must already be loaded when this runs. Each text view gets the bold
        // face first and then its scaled text size, 15 here.
        bottomDominoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bottomDominoText, 15);
        headerText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(headerText, 15);
        infoText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(infoText, 15);
        // coverDoubleText uses 14, one step smaller than the other three labels.
        coverDoubleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(coverDoubleText, 14);

        // Unlike the view sizes above, the ripple radius of 100f is a fixed value and is not
        // passed through ScreenMetrics. All three ripples are set up identically.
        ripple1.setRippleMaximumRadius(100f);
        // With single-ripple mode off, the view keeps several rings going at once, set to three by
        // setRippleCount below.
        ripple1.setEnableSingleRipple(false);
        ripple1.setEnableStrokeStyle(true);
        ripple1.setRippleDuration(3000);
        ripple1.setRippleCount(3);
        // Each ripple draws the ripplering drawable as its shape instead of a plain circle.
        ripple1.setRippleShape(new Image(R.drawable.ripplering));

        middleRipple.setRippleMaximumRadius(100f);
        middleRipple.setEnableSingleRipple(false);
        middleRipple.setEnableStrokeStyle(true);
        middleRipple.setRippleDuration(3000);
        middleRipple.setRippleCount(3);
        middleRipple.setRippleShape(new Image(R.drawable.ripplering));

        leftRipple.setRippleMaximumRadius(100f);
        leftRipple.setEnableSingleRipple(false);
        leftRipple.setEnableStrokeStyle(true);
        leftRipple.setRippleDuration(3000);
        leftRipple.setRippleCount(3);
        leftRipple.setRippleShape(new Image(R.drawable.ripplering));
    }

}
