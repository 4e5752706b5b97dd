/*
 * Shows an incoming game challenge as a popup screen and sends the player's answer to the server.
 * The challenge arrives as JSON, either in the launching intent's "data" extra or through the
 * socket, and both routes go through the one static eventHandler. An "FRR" event stores the
 * challenger and table fields and fills the views, while "CFPRR" with cancel "false", or "finish",
 * closes the popup. The Accept, Reject and Never buttons each send a different event built from
 * the stored fields and then close the screen. Sizes are scaled from a 1280-pixel design width
 * measured on the screen's longer side, and the popup closes by itself after ten seconds.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class ChallengePop extends BaseGameActivity implements View.OnClickListener {
    Context context;
    private CommonData commonData;
    SoundManager audioHelper;
    /**
     * Shared by the whole class and registered with SocketManager as the default handler both at
     * creation and on every resume; finish() sets this field back to null.
     */
    public static Handler eventHandler;
    ImageLoaderHelper imageLoader;
    Animation clickAnimation;
    /**
     * width and height hold the last result of scaleDimensions(); screenWidth is the screen's
     * longer side in pixels.
     */
    int screenWidth, width, height;
    String logTag = "Challange Activity";
    FrameLayout mainFrame;
    FrameLayout bowFrame;
    MagicTextView titleText;
    LinearLayout profileLayout;
    ImageView profileBackground;
    ImageView profilePicture;
    ProgressBar profileProgress;
    LinearLayout usernameLayout;
    MagicTextView usernameText;
    TextView invitationText;
    LinearLayout tableInfoLayout;
    MagicTextView bootAmountText;
    MagicTextView bootValueText;
    MagicTextView tableTypeText;
    MagicTextView tableValueText;
    LinearLayout buttonLayout;
    MagicTextView acceptButton;
    MagicTextView rejectButton;
    MagicTextView neverButton;
    ImageView swordLeft;
    ImageView swordRight;
    LinearLayout bootAmountLayout;
    LinearLayout tableTypeLayout;

    /**
     * Challenger and table details, written by the latest "FRR" event and read back when a button
     * is clicked; before any FRR the strings are null and the numbers are 0.
     */
    String profilePicUrl;
    String username;
    String userId;
    long coins;
    String table;
    String gameType;
    int numberOfPlayers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_pop);
        context = this;

        // Order matters. Views must be bound before anything touches them. The handler must exist
        // before initManagers() registers it, or null would be registered as the default handler.
        // scaleLayouts() and applyTypefaces() need the screen size, commonData and typeface
        // that initManagers() sets up.
        bindViews();
        setupEventHandler();
        initManagers();
        scaleLayouts();
        applyTypefaces();
        setClickListeners();

        Intent intent = getIntent();

        // The intent's JSON goes through the same handler as socket events. sendMessage only
        // queues it on the main looper, so it is handled after onCreate() returns, with every view
        // already bound and scaled.
        if (intent.hasExtra("data")) {
            Message message = new Message();
            message.obj = intent.getStringExtra("data");
            eventHandler.sendMessage(message);
        }

        // Dismiss the challenge automatically after ten seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10000);
    }

    /**
     * Registration is repeated on every resume so socket events reach this popup again if another
     * screen set its own default handler while it was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(eventHandler);
    }

    private void setupEventHandler() {

        // The callback runs on the main thread that created the handler, so it can update views
        // directly. A parse error or a missing key is caught and only logged, leaving the popup as
        // it was.
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                JSONObject jsonData;
                String eventName;
                try {
                    jsonData = new JSONObject(message.obj.toString());
                    eventName = jsonData.getString("en");

                    // Only "FRR" is compared case-sensitively; the other event names ignore letter
                    // case.
                    if (eventName.equals("FRR")) {

                        commonData.hideProgress();

                        JSONObject data = jsonData.getJSONObject("data");

                        username = data.getString("un");
                        profilePicUrl = commonData.toFullUrl(data.getString("pp"));
                        userId = data.getString("NSID");
                        // "ba" is read as a string and parsed, so "500" becomes 500L. Text that is
                        // not a plain integer throws into the catch below after un, pp and NSID
                        // are already stored but before the views are bound.
                        coins = Long.parseLong(data.getString("ba"));
                        table = data.getString("table");
                        numberOfPlayers = data.getInt("nop");
                        gameType = data.getString("gt");
                        DashboardActivity.selectedGameType = gameType;

                        AppLog.log(logTag, " Table Data =  un = " + username + " pp = " + profilePicUrl + " id = " + userId + " coins = " + coins + " table = "
                                + table + " nop = " + numberOfPlayers + " gt = " + gameType);

                        bindChallengeData();

                    } else if (eventName.equalsIgnoreCase("CFPRR")) {

                        JSONObject data = jsonData.getJSONObject("data");

                        // Closes only when cancel is "false" in any letter case; any other value
                        // keeps the popup open.
                        if (data.getString("cancel").equalsIgnoreCase("false")) {
                            finish();
                        }
                    } else if(eventName.equalsIgnoreCase("finish")){
                        finish();

                    } else   {
                        AppLog.log(logTag, "Unhandled event ------------------------> " + eventName);
                    }

                } catch (Exception ex) {
                    AppLog.logException(logTag, "listenEvent", ex);
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing on a plain Handler.
                return false;
            }
        });
    }

    /**
     * LayoutParams are edited in place without setLayoutParams(); the changes take effect because
     * this runs in onCreate() before the first layout pass. Each cast names the parent layout type
     * the XML must use, or it throws ClassCastException.
     */
    private void scaleLayouts() {
        ViewGroup.LayoutParams params;

        params = (FrameLayout.LayoutParams) mainFrame.getLayoutParams();
        // For a 1920-pixel longer side, 600 by 460 gives 900 by 690 pixels.
        scaleDimensions(600, 460);
        params.width = width;
        params.height = height;

        params = bowFrame.getLayoutParams();
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(10);

        // Both swords share the 80 by 80 size and top margin; the left one is inset from the left
        // edge and the right one from the right edge.
        params = swordLeft.getLayoutParams();
        scaleDimensions(80, 80);
        params.width = width;
        params.height = height;
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(20);
        ((FrameLayout.LayoutParams) params).leftMargin = ScreenMetrics.scaleToBase(40);

        params = swordRight.getLayoutParams();
        scaleDimensions(80, 80);
        params.width = width;
        params.height = height;
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(20);
        ((FrameLayout.LayoutParams) params).rightMargin = ScreenMetrics.scaleToBase(40);

        params = titleText.getLayoutParams();
        scaleDimensions(360, 80);
        params.width = width;
        params.height = height;
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(20);

        params = profileLayout.getLayoutParams();
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(140);

        params = (FrameLayout.LayoutParams) profileBackground.getLayoutParams();
        scaleDimensions(140, 140);
        params.width = width;
        params.height = height;

        params = (FrameLayout.LayoutParams) profilePicture.getLayoutParams();
        scaleDimensions(120, 120);
        params.width = width;
        params.height = height;

        params = (FrameLayout.LayoutParams) profileProgress.getLayoutParams();
        scaleDimensions(40, 40);
        params.width = width;
        params.height = height;

        params = usernameLayout.getLayoutParams();
        ((LinearLayout.LayoutParams) params).leftMargin = ScreenMetrics.scaleToBase(40);

        params = usernameText.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = ScreenMetrics.scaleToBase(240);
        ((LinearLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(10);

        params = invitationText.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = ScreenMetrics.scaleToBase(240);

        params = (LinearLayout.LayoutParams) bootAmountLayout.getLayoutParams();
        scaleDimensions(170, 100);
        params.width = width;
        params.height = height;

        params = (LinearLayout.LayoutParams) tableTypeLayout.getLayoutParams();
        scaleDimensions(170, 100);
        params.width = width;
        params.height = height;

        params = tableInfoLayout.getLayoutParams();
        ((FrameLayout.LayoutParams) params).topMargin = ScreenMetrics.scaleToBase(260);

        params = (LinearLayout.LayoutParams) bootAmountText.getLayoutParams();
        scaleDimensions(170, 40);
        params.width = width;
        params.height = height;

        params = (LinearLayout.LayoutParams) tableTypeText.getLayoutParams();
        scaleDimensions(170, 40);
        params.width = width;
        params.height = height;

        params = buttonLayout.getLayoutParams();
        ((FrameLayout.LayoutParams) params).bottomMargin = ScreenMetrics.scaleToBase(50);

        params = (LinearLayout.LayoutParams) acceptButton.getLayoutParams();
        scaleDimensions(140, 50);
        params.width = width;
        params.height = height;

        params = rejectButton.getLayoutParams();
        scaleDimensions(140, 50);
        params.width = width;
        params.height = height;
        ((LinearLayout.LayoutParams) params).leftMargin = ScreenMetrics.scaleToBase(20);
        ((LinearLayout.LayoutParams) params).rightMargin = ScreenMetrics.scaleToBase(20);

        params = (LinearLayout.LayoutParams) neverButton.getLayoutParams();
        scaleDimensions(140, 50);
        params.width = width;
        params.height = height;

        // Every MagicTextView gets the same brown styling; invitationText is a plain TextView and
        // is left out.
        commonData.setStyledText(titleText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(usernameText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(bootAmountText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(bootValueText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(tableTypeText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(tableValueText, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(acceptButton, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(rejectButton, getResources().getColor(R.color.brown), 2f);
        commonData.setStyledText(neverButton, getResources().getColor(R.color.brown), 2f);
    }

    /**
     * Writes its result into the width and height fields instead of returning it, so each caller
     * must read them right after the call. The width parameter shadows the field, so height
     * becomes scaled width times design height over design width, keeping the design's aspect
     * ratio. Integer division truncates: screenWidth 1000 with 140 by 50 gives 109 by 38.
     */
    private void scaleDimensions(int width, int height) {
        this.width = (screenWidth * width) / 1280;
        this.height = (this.width * height) / width;
    }

    /**
     * Called only from the "FRR" branch, after the fields are set. Coins appear as a plain decimal
     * number with no grouping, so 25000 shows as "25000".
     */
    private void bindChallengeData() {
        imageLoader.loadImage(1000, profilePicUrl, profilePicture, R.drawable.default_user, profileProgress);
        usernameText.setText(username);
        tableValueText.setText(gameType);
        bootValueText.setText(Long.toString(coins));

    }


    /**
     * Needs FontHelper.typeface from initManagers(). Sizes are 17 for title and name, 12 for
     * labels, 20 for the two values and 15 for buttons; invitationText uses scaleTextView because
     * it is not a MagicTextView.
     */
    private void applyTypefaces() {
        titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(titleText, 17);

        usernameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(usernameText, 17);

        invitationText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(invitationText, 12);

        bootAmountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bootAmountText, 12);

        bootValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(bootValueText, 20);

        tableTypeText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(tableTypeText, 12);

        tableValueText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(tableValueText, 20);

        acceptButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(acceptButton, 15);

        rejectButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(rejectButton, 15);

        neverButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleMagicTextView(neverButton, 15);
    }

    private void setClickListeners() {
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        neverButton.setOnClickListener(this);

    }

    @Override
    public void finish() {
        super.finish();
        eventHandler = null;
        commonData.closeDialog();
        commonData.hideProgress();
    }

    @Override
    public void onClick(View view) {
        // Every click plays the button animation and sound before the branch for that button runs.
        view.startAnimation(clickAnimation);
        audioHelper.playButtonClick();

        if(view == acceptButton){
            try {

                // Clears the stored self and opponent info before the accept event is sent.
                commonData.selfInfo=null;
                commonData.opponentInfo1=null;
                commonData.opponentInfo2=null;
                commonData.opponentInfo3=null;

                JSONObject data = new JSONObject();

                // Here rUserId is this player's own stored id and UserId is the challenger's; the
                // reject and never events put the challenger's id under rUserId instead.
                data.put("rUserId", PrefData.getStoredUserId());
                data.put("ba", coins);
                data.put("table", table);
                data.put("nop", numberOfPlayers);
                data.put("UserId", userId);

                commonData.sendServerEvent("AFPR", data);
                // The dashboard's static handler may be null, so the loader message is sent only
                // when it is set.
                if(DashboardActivity.dashboardHandler!=null){
                    DashboardActivity.dashboardHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoader"));
                }
                finish();
            } catch (Exception e) {
                // If building or sending the payload throws, finish() is skipped and the popup
                // stays open until the timer closes it.
                AppLog.logException(logTag, "Click(btnReject)", e);
            }
        }
        else if (view == rejectButton) {
            // Both decline paths clear the pending request text before sending their event.
            commonData.pendingRequestText = "";
            try {
                JSONObject data = new JSONObject();
                data.put("rUserId", userId);
                data.put("coins", coins);

                commonData.sendServerEvent("CFPR", data);

                finish();
            } catch (Exception e) {
                AppLog.logException(logTag, "Click(btnReject)", e);
            }
        } else if (view == neverButton) {
            commonData.pendingRequestText = "";
            try {
                JSONObject data = new JSONObject();
                data.put("rUserId", userId);

                // BRB carries only the challenger's id, with no coins or table.
                commonData.sendServerEvent("BRB", data);

                finish();
            } catch (Exception e) {
                AppLog.logException(logTag, "Click(holder.btn3)", e);
            }
        }

    }

    private void initManagers() {

        // ScreenMetrics must be initialised before getLongerSide() is read; using the longer side
        // keeps the 1280 base meaningful in either orientation.
        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();
        commonData = CommonData.getInstance(context);
        commonData.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(eventHandler);
        FontHelper.initTypeface(context);
        imageLoader = ImageLoaderHelper.getInstance(context);
        audioHelper = SoundManager.getInstance(context);
        clickAnimation = commonData.loadButtonAnimation(context);
    }

    /**
     * Each cast must match the view type declared in activity_challenge_pop, or the screen fails
     * at start with ClassCastException.
     */
    private void bindViews() {
        mainFrame = (FrameLayout) findViewById(R.id.challenge_main_frm);
        bowFrame = (FrameLayout) findViewById(R.id.challenge_bow_frm);
        titleText = (MagicTextView) findViewById(R.id.tv_challege_title);
        profileLayout = (LinearLayout) findViewById(R.id.llprofile);
        profileBackground = (ImageView) findViewById(R.id.ivUserProfileBgPP);
        profilePicture = (ImageView) findViewById(R.id.ivUsrProfilePP);
        profileProgress = (ProgressBar) findViewById(R.id.pbNPP);
        usernameLayout = (LinearLayout) findViewById(R.id.llUsername);
        usernameText = (MagicTextView) findViewById(R.id.tv_Username);
        invitationText = (TextView) findViewById(R.id.tv_Invitation);
        tableInfoLayout = (LinearLayout) findViewById(R.id.llTableInfo);
        bootAmountText = (MagicTextView) findViewById(R.id.tv_boot_amount);
        bootValueText = (MagicTextView) findViewById(R.id.tv_boot_value);
        tableTypeText = (MagicTextView) findViewById(R.id.tv_table_type);
        tableValueText = (MagicTextView) findViewById(R.id.tv_table_value);
        buttonLayout = (LinearLayout) findViewById(R.id.llbuttonline);
        acceptButton = (MagicTextView) findViewById(R.id.btn_accept);
        rejectButton = (MagicTextView) findViewById(R.id.btn_reject);
        neverButton = (MagicTextView) findViewById(R.id.btn_never);
        swordLeft = (ImageView) findViewById(R.id.imgSwor1);
        swordRight = (ImageView) findViewById(R.id.imgSwor2);
        bootAmountLayout = (LinearLayout) findViewById(R.id.llBootAMount);
        tableTypeLayout = (LinearLayout) findViewById(R.id.llTableType);
    }

}
