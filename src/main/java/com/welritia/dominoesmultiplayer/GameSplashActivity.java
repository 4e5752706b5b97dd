/*
 * Runs the launch screen: it lays out the logo and a dotted loading bar, cycles status messages on
 * a Timer, then finds a game server and waits for the first socket events before opening the
 * dashboard. onCreate handles the intent extras, then checkPreferences stores device ids and calls
 * chooseServer, whose background request reads the server address, key and required version. When
 * that succeeds the socket connects, and its events reach socketHandler, which logs in on
 * showLoginButton and stores CONFIG, SPR and LU data until both CONFIG and SPR have arrived.
 * Failures post showLoginDialog back to the handler, which offers Retry or Offline.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ContextHttpClient;
import com.welritia.game_util.DeviceIdHelper;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.facebook.login.LoginManager;
import com.google.firebase.perf.network.FirebasePerfHttpClient;

import crypto.util.cipher.Decryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSplashActivity extends BaseGameActivity {
    String logTag = "GameSplash Activity";
    /**
     * Static so SocketManager and the worker thread in checkInternetConnection can post to it;
     * finish and onDestroy set it to null, which is why each post from the worker thread checks
     * for null first.
     */
    public static Handler socketHandler;
    int screenWidth;
    CommonData gameState;
    /**
     * True between onResume and onPause; being static, it reflects whichever instance ran those
     * callbacks last.
     */
    public static boolean isResumed;
    TextView splashText;
    ProgressBar progressBar;
    ImageView logoImage;
    FrameLayout progressBackground;
    /**
     * Holds twenty-five dot views, allocated in onCreate before initViews fills them;
     * LoadingTickRunnable shows one on every fourth tick.
     */
    ImageView[] progressDots;
    FrameLayout splashHolder;
    Context appContext;
    /**
     * Output of computeScaledSize; each call overwrites both fields, so they must be read before
     * the next call.
     */
    int scaledWidth;
    int scaledHeight;
    /**
     * Tick counter for LoadingTickRunnable, cycling from 0 to 100; package-private so that class
     * can change it.
     */
    int tickCount = 0;
    Timer loadingTimer;
    /**
     * Set when the alert from the al extra is confirmed; picks the login branch in the socket
     * handler.
     */
    boolean facebookLogin = false;
    /**
     * Raw SPR event JSON; stays empty until SPR arrives, and the dashboard opens only once it is
     * non-empty and configLoaded is true.
     */
    String sprData = "";
    boolean configLoaded;

    private void initViews() {
        splashHolder = findViewById(R.id.frmsplashproholder);
        progressBar = findViewById(R.id.gamesplashprogress);
        logoImage = findViewById(R.id.gameLogo);
        splashText = findViewById(R.id.tvsplashprotext);
        LinearLayout progressContainer = findViewById(R.id.llProgressIn);
        progressBackground = findViewById(R.id.newProgressBg);

        // Looks each dot up by resource name, progess1 to progess25, one for each of the array's
        // 25 slots.
        for (int i = 0; i < progressDots.length; i++) {
            progressDots[i] = (ImageView) findViewById(getResources().getIdentifier("progess" + (i + 1), "id", getPackageName()));

        }

    }

    private void checkPreferences() {
        // chooseServer runs only when both PrefData values are non-empty. Otherwise a device
        // identifier is stored and the check runs again.
        if (!PrefData.getMacId().equals("") && !PrefData.getStoredDeviceId().equals("")) {
            chooseServer();
        } else {
            AppLog.log(logTag, "Permission allowed............!");
            // Only the empty values are filled, so an id stored earlier is kept.
            if (PrefData.getMacId().equals(""))
                PrefData.setMacId(DeviceIdHelper.getWifiMacAddress(appContext));
            if (PrefData.getStoredDeviceId().equals(""))
                PrefData.setDeviceId(DeviceIdHelper.getDeviceId(appContext));

            // Runs the check again so that the now-filled values lead on to chooseServer.
            checkPreferences();

        }

    }


    private void initHandler() {
        // Built on the UI thread in onCreate, so messages posted from the worker thread are
        // handled on the UI thread.
        socketHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    // Each message's obj is a JSON string whose en field names the event; a parse
                    // failure or a missing en is logged by the catch below and the message is
                    // dropped.
                    JSONObject obj = new JSONObject(message.obj.toString());
                    String listenerName = obj.getString("en");

                    // The login type becomes FB when facebookLogin is set or FB was already
                    // stored, and GUEST otherwise; session data is then sent, and
                    // CommonData.getInstance runs only if sending returns true.
                    if (listenerName.equalsIgnoreCase("showLoginButton")) {
                        AppLog.log(logTag, "Socket Connected...................!");
                        gameState.hideProgress();
                        // facebook login condition for redirection
                        if (facebookLogin) {
                            facebookLogin = true;
                            PrefData.setLoginType("FB");

                            if (LoginDataMessages.sendSessionData(gameState)) {
                                CommonData.getInstance(appContext);
                            }

                        } else {
                            if (PrefData.getLoginType().equalsIgnoreCase("FB"))
                                PrefData.setLoginType("FB");
                            else
                                PrefData.setLoginType("GUEST");

                            AppLog.log(logTag, "from gameSplash2222 = " + PrefData.getLoginType());

                            if (LoginDataMessages.sendSessionData(gameState)) {
                                CommonData.getInstance(appContext);
                            }

                        }

                    } else if (listenerName.equalsIgnoreCase("SPR") || listenerName.equalsIgnoreCase("CONFIG") || listenerName.equalsIgnoreCase("LU")) {
                        // These three events update game data and may open the dashboard; see
                        // handleServerEvent.
                        handleServerEvent(listenerName, obj);
                    } else if (listenerName.equalsIgnoreCase("MBR")) {
                        // The MBR payload is only kept as a string on the shared state.
                        gameState.mbrData = obj.toString();
                    } else if (listenerName.equalsIgnoreCase("showLoginDialog")) {
                        // Posted by checkInternetConnection when it fails; the empty message
                        // selects the default connection-lost text.
                        showConnectionError("");
                    }


                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);

                }
                // Returning false lets the Handler run its own handleMessage as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }


    /**
     * Sizes and positions the splash views relative to the screen width.
     */
    private void layoutViews() {
        // The logo is 600 by 200 on a 1280 wide reference, so 900 by 300 on a 1920 wide screen;
        // the negative top margin shifts the centred logo upward.
        computeScaledSize(600, 200);
        FrameLayout.LayoutParams frmLParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER);
        frmLParams.topMargin = ScreenMetrics.scaleToBase(-40);
        logoImage.setLayoutParams(frmLParams);

        FrameLayout.LayoutParams frmLParamsHolder = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frmLParamsHolder.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frmLParamsHolder.topMargin = ScreenMetrics.scaleToShort(200);

        splashHolder.setLayoutParams(frmLParamsHolder);
        int val = ScreenMetrics.scaleToBase(10);
        splashHolder.setPadding(val, val, val, val);

        // The progress bar uses a 750 by 70 reference, which gives 1125 by 105 at width 1920, and
        // stays fixed at half full; the dots carry the animation.
        computeScaledSize(750, 70);
        FrameLayout.LayoutParams frmLParamsProgress = new FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_VERTICAL);
        progressBar.setLayoutParams(frmLParamsProgress);
        progressBar.setProgress(50);

        // These params are edited in place without setLayoutParams; this runs in onCreate before
        // the first layout pass, so the values take effect when the views are laid out. The cast
        // needs the text's parent to be a FrameLayout.
        FrameLayout.LayoutParams frmLParamsText = (FrameLayout.LayoutParams) splashText.getLayoutParams();
        frmLParamsText.bottomMargin = ScreenMetrics.scaleToBase(100);


        FrameLayout.LayoutParams frmLParamsProgressBg = (FrameLayout.LayoutParams) progressBackground.getLayoutParams();
        // Integer division truncates: at width 1920, 381 by 100 gives 571 by 149.
        computeScaledSize(381, 100);
        frmLParamsProgressBg.width = scaledWidth;
        frmLParamsProgressBg.height = scaledHeight;
        frmLParamsProgressBg.topMargin = ScreenMetrics.scaleToBase(120);
        progressBackground.setPadding(ScreenMetrics.scaleToBase(20), ScreenMetrics.scaleToBase(16), ScreenMetrics.scaleToBase(20), ScreenMetrics.scaleToBase(30));


        // Every dot starts hidden; LoadingTickRunnable reveals them one at a time and hides them
        // all again when its counter wraps. The cast needs the dots to sit in a LinearLayout.
        for (int i = 0; i < progressDots.length; i++) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) progressDots[i].getLayoutParams();
            llParams.width = ScreenMetrics.scaleToBase(24);
            llParams.leftMargin = ScreenMetrics.scaleToBase(-10);
            progressDots[i].setVisibility(View.INVISIBLE);
        }

    }

    /**
     * FontHelper.typeface is set by initTypeface inside initGameUtils, which onCreate calls before
     * this method.
     */
    private void applyTypeface() {
        splashText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(splashText, 18);
    }


    /**
     * Drops any live socket and marks the token invalid before asking again, so a Retry from the
     * connection dialog starts from a fresh server lookup.
     */
    private void chooseServer() {

        if (gameState.serverClient.isConnected()) {
            gameState.tokenValid = false;
            gameState.serverClient.disconnect();
        }
        // The dominoes.server system property overrides the built-in base URL.
        gameState.baseServerUrl = System.getProperty("dominoes.server", "https://dominoes.game-server.example:3019");
        AppLog.log(logTag, "AV ===== > " + gameState.appVersion);
        // The query carries appVersion, so loadVersionInfo must run first; onCreate calls it
        // before checkPreferences.
        checkInternetConnection(gameState.baseServerUrl + "/chooseServer?det=android&new_encryption=1&v=" + gameState.appVersion);
    }


    /**
     * The messages are shuffled on each start so their order varies; the first text shown uses
     * messageIndex, which keeps its value across calls.
     */
    private void startLoadingAnimation() {

        String s1 = "Connecting Server...";
        String s2 = "Getting Your Data...";
        String s3 = "Fetching Your Friend...";
        String s4 = "Preparing Your Profile...";
        String s5 = "Getting Active Tables...";

        final ArrayList<String> messages = new ArrayList<>(Arrays.asList(s1, s2, s3, s4, s5));
        Collections.shuffle(messages);
        splashText.setText(messages.get(messageIndex));
        // Cancelling any earlier timer keeps only one tick stream running.
        if (loadingTimer != null)
            loadingTimer.cancel();
        loadingTimer = new Timer();
        // The first tick comes after 200 ms and then one every 70 ms. Because the message changes
        // every 15 ticks, each text stays for about 1.05 seconds, and one pass over the dots (101
        // ticks) takes about 7 seconds.
        loadingTimer.scheduleAtFixedRate(new LoadingTickTask(this, messages), 200, 70);

    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the handler stops later posts from the checkInternetConnection worker thread,
        // and cancelling the timer stops ticks from touching the views of a finished activity.
        socketHandler = null;
        if (loadingTimer != null)
            loadingTimer.cancel();
        gameState.closeDialog();
        gameState.hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the whole process ends through System.exit.
        System.exit(0);
    }


    /**
     * Index into the shuffled message list; LoadingTickRunnable advances it and wraps it to 0 at
     * the list size.
     */
    int messageIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_splash);
        appContext = this;
        // Must be allocated before initViews, which fills it.
        progressDots = new ImageView[25];
        initViews();
        // The handler must exist before initGameUtils registers it with SocketManager.
        initHandler();
        Intent intent = getIntent();
        // LOGOUT signs out of Facebook and clears the shared CommonData before initGameUtils
        // fetches it again.
        if (intent.hasExtra("LOGOUT")) {
            LoginManager.getInstance().logOut();
            CommonData.reset();
        }
        // goOffline makes checkInternetConnection open the dashboard in offline mode without
        // making any request.
        if (intent.hasExtra("goOffline")) {
            offlineMode = true;
            CommonData.reset();
        } else {
            offlineMode = false;
        }
        initGameUtils();
        // moreGameUrl is filled when a CONFIG event is handled; here it holds whatever the shared
        // CommonData already has, and an empty value means no request is made.
        if (!TextUtils.isEmpty(gameState.moreGameUrl)) {
            AppLog.log(logTag, "LOADING MORE GAME...");
            new MoreGamesTask().execute(gameState.moreGameUrl);
        } else {
            AppLog.log(logTag, "MORE GAME URL NOT AVAILABLE...");
        }
        // If the dashboard or login screen is already active, the splash closes at once and none
        // of the setup below runs.
        if (DashboardActivity.isDashboardActive || LoginActivity.isActive) {
            finish();
        } else {
            // Must come before checkPreferences, since the server query and the version check both
            // use appVersion.
            loadVersionInfo();
            CommonData.registerActivity(this);
            layoutViews();
            startLoadingAnimation();
            applyTypeface();
            // With the al extra, server selection waits until the user confirms the msg alert, and
            // then takes the Facebook login path.
            if (intent.hasExtra("al")) {
                gameState.showDialog(appContext, "Alert", intent.getStringExtra("msg"), 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gameState.closeDialog();
                        facebookLogin = true;
                        checkPreferences();
                    }
                }).setOkText("Login now!");
            } else {
                checkPreferences();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that the worker thread's null checks skip posting to a destroyed activity.
        socketHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        long stopTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Registers this activity's handler and context with SocketManager again each time it
        // comes to the front.
        SocketManager.setDefaultHandler(socketHandler);
        SocketManager.setContext(this);
        long startTime = SystemClock.elapsedRealtime();

    }


    /**
     * Set from the goOffline extra in onCreate and read by checkInternetConnection.
     */
    private boolean offlineMode = false;

    /**
     * Two-choice dialog: a click on the dialog body view opens DashboardActivity with Offline set
     * and closes the splash, and a click on the button view runs chooseServer again. The two
     * labels are set to Retry and Offline.
     */
    public void showConnectionError(String msg) {
        AlertPopup alert = gameState.showDialog(this, " Connection Error !!", !TextUtils.isEmpty(msg) ? msg : "" +
                " Your connection with the server is been lost. " +
                "Please check your internet connection and click on Retry Or you can play Offline.", 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameState.closeDialog();
                if (v == gameState.getDialogBodyView()) {
                    Intent intent = new Intent(appContext, DashboardActivity.class);
                    intent.putExtra("Offline", true);
                    startActivity(intent);
                    finish();
                } else if (v == gameState.getDialogButtonView()) {
                    chooseServer();
                }
            }
        });
        alert.setYesText("Retry");
        alert.setNoText("Offline");
    }


    /**
     * Each call stores one event's data. LU only updates the level fields, while SPR and CONFIG
     * together decide when the dashboard opens.
     */
    private void handleServerEvent(String listenerName, JSONObject obj) {
        try {
            if (listenerName.equalsIgnoreCase("SPR")) {
                sprData = obj.toString();
                PrefData.setUserId(obj.getJSONObject("data").getString("UserId")); // the id purchases, bets and claims send
            } else if (listenerName.equalsIgnoreCase("CONFIG")) {
                gameState.configData = obj.toString();
                // From here obj is the inner data object that every key below is read from. A
                // missing key or a wrong type throws, which leaves configLoaded false so the
                // dashboard does not open.
                obj = obj.getJSONObject("data");
                gameState.baseUrl = obj.getString("S3_URL");
                gameState.moreGameUrl = obj.getString("ANDROID_MORE_GAME");
                AppLog.log(logTag, " MORE GAME URL : " + gameState.moreGameUrl);
                JSONArray sendChips = obj.getJSONArray("SEND_CHIPS");
                // Like the point lists below, these two are cleared first, so each CONFIG
                // replaces them.
                gameState.sendChipsRange.clear();
                for (int i = 0; i < sendChips.length(); i++)
                    gameState.sendChipsRange.add(Long.valueOf(sendChips.get(i).toString()));

                JSONArray tableCreateChips = obj.getJSONArray("PRIVATE_TABLE_RANGE");
                gameState.privateTableRange.clear();
                for (int i = 0; i < tableCreateChips.length(); i++)
                    gameState.privateTableRange.add(Long.valueOf(tableCreateChips.get(i).toString()));
                gameState.drawPoints = obj.getInt("DRAW_POINTS");
                gameState.mnbgShow = obj.getBoolean("MNBG_SHOW");
                gameState.blockPoints = obj.getInt("BLOCK_POINTS");
                gameState.normalPoints = obj.getInt("NORMAL_POINTS");
                gameState.bergenPoints = obj.getInt("BERGEN_POINTS");
                gameState.jackassPoints = obj.getInt("JACKASS_POINTS");
                gameState.fbMergeChips = obj.getInt("FBmergechips");
                gameState.rateUsState = obj.getInt("RATEUS");
                gameState.rateUsReward = obj.getInt("RATEUSREWARD");
                gameState.fbRewardChips = obj.getInt("FBSHARE");
                gameState.videoRewardChips = obj.getInt("VIDEOREWARD");



                gameState.levelUpPoints = obj.getString("LEVELUP_POINTS");
                int turnTime = obj.getInt("TURN_TIME");
                // TURN_TIME is given in seconds, so 15 becomes 15000 ms.
                gameState.turnDurationMs = (int) TimeUnit.SECONDS.toMillis(turnTime);

                // Each point list is cleared and then refilled as strings in the server's order.
                JSONArray allfivemodeList = obj.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                gameState.onlineAllFivePoints.clear();
                for (int i = 0; i < allfivemodeList.length(); i++) {
                    gameState.onlineAllFivePoints.add(allfivemodeList.getString(i));
                }


                JSONArray drawmodePointsList = obj.getJSONArray("ONLINE_DRAWMODE_POINTS");
                gameState.onlineDrawPoints.clear();
                for (int i = 0; i < drawmodePointsList.length(); i++) {
                    gameState.onlineDrawPoints.add(drawmodePointsList.getString(i));
                }

                JSONArray blockmodePointsList = obj.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                gameState.onlineBlockPoints.clear();
                for (int i = 0; i < blockmodePointsList.length(); i++) {
                    gameState.onlineBlockPoints.add(blockmodePointsList.getString(i));
                }


                JSONArray onlineJackassModePoitsList = obj.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                gameState.onlineJackassPoints.clear();
                for (int i = 0; i < onlineJackassModePoitsList.length(); i++) {
                    gameState.onlineJackassPoints.add(onlineJackassModePoitsList.getString(i));
                }

                JSONArray onliebergenModePoitsList = obj.getJSONArray("ONLINE_BERGENMODE_POINTS");
                gameState.onlineBergenPoints.clear();
                for (int i = 0; i < onliebergenModePoitsList.length(); i++) {
                    gameState.onlineBergenPoints.add(onliebergenModePoitsList.getString(i));
                }


                JSONArray FriendListAllFive = obj.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                gameState.friendAllFivePoints.clear();
                for (int i = 0; i < FriendListAllFive.length(); i++) {
                    gameState.friendAllFivePoints.add(FriendListAllFive.getString(i));
                }


                JSONArray FriendListdraw = obj.getJSONArray("FRIEND_DRAWMODE_POINTS");
                gameState.friendDrawPoints.clear();
                for (int i = 0; i < FriendListdraw.length(); i++) {
                    gameState.friendDrawPoints.add(FriendListdraw.getString(i));
                }


                JSONArray FriendListBlockMode = obj.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                gameState.friendBlockPoints.clear();
                for (int i = 0; i < FriendListBlockMode.length(); i++) {
                    gameState.friendBlockPoints.add(FriendListBlockMode.getString(i));
                }

                JSONArray FriendListJackassMode = obj.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                gameState.friendJackassPoints.clear();
                for (int i = 0; i < FriendListJackassMode.length(); i++) {
                    gameState.friendJackassPoints.add(FriendListJackassMode.getString(i));
                }

                JSONArray FriendListBergenMode = obj.getJSONArray("FRIEND_BERGENMODE_POINTS");
                gameState.friendBergenPoints.clear();
                for (int i = 0; i < FriendListBergenMode.length(); i++) {
                    gameState.friendBergenPoints.add(FriendListBergenMode.getString(i));
                }

                // Set only after every CONFIG field above has parsed.
                configLoaded = true;
            } else if (listenerName.equalsIgnoreCase("LU")) {
                JSONObject leveldata = obj.getJSONObject("data");
                gameState.level = leveldata.getString("level");
                gameState.userPoints = leveldata.getInt("points");
                gameState.nextLevelPoints = leveldata.getInt("end");
            }
            // Runs after every event, so whichever of SPR and CONFIG arrives second starts the
            // dashboard, passing the raw SPR JSON as data.
            if (configLoaded && !sprData.equals("")) {
                Intent intent = new Intent(appContext, DashboardActivity.class);
                intent.putExtra("data", sprData);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // A failure is only logged, and the activity stays on the splash.
            AppLog.log(logTag, "");
            e.printStackTrace();
        }
    }

    /**
     * Sets up screen metrics, the font and the shared state; screenWidth is the longer screen
     * side, the base that computeScaledSize measures against 1280.
     */
    public void initGameUtils() {
        // Initialize screen metrics
        ScreenMetrics.init(this);
        screenWidth = ScreenMetrics.getLongerSide();

        /* Initialize typeface. */
        FontHelper.initTypeface(this);

        gameState = CommonData.getInstance(this);
        // The socket client is stored on the shared state, where chooseServer and the version
        // check use it.
        gameState.serverClient = SocketManager.getInstance(this);

        // socketHandler was created in initHandler, which onCreate runs first, so the handler
        // registered here is not null.
        SocketManager.setDefaultHandler(socketHandler);
    }

    /**
     * Fetches the more-games text off the UI thread; onPostExecute runs on the UI thread and
     * stores the body, or the empty string when httpGet failed.
     */
    private class MoreGamesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String moreGameText = httpGet(urls[0]);
            return moreGameText;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            gameState.moreGamesJson = result;
            AppLog.log(logTag, "More Games RESPONSE COME    == " + gameState.moreGamesJson);
        }
    }

    /**
     * Makes a blocking GET through FirebasePerfHttpClient and returns the body lines joined
     * without separators, "Did not work!" for a null stream, or the empty string on any exception.
     * It must not run on the UI thread.
     */
    public static String httpGet(String url) {
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();

            // make GET request to the given URL
            HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpclient, new HttpGet(url));

            // receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // convert inputstream to string
            if (inputStream != null)
                result = readStream(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            AppLog.log("GameSplashActivity", "GET == EXP == " + e);
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Reads the whole body, joins its lines without separators, decrypts the result with Decryptor
     * and parses it as JSON. On any failure it returns an object that holds only m_mode set to
     * true.
     */
    private JSONObject parseResponse(InputStream is) {

        JSONObject jsonObj = new JSONObject();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            String unencry = sb.toString();
            unencry = Decryptor.decrypt(unencry);
            jsonObj = new JSONObject(unencry);

        } catch (Exception e) {
            AppLog.log(logTag, "parseResponse  == EXP == " + e);
            try {
                // The flag goes onto the empty object created above, so the caller sees no other
                // keys.
                jsonObj.put("m_mode", true);
                reader.close();
            } catch (Exception ee) {
            }

        }
        return jsonObj;

    }

    /**
     * The network call runs on a new thread; UI work from it goes through runOnUiThread or through
     * socketHandler messages.
     */
    public void checkInternetConnection(final String url) {

        if (offlineMode) {
            Intent intent = new Intent(appContext, DashboardActivity.class);
            intent.putExtra("Offline", true);
            startActivity(intent);
            finish();
        } else {
            // A network type of "-" shows the error dialog at once instead of making the request.
            if (gameState.getNetworkType().equals("-")) {
                showConnectionError("It's looks like that you lost your internet connection.\n" +
                        "Please check your internet connection\n" +
                        "and then press Reconnect.");
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            BasicHttpParams httpParams = new BasicHttpParams();
                            // Sends the chooseServer query over HTTP/1.1 through
                            // ContextHttpClient.
                            HttpClient httpclient = new ContextHttpClient(httpParams, getApplicationContext());
                            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                            HttpGet request = new HttpGet(url);
                            final JSONObject jsonobj;
                            boolean m_mode;
                            // Get the response
                            try {
                                // Execute the GET call and obtain the response
                                HttpResponse getResponse = httpclient.execute(request);

                                // When parseResponse fails, the object it returns has no proto, so
                                // the next lines throw and the generic catch below shows the
                                // connection dialog.
                                jsonobj = parseResponse(getResponse.getEntity().getContent());
                                AppLog.log(logTag, "Choose server response = " + jsonobj.toString());
                                String proto = jsonobj.getString("proto");
                                String host = jsonobj.getString("host");
                                String port = jsonobj.getString("port");

                                // encKey is stored statically on CommonData, where any later code
                                // that reads cryptKey will see it.
                                CommonData.cryptKey = jsonobj.getString("encKey");

                                gameState.serverUrl = proto + "://" + host + ":" + port;

                                AppLog.log(logTag, "Path is " + gameState.serverUrl);

                                // A missing m_mode counts as false.
                                m_mode = jsonobj.has("m_mode") ? jsonobj.getBoolean("m_mode") : false;

                            } catch (ClientProtocolException e) {

                                AppLog.log(logTag, "checkInternetConnection  == Client Protocol = EXP = " + e);
                                e.printStackTrace();
                                // Each failure path posts showLoginDialog, which the handler turns
                                // into the Retry or Offline dialog; the null check skips the post
                                // once the activity has finished.
                                if (socketHandler != null) {
                                    socketHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginDialog"));
                                }
                                return;
                            } catch (IOException e) {

                                AppLog.log(logTag, "checkInternetConnection  == IO = EXP = " + e);
                                e.printStackTrace();
                                if (socketHandler != null) {
                                    socketHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginDialog"));
                                }
                                return;

                            } catch (Exception e) {

                                AppLog.log(logTag, "checkInternetConnection  == IO = EXP = " + e);
                                e.printStackTrace();
                                if (socketHandler != null) {
                                    socketHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginDialog"));
                                }
                                return;

                            }

                            try {
                                if (m_mode) {
                                    // RemoveAfter is passed on unchanged to MaintainenceActivity.
                                    int removeAfter = jsonobj.getInt("RemoveAfter");
                                    AppLog.log(logTag, "Showing maintenance mode screen " + removeAfter);
                                    Intent maintainenceAct = new Intent(GameSplashActivity.this, com.welritia.dominoesmultiplayer.MaintainenceActivity.class);
                                    maintainenceAct.putExtra("RemoveAfter", removeAfter);
                                    startActivity(maintainenceAct);
                                    finish();
                                } else {
                                    /*
                                     * Checks if the app is updated or not.
                                     */
                                    double version = jsonobj.getDouble("AV");
                                    // AV is read as a double and turned back into text, so AV 1.5
                                    // gives "1.5" and AV 2 gives "2.0"; any text that differs from
                                    // versionName takes the update branch.
                                    String avs = version + "";
                                    AppLog.log(logTag, "avs = " + avs + " av = " + version + "gameVersion" + gameState.appVersion);

                                    if (!avs.equals(gameState.appVersion)) {
                                        // When AFDNV is true the update is mandatory: the dialog's
                                        // only action opens the store page and then ends the
                                        // process.
                                        boolean isMandatory = jsonobj.getBoolean("AFDNV");
                                        if (isMandatory) {

                                            GameSplashActivity.this.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    gameState.showDialog(GameSplashActivity.this, "Mandatory Version Available", "This is mandatory update to the game." +
                                                            "Please download to have more fun with awesome features added.", 1, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            gameState.closeDialog();
                                                            try {

                                                                // Opens the store app for this package; if no app
                                                                // handles market links, the error is only logged and
                                                                // the process still ends.
                                                                Intent in = new Intent(Intent.ACTION_VIEW, Uri
                                                                        .parse("market://details?id="
                                                                                + getPackageName()));
                                                                GameSplashActivity.this.startActivity(in);
                                                            } catch (ActivityNotFoundException e) {
                                                                AppLog.log(logTag, "UV == 1 == INSIDE IF == EXP == " + e);
                                                                e.printStackTrace();
                                                            }
                                                            GameSplashActivity.this.finish();
                                                            android.os.Process.killProcess(android.os.Process.myPid());
                                                            System.exit(0);

                                                        }
                                                    }).setOkText("Download");
                                                }
                                            });
                                        } else {

                                            GameSplashActivity.this.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // When newFeatureImage is present, the image list is
                                                    // replaced only if the array is non-empty, and
                                                    // DownloadPopup shows newFeatureText. A missing
                                                    // newFeatureText is caught and logged, and then no
                                                    // popup opens.
                                                    if (jsonobj.has("newFeatureImage")) {
                                                        try {
                                                            JSONArray imgArr = jsonobj.getJSONArray("newFeatureImage");
                                                            if (imgArr.length() > 0) {
                                                                gameState.downloadImageList.clear();
                                                                for (int i = 0; i < imgArr.length(); i++) {
                                                                    gameState.downloadImageList.add(imgArr.getString(i));
                                                                }
                                                            }

                                                            String newFeatureText = jsonobj.getString("newFeatureText");
                                                            Intent intent = new Intent(appContext, DownloadPopup.class);
                                                            intent.putExtra("msg", newFeatureText);
                                                            startActivity(intent);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Optional update: the button view opens the store,
                                                        // falling back to the web store page, and then ends
                                                        // the process; the body view connects the socket and
                                                        // carries on normally.
                                                        AlertPopup alt = gameState.showDialog(GameSplashActivity.this, "New Version Available", "New version is available! Please download to have more fun with awesome features added.", 2, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                gameState.closeDialog();

                                                                if (v == gameState.getDialogButtonView()) {
                                                                    try {
                                                                        Intent in = new Intent(Intent.ACTION_VIEW, Uri
                                                                                .parse("market://details?id="
                                                                                        + getPackageName()));
                                                                        GameSplashActivity.this.startActivity(in);
                                                                    } catch (ActivityNotFoundException e) {

                                                                        Intent in = new Intent(Intent.ACTION_VIEW, Uri
                                                                                .parse("http://play.google.com/store/apps/details?id=com.welritia.dominoesmultiplayer"));
                                                                        GameSplashActivity.this.startActivity(in);
                                                                    }
                                                                    GameSplashActivity.this.finish();
                                                                    android.os.Process.killProcess(android.os.Process.myPid());
                                                                    System.exit(0);
                                                                } else if (v == gameState.getDialogBodyView()) {

                                                                    gameState.serverClient.connect();
                                                                }
                                                            }
                                                        });
                                                        alt.setYesText("Download");
                                                        alt.setNoText("Skip");

                                                    }
                                                }
                                            });

                                        }
                                    } else {

                                        // The versions match, so the socket connects, and its
                                        // showLoginButton event continues the login in the
                                        // handler.
                                        gameState.serverClient.connect();
                                    }
                                }

                            } catch (Exception e) {
                                AppLog.log(logTag, "checkInternetConnection  == path making  ==  EXP  == " + e);
                                e.printStackTrace();
                                if (socketHandler != null) {
                                    socketHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginDialog"));
                                }

                            }

                        } catch (Exception e) {

                            // The outer catch covers failures before the inner blocks, such as
                            // building the client, and reports them the same way.
                            AppLog.log(logTag, "checkInternetConnection = Final = EXP = " + e);
                            e.printStackTrace();
                            if (socketHandler != null) {
                                socketHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginDialog"));
                            }

                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Scales the given size relative to a 1280 wide reference screen,
     * keeping its aspect ratio.
     */

    private void computeScaledSize(int stdWidth, int stdHeight) {
        // The width scales with screenWidth against 1280, and the height keeps the stdWidth to
        // stdHeight ratio from the truncated width. At screenWidth 1000, 600 by 200 gives 468 by
        // 156.
        scaledWidth = (screenWidth * stdWidth) / 1280;
        scaledHeight = ((stdHeight * scaledWidth) / stdWidth);
    }

    /**
     * Loads current versions of the application.
     */
    public void loadVersionInfo() {
        // On failure only a log entry is made, and appVersion and osVersion keep their earlier
        // values.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            gameState.appVersion = info.versionName;
            gameState.osVersion = Build.VERSION.RELEASE;
            AppLog.log(logTag, "Game Version = " + gameState.appVersion);
            AppLog.log(logTag, "OS Version = " + gameState.osVersion);
        } catch (Exception e) {
            AppLog.log(logTag, "getVersionInfo == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined with no separators, and the stream is closed in finally even when reading
     * fails, with the exception still passed to the caller.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        String response = "";
        try {
            while ((line = reader.readLine()) != null) {
                response = response + line;
            }
        } finally {
            is.close();
        }
        return response;
    }
}
