package com.welritia.dominoesmultiplayer;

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

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CircularProgressBar;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for one online table. It holds the views for the bottom, top and left seats, the four
 * trains (main, top, left, bottom) and the chat and emoji bubbles, and it handles clicks itself
 * through View.OnClickListener.
 */
public class MaxicanOnline extends BaseGameActivity implements View.OnClickListener {

    private CommonData gameState;
    String logTag = "MexicanLocal";
    String gameTag;
    int playerCount;
    private ArrayList<Integer> chipValues;
    String lastMessage;
    boolean configLoaded;
    ConstraintLayout rootLayout;
    ConstraintLayout panelLayoutA;
    ConstraintLayout leftUserLayout;
    ConstraintLayout boardLayout;
    ImageView backgroundImage;
    ImageView arrowImageB;
    ImageView arrowImageA;
    ImageView bottomUserFrame;
    ImageView avatarLeft;
    ImageView avatarTop;
    ImageView iconZoneE;
    ImageView avatarRight;
    ImageView leftUserFrame;
    ImageView avatarBottom;
    ImageView avatarFour;
    ImageView buttonZoneA;
    ImageView bootImage2;
    ImageView coinImages[];
    ImageView buttonZoneB;
    ImageView buttonZoneC;
    ImageView emoteButton;
    ImageView bannerButton;
    ImageView bottomChatImage;
    ImageView leftChatImage;
    ImageView topChatImage;
    ImageView bottomEmojiBg;
    ImageView leftEmojiBg;
    ImageView topEmojiBg;
    ImageView chatButton;
    ImageView buddiesButton;
    ImageView firstPanelButton;
    ImageView settingsButton;
    ImageView chatIcon;
    ImageView bottomProfileIcon;
    ImageView surrenderButton;
    ImageView indicatorTop;
    ImageView indicatorBottom;
    ImageButton boardButton;
    ImageButton centerSlot;
    ImageView avatarButton;
    ImageView avatarImage;
    ImageView headerMiddleLeftFrame;
    ImageView headerGlowMexican;
    ImageView avatarOne;
    ImageView avatarTwo;
    ImageView avatarThree;
    ImageView bottomTrainFrame;
    ProgressBar loadingBar;
    ProgressBar progressZoneA;
    ProgressBar leftUserProgress;
    int cardWidth;
    ShapeRipple ripple1;
    ShapeRipple middleRipple;
    ShapeRipple leftRipple;
    CircularProgressBar bottomCircularProgress;
    CircularProgressBar circleProgressB;
    CircularProgressBar circleProgressC;
    TextView bottomUserPoints;
    TextView bottomUserName;
    TextView nameHeader;
    TextView handCountText;
    TextView leftUserPoints;
    TextView leftUserName;
    TextView bubbleText2;
    TextView bubbleText3;
    TextView seat3Score;
    MagicTextView coverDoubleText;
    TextView countdownText;
    TextView messageView;
    TextView firstPlayerTotal;
    TextView coinCountText;
    TextView firstPlayerTitle;
    MagicTextView counterText;
    TextView bottomChatText;
    MagicTextView bottomDominoText;
    MagicTextView infoText;
    MagicTextView headerText;
    MagicTextView gameTitleText;
    MagicTextView bootAmountLabel;
    MagicTextView roundLabel;
    HorizontalScrollView handScroll;
    HorizontalScrollView bottomTrainScroll;
    HorizontalScrollView leftTrainScroll;
    HorizontalScrollView scrollZoneB;
    HorizontalScrollView firstSeatScroll;
    LinearLayout bottomLayout;
    LinearLayout leftRow;
    LinearLayout handRow;
    LinearLayout avatarRowTwo;
    LinearLayout bottomRowTwo;
    LinearLayout footerRow;
    LinearLayout bottomHandRow;
    LinearLayout defaultTrainLayout;
    LinearLayout linearZoneA;
    LinearLayout bottomUserPointLayout;
    LinearLayout chatRow;
    TableLayout boardTable;
    FrameLayout drawPileFrame;
    FrameLayout oppBoneYardFrame;
    FrameLayout boardFrame;
    MagicTextView bottomPlayerLabel;
    MagicTextView leftTrainLabel;
    MagicTextView seat3Title;
    MagicTextView firstSeatLabel;
    LinearLayout bottomBar;


    /**
     * The sizes of these three lists are what updateCountLabel shows, so they must be non-null
     * before it runs.
     */
    private ArrayList<String> allMoves;
    private ArrayList<String> drawnNames;
    private ArrayList<String> blockedNames;


