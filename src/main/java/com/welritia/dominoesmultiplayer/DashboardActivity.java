/*
 * Acts as the main menu: it fills the header (name, chips, level, avatar, counters) and either
 * opens another screen or sends a request when a button is tapped. Every event, whether a socket
 * reply or an internal code message, goes through handleEvent, which picks a branch by the "en"
 * name. Most branches update CommonData fields, start a screen through open() with the event text
 * as its "data" extra, or send a request through send(), which shows a loading indicator that
 * open() later hides. onResume re-registers the handler with SocketManager and replays the stored
 * events through showPushedData. finish clears the static handlers, which also ends the
 * maintenance countdown.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.welritia.game_util.AdsHelper;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FacebookManager;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * The hub. It shows the player from the SPR data that GameSplashActivity or LoginActivity hands
 * over, and opens the other screens. Socket events that no other screen takes arrive through
 * eventHandler; dashboardHandler is the same handler under the name the table screens use.
 * Screens that need the server's list first are opened when that reply falls through to here.
 */
public class DashboardActivity extends BaseGameActivity implements View.OnClickListener {
    String logTag = "Dashboard Activity";
    /**
     * Static so that other classes can post to the dashboard; both fields are null once finish has
     * run.
     */
    public static Handler eventHandler;
    public static Handler dashboardHandler;
    public static boolean isDashboardActive;
    /**
     * gameType is sent as "gt" in the WP request. selectedGameType decides which table screen the
     * PI, URVBR or RCR branch starts, and a "gt" key in that reply overrides it.
     */
    public static String gameType = "";
    public static String gameMode = "";
    public static String selectedGameType = "";
    /**
     * Seconds left before maintenance, set from an Mmn event and lowered by one on each tick of
     * maintenanceTick.
     */
    public static int maintenanceSeconds;
    /**
     * Cleared when the player dismisses the dialog about being removed from the table.
     */
    public static boolean thrownFromTable;

    CommonData gameState;
    SoundManager soundManager;
    Context context;
    boolean offline;
    MagicTextView userNameText, chipsText, levelText, maintenanceText;
    TextView messagesCount, notificationsCount, buddiesCount, questsCount;
    ImageView avatarImage;
    FacebookManager facebookManager;
    CallbackManager facebookCallbackManager;
    /**
     * Kept so the birthday button can reopen the last BDG, and the daily bonus button the last DB.
     */
    String birthdayData = "";
    String dailyBonusData = "";
    /**
     * Lets the stored game promotion open only once per dashboard instance on resume; the
     * idlePopup event can still show it again.
     */
    boolean promoShown;
    /**
     * Created without a Looper argument, so it posts to the thread that creates the activity; it
     * drives the one-second maintenance countdown.
     */
    Handler maintenanceHandler = new Handler();

    /** The buttons that need the server (all but offline play, settings, more games and rate us). */
    static final int[] ONLINE_BUTTONS = {R.id.btnDashOnline, R.id.btnDashFriends, R.id.btnDashStore,
            R.id.btnDashDailyBonus, R.id.btnDashSlot, R.id.btnDashMagicBox, R.id.btnDashBirthday,
            R.id.btnDashQuests, R.id.btnDashFreeChips, R.id.btnDashBuddies, R.id.btnDashMessages,
            R.id.btnDashNotifications, R.id.btnDashLeaderboard, R.id.btnDashProfile,
            R.id.btnDashBetReach, R.id.btnDashLogin, R.id.btnDashFeedback, R.id.btnDashInviteFB};
    /**
     * setOnline does not touch these buttons, so they work in offline mode too.
     */
    static final int[] LOCAL_BUTTONS = {R.id.btnDashOffline, R.id.btnDashSettings,
            R.id.btnDashMoreGames, R.id.btnDashRateUs};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        isDashboardActive = true;
        initHandler();
        ScreenMetrics.init(this);
        FontHelper.initTypeface(this);
        gameState = CommonData.getInstance(this);
        soundManager = SoundManager.getInstance(this);
        gameState.serverClient = SocketManager.getInstance(this);
        SocketManager.setDefaultHandler(eventHandler);
        CommonData.registerActivity(this);
        facebookManager = new FacebookManager(this);
        // Kept so that onActivityResult can pass the Facebook login result on.
        facebookCallbackManager = facebookManager.callbackManager;
        AdsHelper.initAds(this);

