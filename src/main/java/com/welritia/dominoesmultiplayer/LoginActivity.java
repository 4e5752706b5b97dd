/*
 * Runs the login screen: it looks up the views, sizes them against the screen's longer side and
 * routes login and socket events through a static Handler that other code can post to. Button
 * clicks start a Facebook login, open the guest-login offer screen, or close straight to the
 * dashboard. Login events such as "guestLogin" and "sendLoginData" send session data through
 * LoginDataMessages, and the server's replies come back as JSON messages named by their "en"
 * field. CONFIG fills shared settings in the CommonData singleton and SPR is kept as text; once
 * both have arrived, in either order, the dashboard starts with the SPR text and this screen
 * finishes. onCreate calls initHandler before initManagers so that SocketManager gets a non-null
 * handler.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FacebookManager;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;
import com.facebook.CallbackManager;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseGameActivity implements View.OnClickListener {
    String logTag = "Login Activity";
    /**
     * Static so other screens and the socket layer can post to it; finish sets it to null, so
     * anything posting here must check for null first.
     */
    public static Handler eventHandler;
    public static boolean isActive;
    CommonData gameState;

    /**
     * An empty string means no SPR message has arrived yet; handleServerEvent compares against ""
     * to decide whether the dashboard can start.
     */
    String sprData = "";

    //layout objects
    ImageView logoImage;
    TextView loginTitle, orText;
    Button fbLoginButton, guestLoginButton;

    Animation buttonAnimation;
    FacebookManager facebookLoginHelper;
    SoundManager actionHelper;
    /**
     * Set in onCreate before any view or manager setup, and used by the handler callbacks for
     * dialogs and intents.
     */
    private static Context loginContext;
    int scaledWidth, scaledHeight, screenWidth;

    /**
     * Set true only after a CONFIG message has been parsed to its last key; together with sprData
     * it gates the switch to the dashboard.
     */
    boolean configLoaded;
    CallbackManager facebookCallbackManager;
    ImageView closeButton;

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.logo);
        loginTitle = (TextView) findViewById(R.id.tvLogin);
        fbLoginButton = (Button) findViewById(R.id.btnFbLogin1);
        guestLoginButton = (Button) findViewById(R.id.btnGuestLogin);
        orText = (TextView) findViewById(R.id.txtOr);
        closeButton= (ImageView) findViewById(R.id.ivCloselog);

    }

    /**
     * Needs loginContext and eventHandler already set. It fills screenWidth, which setScaledSize
     * reads, so applyLayoutSizes must run after it.
     */
    private void initManagers() {
        ScreenMetrics.init(loginContext);
        screenWidth = ScreenMetrics.getLongerSide();

        gameState = CommonData.getInstance(loginContext);
        gameState.serverClient = SocketManager.getInstance(loginContext);
        SocketManager.setDefaultHandler(eventHandler);
        buttonAnimation = gameState.loadButtonAnimation(loginContext);
        actionHelper = SoundManager.getInstance(loginContext);
        FontHelper.initTypeface(loginContext);
    }

    private void initHandler() {
        eventHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // The string form of msg.obj must be a JSON object with an "en" key; otherwise
                    // the exception is logged below and the message is dropped.
                    JSONObject msgData = new JSONObject(msg.obj.toString());
                    String eventName = msgData.getString("en");
                    AppLog.log(logTag, "Login Event Name = " + eventName);

                    if (eventName.equalsIgnoreCase("fbLogin")) {
                        facebookLoginHelper.loginWithFacebook(eventHandler);
                    } else if (eventName.equalsIgnoreCase("guestLogin")) {
                        PrefData.setLoginType("GUEST");
                        // The loading view shows only when sendSessionData reports true; on false
                        // nothing on screen changes.
                        if (LoginDataMessages.sendSessionData(gameState))
                            gameState.showLoading(loginContext);
                    } else if (eventName.equalsIgnoreCase("sendLoginData")) {
                        if (LoginDataMessages.sendSessionData(gameState))
                            gameState.showLoading(loginContext);
                    } else if (eventName.equalsIgnoreCase("fbLoginError")) {
                        gameState.showDialogWithCode(loginContext, "Problem while login to facebook...!", 1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gameState.closeDialog();
                            }
                        }).setOkText("ok");
                    } else if (eventName.equalsIgnoreCase("SPR") ||
                            eventName.equalsIgnoreCase("CONFIG") ||
                            eventName.equalsIgnoreCase("LU")) {
                        // SPR, CONFIG and LU share one path because each can complete the
                        // condition for leaving this screen.
                        handleServerEvent(eventName, msgData);
                    } else if (eventName.equalsIgnoreCase("MBR")) {
                        // Stored as raw JSON text for later screens; it plays no part in the
                        // dashboard switch here.
                        gameState.mbrData = msgData.toString();
                    } else if (eventName.equalsIgnoreCase("idle")) {
                        gameState.hideProgress();
                        gameState.showDialog(loginContext, "Anyone home ??", "You have't performed any action from long time.\n" +
                                "So you are disconnected from server!", 1, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Posted to a new Handler on the current thread's looper, so the
                                // reconnect runs after this click returns and closeDialog has run.
                                // The timer is stopped before startReconnect so two timers never
                                // run at once.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gameState.isUserInGameTable = true;
                                        gameState.serverClient.reconnectCount = 5;
                                        gameState.serverClient.stopReconnectTimer();
                                        gameState.serverClient.startReconnect();
                                    }
                                });
                                gameState.closeDialog();
                            }
                        }).setOkText("Reconnect");
                    } else if (eventName.equalsIgnoreCase("finish")) {
                        finish();
                    } else {
                        AppLog.log(logTag, "Unhandled event -------------- " + eventName);
                    }
                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent", e);
                }
                // Returning false lets the Handler's own handleMessage run after this callback, as
                // Handler.Callback defines.
                return false;
            }
        });
    }

    /**
     * setScaledSize writes the shared scaledWidth and scaledHeight fields, so each pair must be
     * read right after its own call and before the next one. For example, with a longer side of
     * 1920 the 730x300 logo becomes 1095x450.
     */
    private void applyLayoutSizes() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        setScaledSize(730, 300);
        params.width = scaledWidth;
        params.height = scaledHeight;

        params = (LinearLayout.LayoutParams) loginTitle.getLayoutParams();
        params.topMargin = ScreenMetrics.scaleToBase(20);

        params = (LinearLayout.LayoutParams) fbLoginButton.getLayoutParams();
        setScaledSize(410, 78);
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = ScreenMetrics.scaleToBase(18);

        params = (LinearLayout.LayoutParams) orText.getLayoutParams();
        params.topMargin = ScreenMetrics.scaleToBase(5);

        params = (LinearLayout.LayoutParams) guestLoginButton.getLayoutParams();
        setScaledSize(330, 80);
        params.width = scaledWidth;
        params.height = scaledHeight;
        params.topMargin = ScreenMetrics.scaleToBase(8);
        params.leftMargin = ScreenMetrics.scaleToBase(5);
    }

    private void applyFonts() {
        loginTitle.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(loginTitle, 13);

        fbLoginButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(fbLoginButton, 15);

        orText.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(orText, 13);

        guestLoginButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
        FontHelper.scaleTextView(guestLoginButton, 15);
    }

    private void setClickListeners() {
        fbLoginButton.setOnClickListener(this);
        guestLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Hides progress, closes any dialog and clears the static handler, so events posted later
     * cannot reach a finished screen.
     */
    @Override
    public void finish() {
        super.finish();
        gameState.hideProgress();
        gameState.closeDialog();
        eventHandler = null;
        isActive = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Facebook CallbackManager so the login started by
        // loginWithFacebook receives its outcome.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Every clicked view, the close button included, gets the press animation and click sound
        // before the branch runs.
        view.startAnimation(buttonAnimation);
        actionHelper.playButtonClick();

        if (view == guestLoginButton) {
            // The guest button opens the offer screen rather than logging in, and this screen
            // stays open underneath.
            startActivity(new Intent(this, LoginFBAdsActivity.class));
        } else if (view == fbLoginButton) {
            // The login type is saved before the Facebook flow starts, so it is already set when
            // the result comes back.
            PrefData.setLoginType("FB");
            facebookLoginHelper.loginWithFacebook(eventHandler);
        } else if (view == gameState.getDialogTitleView()) {
            gameState.closeDialog();
        }else if (view==closeButton){

            Intent intent = new Intent(loginContext, DashboardActivity.class);
            // The dashboard is started with the "without" flag and no "data" extra, unlike the
            // start after SPR and CONFIG.
            intent.putExtra("without", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        facebookLoginHelper = new FacebookManager(this);
        facebookCallbackManager = facebookLoginHelper.callbackManager;

        setContentView(R.layout.activity_login);
        // Starts Crashlytics crash reporting through Fabric.
        Fabric.with(this,new com.crashlytics.android.Crashlytics());

        // Must come before initViews and initManagers, since both use this context.
        loginContext = this;

        initViews();
        initHandler();
        initManagers();

        // The handler and managers are already set up here, so gameState exists when finish uses
        // it; on this path layout, fonts and listeners are never applied.
        if (DashboardActivity.isDashboardActive) {
            finish();
            return;
        }

        applyLayoutSizes();
        applyFonts();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen's handler again on resume, since another screen may have replaced
        // SocketManager's default handler while this one was hidden.
        SocketManager.setDefaultHandler(eventHandler);
        SocketManager.setContext(loginContext);
    }

    // Scales a size designed for a 1280 px wide screen, keeping its aspect ratio
    private void setScaledSize(int baseWidth, int baseHeight) {
        // Integer math: width is scaled from a 1280 base, then height is taken from the scaled
        // width. For example, 410x78 with a longer side of 1920 gives 615 and then 615*78/410 =
        // 117.
        scaledWidth = (screenWidth * baseWidth) / 1280;
        scaledHeight = (scaledWidth * baseHeight) / baseWidth;
    }

    /**
     * Reached only for SPR, CONFIG and LU. Whatever the event, the check at the end starts the
     * dashboard once a CONFIG has fully parsed and SPR text is held.
     */
    private void handleServerEvent(String eventName, JSONObject msgData) {
        try {
            if (eventName.equalsIgnoreCase("SPR")) {
                sprData = msgData.toString();
            } else if (eventName.equalsIgnoreCase("CONFIG")) {
                gameState.configData = msgData.toString();
                JSONObject configObj = msgData.getJSONObject("data");
                // Any missing key here or below throws, and the catch leaves configLoaded false
                // while fields written earlier keep their new values.
                gameState.baseUrl = configObj.getString("S3_URL");

                // Each entry is parsed from its string form into a Long; a non-numeric entry
                // throws NumberFormatException and ends the parse.
                JSONArray scArr = configObj.getJSONArray("SEND_CHIPS");
                gameState.sendChipsRange.clear();
                for (int i = 0; i < scArr.length(); i++) {
                    // These two lists are cleared first, so each CONFIG replaces the values
                    // already held. The point lists below are also cleared before filling.
                    gameState.sendChipsRange.add(Long.valueOf(scArr.get(i).toString()));
                }

                JSONArray prArr = configObj.getJSONArray("PRIVATE_TABLE_RANGE");
                gameState.privateTableRange.clear();
                for (int i = 0; i < prArr.length(); i++) {
                    gameState.privateTableRange.add(Long.valueOf(prArr.get(i).toString()));
                }

                gameState.drawPoints = configObj.getInt("DRAW_POINTS");
                gameState.blockPoints = configObj.getInt("BLOCK_POINTS");
                gameState.normalPoints = configObj.getInt("NORMAL_POINTS");
                gameState.bergenPoints = configObj.getInt("BERGEN_POINTS");
                gameState.jackassPoints = configObj.getInt("JACKASS_POINTS");

                // The per-mode point lists are kept as strings, unlike the numeric ranges above.
                JSONArray aVArr = configObj.getJSONArray("ONLINE_ALLFIVEMODE_POINTS");
                gameState.onlineAllFivePoints.clear();

                for (int i = 0; i < aVArr.length(); i++) {
                    gameState.onlineAllFivePoints.add(aVArr.getString(i));
                }

                JSONArray dVArr = configObj.getJSONArray("ONLINE_DRAWMODE_POINTS");
                gameState.onlineDrawPoints.clear();

                for (int i = 0; i < dVArr.length(); i++) {
                    gameState.onlineDrawPoints.add(dVArr.getString(i));
                }

                JSONArray bVArr = configObj.getJSONArray("ONLINE_BLOCKMODE_POINTS");
                gameState.onlineBlockPoints.clear();

                for (int i = 0; i < bVArr.length(); i++) {
                    gameState.onlineBlockPoints.add(bVArr.getString(i));
                }

                JSONArray jVArr = configObj.getJSONArray("ONLINE_JACKASSMODE_POINTS");
                gameState.onlineJackassPoints.clear();

                for (int i = 0; i < jVArr.length(); i++) {
                    gameState.onlineJackassPoints.add(jVArr.getString(i));
                }

                JSONArray zVArr = configObj.getJSONArray("ONLINE_BERGENMODE_POINTS");
                gameState.onlineBergenPoints.clear();

                for (int i = 0; i < zVArr.length(); i++) {
                    gameState.onlineBergenPoints.add(zVArr.getString(i));
                }

                //----------------------- Friends points -------------------------
                JSONArray a5VArr = configObj.getJSONArray("FRIEND_ALLFIVEMODE_POINTS");
                // The friend-table lists follow the same clear-then-fill pattern as the online
                // lists.
                gameState.friendAllFivePoints.clear();

                for (int i = 0; i < a5VArr.length(); i++) {
                    gameState.friendAllFivePoints.add(a5VArr.getString(i));
                }

                JSONArray d5VArr = configObj.getJSONArray("FRIEND_DRAWMODE_POINTS");
                gameState.friendDrawPoints.clear();

                for (int i = 0; i < d5VArr.length(); i++) {
                    gameState.friendDrawPoints.add(d5VArr.getString(i));
                }

                JSONArray b5VArr = configObj.getJSONArray("FRIEND_BLOCKMODE_POINTS");
                gameState.friendBlockPoints.clear();

                for (int i = 0; i < b5VArr.length(); i++) {
                    gameState.friendBlockPoints.add(b5VArr.getString(i));
                }

                JSONArray j5VArr = configObj.getJSONArray("FRIEND_JACKASSMODE_POINTS");
                gameState.friendJackassPoints.clear();

                for (int i = 0; i < j5VArr.length(); i++) {
                    gameState.friendJackassPoints.add(j5VArr.getString(i));
                }

                JSONArray z5VArr = configObj.getJSONArray("FRIEND_BERGENMODE_POINTS");
                gameState.friendBergenPoints.clear();

                for (int i = 0; i < z5VArr.length(); i++) {
                    gameState.friendBergenPoints.add(z5VArr.getString(i));
                }

                // Reached only after every key above has been read without error.
                configLoaded = true;
            } else if (eventName.equalsIgnoreCase("LU")) {
                JSONObject luObj = msgData.getJSONObject("data");
                // LU updates the level and point totals, and it also runs the dashboard check
                // below.
                gameState.level = luObj.getString("level");
                gameState.userPoints = luObj.getInt("points");
                gameState.nextLevelPoints = luObj.getInt("end");
            }

            // Runs after every SPR, CONFIG or LU message, so whichever of SPR or CONFIG arrives
            // last triggers the switch.
            if (configLoaded && !sprData.equals("")) {
                Intent intent = new Intent(loginContext, DashboardActivity.class);
                intent.putExtra("data", sprData);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // Failures are logged with an empty message and the stack trace printed; the screen
            // stays as it is.
            AppLog.log(logTag, "");
            e.printStackTrace();
        }
    }
}