    /**
     * Must run after the content view is set, or every lookup returns null. coinImages must
     * already be allocated, or the loop below throws.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.frmMainMexican);
        boardLayout = findViewById(R.id.conExtra);
        roundLabel = findViewById(R.id.tvRoundNumber);
        bottomChatText = findViewById(R.id.tvChatBottomT);
        bubbleText2 = findViewById(R.id.tvChatLeftT);
        bubbleText3 = findViewById(R.id.tvChatTopT);
        bottomChatImage = findViewById(R.id.ivChatBottomT);
        leftChatImage = findViewById(R.id.ivChatLeftT);
        topChatImage = findViewById(R.id.ivChatTopT);

        oppBoneYardFrame = findViewById(R.id.frmOppBoneYardM);
        counterText = findViewById(R.id.tvOppBoneCounterM);
        boardFrame = findViewById(R.id.frame_magicPlayT);
        headerMiddleLeftFrame = findViewById(R.id.frmPlayHeaderMiddleLeftT);
        coinCountText = findViewById(R.id.tvCoinCountPlayT);
        buddiesButton = findViewById(R.id.ivBuddiesPlayT);
        firstPanelButton = findViewById(R.id.ivInfoPlayT);
        firstPlayerTitle = findViewById(R.id.tv_notificationPlayT);
        // Both notification labels start hidden whatever the layout file says.
        firstPlayerTitle.setVisibility(View.INVISIBLE);
        chatButton = findViewById(R.id.ivChatPlayT);
        firstPlayerTotal = findViewById(R.id.tvMsgNotiPlayT);
        firstPlayerTotal.setVisibility(View.INVISIBLE);
        settingsButton = findViewById(R.id.ivSettingPlayT);
        avatarButton = findViewById(R.id.ivBackPlayT);

        bottomUserFrame = findViewById(R.id.frmBottomUserT);
        avatarLeft = (ImageView) findViewById(R.id.ivBottomUserT);
        loadingBar = (ProgressBar) findViewById(R.id.pbBottomUserT);
        backgroundImage = (ImageView) findViewById(R.id.ivBottomChipT);
        bottomUserPointLayout = (LinearLayout) findViewById(R.id.llBottonUserPointsT);
        bottomUserName = (TextView) findViewById(R.id.tvBottomUserNameT);
        bottomUserPoints = (TextView) findViewById(R.id.tvBottomUserPointsT);

        nameHeader = (TextView) findViewById(R.id.tvplaymmnT);
        avatarTop = (ImageView) findViewById(R.id.frmtextLogoT);
        panelLayoutA = findViewById(R.id.llTopUserT);
        iconZoneE = (ImageView) findViewById(R.id.frmTopUserT);
        avatarRight = (ImageView) findViewById(R.id.ivTopUserT);
        bootImage2 = (ImageView) findViewById(R.id.ivTopChipT);
        progressZoneA = (ProgressBar) findViewById(R.id.pbTopUserT);
        infoText = findViewById(R.id.topdominoT);
        linearZoneA = findViewById(R.id.llTopUserPointT);
        handCountText = findViewById(R.id.tvTopUserNameT);
        seat3Score = findViewById(R.id.tvTopUserPointsT);

        leftUserLayout = findViewById(R.id.llLeftUserT);
        leftUserFrame = (ImageView) findViewById(R.id.frmLeftUserT);
        avatarBottom = (ImageView) findViewById(R.id.ivLeftUserT);
        avatarFour = (ImageView) findViewById(R.id.ivLeftChipT);
        leftUserProgress = (ProgressBar) findViewById(R.id.pbLeftUserT);
        headerText = findViewById(R.id.leftDominoT);
        bottomHandRow = findViewById(R.id.llLeftUserPointT);
        leftUserName = (TextView) findViewById(R.id.tvLeftUserNameT);
        leftUserPoints = (TextView) findViewById(R.id.tvLeftUserPointsT);

        boardButton = findViewById(R.id.dicedistributeT);
        centerSlot = findViewById(R.id.dicedoubleT);

        bannerButton = findViewById(R.id.ivskiptextT);
        messageView = findViewById(R.id.tvskiptextT);
        bottomLayout = findViewById(R.id.llbottomT);
        leftRow = findViewById(R.id.lltopT);
        handRow = findViewById(R.id.llleftT);
        boardTable = (TableLayout) findViewById(R.id.tableT);
        gameTitleText = (MagicTextView) findViewById(R.id.tvMODET);
        bootAmountLabel = (MagicTextView) findViewById(R.id.tvPOTT);
        countdownText = findViewById(R.id.tvRoundTimeT);
        avatarRowTwo = findViewById(R.id.horizontalScrollViewT);
        handScroll = findViewById(R.id.HscrollT);
        arrowImageB = findViewById(R.id.ivlLeftT);
        arrowImageA = findViewById(R.id.ivlrightT);
        bottomProfileIcon = findViewById(R.id.llbottomProfileT);
        bottomDominoText = findViewById(R.id.bottomDominoT);
        surrenderButton = (ImageView) findViewById(R.id.ivSurrender);

        indicatorTop = (ImageView) findViewById(R.id.frmMainTrain);
        firstSeatScroll = (HorizontalScrollView) findViewById(R.id.scrollMainTrain);
        defaultTrainLayout = (LinearLayout) findViewById(R.id.llMainTrain);
        firstSeatLabel = (MagicTextView) findViewById(R.id.tvMainTrain);
        indicatorBottom = (ImageView) findViewById(R.id.frmTopTrain);
        scrollZoneB = (HorizontalScrollView) findViewById(R.id.scrollTopTrain);
        footerRow = (LinearLayout) findViewById(R.id.llTopTrain);
        seat3Title = (MagicTextView) findViewById(R.id.tvTopTrain);
        chatIcon = (ImageView) findViewById(R.id.frmLeftTrain);
        leftTrainScroll = (HorizontalScrollView) findViewById(R.id.scrollLeftTrain);
        bottomRowTwo = (LinearLayout) findViewById(R.id.llLeftTrain);
        leftTrainLabel = (MagicTextView) findViewById(R.id.tvLeftTrain);
        bottomTrainFrame = (ImageView) findViewById(R.id.frmBottomTrain);
        bottomTrainScroll = (HorizontalScrollView) findViewById(R.id.scrollBottomTrain);
        bottomBar = (LinearLayout) findViewById(R.id.llBottomTrain);
        bottomPlayerLabel = (MagicTextView) findViewById(R.id.tvBottomTrain);
        emoteButton = findViewById(R.id.ivScoreCard);
        coverDoubleText = findViewById(R.id.tvCoverTheDouble);
        drawPileFrame = findViewById(R.id.frmSignle);
        avatarImage = findViewById(R.id.ivSignleOff);
        chatRow = findViewById(R.id.llCover);
        ripple1 = findViewById(R.id.buringT);
        middleRipple = findViewById(R.id.turingT);
        leftRipple = findViewById(R.id.luringT);
        bottomCircularProgress = (CircularProgressBar) findViewById(R.id.bupbarT);
        circleProgressB = (CircularProgressBar) findViewById(R.id.tupbarT);
        circleProgressC = (CircularProgressBar) findViewById(R.id.lupbarT);

        bottomEmojiBg = findViewById(R.id.ivBottomEmojiBgT);
        leftEmojiBg = findViewById(R.id.ivLeftEmojiBgT);
        topEmojiBg = findViewById(R.id.ivTopEmojiBgT);

        buttonZoneA = findViewById(R.id.loaderT);
        buttonZoneB = findViewById(R.id.imgTopInivteT);
        buttonZoneC = findViewById(R.id.imgLeftInviteT);

        // Each coin gets its own ImageView added to boardFrame, which is why boardFrame is looked
        // up above. Coins start GONE, so they take no layout space until shown.
        for (int i = 0; i < coinImages.length; i++) {
            // Built from the application context, not the activity, so these views carry no
            // activity theme.
            coinImages[i] = new ImageView(getApplicationContext());
            coinImages[i].setImageResource(R.drawable.anim_coin);
            boardFrame.addView(coinImages[i]);
            coinImages[i].setVisibility(View.GONE);
        }

        avatarOne = findViewById(R.id.headerMexican);
        headerGlowMexican = findViewById(R.id.headerGlowMaxican);
        avatarTwo = findViewById(R.id.footerMaxican);
        avatarThree = findViewById(R.id.footerGlowMaxican);

    }

    // Handles the CONFIG and SPR server events; once the config is loaded, a stored SPR payload is applied.
    private void processServerData(String eventName, JSONObject jsonData) {
        try {
            if (eventName.equalsIgnoreCase("CONFIG")) {
                // The raw config is stored before parsing, so it is kept even if a key below is
                // missing and the parse throws.
                gameState.configJson = jsonData.toString();
                JSONObject dataObj = jsonData.getJSONObject("data");
                gameState.baseUrl = dataObj.getString("S3_URL");
                JSONArray sChipArray = dataObj.getJSONArray("SEND_CHIPS");
                // This list is not cleared first, unlike the point lists below, so each CONFIG
                // event appends to what earlier ones added.
                for (int i2 = 0; i2 < sChipArray.length(); i2++) {
                    // Each entry goes through its text form, so 500 becomes 500L. A non-integer
                    // such as 1.5 throws NumberFormatException, which ends the CONFIG branch and
                    // leaves configLoaded false.
                    gameState.onlineTimestamps.add(Long.valueOf(sChipArray.get(i2).toString()));
                }

                JSONArray privateTableRange = dataObj.getJSONArray("PRIVATE_TABLE_RANGE");

                for (int i2 = 0; i2 < privateTableRange.length(); i2++) {
                    gameState.offlineTimestamps.add(Long.valueOf(privateTableRange.get(i2).toString()));
                }
                // getInt throws if a key is absent, so every key here is required; one missing key
                // skips everything after it.
                gameState.drawPoints = dataObj.getInt("DRAW_POINTS");
                gameState.blockPoints = dataObj.getInt("BLOCK_POINTS");
                gameState.normalPoints = dataObj.getInt("NORMAL_POINTS");
                gameState.bergenPoints = dataObj.getInt("BERGEN_POINTS");
                gameState.jackassPoints = dataObj.getInt("JACKASS_POINTS");
                JSONArray allfiveArr = dataObj.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                // Cleared before filling, so a repeated CONFIG replaces these lists instead of
                // growing them. The same holds for each point list below.
                gameState.onlineAllFivePoints.clear();
                for (int i5 = 0; i5 < allfiveArr.length(); i5++) {
                    // getString coerces numbers to text, so [10, 20] is stored as "10" and "20".
                    gameState.onlineAllFivePoints.add(allfiveArr.getString(i5));
                }

                JSONArray drawModeArr = dataObj.getJSONArray("ONLINE_DRAWMODE_POINTS");
                gameState.onlineDrawPoints.clear();
                for (int i5 = 0; i5 < drawModeArr.length(); i5++) {
                    gameState.onlineDrawPoints.add(drawModeArr.getString(i5));
                }

                JSONArray blockModeArr = dataObj.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                gameState.onlineBlockPoints.clear();
                for (int i5 = 0; i5 < blockModeArr.length(); i5++) {
                    gameState.onlineBlockPoints.add(blockModeArr.getString(i5));
                }

                JSONArray jackAssArr = dataObj.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                gameState.onlineJackassPoints.clear();
                for (int i5 = 0; i5 < jackAssArr.length(); i5++) {
                    gameState.onlineJackassPoints.add(jackAssArr.getString(i5));
                }

                JSONArray bergenArr = dataObj.getJSONArray("ONLINE_BERGENMODE_POINTS");
                gameState.onlineBergenPoints.clear();
                for (int i5 = 0; i5 < bergenArr.length(); i5++) {
                    gameState.onlineBergenPoints.add(bergenArr.getString(i5));
                }

                JSONArray friendAllFiveArr = dataObj.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                gameState.friendAllFivePoints.clear();
                for (int i5 = 0; i5 < friendAllFiveArr.length(); i5++) {
                    gameState.friendAllFivePoints.add(friendAllFiveArr.getString(i5));
                }

                JSONArray friendDrawModeArr = dataObj.getJSONArray("FRIEND_DRAWMODE_POINTS");
                gameState.friendDrawPoints.clear();
                for (int i5 = 0; i5 < friendDrawModeArr.length(); i5++) {
                    gameState.friendDrawPoints.add(friendDrawModeArr.getString(i5));
                }

                JSONArray friendBlockModeArr = dataObj.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                gameState.friendBlockPoints.clear();
                for (int i5 = 0; i5 < friendBlockModeArr.length(); i5++) {
                    gameState.friendBlockPoints.add(friendBlockModeArr.getString(i5));
                }

                JSONArray friendJackassArr = dataObj.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                gameState.friendJackassPoints.clear();
                for (int i5 = 0; i5 < friendJackassArr.length(); i5++) {
                    gameState.friendJackassPoints.add(friendJackassArr.getString(i5));
                }

                JSONArray friendBergenArr = dataObj.getJSONArray("FRIEND_BERGENMODE_POINTS");
                gameState.friendBergenPoints.clear();
                for (int i5 = 0; i5 < friendBergenArr.length(); i5++) {
                    gameState.friendBergenPoints.add(friendBergenArr.getString(i5));
                }

                // Set only after every key above has parsed, so a partial config never counts as
                // loaded.
                configLoaded = true;
            }
            // Runs on every event once config is loaded, whatever eventName is, and replays the
            // stored SPR text. While a payload is stored, a newly arriving SPR is not stored or
            // parsed, because the else branch below is skipped. When CONFIG arrives after an SPR,
            // this same call applies the stored payload.
            if (configLoaded && !lastMessage.equals("")) {
                JSONObject lastObj = new JSONObject(lastMessage);
                JSONObject dataObj = lastObj.getJSONObject("data");

                // The replay reads fewer keys than the SPR branch: "inf", "cl" and "NOH" are not
                // read here, so those fields keep their earlier values.
                gameState.userName = dataObj.getString("un");
                gameState.profileImageUrl = gameState.toFullUrl(dataObj.getString("pp"));

                gameState.lastTimeMs = dataObj.getLong("coins");
                gameState.rflValue = dataObj.getString("rfl");
                gameState.fnValue = dataObj.getInt("fn");
                gameState.fiValue = dataObj.getInt("fi");
                gameState.anValue = dataObj.getInt("an");
                // After this line, previousAnValue always equals anValue.
                gameState.previousAnValue = gameState.anValue;
                gameState.baValue = dataObj.getInt("ba");
                // The user id is stored before applyPreferences runs, in both branches.
                PrefData.setUserId(dataObj.getString("UserId"));
                applyPreferences();
            } else {
                // Reached only while config is not loaded or no payload has been stored yet.
                if (eventName.equalsIgnoreCase("SPR")) {
                    // The payload is stored before any field is parsed, so it is kept for the
                    // later replay even if a key below is missing.
                    lastMessage = jsonData.toString();
                    // Progress is hidden before parsing, so it goes away even if the parse then
                    // throws.
                    gameState.hideProgress();
                    JSONObject data = jsonData.getJSONObject("data");
                    gameState.userName = data.getString("un");
                    gameState.profileImageUrl = gameState.toFullUrl(data.getString("pp"));
                    gameState.infValue = data.getInt("inf");
                    gameState.lastTimeMs = data.getLong("coins");
                    gameState.rflValue = data.getString("rfl");
                    gameState.fnValue = data.getInt("fn");
                    gameState.fiValue = data.getInt("fi");
                    gameState.anValue = data.getInt("an");
                    gameState.previousAnValue = gameState.anValue;
                    gameState.baValue = data.getInt("ba");
                    gameState.clValue = data.getInt("cl");
                    // "NOH" is optional. When it is absent, nohValue keeps whatever it held
                    // before.
                    if (data.has("NOH")) {
                        gameState.nohValue = data.getInt("NOH");
                    }
                    PrefData.setUserId(data.getString("UserId"));
                    applyPreferences();
                }
            }
        } catch (Exception e) {
            // Any JSON or number failure ends handling here. Fields assigned before the failure
            // keep their new values, and nothing is rolled back.
            AppLog.log(logTag, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows a list size on its label. 1 shows allMoves on bottomDominoText, 2 shows drawnNames on
     * headerText and 3 shows blockedNames on infoText. Any other value changes nothing. For
     * example, type 2 with four drawn names sets headerText to "4".
     */
    private void updateCountLabel(int arrType) {
        if (arrType != 1) {
            if (arrType != 2) {
                if (arrType == 3) {
                    // Style 1 is bold. Typeface and scale are applied each time the label is
                    // updated.
                    infoText.setTypeface(FontHelper.typeface, 1);
                    FontHelper.scaleMagicTextView(infoText, 15);
                    String s = String.valueOf(this.blockedNames.size());
                    infoText.setText(s);
                }
            } else {
                headerText.setTypeface(FontHelper.typeface, 1);
                FontHelper.scaleMagicTextView(headerText, 15);
                String s = String.valueOf(this.drawnNames.size());
                headerText.setText(s);
            }
        } else {
            bottomDominoText.setTypeface(FontHelper.typeface, 1);
            FontHelper.scaleMagicTextView(bottomDominoText, 15);
            String s = String.valueOf(this.allMoves.size());
            bottomDominoText.setText(s);
        }
    }
}