        userNameText = findViewById(R.id.tvDashUserName);
        chipsText = findViewById(R.id.tvDashChips);
        levelText = findViewById(R.id.tvDashLevel);
        maintenanceText = findViewById(R.id.tvDashMaintenance);
        avatarImage = findViewById(R.id.ivDashAvatar);
        messagesCount = findViewById(R.id.tvDashMessagesCount);
        notificationsCount = findViewById(R.id.tvDashNotificationsCount);
        buddiesCount = findViewById(R.id.tvDashBuddiesCount);
        questsCount = findViewById(R.id.tvDashQuestsCount);
        for (int id : ONLINE_BUTTONS)
            findViewById(id).setOnClickListener(this);
        for (int id : LOCAL_BUTTONS)
            findViewById(id).setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing "Offline" extra means online, and the online buttons are enabled.
        offline = intent.getBooleanExtra("Offline", false);
        if (intent.hasExtra("data")) {
            // With SPR data the header is filled from the server; otherwise only the name is set,
            // either to "Offline" or to the stored user name.
            updateUser(intent.getStringExtra("data"));
        } else {
            userNameText.setText(offline ? "Offline" : PrefData.getUserName());
        }
        setOnline(!offline);
        // The bet game shows only when CONFIG allows it; the login button only for a guest.
        findViewById(R.id.btnDashBetReach).setVisibility(gameState.mnbgShow ? View.VISIBLE : View.GONE);
        // Example: online with login type "GUEST" shows the button; login type "FB", or offline
        // mode, hides it.
        findViewById(R.id.btnDashLogin).setVisibility(!offline && !PrefData.getLoginType().equals("FB") ? View.VISIBLE : View.GONE);
        // The birthday button stays hidden until a BDG event arrives.
        findViewById(R.id.btnDashBirthday).setVisibility(View.GONE);
        // A stored maintenance notice is replayed so the countdown starts at once. mmnData is not
        // cleared here, so each new dashboard replays it.
        if (!offline && !gameState.mmnData.equals("")) {
            handleEvent(gameState.mmnData);
        }
    }

    /**
     * Disabled buttons are drawn at half opacity, so it is clear they cannot be tapped.
     */
    private void setOnline(boolean online) {
        for (int id : ONLINE_BUTTONS) {
            findViewById(id).setEnabled(online);
            findViewById(id).setAlpha(online ? 1f : 0.5f);
        }
    }

    /**
     * What the server pushed while the dashboard was away, kept in CommonData by SocketManager
     * and the splash (the first DB, PopUp, ADTNU and DFIMAGE are kept there, not forwarded): the
     * level-up, the daily bonus, the promotions, the special offers, a table to rejoin. Each is
     * taken once, so that the next one is kept again.
     */
    private void showPushedData() {
        // Several screens may be started in one pass. The last one started (special offer, then
        // any GPGC or RCR screen) ends up on top.
        if (!gameState.luData.equals("")) {
            handleEvent(gameState.luData);
            gameState.luData = "";
        }
        if (!gameState.dbEventData.equals("")) {
            // The daily bonus is copied into dailyBonusData before the stored copy is cleared, so
            // the daily bonus button can reopen it later.
            dailyBonusData = gameState.dbEventData;
            gameState.dbEventData = "";
            open(DailyBonusActivity.class, dailyBonusData);
        }
        if (!gameState.popUpData.equals("")) {
            open(TextPopUp.class, gameState.popUpData);
            gameState.popUpData = "";
        }
        // When both are stored, only ADTNU opens on this pass; the game promotion waits for a
        // later resume after ADTNU has been cleared.
        if (!gameState.adtnuData.equals("")) {
            open(DynamicPopUp.class, gameState.adtnuData);
            gameState.adtnuData = "";
        } else if (!gameState.dfImageData.equals("") && !promoShown) {
            // The game promotion stays kept for the idle popup.
            promoShown = true;
            open(DynamicPopUp.class, gameState.dfImageData);
        }
        if (!gameState.sporData.equals("")) {
            open(SpecialOfferActivity.class, gameState.sporData);
            gameState.sporData = "";
        }
        // GPGC and RCR go through handleEvent, so they take the same branches as live events.
        if (!gameState.gpgcData.equals("")) {
            handleEvent(gameState.gpgcData);
            gameState.gpgcData = "";
        }
        if (!gameState.rcrData.equals("")) {
            handleEvent(gameState.rcrData);
            gameState.rcrData = "";
        }
    }

    /**
     * SPR: {data:{un, coins, UserId, pp, …}}. Keys that are absent leave the text as it was.
     */
    private void updateUser(String spr) {
        try {
            // A reply without a "data" object throws here; the exception is logged and the header
            // is left as it was.
            JSONObject data = new JSONObject(spr).getJSONObject("data");
            if (data.has("UserId")) {
                PrefData.setUserId(data.getString("UserId"));
            }
            if (data.has("un")) {
                gameState.userName = data.getString("un");
                userNameText.setText(data.getString("un"));
            }
            if (data.has("coins")) {
                gameState.coins = data.getLong("coins");
                PrefData.setUserCoin(gameState.coins);
                // The number is read from the JSON again, but it is the same value stored in
                // gameState.coins just above.
                chipsText.setText(gameState.formatNumber(data.getLong("coins")));
            }
            if (data.has("pp")) {
                gameState.profilePicUrl = gameState.toFullUrl(data.getString("pp"));
                showAvatar();
            }
            // When "fn" is present, "fi", "an", "ba" and "cl" must be too. If one is missing,
            // getInt throws and the level text and counters below are not refreshed.
            if (data.has("fn")) {
                gameState.friendRequestCount = data.getInt("fn");
                gameState.friendInviteCount = data.getInt("fi");
                gameState.announcementCount = data.getInt("an");
                gameState.bootAmount = data.getInt("ba");
                gameState.notifyFlag = data.getInt("cl");
            }
            if (data.has("ba")) {
                gameState.bootAmount = data.getInt("ba");
            }
            // The level comes from gameState, which the LU event sets; SPR does not change it.
            levelText.setText("Level " + gameState.level);
            showCounts();
        } catch (Exception e) {
            AppLog.logException(logTag, "updateUser", e);
        }
    }

    /** The counts on their buttons, as the table screens show theirs: hidden at 0. */
    private void showCounts() {
        gameState.setCountText(gameState.announcementCount, messagesCount);
        gameState.setCountText(gameState.friendRequestCount, notificationsCount);
        gameState.setCountText(gameState.friendInviteCount, buddiesCount);
        // The quest badge shows daily plus lifetime quests: 2 daily and 1 lifetime show 3.
        gameState.setCountText(gameState.dailyQuestCount + gameState.lifetimeQuestCount, questsCount);
    }

    private void showAvatar() {
        // A URL longer than baseUrl is treated as a real picture and loaded, with default_user as
        // the placeholder.
        if (gameState.profilePicUrl.length() > gameState.baseUrl.length()) {
            ImageLoaderHelper.getInstance(context).loadImage(0, gameState.profilePicUrl, avatarImage, R.drawable.default_user, null);
        } else if (gameState.avatarNumber > 0 && gameState.avatarNumber <= CommonData.avatarResIds.length) {
            avatarImage.setImageResource(CommonData.avatarResIds[gameState.avatarNumber - 1]);
        }
    }

    /** Starts a screen with the event it shows as its "data" extra. */
    private void open(Class<?> screen, String data) {
        // The progress is hidden first, so the loading indicator shown by send() closes when the
        // reply opens its screen.
        gameState.hideProgress();
        Intent intent = new Intent(context, screen);
        // A null data value means no extra at all; LevelUp and MoreGames take their content from
        // CommonData.
        if (data != null) {
            intent.putExtra("data", data);
        }
        startActivity(intent);
    }

    private void send(String event, JSONObject data) {
        // The request is sent before the loading indicator appears; the branch that handles the
        // reply hides it through hideProgress or open().
        gameState.sendServerEvent(event, data);
        gameState.showLoading(context);
    }

    private void initHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleEvent(msg.obj.toString());
                // Returning false lets the Handler's own handleMessage run as well, and a plain
                // Handler's version does nothing.
                return false;
            }
        });
        dashboardHandler = eventHandler;
    }

    private void handleEvent(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            String eventName = obj.getString("en");
            AppLog.log(logTag, "Dashboard Event Name = " + eventName);
            // optJSONObject returns null when there is no "data" key. Branches that read data then
            // throw, and the exception is caught and logged at the end of this method.
            JSONObject data = obj.optJSONObject("data");
            if (eventName.equalsIgnoreCase("SPR")) {
                // A login reply switches the dashboard back online, even if it started offline.
                gameState.hideProgress();
                offline = false;
                setOnline(true);
                updateUser(message);
                findViewById(R.id.btnDashLogin).setVisibility(PrefData.getLoginType().equals("FB") ? View.GONE : View.VISIBLE);
            } else if (eventName.equalsIgnoreCase("UC")) {
                // Only the label changes here; gameState.coins and the stored coin value are left
                // as they are.
                chipsText.setText(gameState.formatNumber(data.getLong("coins")));
            } else if (eventName.equalsIgnoreCase("LU")) {
                gameState.level = data.getString("level");
                gameState.userPoints = data.getInt("points");
                gameState.nextLevelPoints = data.getInt("end");
                levelText.setText("Level " + gameState.level);
                // LevelUp opens only when the event carries a bonus "up". Its texts are placed in
                // gameState first, since open() passes it no data.
                if (data.has("up")) {
                    gameState.levelNoText = data.getString("level");
                    gameState.levelBonusText = data.getString("up");
                    open(LevelUp.class, null);
                }
            } else if (eventName.equalsIgnoreCase("CONFIG")) {
                gameState.configData = message;
                gameState.moreGameUrl = data.getString("ANDROID_MORE_GAME");
                // If "ANDROID_MORE_GAME" is missing, getString throws and mnbgShow keeps its old
                // value. The bet button's visibility is set only in onCreate, so a change shows on
                // the next dashboard.
                gameState.mnbgShow = data.getBoolean("MNBG_SHOW");
            } else if (eventName.equalsIgnoreCase("showLoginButton")) {
                // The socket connected again: log in again as the splash does.
                gameState.hideProgress();
                LoginDataMessages.sendSessionData(gameState);
            } else if (eventName.equalsIgnoreCase("openInOffline")) {
                offline = true;
                setOnline(false);
            } else if (eventName.equalsIgnoreCase("idlePopup")) {
                if (!gameState.dfImageData.equals("")) {
                    open(DynamicPopUp.class, gameState.dfImageData);
                }
            } else if (eventName.equalsIgnoreCase("guestLogin")) {
                // Log out: the splash logs out of Facebook, clears the session and logs in as a guest.
                PrefData.setLoginType("GUEST");
                Intent intent = new Intent(context, GameSplashActivity.class);
                intent.putExtra("LOGOUT", true);
                // The socket is disconnected and the dashboard finished before the splash starts,
                // so the static handlers are already null when the splash runs.
                gameState.serverClient.disconnect();
                finish();
                startActivity(intent);
            } else if (eventName.equalsIgnoreCase("fbLogin")) {
                facebookManager.loginWithFacebook(eventHandler);
            } else if (eventName.equalsIgnoreCase("sendLoginData")) {
                // The loading indicator appears only when sendSessionData reports that it sent the
                // session.
                if (LoginDataMessages.sendSessionData(gameState))
                    gameState.showLoading(context);
            } else if (eventName.equalsIgnoreCase("fbLoginError")) {
                gameState.showDialogWithCode(context, "Problem while login to facebook...!", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameState.closeDialog();
                    }
                }).setOkText("ok");
            } else if (eventName.equalsIgnoreCase("AL")) {
                // Logged in on another device: the splash asks to log in again.
                Intent intent = new Intent(context, GameSplashActivity.class);
                intent.putExtra("al", true);
                intent.putExtra("msg", "You are logged in on another device.");
                gameState.serverClient.disconnect();
                finish();
                startActivity(intent);
            } else if (eventName.equalsIgnoreCase("callRemoveAds")) {
                // A store reply cached from an earlier CSR is reused; otherwise a remove_ads store
                // request is sent, and its CSR reply is both cached and shown.
                if (!gameState.removeAdsResponse.equals("")) {
                    open(BuyChipsActivity.class, gameState.removeAdsResponse);
                } else {
                    send("CS", new JSONObject().put("det", "android").put("type", "remove_ads"));
                }
            } else if (eventName.equalsIgnoreCase("refreshAds")) {
                AdsHelper.initAds(context);
            } else if (eventName.equalsIgnoreCase("noplayuser")) {
                gameState.showDialog(context, "Bet & Reach", "No other player is at the table right now.", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameState.closeDialog();
                    }
                }).setOkText("ok");
            } else if (eventName.equalsIgnoreCase("showMoreGame")) {
                if (!gameState.moreGameUrl.equals("") || !gameState.moreGamesJson.equals("")) {
                    open(MoreGamesActivity.class, null);
                }
            } else if (eventName.equalsIgnoreCase("showLoader")) {
                gameState.showLoading(context);
            } else if (eventName.equalsIgnoreCase("closeLoader")) {
                gameState.hideProgress();
            } else if (eventName.equalsIgnoreCase("UPLOAD") || eventName.equalsIgnoreCase("AC")) {
                showAvatar();
            } else if (eventName.equalsIgnoreCase("CHU")) {
                // OnlinePlayingSelection chose the mode and boot: ask for a seat at a table.
                selectedGameType = gameType; // the mode the table opens with (PI), as a challenge's is
                // data.get throws if "gpt" is missing; the exception is logged and no seat request
                // is sent.
                send("WP", new JSONObject().put("gt", gameType).put("gpt", data.get("gpt")));
            } else if (eventName.equalsIgnoreCase("trowFromTable")) {
                gameState.hideProgress();
                gameState.showDialog(context, "Alert", "You were removed from the table for missing your turns.", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        thrownFromTable = false;
                        gameState.closeDialog();
                    }
                }).setOkText("ok");
            } else if (eventName.equalsIgnoreCase("PI") || eventName.equalsIgnoreCase("URVBR") || eventName.equalsIgnoreCase("RCR")) {
                // A table to sit at: the join reply, another table than the open one, or a rejoin.
                gameState.tableId = data.optString("tableId", gameState.tableId);
                if (data.has("gt")) {
                    selectedGameType = data.getString("gt");
                }
                // Only the game type "mexican" (in any letter case) opens MaxicanOnline; every
                // other type, including an empty one, opens PlayScreenON.
                Intent intent = new Intent(context, selectedGameType.equalsIgnoreCase("mexican") ? MaxicanOnline.class : PlayScreenON.class);
                intent.putExtra("data", message);
                intent.putExtra("gt", selectedGameType);
                gameState.hideProgress();
                startActivity(intent);
            } else if (eventName.equalsIgnoreCase("RE")) {
                gameState.hideProgress();
                // The "table" flag chooses the message: true means the player is already at that
                // table, false means it is full or empty.
                gameState.showDialog(context, "Alert", data.getBoolean("table") ? "You are already in this table " : "Look like either table is full or no one in that table ", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameState.closeDialog();
                    }
                }).setOkText("ok");
            } else if (eventName.equalsIgnoreCase("BAMR")) {
                gameState.hideProgress();
                gameState.bootAmount = data.getInt("ba");
            } else if (eventName.equalsIgnoreCase("NEC")) {
                // A two-button dialog. Any click closes it, but only a click on the dialog's main
                // button requests the coin store.
                gameState.showDialog(context, "Alert", "You have insufficient chips!", 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gameState.closeDialog();
                        if (v == gameState.getDialogButtonView()) {
                            try {
                                send("CS", new JSONObject().put("det", "android").put("type", "coins_store"));
                            } catch (Exception e) {
                                AppLog.logException(logTag, "NEC", e);
                            }
                        }
                    }
                });
            } else if (eventName.equalsIgnoreCase("BTLR")) {
                open(OnlinePlayingSelection.class, message);
            } else if (eventName.equalsIgnoreCase("CSR")) {
                // Store types other than remove_ads and special_offer, such as coins_store, open
                // the chip store.
                String storeType = data.getString("StoreType");
                if (storeType.equals("remove_ads")) {
                    gameState.removeAdsResponse = message;
                    open(BuyChipsActivity.class, message);
                } else if (storeType.equals("special_offer")) {
                    open(SpecialOfferActivity.class, message);
                } else {
                    open(BuyChipsActivity.class, message);
                }
            } else if (eventName.equalsIgnoreCase("SPOR")) {
                open(SpecialOfferActivity.class, message);
            } else if (eventName.equalsIgnoreCase("GPGC")) {
                // Unlike open(), this path does not hide the progress, and it adds a GPGC flag so
                // the offer screen can tell it apart from SPOR.
                Intent intent = new Intent(context, SpecialOfferActivity.class);
                intent.putExtra("data", message);
                intent.putExtra("GPGC", true);
                startActivity(intent);
            } else if (eventName.equalsIgnoreCase("OCR")) {
                gameState.hideProgress();
            } else if (eventName.equalsIgnoreCase("UPR")) {
                open(ProfileActivity.class, message);
            } else if (eventName.equalsIgnoreCase("GLBR") || eventName.equalsIgnoreCase("FLBR")) {
                open(LeaderBoardActivity.class, message);
            } else if (eventName.equalsIgnoreCase("NLR")) {
                open(NotificationActivity.class, message);
            } else if (eventName.equalsIgnoreCase("ILR")) {
                open(MessageActivity.class, message);
            } else if (eventName.equalsIgnoreCase("MSGAR")) {
                open(ChatActivity.class, message);
            } else if (eventName.equalsIgnoreCase("BLR") || eventName.equalsIgnoreCase("FFLR") || eventName.equalsIgnoreCase("BOLR") || eventName.equalsIgnoreCase("UB")) {
                open(BuddiesHubActivity.class, message);
            } else if (eventName.equalsIgnoreCase("IBCU")) {
                gameState.friendInviteCount = data.getInt("fi");
                showCounts();
            } else if (eventName.equalsIgnoreCase("ITR")) {
                open(InviteFriendsActivity.class, message);
            } else if (eventName.equalsIgnoreCase("BRR") || eventName.equalsIgnoreCase("OFC")) {
                open(ChallangeActivity.class, message);
            } else if (eventName.equalsIgnoreCase("FRR")) {
                // Requests whose NSID matches the stored user id, so sent by this player, open no
                // popup.
                if (!data.getString("NSID").equalsIgnoreCase(PrefData.getStoredUserId())) {
                    open(ChallengePop.class, message);
                }
            } else if (eventName.equalsIgnoreCase("QUESTSR")) {
                open(QuestActivity.class, message);
            } else if (eventName.equalsIgnoreCase("QC")) {
                gameState.dailyQuestCount = data.getInt("dqc");
                gameState.lifetimeQuestCount = data.getInt("lqc");
                showCounts();
            } else if (eventName.equalsIgnoreCase("SSG")) {
                open(SlotMachine.class, message);
            } else if (eventName.equalsIgnoreCase("MNBGPFT")) {
                open(BetAndReachActivity.class, message);
            } else if (eventName.equalsIgnoreCase("MBR")) {
                gameState.mbrData = message;
                open(MagicBoxClass.class, message);
            } else if (eventName.equalsIgnoreCase("DB")) {
                dailyBonusData = message;
                // The stored copy is cleared so that showPushedData does not open this bonus a
                // second time on the next resume.
                gameState.dbEventData = "";
                open(DailyBonusActivity.class, message);
            } else if (eventName.equalsIgnoreCase("DFIMAGE") || eventName.equalsIgnoreCase("ADTNU")) {
                open(DynamicPopUp.class, message);
            } else if (eventName.equalsIgnoreCase("PopUp")) {
                open(TextPopUp.class, message);
            } else if (eventName.equalsIgnoreCase("BDG")) {
                birthdayData = message;
                // The button is made visible so the birthday popup can be opened again after it is
                // closed.
                findViewById(R.id.btnDashBirthday).setVisibility(View.VISIBLE);
                openBirthday();
            } else if (eventName.equalsIgnoreCase("VIDEOREWARD")) {
                gameState.hideProgress();
                gameState.showDialog(context, "Free Chips", data.getString("msg"), 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameState.closeDialog();
                    }
                }).setOkText("ok");
            } else if (eventName.equals("Mmn")) {
                maintenanceSeconds = data.getInt("RemoveAfter");
                // Pending ticks are removed before starting again, so a second Mmn restarts the
                // countdown instead of running two at once.
                maintenanceHandler.removeCallbacksAndMessages(null);
                maintenanceTick();
            } else if (eventName.equalsIgnoreCase("finish")) {
                finish();
            } else {
                AppLog.log(logTag, "Unhandled event -------------- " + eventName);
            }
        } catch (Exception e) {
            AppLog.logException(logTag, "eventHandler", e);
        }
    }

    /** Counts the maintenance notice down once a second, here and on an open table. */
    private void maintenanceTick() {
        maintenanceText.setVisibility(maintenanceSeconds > 0 ? View.VISIBLE : View.GONE);
        maintenanceText.setText("Server will go under maintenance after  " + maintenanceSeconds + " seconds!");
        for (Handler table : new Handler[]{PlayScreenON.eventHandler, MaxicanOnline.gameHandler}) {
            if (table != null) {
                table.sendMessage(LoginDataMessages.getCodeMessage("mmnTime"));
            }
        }
        // Rescheduling stops at 0, or once finish has nulled eventHandler, so a closed dashboard
        // stops counting.
        if (maintenanceSeconds > 0 && eventHandler != null) {
            maintenanceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    maintenanceSeconds--;
                    maintenanceTick();
                }
            }, 1000);
        }
    }

    /** BirthDayPopUp shows the BDG it is given once its handler is set. */
    private void openBirthday() {
        open(BirthDayPopUp.class, null);
        new Handler().postDelayed(new Runnable() {
            int tries = 20;

            @Override
            public void run() {
                if (BirthDayPopUp.messageHandler != null) {
                    gameState.sendToHandler(BirthDayPopUp.messageHandler, birthdayData);
                } else if (--tries > 0) {
                    new Handler().postDelayed(this, 250);
                }
            }
        }, 250);
    }

    @Override
    public void onClick(View v) {
        // Sound plays for every tap, including taps that do nothing.
        soundManager.playButtonClick();
        int id = v.getId();
        try {
            if (id == R.id.btnDashOffline) {
                startActivity(new Intent(context, OfflinePlayingSelection.class));
            } else if (id == R.id.btnDashOnline) {
                // The mode and boot list comes as BTLR, which opens the selection with it.
                gameState.sendServerEvent("BTL", new JSONObject());
            } else if (id == R.id.btnDashFriends) {
                Intent intent = new Intent(context, OnlinePlayingSelection.class);
                intent.putExtra("friend", true);
                startActivity(intent);
            } else if (id == R.id.btnDashSettings) {
                Intent intent = new Intent(context, SettingsActivity.class);
                // The settings screen gets an "offline" flag only when the dashboard is offline.
                if (offline) {
                    intent.putExtra("offline", true);
                }
                startActivity(intent);
            } else if (id == R.id.btnDashMoreGames) {
                startActivity(new Intent(context, MoreGamesActivity.class));
            } else if (id == R.id.btnDashRateUs) {
                startActivity(new Intent(context, RatingScreen.class));
            } else if (id == R.id.btnDashFreeChips) {
                startActivity(new Intent(context, FreeChips.class));
            } else if (id == R.id.btnDashFeedback) {
                startActivity(new Intent(context, FeedbackActivity.class));
            } else if (id == R.id.btnDashInviteFB) {
                // A guest, with no Facebook session, is asked there to log in.
                startActivity(new Intent(context, InviteFBFriendsActivity.class));
            } else if (id == R.id.btnDashLogin) {
                // LoginActivity closes itself while the dashboard is open; this one asks the dashboard.
                startActivity(new Intent(context, LoginFBAdsActivity.class));
            } else if (id == R.id.btnDashDailyBonus) {
                // Before any DB event has arrived, this button does nothing; the same holds for
                // the magic box before MBR.
                if (!dailyBonusData.equals("")) {
                    open(DailyBonusActivity.class, dailyBonusData);
                }
            } else if (id == R.id.btnDashMagicBox) {
                if (!gameState.mbrData.equals("")) {
                    open(MagicBoxClass.class, gameState.mbrData);
                }
            } else if (id == R.id.btnDashBirthday) {
                openBirthday();
            } else if (id == R.id.btnDashStore) {
                send("CS", new JSONObject().put("det", "android").put("type", "coins_store"));
            } else if (id == R.id.btnDashSlot) {
                send("SSG", new JSONObject());
            } else if (id == R.id.btnDashBetReach) {
                send("MNBG", new JSONObject());
            } else if (id == R.id.btnDashQuests) {
                send("QUESTS", new JSONObject().put("type", "daily"));
            } else if (id == R.id.btnDashBuddies) {
                send("BL", new JSONObject().put("rUserId", PrefData.getStoredUserId()));
            } else if (id == R.id.btnDashMessages) {
                send("IL", new JSONObject());
            } else if (id == R.id.btnDashNotifications) {
                send("NL", new JSONObject());
            } else if (id == R.id.btnDashLeaderboard) {
                send("GLB", new JSONObject().put("type", "WEEKLY"));
            } else if (id == R.id.btnDashProfile || v == avatarImage) {
                send("UP", new JSONObject().put("rUserId", PrefData.getStoredUserId()));
            }
        } catch (Exception e) {
            AppLog.logException(logTag, "onClick", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result to Facebook's callback manager, so the login started in the
        // fbLogin branch can finish.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on each return, so socket events reach this dashboard again after other
        // screens have been open.
        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(this);
        // Chips come from the stored value that updateUser writes, not from gameState.coins.
        chipsText.setText(gameState.formatNumber(PrefData.getUserCoin()));
        levelText.setText("Level " + gameState.level);
        showCounts();
        // Stored events are replayed only when online; offline they stay stored until the
        // dashboard is online.
        if (!offline) {
            userNameText.setText(gameState.userName);
            showAvatar();
            showPushedData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing both static names stops maintenanceTick from rescheduling; isDashboardActive
        // falls to false.
        isDashboardActive = false;
        eventHandler = null;
        dashboardHandler = null;
    }
}
