/*
 * Keeps one Socket.IO connection to the game server and turns its encrypted traffic into messages
 * for the screens that are open. Requests go out through emit on "req". Each "res" payload is
 * Base64-decoded and decrypted with AesCipher. handleEvent then passes the decoded text, named by
 * its "en" field, mostly to the first open screen in that event's priority list, or caches it in
 * CommonData. A five-second heartbeat, a one-second idle countdown and a five-second reconnect
 * timer share the connection flags and are started and stopped from the socket listeners. Dialogs
 * are posted to the Activity last given to getInstance.
 */
package com.welritia.game_util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import com.welritia.dominoesmultiplayer.AvtarStoreActivity;
import com.welritia.dominoesmultiplayer.BetAndReachActivity;
import com.welritia.dominoesmultiplayer.BuddiesHubActivity;
import com.welritia.dominoesmultiplayer.BuyChipsActivity;
import com.welritia.dominoesmultiplayer.ChallangeActivity;
import com.welritia.dominoesmultiplayer.ChallengePop;
import com.welritia.dominoesmultiplayer.ChatActivity;
import com.welritia.dominoesmultiplayer.DailyBonusActivity;
import com.welritia.dominoesmultiplayer.DashboardActivity;
import com.welritia.dominoesmultiplayer.DynamicPopUp;
import com.welritia.dominoesmultiplayer.FeedbackActivity;
import com.welritia.dominoesmultiplayer.FreeChips;
import com.welritia.dominoesmultiplayer.GameSplashActivity;
import com.welritia.dominoesmultiplayer.InviteFriendsActivity;
import com.welritia.dominoesmultiplayer.LeaderBoardActivity;
import com.welritia.dominoesmultiplayer.LoginActivity;
import com.welritia.dominoesmultiplayer.MaxicanLocal;
import com.welritia.dominoesmultiplayer.MaxicanOnline;
import com.welritia.dominoesmultiplayer.MessageActivity;
import com.welritia.dominoesmultiplayer.NotificationActivity;
import com.welritia.dominoesmultiplayer.OnlinePlayingSelection;
import com.welritia.dominoesmultiplayer.PlayScreenON;
import com.welritia.dominoesmultiplayer.PlayinActivity3;
import com.welritia.dominoesmultiplayer.PlayingActivity;
import com.welritia.dominoesmultiplayer.PrivateTableActivity;
import com.welritia.dominoesmultiplayer.ProfileActivity;
import com.welritia.dominoesmultiplayer.QuestActivity;
import com.welritia.dominoesmultiplayer.RatingScreen;
import com.welritia.dominoesmultiplayer.ReportUserActivity;
import com.welritia.dominoesmultiplayer.SelectBetActivity;
import com.welritia.dominoesmultiplayer.SendChipsActivity;
import com.welritia.dominoesmultiplayer.SlotMachine;
import com.welritia.dominoesmultiplayer.SpecialOfferActivity;
import com.welritia.dominoesmultiplayer.TableChat;
import com.welritia.dominoesmultiplayer.Tutorial;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection, heartbeat, idle and reconnect state live on the one object kept in instance. The
 * collaborators it uses (context, activity, commonData, defaultHandler) are static and are
 * replaced on every getInstance call.
 */
public class SocketManager {

	private String tag = "SocketManager";

    /**
     * Replaced by a new client object on every connect call, so the listeners are registered again
     * on each new socket. It stays null until the first connect, and isConnected treats null as
     * not connected.
     */
    public io.socket.client.Socket socket;
    /**
     * Starts true and is set false by the first CONFIG event, after which connect no longer opens
     * the "Connecting..." progress.
     */
    public boolean showConnecting = true;// To identify proper messages
    /**
     * Set by the idle timer at timeout only while GameSplashActivity.isResumed is true. The
     * disconnect listener reads it to choose the idle dialog over an automatic reconnect, and the
     * connect listener clears it.
     */
    public boolean idle = false;
    /**
     * Set whenever the idle countdown runs out, whether or not idle is also set, and cleared on
     * each successful connect.
     */
    public boolean idleTimedOut = false;// To identify Time out
    /**
     * Counts down once a second from 600. It is volatile so the UI thread and the Timer thread see
     * the same value, and both the timer and resetIdleCountdown write it under the SocketManager
     * lock.
     */
    public volatile long idleCountdown = 600;// seconds, 10 minutes for idle
    /**
     * Raised on every heartbeat tick and zeroed when an "HB" event comes back, so it holds the
     * number of ticks since the last reply.
     */
    private int heartbeatMisses = 0; // count how many times not received HB response
    /**
     * Holds the text of the last decrypted payload. dispatchDecoded hands this field, not its own
     * argument, to onEventReceived, so it must be written before dispatchDecoded runs.
     */
    private String decodedMessage;

    /**
     * One-second Timer that drives the idle countdown. It is cancelled and nulled on disconnect,
     * on timeout and before startIdleTimer makes a new one, so at most one countdown runs through
     * this field.
     */
    Timer idleTimer;
    /**
     * Singleton instance.
     */
    public static SocketManager instance;

    /**
     * Used as the owner of dialogs and for runOnUiThread. It must be an Activity, since several
     * methods cast it without a check.
     */
    public static Context context;

    /**
     * Set the context
     *
     * @param ctx The context
     */
    public static void setContext(Context ctx) {
        // Replaces only context; activity and commonData keep the values from the last getInstance
        // call, so the connect listener still posts its UI work through that earlier Activity.
        context = ctx;
    }

    public SocketManager() {
        initErrorHandler();
    }

    /**
     * Created in startHeartBeat on the calling thread, which is why that call is posted to the UI
     * thread from the connect listener. It is null until the first connect, so it is checked
     * before removeCallbacks.
     */
    private Handler heartbeatHandler;

    // Default handler for events that no screen handles
    private static Handler defaultHandler = null;

    /**
     * Uses for send some event from socket directly
     *
     * @param handler
     */
    public static void setDefaultHandler(Handler handler) {
        // Receives events that no branch of handleEvent claims. It is also the target for UC, and
        // for GPT when no MaxicanOnline screen is open; sendToHandler skips it while it is null.
        defaultHandler = handler;
        AppLog.log("Socket Manager", "Handler set call");
    }

    /**
     * Refreshed from the context on every getInstance call. It holds the cached payloads, the
     * server URL, tokenValid and the dialog and progress helpers that this class drives.
     */
    static CommonData commonData;

    /**
     * Set from the getInstance argument. The connect listener posts startHeartBeat and
     * startIdleTimer through it, while the other methods post through context.
     */
    private static Activity activity;

    /**
     * Every call overwrites commonData, context and activity from ctx, even when the instance
     * already exists, so the screen that called last owns the dialogs. ctx must be an Activity, or
     * the cast throws ClassCastException before any instance is created.
     */
    public static SocketManager getInstance(Context ctx) {
        commonData = CommonData.getInstance(ctx);
        context = ctx;
        activity = (Activity) ctx;
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Listener for the "res" channel; only the first argument is used, as a string. Any exception
     * from decrypting, parsing or routing is logged here, so one bad message does not escape into
     * the socket's callback.
     */
    public io.socket.emitter.Emitter.Listener dataListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try {
                decodeAndDispatch(args[0].toString());
            } catch (Exception e) {
                AppLog.log(tag, "EXP == " + e);
                e.printStackTrace();
            }

        }
    };

    /**
     * Parses the decrypted JSON only to read its "en" event name. A missing "en" throws
     * JSONException back to decodeAndDispatch, and the event data passed on is the whole decoded
     * text held in decodedMessage.
     */
    protected void dispatchDecoded(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        String e = obj.getString("en");
        onEventReceived(e, decodedMessage);
    }

    /**
     * Holds the single pending retry. startReconnect replaces it and stopReconnectTimer clears it,
     * so at most one five-second retry is waiting through this field.
     */
    private Timer reconnectTimer = null;

    /**
     * Retries left in the current cycle. It is set to 5 by a successful connect, a non-idle
     * disconnect and the Retry and Reconnect buttons, and lowered by retryConnect. At 0 the
     * no-network dialog is shown instead of another attempt.
     */
    public int reconnectCount = 5;

    /**
     * Sending a Heart Beat to the server every 5 sec. If a response is
     * received, the count is reset. After 10 heart beats without a response
     * the socket is disconnected.
     */
    public Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {

            // Only while connected does a tick count a miss, send or disconnect, and post itself
            // again, so once the socket is down the loop ends by itself. Example: after the last
            // "HB" reply, ticks raise the count from 1 to 9 and each sends a heartbeat. The tenth
            // tick reaches 10, calls disconnect instead of sending, and zeroes the count.
            if (isConnected()) {
                heartbeatMisses++;
                if (heartbeatMisses >= 10) {
                    try {
                        AppLog.log(tag,
                                "HB count over. It's look that client have no internet connection.");
                        disconnect();
                    } catch (Exception e) {
                        AppLog.log(tag, "EXP == " + e);
                        e.printStackTrace();
                    }
                    // Zeroed after the disconnect so that counting starts from nothing again; the
                    // disconnect listener zeroes it as well.
                    heartbeatMisses = 0;
                } else {
                    emitHeartBeat();
                }
                // Posted again after both branches, so the loop keeps its five-second pace. The
                // tick after a disconnect ends the loop because isConnected is then false.
                heartbeatHandler.postDelayed(this, 5 * 1000);
            }
        }
    };

    /**
     * Starts the heart beat Handler.
     */
    public void startHeartBeat() {
        AppLog.logDebug(tag, "Start HeartBeat");
        // Removing the pending task from the old Handler first stops a second connect from
        // starting a second loop, which would double both the heartbeat rate and the miss count.
        if (heartbeatHandler != null && heartbeatTask != null) {
            heartbeatHandler.removeCallbacks(heartbeatTask);
        }
        // new Handler() binds to the looper of the calling thread, so this must run on a thread
        // with a looper; the UI-thread post in the connect listener provides one.
        heartbeatHandler = new Handler();
        heartbeatHandler.post(heartbeatTask);
    }

    /**
     * Connect client to Socket server
     */
    public void connect() {
        AppLog.log(tag, "CONNECT call");
        // A live socket is kept as it is. Only the progress dialog is hidden, so a caller's
        // "Reconnecting..." or "Connecting..." does not stay on screen.
        if (isConnected()) {
            commonData.hideProgress();
            AppLog.log(tag,
                    "You r already connected...! So we go returned from connect method........!");
            return;
        }

        AppLog.log(tag, "Processed the connect method...!");

        try {

            // A timeout of -1 and reconnection set to false turn off the client library's own
            // timeout and retries. Reconnection is left to startReconnect and retryConnect with
            // their count of five.
            io.socket.client.IO.Options opts = new io.socket.client.IO.Options();
            opts.timeout = -1L;
            opts.reconnection = false;

            // Each call builds a fresh socket for commonData.serverUrl; any previous socket object
            // is simply replaced in the field.
            socket = io.socket.client.IO.socket(commonData.serverUrl, opts);
            // Registered before socket.connect below, so the data listener is in place for the
            // first server message.
            socket.on("res", dataListener);
            socket.io().reconnection(false);

            // "Connecting..." appears only before the first CONFIG has arrived, and only when the
            // splash screen has no socketHandler.
            if (showConnecting == true) {
                if (GameSplashActivity.socketHandler == null)
                    showMessage("Connecting...");
            }

            /**
             * Socket Emitter Listners
             */
            socket.on("connect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag, "CONNECTED...............111111");

                    if (socket == null && (socket.id() == null || socket.id().equals("")
                            || socket.id().equals("null"))) {
                        return;
                    }

                    // Reset reconnect count
                    reconnectCount = 5;
                    // A successful connect restores tokenValid, so later disconnects and connect
                    // errors go back to automatic reconnection. It also clears the idle flags left
                    // by a timeout and cancels any pending retry.
                    commonData.tokenValid = true;
                    idle = false;
                    idleTimedOut = false;
                    stopReconnectTimer();

                    // Both loops build their timers here on the UI thread: startHeartBeat needs a
                    // looper for its Handler, and startIdleTimer resets the countdown to 600.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            startHeartBeat();
                            startIdleTimer();
                        }
                    });

                    AppLog.log(tag,
                            "You are connected checking for the sign up call............!");

                    showMessage("Loading...");

                    // The splash screen takes precedence over the dashboard for the
                    // "showLoginButton" message; with neither open, nothing is sent.
                    if (GameSplashActivity.socketHandler != null) {
                        GameSplashActivity.socketHandler
                                .sendMessage(LoginDataMessages
                                        .getCodeMessage("showLoginButton"));
                    } else if (DashboardActivity.eventHandler != null) {
                        DashboardActivity.eventHandler
                                .sendMessage(LoginDataMessages
                                        .getCodeMessage("showLoginButton"));
                    }


                }
            });
            socket.on("reconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag,
                            "<<<<<<<<<<............... EVENT_RECONNECT");
                }
            });
            // Connect errors and timeouts start a reconnect only while tokenValid is true. Once
            // emit has found the socket down and cleared tokenValid, these events are only logged.
            socket.on("connect_error", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag,
                            "<<<<<<<<<<<<............... EVENT_CONNECT_ERROR");
                    if (commonData.tokenValid == true) {
                        startReconnect();
                    }
                }
            });
            socket.on("connect_timeout", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag,
                            "<<<<<<<<<<............... EVENT_CONNECT_TIMEOUT");
                    if (commonData.tokenValid == true) {
                        startReconnect();
                    }
                }
            });
            socket.on("error", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag,
                            "<<<<<<<<<<<<......................... EVENT_ERROR");
                }
            });

            // Runs for any disconnect, including one from disconnect(), a failed heartbeat or the
            // idle timeout. It stops both loops first, then decides between the idle dialog and a
            // reconnect.
            socket.on("disconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    AppLog.log(tag,
                            "<<<<<<<<<<<<<.............EVENT_DISCONNECT ");

                    // The play screen is told about the lost connection first, whether or not a
                    // reconnect follows.
                    if (PlayScreenON.eventHandler != null) {
                        PlayScreenON.eventHandler
                                .sendMessage(LoginDataMessages
                                        .getCodeMessage(ConnectionStates.disconnectedStatus));
                    }

                    // Stopping both loops here keeps a heartbeat or idle tick from acting on a
                    // closed socket; the next successful connect starts them again.
                    heartbeatMisses = 0;
                    if (heartbeatHandler != null && heartbeatTask != null) {
                        heartbeatHandler.removeCallbacks(heartbeatTask);
                    }
                    if (idleTimer != null) {
                        idleTimer.cancel();
                        idleTimer = null;
                    }
                    // idle is true only after an idle timeout while GameSplashActivity.isResumed
                    // was true. That case shows the idle dialog instead of reconnecting, and no
                    // reconnect starts until the user presses Reconnect.
                    if (idle) {
                        heartbeatMisses = 0;
                        if (heartbeatHandler != null && heartbeatTask != null) {
                            heartbeatHandler.removeCallbacks(heartbeatTask);
                        }
                        // With the login screen open, the idle dialog is shown when serverUrl is
                        // non-empty; otherwise the login screen gets the "idle" message instead.
                        if (LoginActivity.eventHandler != null) {
                            if (!(commonData.serverUrl.equals("")) && commonData.serverUrl != null
                                    && !(commonData.serverUrl.equals(null))) {
                                showStateDialog(1);
                            } else {
                                LoginActivity.eventHandler
                                        .sendMessage(LoginDataMessages
                                                .getCodeMessage("idle"));
                            }
                        } else {
                            showStateDialog(1);
                        }
                        AppLog.log(tag, "U R Idle................ for long time.............!");
                    } else {
                        // A non-idle disconnect starts a fresh cycle of five attempts while
                        // tokenValid holds. If emit has already cleared tokenValid, only the
                        // progress is hidden, since emit schedules its own no-network dialog.
                        if (commonData.tokenValid) {
                            reconnectCount = 5;
                            AppLog.log(tag,
                                    "########################## RECONNECT TRUE");
                            startReconnect();
                        } else {
                            AppLog.log(tag,
                                    "########################## RECONNECT FALSE");
                            commonData.hideProgress();
                        }
                    }
                }
            });

            // A socket that was just created is normally not connected yet, so this usually starts
            // the attempt. Its outcome arrives through the connect, connect_error or
            // connect_timeout listener.
            if (isConnected() == false)
                socket.connect();
            else
                commonData.hideProgress();
        } catch (Exception e) {
            AppLog.log(tag, "connect == EXP == " + e);
            e.printStackTrace();
        }

    }



    /**
     * Retries the connection until the reconnect count runs out, then shows
     * the no network alert.
     */
    private void retryConnect() {
        // Called on the reconnect Timer's thread five seconds after startReconnect. The Bet and
        // Reach screen is closed before each retry, and the attempt itself runs on the UI thread.
        if (isConnected()) {

            commonData.hideProgress();

        } else {
            if (BetAndReachActivity.uiHandler != null) {
                BetAndReachActivity.uiHandler
                        .sendMessage(LoginDataMessages
                                .getCodeMessage("closeBetNReach"));
            }
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Example: reconnectCount starts at 5, so the fifth retry calls connect with
                    // the count at 1 and drops it to 0. If that attempt also fails, its
                    // connect_error calls startReconnect again, and the next retry finds 0 and
                    // shows the no-network dialog instead of connecting.
                    if (reconnectCount>0) {

                        // The connection may have come back during the five-second wait or while
                        // this Runnable was queued; returning here leaves the count unchanged.
                        if (isConnected()) {
                            return;
                        }

                        connect();
                        // Lowered after connect returns. connect only starts an asynchronous
                        // attempt, so a later success resets the count to 5 in the connect
                        // listener.
                        reconnectCount--;

                    } else {
                        commonData.hideProgress();
                        showStateDialog(0);
                        AppLog.log(tag, "Reconnection is over");
                    }
                }
            });

        }
    }

    /**
     * Check whether or not you are connected
     *
     * @return
     */
    public boolean isConnected() {
        // Treats a null socket, or any exception from the client, as not connected, so callers
        // need no null check of their own.
        try {

            if (socket != null) {
                return socket.connected();
            }

        } catch (Exception e) {
            AppLog.log(tag, "isConnected EXP == " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stop Reconnect timer
     */
    public void stopReconnectTimer() {
        // Cancelling and nulling together show that no retry is pending. A cancelled Timer cannot
        // be scheduled again, so startReconnect always builds a new one.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    /**
     * Start Reconnect timer
     */
    public void startReconnect() {
        // No reconnect starts while tokenValid is false; any progress is hidden instead. emit
        // clears this flag when it finds the socket down, and the connect listener, the idle
        // dialog's Reconnect button and the no-network Retry button set it again.
        if (commonData.tokenValid == false) {
            commonData.hideProgress();
            AppLog.log(tag,
                    "(common.startReconnect)Reconnect is false.........!");
            return;
        }

        // A count of 5 marks the first attempt of a cycle, which opens the "Reconnecting..."
        // progress. Later attempts only change its text, so the same dialog stays open.
        if (reconnectCount == 5) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    commonData.showProgress(context, "Reconnecting...");
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    commonData.updateProgressMessage("Reconnecting...");
                }
            });
        }

        // Checked after the progress is shown, so the dialog is closed again if the connection is
        // already up.
        if (isConnected()) {
            AppLog.log(tag,
                    "Already connected........................!");
            commonData.hideProgress();
            return;
        }

        AppLog.log(tag, "Reconnecting bcz now your connection = "
                + isConnected() + "   count = " + reconnectCount);
        // Any pending retry is cancelled, so repeated errors leave only one five-second Timer
        // waiting.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        reconnectTimer = new Timer();
        if (reconnectTimer != null) {
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread checks the connection once more after the delay and calls
                    // retryConnect only if it is still down. Each startReconnect call schedules
                    // exactly one retry.
                    if (isConnected() == false) {
                        retryConnect();
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * On disconnect event
     */
    public void disconnect() {
        AppLog.log(tag, "Disconnect called.........");
        try {

            // Only a live socket is disconnected. A successful disconnect fires the socket's
            // disconnect listener, which stops the heartbeat and idle loops.
            if (socket.connected() == true)
                socket.disconnect();

        } catch (Exception e) {
            AppLog.log(tag, "disconnect  ==   EXP == " + e);

            e.printStackTrace();
        }
    }

    /**
     * Emitting a Heart Beat to the server. This method is called
     * every 5 sec. by the heartbeat Handler.
     */
    public void emitHeartBeat() {

        try {

            // Sends an empty JSON body under the name "HB", encrypted by commonData. emit skips
            // logging and the idle reset for this name, so heartbeats never keep a session from
            // idling.
            emit("HB", commonData.encryptPayload("HB", new JSONObject()));

        } catch (Exception e) {
            AppLog.log(tag, "emitHB  ==  EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Initialize Error Handler
     */
    private void initErrorHandler() {
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    String msgText = obj.getString("msg");
                    commonData.hideProgress();
                    commonData.showDialogWithCode(context, msgText, 1,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    commonData.closeDialog();
                                }
                            });
                } catch (Exception e) {
                    AppLog.log(tag, "errorHandler == EXP == " + e);
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Show different state specific alerts
     *
     * @param state 0 => No Network Available. 1 => Idle
     */
    private void showStateDialog(final int state) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    // State 0 shows the no-network dialog with Retry and Offline, state 1 shows
                    // the idle dialog, and any other value does nothing. Both cases hide the
                    // progress first, so only one overlay remains.
                    if (state == 0) {
                        AppLog.log(tag, "NO NET MESSAGE IN SOCKET............!");
                        commonData.hideProgress();
                        showNoNetMessage("Your internet seems to be down.\nPlease check your internet connection.");
                    } else if (state == 1) {
                        AppLog.log(tag, "IDLE MESSAGE IN SOCKET...........!");
                        commonData.hideProgress();
                        commonData.showDialog(
                                context,
                                "Anyone home ?",
                                "You have't performed any action from long time.\nSo you are disconnected from server!",
                                1, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // The Reconnect action is posted to a Handler and the
                                        // dialog is closed right after. The dialog is therefore
                                        // gone before the network check and startReconnect run on
                                        // a later pass of the UI loop.
                                        final Handler handler = new Handler();

                                        handler.post(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             // A "-" network type leads to the no-network dialog
                                                             // in place of the idle one, instead of a connection
                                                             // attempt.
                                                             if (commonData.getNetworkType().equals("-")) {
                                                                 showNoNetMessage("Your internet seems to be down.\nPlease check your internet connection.");
                                                             } else {
                                                                 // Resetting tokenValid, the count and any old timer
                                                                 // lets startReconnect begin a full cycle of five
                                                                 // attempts with the "Reconnecting..." progress.
                                                                 commonData.tokenValid = true;
                                                                 reconnectCount = 5;
                                                                 stopReconnectTimer();
                                                                 startReconnect();
                                                             }
                                                         }
                                                     }
                                        );

                                        commonData.closeDialog();
                                    }
                                }).setOkText("Reconnect");

                    }
                } catch (Exception e) {
                    AppLog.log(tag, "errorHandler == EXP == " + e);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Decrypts the Base64-decoded payload with AesCipher, using commonData.cryptIv as the IV and
     * the UTF-8 bytes of CommonData.cryptKey as the key. Any failure, in decoding, decrypting,
     * parsing or routing, is logged and the message is dropped.
     */
    public void decodeAndDispatch(String s) {
        try {
            byte[] dataVal = CommonData.cryptKey.getBytes("UTF-8");
            byte[] Value = commonData.cryptIv;
            byte[] decrypted = AesCipher.decrypt(Value, dataVal,
                    Base64.decode(s, Base64.DEFAULT));
            // Stored in the field before dispatch, because dispatchDecoded passes this field, not
            // its argument, on as the event data.
            decodedMessage = new String(decrypted, "UTF-8");

            dispatchDecoded(decodedMessage);
        } catch (Exception e) {
            AppLog.log(tag, "decodeData  ==  EXP == " + e);
        }
    }

    /**
     * Event received from server
     *
     * @param strEventName
     * @param strEventData
     */
    public void onEventReceived(String strEventName, String strEventData) {
        // A heartbeat reply only zeroes the miss count. Unlike every other event, it is not
        // logged, not routed and does not reset the idle countdown.
        if (strEventName.equalsIgnoreCase("HB")) {

            heartbeatMisses = 0;
        } else {

            AppLog.log(tag, "Event Received => " + strEventName + " AND data = "
                    + strEventData);
            handleEvent(strEventName, strEventData);

        }
    }

    /**
     * Emitting an event to the socket server.
     *
     * @param strEventName
     * @param obj
     */
    public void emit(String strEventName, String obj) {

        try {
            // Heartbeats are kept out of the log because they run every five seconds; other events
            // are decrypted again only to log their plain text.
            if (!strEventName.equalsIgnoreCase("HB")) {
                AppLog.log(tag, "Event Sending => " + strEventName + " data = "
                        + commonData.decrypt(obj));
            }

            // Sent only over a live socket, on the "req" channel. Every event except "HB" resets
            // the idle countdown to 600, so user requests keep the session alive.
            if (isConnected()) {
                socket.emit("req", obj);

                if (!strEventName.equalsIgnoreCase("HB")) {
                    resetIdleCountdown();// In every event(except HB) Idel time
                    // set to 10 minutes
                }
            } else {
                AppLog.log(tag,
                        "You are disconnected from server without any knock.........!   So i m sorry.............!");

                // A send on a dead socket is not queued. tokenValid is cleared so the disconnect
                // and connect-error listeners stop reconnecting, and the no-network dialog appears
                // one second later, letting the user choose Retry or Offline.
                commonData.closeDialog();

                commonData.tokenValid = false;

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The Handler is created inside the UI-thread Runnable, so it is bound to
                        // the main looper that the one-second delay and the dialog need.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                showStateDialog(0);
                                commonData.hideProgress();
                            }
                        }, 1 * 1000);
                    }
                });

            }

        } catch (Exception e) {
            AppLog.log(tag, "emit  ==  EXP == " + e);

            e.printStackTrace();

        }

    }

    /**
     * Send Data to Handler according to different categories
     *
     * @param evtHandler
     * @param strEvent
     */
    private void sendToHandler(Handler evtHandler, final String strEvent) {
        // A null Handler means the target screen is not open, so the event is dropped; otherwise
        // commonData delivers it.
        if (evtHandler != null) {
            commonData.sendToHandler(evtHandler, strEvent);
        }


    }

    /**
     * Handle events coming in from server
     *
     * @param strEventName
     * @param strEventData
     */
    private void handleEvent(final String strEventName,
                             final String strEventData) {

        // Reset Idle time to 10 mins on any event received from Server
        resetIdleCountdown();

        // DB is checked in its own if, outside the else-if chain below. No later branch matches
        // DB, so it also reaches the final else and is passed to defaultHandler. The first DB
        // payload is cached while dbEventData is empty; later ones go to the dashboard only when
        // it is open.
        if (strEventName.equals("DB")) {
            if (commonData.dbEventData.equals("")) {
                commonData.dbEventData = strEventData;

            } else {
                if (DashboardActivity.eventHandler != null) {
                    AppLog.log(tag, "000000 sending DB..............!");
                    sendToHandler(DashboardActivity.eventHandler, strEventData);

                }
            }

        }

        // CONFIG goes to the first open screen in the order splash, login, PlayScreenON,
        // MaxicanOnline, dashboard. The dashboard handler is passed even when null, and
        // sendToHandler then drops the event. CONFIG also turns off the "Connecting..." progress
        // for later connects.
        if (strEventName.equals("CONFIG")) {
            showConnecting = false;
            if (GameSplashActivity.socketHandler != null) {

                sendToHandler(GameSplashActivity.socketHandler, strEventData);
            } else if (LoginActivity.eventHandler != null) {
                sendToHandler(LoginActivity.eventHandler, strEventData);
            } else if (PlayScreenON.eventHandler != null) {
                sendToHandler(PlayScreenON.eventHandler, strEventData);
            } else if (MaxicanOnline.gameHandler != null) {
                sendToHandler(MaxicanOnline.gameHandler, strEventData);
            } else {
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            }

        } else if (strEventName.equalsIgnoreCase("DFIMAGE")) {
            // DFIMAGE (in any case) and DFM follow the same rule. The first payload is cached
            // while the CommonData field is empty; once the field holds a value, later payloads go
            // to the dashboard if it is open and are dropped otherwise.
            if (commonData.dfImageData.equals("")) {
                commonData.dfImageData = strEventData;
            } else {
                if (DashboardActivity.eventHandler != null) {
                    sendToHandler(DashboardActivity.eventHandler, strEventData);
                }
            }

        } else if (strEventName.equals("DFM")) {
            if (commonData.dfmData.equals("")) {
                commonData.dfmData = strEventData;
            } else {
                if (DashboardActivity.eventHandler != null) {
                    sendToHandler(DashboardActivity.eventHandler, strEventData);
                }
            }

        } else if (strEventName.equals("GPGC")){
            // GPGC works the other way round: an open dashboard always gets it. Only with the
            // dashboard closed is it cached, and an earlier cached payload is kept over the new
            // one.
            if (DashboardActivity.eventHandler != null) {
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            } else {
                if (commonData.gpgcData.equals("")) {
                    commonData.gpgcData = strEventData;
                }
            }
        }  else if (strEventName.equalsIgnoreCase("PopUp")) {
            // Cache-first, as for DB, while no dashboard is open to show it.
            if (commonData.popUpData.equals("") && DashboardActivity.eventHandler == null) {
                commonData.popUpData = strEventData;
            } else {
                // When a PopUp is already cached and no dashboard is open, the new one is dropped,
                // so the cache keeps the older payload.
                if (DashboardActivity.eventHandler != null) {
                    sendToHandler(DashboardActivity.eventHandler, strEventData);
                }
            }
        } else
            if (strEventName.equals("LU")) {

            try {
                JSONObject obj=new JSONObject(strEventData);
                JSONObject innerObj=obj.getJSONObject("data");
                // An LU whose data has "up" is only stored in CommonData and sent to no screen.
                // One without "up" goes to the first open screen in the splash, login,
                // PlayScreenON, MaxicanOnline, dashboard order. A missing "data", "level" or "up"
                // throws JSONException, which is logged; luData is already set when only "level"
                // is missing.
                if (innerObj.has("up")){
                    commonData.luData=strEventData;
                    commonData.levelNoText = innerObj.getString("level"); // what LevelUp shows when it opens
                    commonData.levelBonusText = innerObj.getString("up");
                }else {
                    if (GameSplashActivity.socketHandler != null) {

                        AppLog.log(tag, "*-*-*-*-*-*-*-*-*-110011 sending LU..............!");
                        sendToHandler(GameSplashActivity.socketHandler, strEventData);
                    } else if (LoginActivity.eventHandler != null) {
                        AppLog.log(tag, "111111 sending LU..............!");
                        sendToHandler(LoginActivity.eventHandler, strEventData);
                    } else if (PlayScreenON.eventHandler != null) {
                        AppLog.log(tag, "222222 sending LU..............!");
                        sendToHandler(PlayScreenON.eventHandler, strEventData);
                    } else if (MaxicanOnline.gameHandler != null) {
                        AppLog.log(tag, "222222 sending LU..............!");
                        sendToHandler(MaxicanOnline.gameHandler, strEventData);
                    } else if (DashboardActivity.eventHandler != null) {
                        AppLog.log(tag, "222222 sending LU..............!");
                        sendToHandler(DashboardActivity.eventHandler, strEventData);
                    }
                }
            } catch (JSONException e) {
                AppLog.logException(tag, "handleEvent", e);
            }


        }  else if (strEventName.equals("SPR")) {
            // SPR goes first to the splash or login screen. On the play screen its "rejoin" flag
            // decides: false finishes PlayScreenON and passes the event to the dashboard, and true
            // keeps it on the play screen. A missing "data" or "rejoin" field is caught, and
            // nothing is sent.
            if (GameSplashActivity.socketHandler != null) {

                AppLog.log(tag, "*-*-*-*-*-*-*-*-*-110011 sending SPR..............!");
                sendToHandler(GameSplashActivity.socketHandler, strEventData);
            } else if (LoginActivity.eventHandler != null) {
                AppLog.log(tag, "111111 sending SPR..............!");
                sendToHandler(LoginActivity.eventHandler, strEventData);
            } else if (PlayScreenON.eventHandler != null) {
                try {
                    JSONObject obj = new JSONObject(strEventData);
                    JSONObject innerObj = obj.getJSONObject("data");

                    if(innerObj.getBoolean("rejoin")== false){
                        PlayScreenON.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("finish"));
                        sendToHandler(DashboardActivity.eventHandler, strEventData);

                    }
                    else {
                        AppLog.log(tag, "222222 sending SPR..............!");
                        sendToHandler(PlayScreenON.eventHandler, strEventData);
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "222222 sending SPR..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            }

        }
        else if (strEventName.equals("MBR")) {
            // MBR goes to the dashboard when it is open. Otherwise it overwrites mbrData, so only
            // the latest payload is kept, unlike DFM or GPGC. The log line shows the value being
            // replaced.
            if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "222222 sending MBR..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            } else {
                AppLog.log(tag, " MBR" + commonData.mbrData);
                commonData.mbrData = strEventData;
            }

        }else if (strEventName.equals("ADTNU")) {
            // The first ADTNU is cached while no dashboard is open; others reach the dashboard only when it is open.
            if (commonData.adtnuData.equalsIgnoreCase("") && DashboardActivity.eventHandler == null) {
                AppLog.log(tag, " ADTNU" + commonData.adtnuData);
                commonData.adtnuData = strEventData;
            }else if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "222222 sending ADTNU..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            }

        }else if (strEventName.equals("SPOR")) {
            // SPOR follows the MBR rule, overwriting sporData whenever no dashboard is open.
            if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "222222 sending MBR..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            } else {

                commonData.sporData=strEventData;

            }

        }
        else if (strEventName.equals("MSGAR")) {
            // MSGAR prefers the chat screen and falls back to the dashboard; with neither open it
            // is dropped.
            if (ChatActivity.messageHandler != null) {
                AppLog.log(tag, "dfasdfasdfsdf sending MessageToadminResponse..............!");
                sendToHandler(ChatActivity.messageHandler, strEventData);
            } else if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "222222 sending MessageToadminResponse..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            }

        } else if (strEventName.equals("UPR")) {
            // UPR goes to the first open screen among the buddies hub, PlayScreenON, MaxicanOnline
            // and the dashboard.
            if (BuddiesHubActivity.eventHandler != null) {
                AppLog.log(tag, "02202020 sending " + strEventName
                        + "..............!");
                sendToHandler(BuddiesHubActivity.eventHandler, strEventData);
            } else if (PlayScreenON.eventHandler != null) {
                sendToHandler(PlayScreenON.eventHandler, strEventData);

            } else if (MaxicanOnline.gameHandler != null) {
                sendToHandler(MaxicanOnline.gameHandler, strEventData);

            } else if (DashboardActivity.eventHandler != null) {
                sendToHandler(DashboardActivity.eventHandler, strEventData);

            }
        } else if (strEventName.equals("BTLR") || strEventName.equals("CSR") || strEventName.equals("IBCU") || strEventName.equalsIgnoreCase("ILR")) {

            // These four names share one chain of eight screens, tried in order, and only the
            // first open one receives the event. ILR alone is matched in any case.
            if (BuddiesHubActivity.eventHandler != null) {
                AppLog.log(tag, "02202020 sending " + strEventName + "..............!");
                sendToHandler(BuddiesHubActivity.eventHandler, strEventData);
            } else if (NotificationActivity.messageHandler != null) {
                AppLog.log(tag, " 232323 sending data to notificatoon jsj");
                sendToHandler(NotificationActivity.messageHandler, strEventData);
            } else if (SlotMachine.gameHandler != null) {
                AppLog.log(tag, "4232 Sending CR" + strEventName + "...................!");
                sendToHandler(SlotMachine.gameHandler, strEventData);
            } else if (ProfileActivity.messageHandler != null) {
                AppLog.log(tag, "4232 Sending CR" + strEventName + "...................!");
                sendToHandler(ProfileActivity.messageHandler, strEventData);
            } else if (OnlinePlayingSelection.messageHandler != null) {
                AppLog.log(tag, "11111 sending to playonTable");
                sendToHandler(OnlinePlayingSelection.messageHandler, strEventData);
            } else if (PlayScreenON.eventHandler != null) {
                AppLog.log(tag, "444444 sending " + strEventName + "..............!");
                sendToHandler(PlayScreenON.eventHandler, strEventData);
            } else if (MaxicanOnline.gameHandler != null) {
                AppLog.log(tag, "444444 sending " + strEventName + "..............!");
                sendToHandler(MaxicanOnline.gameHandler, strEventData);
            } else if (DashboardActivity.eventHandler != null) {
                AppLog.log(tag, "444444 sending " + strEventName + "..............!");
                sendToHandler(DashboardActivity.eventHandler, strEventData);
            }
        } else
            if (strEventName.equals("BLR") || strEventName.equals("FFLR") || strEventName.equals("BOLR") || strEventName.equals("UB")) {
                // BLR, FFLR, BOLR and UB go to the buddies hub, or else to the dashboard.
                if (BuddiesHubActivity.eventHandler != null) {
                    AppLog.log(tag, "555555 sending BuddiesListResponse to BuddiesHubActivity..............!");
                    sendToHandler(BuddiesHubActivity.eventHandler, strEventData);
                } else if (DashboardActivity.eventHandler != null) {
                    AppLog.log(tag, "555555 sending BuddiesListResponse..............!");
                    sendToHandler(DashboardActivity.eventHandler, strEventData);
                }
            } else if (strEventName.equals("UNR") || strEventName.equals("UALR") || strEventName.equals("BRBR")) {

                // UNR, UALR and BRBR prefer the profile screen, then the buddies hub; the
                // dashboard is not a fallback here.
                if (ProfileActivity.messageHandler != null) {
                    AppLog.log(tag, "666666 sending" + strEventName
                            + "..............!");
                    sendToHandler(ProfileActivity.messageHandler, strEventData);
                } else if (BuddiesHubActivity.eventHandler != null) {
                    sendToHandler(BuddiesHubActivity.eventHandler, strEventData);
                }

            } else if (strEventName.equals("BRR")) {
                // BRR tries the two challenge screens, then both online game screens, then
                // PlayingActivity, and last the dashboard.
                if (ChallangeActivity.eventHandler != null) {
                    sendToHandler(ChallangeActivity.eventHandler,
                            strEventData);
                } else if (ChallengePop.eventHandler != null) {
                    sendToHandler(ChallengePop.eventHandler,
                            strEventData);
                } else if (PlayScreenON.eventHandler != null) {
                    sendToHandler(PlayScreenON.eventHandler,
                            strEventData);
                } else if (MaxicanOnline.gameHandler != null) {
                    sendToHandler(MaxicanOnline.gameHandler,
                            strEventData);
                } else if (PlayingActivity.eventHandler != null) {
                    sendToHandler(PlayingActivity.eventHandler,
                            strEventData);
                } else if (DashboardActivity.eventHandler != null) {
                    AppLog.log(tag, "sending " + strEventName
                            + "..............!");
                    sendToHandler(DashboardActivity.eventHandler,
                            strEventData);
                }
            } else if (strEventName.equals("UAR")) {
                AppLog.log(tag,
                        "888888 sending UpdateAvatarResponse..............!");
                // UAR goes to the avatar store or else the profile screen; with neither open it is
                // dropped.
                if (AvtarStoreActivity.avatarHandler != null) {
                    sendToHandler(AvtarStoreActivity.avatarHandler,
                            strEventData);

                } else if (ProfileActivity.messageHandler != null) {
                    sendToHandler(ProfileActivity.messageHandler,
                            strEventData);
                }
            } else if (strEventName.equals("SSG")) {
                AppLog.log(tag, "888888 sending StartSlotGame..............!");
                // SSG falls back to the dashboard, while SPIN below reaches only the slot machine
                // and is dropped otherwise.
                if (SlotMachine.gameHandler != null) {
                    sendToHandler(SlotMachine.gameHandler,
                            strEventData);
                } else if (DashboardActivity.eventHandler != null) {
                    sendToHandler(DashboardActivity.eventHandler,
                            strEventData);
                }
            } else if (strEventName.equals("SPIN")) {
                AppLog.log(tag, "888888 sending spin..............!");
                if (SlotMachine.gameHandler != null) {
                    sendToHandler(SlotMachine.gameHandler,
                            strEventData);
                }
            } else if (strEventName.equals("OFC")) {
                // OFC prefers the challenge screen, then the dashboard.
                if (ChallangeActivity.eventHandler != null) {
                    sendToHandler(ChallangeActivity.eventHandler,
                            strEventData);
                } else if (DashboardActivity.eventHandler != null) {
                    AppLog.log(tag, "sending " + strEventName
                            + "..............!");
                    sendToHandler(DashboardActivity.eventHandler,
                            strEventData);
                }
            } else if (strEventName.equals("UC")) {

                // Coins go into commonData.coins and the saved preferences. The event still
                // reaches defaultHandler when parsing fails.
                try {
                    JSONObject obj=new JSONObject(strEventData);
                    JSONObject innerObj=obj.getJSONObject("data");
                    // getLong throws JSONException for a missing or non-numeric "coins". In that
                    // case neither commonData.coins nor the saved value changes.
                    long  coins=innerObj.getLong("coins");
                    commonData.coins=coins;
                    PrefData.setUserCoin(commonData.coins);
                } catch (JSONException e) {
                    AppLog.logException(tag, "handleEvent", e);
                }
                if (defaultHandler != null) {
                    sendToHandler(defaultHandler, strEventData);
                }
            } else

                if (strEventName.equals("GPT")) {
                    try {
                        JSONObject obj=new JSONObject(strEventData);
                        JSONObject innerObj=obj.getJSONObject("data");
                        // The "gpt" value is read and stored only when DashboardActivity.gameType
                        // is "five" in any case; for other types the field is not read, so a
                        // missing "gpt" cannot throw. The raw payload is cached in gptData either
                        // way.
                        if (DashboardActivity.gameType.equalsIgnoreCase("five")){
                            int  xPoints=innerObj.getInt("gpt");
                            commonData.gamePoints=xPoints;
                        }
                    } catch (JSONException e) {
                        AppLog.logException(tag, "handleEvent", e);
                    }

                    commonData.gptData = strEventData;
                    // With a MaxicanOnline screen open, GPT is only cached and not forwarded;
                    // otherwise defaultHandler gets it.
                    if (MaxicanOnline.gameHandler == null) {
                        if (defaultHandler != null) {
                            sendToHandler(defaultHandler, strEventData);
                        }
                    }

                } else if (strEventName.equals("AC")) {

                    try {
                        JSONObject obj=new JSONObject(strEventData);
                        JSONObject innerObj=obj.getJSONObject("data");
                        // The "an" value updates both the current and the selected avatar number,
                        // so the two agree. On a parse error neither changes, but the dashboard
                        // still gets the event.
                        int  avtarId=innerObj.getInt("an");
                        commonData.avatarNumber=avtarId;
                        commonData.selectedAvatarNumber = commonData.avatarNumber;
                    } catch (JSONException e) {
                        AppLog.logException(tag, "handleEvent", e);
                    }
                    if (DashboardActivity.eventHandler != null) {
                        sendToHandler(DashboardActivity.eventHandler,
                                strEventData);
                    }
                } else

                    if (strEventName.equals("GLBR")
                            || strEventName.equals("FLBR")) {
                        AppLog.log(tag, "299999 sending GlobalLeaderResponse..............!");
                        // GLBR and FLBR prefer the leaderboard, then the two online game screens,
                        // then the dashboard.
                        if (LeaderBoardActivity.handler != null) {
                            sendToHandler(LeaderBoardActivity.handler, strEventData);
                        } else if (PlayScreenON.eventHandler != null) {
                            sendToHandler(PlayScreenON.eventHandler,
                                    strEventData);
                        } else if (MaxicanOnline.gameHandler != null) {
                            sendToHandler(MaxicanOnline.gameHandler,
                                    strEventData);
                        } else if (DashboardActivity.eventHandler != null) {
                            sendToHandler(DashboardActivity.eventHandler,
                                    strEventData);
                        }
                    } else

                        if (strEventName.equals("NLR")) {
                            AppLog.log(tag, "299999 sending NotificationListresponse..............!");
                            // NLR prefers the notification screen, then the two online game
                            // screens, then the dashboard.
                            if (NotificationActivity.messageHandler != null) {
                                sendToHandler(NotificationActivity.messageHandler,
                                        strEventData);
                            } else if (PlayScreenON.eventHandler != null) {
                                sendToHandler(PlayScreenON.eventHandler, strEventData);

                            } else if (MaxicanOnline.gameHandler != null) {
                                sendToHandler(MaxicanOnline.gameHandler,
                                        strEventData);
                            } else if (DashboardActivity.eventHandler != null) {
                                sendToHandler(
                                        DashboardActivity.eventHandler,
                                        strEventData);
                            }
                        }
                        else if (strEventName.equalsIgnoreCase("BRJR") || strEventName.equalsIgnoreCase("BAR")) {
                            // BRJR, BAR and NSCR reach only the notification screen and are
                            // dropped when it is closed. SMR and SMAR below likewise reach only
                            // the chat screen.
                            if (NotificationActivity.messageHandler != null) {
                                sendToHandler(NotificationActivity.messageHandler,strEventData);
                            }

                        }

                        else if (strEventName.equals("NSCR")) {
                            if (NotificationActivity.messageHandler != null) {
                                sendToHandler(NotificationActivity.messageHandler,strEventData);
                            }

                        } else

                            if (strEventName.equalsIgnoreCase("SMR")
                                    || strEventName.equalsIgnoreCase("SMAR")) {
                                if (ChatActivity.messageHandler != null) {
                                    sendToHandler(ChatActivity.messageHandler, strEventData);
                                }
                            }
                            else if (strEventName.equalsIgnoreCase("SCR")) {


                                // SCR tries the send-chips screen, then the two challenge screens;
                                // with none of them open it is dropped.
                                if (SendChipsActivity.eventHandler != null) {
                                    sendToHandler(SendChipsActivity.eventHandler,
                                            strEventData);

                                } else if (ChallangeActivity.eventHandler != null) {
                                    sendToHandler(ChallangeActivity.eventHandler,
                                            strEventData);

                                } else if (ChallengePop.eventHandler != null) {
                                    sendToHandler(ChallengePop.eventHandler,
                                            strEventData);

                                }
                            }
                            else if (strEventName.equals("NEC")) {
                                // NEC always hides the progress. With a game screen (PlayScreenON
                                // or MaxicanOnline) and the dashboard both open, the dashboard
                                // handles it and the method returns. In every other case the
                                // insufficient-chips dialog is shown over context.
                                commonData.hideProgress();
                                if(PlayScreenON.eventHandler!=null){
                                    if (DashboardActivity.eventHandler != null) {
                                        sendToHandler(DashboardActivity.eventHandler, strEventData);
                                        return;
                                    }
                                }
                                if(MaxicanOnline.gameHandler!=null){
                                    if (DashboardActivity.eventHandler != null) {
                                        sendToHandler(DashboardActivity.eventHandler, strEventData);
                                        return;
                                    }
                                }
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertPopup dialog = commonData.showDialog(context, "Alert",
                                                "You have insufficient chips!", 2, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        commonData.closeDialog();
                                                        // The button view starts a purchase: it sends a CS
                                                        // request with det "android" and type "coins_store"
                                                        // and shows loading. The body view hides the
                                                        // progress, closes the dialog and finishes the
                                                        // online table selection screen if it is open.
                                                        if (v == commonData.getDialogButtonView()) {
                                                            try {
                                                                JSONObject obj = new JSONObject();
                                                                obj.put("det", "android");
                                                                obj.put("type", "coins_store");
                                                                commonData.sendServerEvent("CS", obj);
                                                                commonData.showLoading(context);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        } else if (v == commonData.getDialogBodyView()) {
                                                            commonData.hideProgress();
                                                            commonData.closeDialog();
                                                            if (OnlinePlayingSelection.messageHandler != null) {
                                                                OnlinePlayingSelection.messageHandler
                                                                        .sendMessage(LoginDataMessages
                                                                                .getCodeMessage("finish"));
                                                            }
                                                        }
                                                    }
                                                });
                                        dialog.setYesText("Buy Chips");
                                        dialog.setNoText("No Thanks");
                                    }
                                });
                                AppLog.log(tag, "going to " + context);
                            }

                            else
                                if (strEventName.equals("FBKR")) {
                                    // FBKR goes to the feedback screen, then the report screen,
                                    // then the rating screen.
                                    if (FeedbackActivity.eventHandler != null) {
                                        AppLog.log(tag, "299999 sending SendFeedbackResponse..............!");
                                        sendToHandler(FeedbackActivity.eventHandler,
                                                strEventData);
                                    } else if (ReportUserActivity.handler != null) {
                                        AppLog.log(tag, "3030 sending SendFeedbackResponse..............!");
                                        sendToHandler(ReportUserActivity.handler,
                                                strEventData);
                                    } else if (RatingScreen.eventHandler!=null) {
                                        AppLog.log(tag, "30400 sending SendFeedbackResponse..............!");
                                        sendToHandler(RatingScreen.eventHandler,
                                                strEventData);
                                    }
                                }else if (strEventName.equalsIgnoreCase("VIDEOREWARD")) {
                                    // VIDEOREWARD goes to the free-chips reward handler, or else
                                    // to the dashboard.
                                    if(FreeChips.rewardEventHandler!=null){

                                        sendToHandler(FreeChips.rewardEventHandler,strEventData);
                                    }else {
                                        if (DashboardActivity.eventHandler != null) {
                                            sendToHandler(DashboardActivity.eventHandler,
                                                    strEventData);
                                        }
                                    }
                                }
                                else if (strEventName.equals("OFLR")) {

                                    // OFLR reaches only the bet selection screen.
                                    if (SelectBetActivity.eventHandler != null) {
                                        AppLog.log(tag, "sending OnlineFriendListResponse..............!");
                                        sendToHandler(SelectBetActivity.eventHandler,
                                                strEventData);
                                    }
                                } else if (strEventName.equals("RFR")) {
                                    // RFR goes to the buddies hub, or else to the profile screen.
                                    if (BuddiesHubActivity.eventHandler != null) {
                                AppLog.log(tag, "sending RemoveBuddiesResponse..............!");
                                        sendToHandler(BuddiesHubActivity.eventHandler,
                                                strEventData);
                                    } else if (ProfileActivity.messageHandler != null) {
                                        AppLog.log(tag, "sending RemoveBuddiesResponse.....1.........!");
                                        sendToHandler(ProfileActivity.messageHandler,
                                                strEventData);
                                    }
                                } else if (strEventName.equals("SKIP") || strEventName.equalsIgnoreCase("PASS")) {
                                    // SKIP and PASS go only to PlayScreenON or else MaxicanOnline,
                                    // and are dropped when neither game screen is open. BAC, DD,
                                    // TUS, TOUT, TUSO, TTO, URVBR and BOUR below follow the same
                                    // rule.
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnSkip to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,
                                                strEventData);
                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,
                                                strEventData);
                                    }
                                } else if (strEventName.equalsIgnoreCase("AL")) {

                                    // AL finishes the play screen if it is open, and separately
                                    // passes the event to the dashboard if that is open; either
                                    // step can happen without the other.
                                    if (PlayScreenON.eventHandler != null) {

                                        PlayScreenON.eventHandler.sendMessage(LoginDataMessages
                                                .getCodeMessage("finish"));

                                    }

                                    if (DashboardActivity.eventHandler != null) {
                                        AppLog.log(tag, "sending another login  to Dash..............!");
                                        sendToHandler(DashboardActivity.eventHandler,
                                                strEventData);
                                    }
                                } else if (strEventName.equals("PI")) {
                                    // PI is tried on both online game screens, then the private
                                    // table, the online table selection and finally the dashboard.
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }else if(PrivateTableActivity.listenHandler!=null){
                                        AppLog.log(tag, "sending PlayerInfo to Dashboard..............!");
                                        sendToHandler(PrivateTableActivity.listenHandler,strEventData);
                                    }
                                    else if (OnlinePlayingSelection.messageHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(OnlinePlayingSelection.messageHandler,strEventData);

                                    } else if(DashboardActivity.eventHandler!=null){
                                        AppLog.log(tag, "sending PlayerInfo to Dashboard..............!");
                                        sendToHandler(DashboardActivity.eventHandler,strEventData);
                                    }
                                } else if (strEventName.equals("FRR")) {
                                    // FRR has the longest chain: the challenge screens, every game
                                    // screen including the local ones, the private table, and then
                                    // the dashboard, in that order.
                                    if(ChallangeActivity.eventHandler!=null){
                                        AppLog.log(tag, "ChallangeActivity");
                                        sendToHandler(ChallangeActivity.eventHandler,strEventData);

                                    }else if(ChallengePop.eventHandler!=null){
                                        AppLog.log(tag, "ChallengePop`");
                                        sendToHandler(ChallengePop.eventHandler,strEventData);
                                    }else if(PlayScreenON.eventHandler!=null){
                                        AppLog.log(tag, "PlayScreenON");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);
                                    }else if(PlayingActivity.eventHandler!=null){
                                        AppLog.log(tag, "PlayingActivity");
                                        sendToHandler(PlayingActivity.eventHandler,strEventData);
                                    }else if(PlayinActivity3.gameHandler!=null){
                                        AppLog.log(tag, "PlayinActivity3");
                                        sendToHandler(PlayinActivity3.gameHandler,strEventData);
                                    }else if(MaxicanLocal.eventHandler!=null){
                                        AppLog.log(tag, "MaxicanLocal");
                                        sendToHandler(MaxicanLocal.eventHandler,strEventData);
                                    }else if(MaxicanOnline.gameHandler!=null){
                                        AppLog.log(tag, "MaxicanLocal");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);
                                    }else if(PrivateTableActivity.listenHandler!=null){
                                        AppLog.log(tag, "PrivateTableActivity");
                                        sendToHandler(PrivateTableActivity.listenHandler,strEventData);
                                    }else if(DashboardActivity.eventHandler!=null){
                                        AppLog.log(tag, "DashboardActivity");
                                        sendToHandler(DashboardActivity.eventHandler,strEventData);
                                    }
                                }

                                else if (strEventName.equals("PS")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending PlayStart to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }else {
                                        // With no game screen open, PS is appended to
                                        // pendingMessages instead of being dropped, so arrival
                                        // order is kept.
                                        commonData.pendingMessages.add(strEventData);
                                       AppLog.log(tag, "ExtraDice From Socket" + commonData.pendingMessages);
                                    }
                                }  else if (strEventName.equals("BAC")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending PlayStart to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }



                                else if (strEventName.equals("DD")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending DiceDistribution to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }


                                else if (strEventName.equals("TUS")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnTimeStart to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }
                                else if (strEventName.equals("TOUT")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnTimeOut to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }
                                else if (strEventName.equals("TUSO")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnTimerStop to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }
                                else if (strEventName.equals("TTO")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnTimerStop to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }

                                else if (strEventName.equals("URVBR")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending TurnTimerStop to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }
                                else if (strEventName.equals("BOUR")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        AppLog.log(tag, "sending BoneUpdateResponse to PLay..............!");
                                        sendToHandler(PlayScreenON.eventHandler,strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }
                                else if (strEventName.equals("CDBR")) {
                                    AppLog.log(tag, "499999 sending CollectDailyBonusResponse..............!");

                                    // CDBR reaches only the daily bonus screen. QUESTSR and QC
                                    // below prefer the quest screen and fall back to the
                                    // dashboard.
                                    if (DailyBonusActivity.messageHandler != null) {
                                        sendToHandler(DailyBonusActivity.messageHandler,
                                                strEventData);

                                    }
                                }else if (strEventName.equals("QUESTSR")) {
                                    AppLog.log(tag, "499999 sending QuestResponse..............!");

                                    if (QuestActivity.eventHandler != null) {
                                        sendToHandler(QuestActivity.eventHandler,strEventData);

                                    }else if(DashboardActivity.eventHandler!=null){
                                        sendToHandler(DashboardActivity.eventHandler,strEventData);
                                    }
                                }else if (strEventName.equals("QC")) {
                                    AppLog.log(tag, "499999 sending QuestResponse..............!");
                                    if (QuestActivity.eventHandler != null) {
                                        sendToHandler(QuestActivity.eventHandler,strEventData);

                                    }else if(DashboardActivity.eventHandler!=null){
                                        sendToHandler(DashboardActivity.eventHandler,strEventData);
                                    }
                                }

                                else if (strEventName.equalsIgnoreCase("MSGR")||strEventName.equals("IDR")) {
                                    AppLog.log(tag, "699999 sending MSGResponse..............!");
                                    // MSGR (in any case) and IDR try chat, notifications, profile,
                                    // the buddies hub and the message screen, in that order; the
                                    // dashboard is not a fallback.
                                    if (ChatActivity.messageHandler != null) {
                                        sendToHandler(ChatActivity.messageHandler,
                                                strEventData);
                                    } else if (NotificationActivity.messageHandler != null) {
                                        sendToHandler(NotificationActivity.messageHandler,
                                                strEventData);

                                    } else if (ProfileActivity.messageHandler != null) {
                                        sendToHandler(ProfileActivity.messageHandler,
                                                strEventData);
                                    } else if (BuddiesHubActivity.eventHandler != null) {
                                        sendToHandler(BuddiesHubActivity.eventHandler,
                                                strEventData);
                                    } else if (MessageActivity.handler != null) {
                                        sendToHandler(MessageActivity.handler, strEventData);
                                    }
                                }

                                else if (strEventName.equalsIgnoreCase("RCR")) {
                                    // RCR goes to a game screen or the dashboard, and is cached in
                                    // rcrData only when none of them is open. Separately, an open
                                    // PlayingActivity is always told to finish.
                                    if (PlayScreenON.eventHandler != null) {
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        sendToHandler(MaxicanOnline.gameHandler, strEventData);

                                    } else if (DashboardActivity.eventHandler != null) {
                                        sendToHandler(DashboardActivity.eventHandler, strEventData);

                                    }
                                    else {
                                        commonData.rcrData=strEventData;
                                    }

                                    if(PlayingActivity.eventHandler != null){

                                        PlayingActivity.eventHandler.sendMessage(LoginDataMessages
                                                .getCodeMessage("finish"));

                                    }

                                }
                                else if (strEventName.equalsIgnoreCase("RE")) {
                                    // RE follows the same order as RCR, but without caching.
                                    if (PlayScreenON.eventHandler != null) {
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        sendToHandler(MaxicanOnline.gameHandler, strEventData);

                                    } else if (DashboardActivity.eventHandler != null) {
                                        sendToHandler(DashboardActivity.eventHandler, strEventData);

                                    }
                                }
                                else if (strEventName.equalsIgnoreCase("ED")) {
                                    if (PlayScreenON.eventHandler != null) {
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);
                                        AppLog.log(tag, "11111 sending to PlayScreenONExtradice" );
                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }else {
                                        // ED uses the same pendingMessages list as PS, so queued
                                        // PS and ED payloads sit together in arrival order.
                                        commonData.pendingMessages.add(strEventData);
                                      AppLog.log(tag, "ExtraDice From Socket" + commonData.pendingMessages);
                                    }
                                }else if (strEventName.equalsIgnoreCase("EBUR")) {
                                    // EBUR reaches only the two online game screens and, unlike
                                    // ED, is not queued.
                                    if (PlayScreenON.eventHandler != null) {
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);
                                        AppLog.log(tag, "11111 sending to PlayScreenONExtradice" );
                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }

                                }else if (strEventName.equals("BAMR")) {
                                    AppLog.log(tag, "499999 sending BootamaountResponce..............!");
                                    // BAMR prefers the online table selection screen, then
                                    // PlayOnTable, then the dashboard.
                                    if (OnlinePlayingSelection.messageHandler != null) {
                                        AppLog.log(tag, "11111 sending to Playontable" );

                                        sendToHandler(OnlinePlayingSelection.messageHandler, strEventData);
                                    } else if (com.welritia.dominoesmultiplayer.PlayOnTable.handler != null) {
                                        sendToHandler(com.welritia.dominoesmultiplayer.PlayOnTable.handler, strEventData);
                                    }else if(DashboardActivity.eventHandler!=null){
                                        AppLog.log(tag, "22222 sending to Dashboead Activity" );
                                        sendToHandler(DashboardActivity.eventHandler,
                                                strEventData);
                                    }
                                }
                                else if (strEventName.equalsIgnoreCase("RST")|| strEventName.equalsIgnoreCase("BALR")) {

                        // A BALR clears tableRequestData before routing, whether or not a game
                        // screen receives it; RST leaves that field as it is.
                        if(strEventName.equalsIgnoreCase("BALR")){
                            commonData.tableRequestData="";
                        }
                                    if (PlayScreenON.eventHandler != null) {
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);

                                    } else if (MaxicanOnline.gameHandler != null) {
                                        AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                        sendToHandler(MaxicanOnline.gameHandler,strEventData);

                                    }
                                }

                                else if (strEventName.equalsIgnoreCase("ITR")){

                                    // ITR prefers the invite screen, then the two online game
                                    // screens, then the dashboard.
                                    if(InviteFriendsActivity.handler!=null){
                                        sendToHandler(InviteFriendsActivity.handler, strEventData);
                                    }else {

                                        if (PlayScreenON.eventHandler != null) {
                                            sendToHandler(PlayScreenON.eventHandler, strEventData);

                                        } else if (MaxicanOnline.gameHandler != null) {
                                            AppLog.log(tag, "sending PlayerInfo to Online..............!");
                                            sendToHandler(MaxicanOnline.gameHandler, strEventData);

                                        }else {
                                            if(DashboardActivity.eventHandler!=null){
                                                sendToHandler(DashboardActivity.eventHandler,strEventData);
                                            }
                                        }
                                    }
                                }else if (strEventName.equals("Mmn")){

                                    // Mmn (exact case) is always cached, even when the dashboard
                                    // also receives it.
                                    commonData.mmnData=strEventData;
                                    if(DashboardActivity.eventHandler!=null){
                                        sendToHandler(DashboardActivity.eventHandler,strEventData);
                                    }
                                }else if(strEventName.equals("OCR")){
                                    // OCR prefers the special offer screen, then the buy-chips
                                    // screen, then the dashboard.
                                    if(SpecialOfferActivity.messageHandler!=null){
                                        sendToHandler(SpecialOfferActivity.messageHandler,strEventData);
                                    }
                                    else {
                                        if(BuyChipsActivity.eventHandler!=null){
                                            sendToHandler(BuyChipsActivity.eventHandler,strEventData);
                                        }else {
                                            if(DashboardActivity.eventHandler!=null){
                                                sendToHandler(DashboardActivity.eventHandler,strEventData);
                                            }
                                        }

                                    }
                                } else if (strEventName.equalsIgnoreCase("COT")){

                                    // COT uses separate ifs rather than a chain, so table chat and
                                    // each open online game screen all get the same message.
                                    if(TableChat.messageHandler!=null){
                                        AppLog.log(tag, " sending ChatOnTable to tableChat = ");
                                        sendToHandler(TableChat.messageHandler, strEventData);
                                    }

                                    if(PlayScreenON.eventHandler!=null){
                                        AppLog.log(tag, " sending ChatOnTable to PlayScreenON = ");
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);

                                    }
                                    if(MaxicanOnline.gameHandler!=null){
                                        AppLog.log(tag, " sending ChatOnTable to MaxicanOn = ");
                                        sendToHandler(MaxicanOnline.gameHandler, strEventData);

                                    }
                                }else if(strEventName.equalsIgnoreCase("OPENTRAIN") || strEventName.equalsIgnoreCase("COVERENABLE") || strEventName.equalsIgnoreCase("RW") || strEventName.equalsIgnoreCase("TRAINBLOCK")){
                                    // These four names reach only MaxicanOnline and are dropped
                                    // otherwise.
                                    if(MaxicanOnline.gameHandler!=null){
                                        AppLog.log(tag, " sending OPENTRAIN to MaxicanOnline ");
                                        sendToHandler(MaxicanOnline.gameHandler, strEventData);
                                    }


                                }
                                else if(strEventName.equalsIgnoreCase("WFNR")){
                                    // WFNR goes to either online game screen; CHFP below reaches
                                    // only PlayScreenON.
                                    if(PlayScreenON.eventHandler!=null){
                                        AppLog.log(tag, " sending WaitForNextRound to PlayScreenON");
                                        sendToHandler(PlayScreenON.eventHandler, strEventData);

                                    }else if(MaxicanOnline.gameHandler!=null){
                                        AppLog.log(tag, " sending WaitForNextRound to MaxicanOnline");
                                        sendToHandler(MaxicanOnline.gameHandler, strEventData);
                                    }
                                }

                            else if(strEventName.equalsIgnoreCase("CHFP")){
                                if(PlayScreenON.eventHandler!=null){
                                    AppLog.log(tag, " sending collectHint to PlayScreenON");
                                    sendToHandler(PlayScreenON.eventHandler, strEventData);

                                }
                                    }
                            else if(strEventName.equalsIgnoreCase("RATEUS")){
                                // RATEUS only sets the flag and is not sent to any screen.
                                commonData.rateUsState=1;
                            }
                                else {
                                    // Every unmatched name goes to defaultHandler, which drops it
                                    // while null. DB also lands here because its check stands
                                    // outside this chain.
                                    sendToHandler(defaultHandler, strEventData);
                                }
    }


    public void startIdleTimer() {
        // Any running countdown is cancelled and the count reset to 600 before scheduling, so
        // repeated connects never leave two timers lowering the same value. The task runs on the
        // Timer's own thread every second, starting at once.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }

        resetIdleCountdown();
        idleTimer = new Timer();
        idleTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                //Don't count idle time while the offline game screen is open
                if (PlayingActivity.eventHandler == null){
                    // The decrement takes the same lock as resetIdleCountdown, so a reset from
                    // emit or handleEvent cannot be lost to a read-modify-write on this thread.
                    synchronized (SocketManager.this) {
                        idleCountdown--;
                    }
                }

                // Example: after a reset to 600, sixty ticks bring the count to 540. The idle
                // popup is then sent to the dashboard only if no tutorial, game screen or dynamic
                // popup is open. The test is for equality, so it fires once per countdown; while
                // PlayingActivity holds the count at 540, that same check blocks the popup.
                if (idleCountdown == 540) {
                    if(Tutorial.listenHandler==null){
                        if (PlayScreenON.eventHandler == null) {
                            if (PlayingActivity.eventHandler == null) {
                                if(PlayinActivity3.gameHandler==null){
                                    if(MaxicanOnline.gameHandler==null){
                                        if(MaxicanLocal.eventHandler==null){
                                            if (DynamicPopUp.handler == null) {
                                                if (DashboardActivity.eventHandler != null) {

                                                    DashboardActivity.eventHandler.sendMessage(
                                                            LoginDataMessages
                                                                    .getCodeMessage("idlePopup"));
                                                }
                                            }
                                        }

                                    }

                                }

                            }
                        }
                    }

                }

                // The timeout fires when the count drops below zero, 601 ticks after the last
                // reset. The timer cancels itself before disconnecting, so no further ticks run.
                if (idleCountdown < 0) {
                    if (idleTimer != null) {
                        idleTimer.cancel();
                        idleTimer = null;
                    }
                    // idle is set only while the splash screen is resumed. Otherwise only
                    // idleTimedOut marks the timeout, and the disconnect listener takes the
                    // reconnect path if tokenValid holds.
                    if (GameSplashActivity.isResumed)
                        idle = true;
                    idleTimedOut = true;
                    disconnect();
                }
            }
        }, 0, 1 * 1000);

    }

    /**
     * Sets the idle countdown back to 10 minutes, under the lock the idle timer counts down with, so
     * no reset is lost to a tick.
     */
    public synchronized void resetIdleCountdown() {
        idleCountdown = 600;
    }

    /**
     * Always runs on the UI thread and hides any progress first. alertClickListener handles the
     * dialog's Retry and Offline buttons.
     */
    private void showNoNetMessage(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    commonData.hideProgress();
                    AppLog.log(tag, "showNoNetMessage called.......!");
                    AlertPopup dialog = commonData.showDialog(context,
                            " Connection Error", " Your connection with the server is been lost. Please check your internet connection and click on Retry Or you can play Offline.", 2,
                            alertClickListener);
                    dialog.setYesText("Retry");
                    dialog.setNoText("Offline");
                } catch (Exception e) {
                    AppLog.log(tag, "showNoNetMessage == EXP == " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * It shows the progress dialog box with specific message or update these
     * message according to states
     *
     * @param mssg
     */
    private void showMessage(final String mssg) {
        // Reuses an open progress dialog by changing its text, so "Connecting...", "Loading..."
        // and "Reconnecting..." replace one another instead of stacking. The check runs on the
        // calling thread, and both actions are posted to the UI thread.
        if (commonData.isProgressShowing() == false) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    commonData.showProgress(context, mssg);
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commonData.updateProgressMessage(mssg);
                }
            });
        }
    }

    /**
     * Click events on popup during no net available
     */
    private View.OnClickListener alertClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The dialog is closed before either choice is acted on. Retry with a network resets
            // tokenValid, reconnectCount and the reconnect timer, then calls connect. Retry without
            // one shows the dialog again.
            commonData.closeDialog();

            AppLog.log(tag, "Alert Click "+commonData.getNetworkType());

            // If retry is clicked
            if (v == commonData.getDialogButtonView()) {
                // If u have any net available
                if (!commonData.getNetworkType().equals("-")) {
                    AppLog.log(tag, "We r in IF ==== No Net.....!!");
                    commonData.tokenValid = true;
                    reconnectCount = 5;
                    stopReconnectTimer();
                    showMessage("Reconnecting...");
                    connect();
                } else {
                    AppLog.log(tag, "We r in ELSE ==== No Net.....!!");
                    showNoNetMessage("Your internet seems to be down.\nPlease check your internet connection.");
                }
            }

            // If offline is clicked
            else if (v == commonData.getDialogBodyView()) {
                AppLog.log(tag,"Negative button pressed.........!");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Offline clears the active flags of the dashboard and login screens
                            // and asks the dashboard to open offline mode. It also drops the
                            // static PlayScreenON handler, so no later event is routed to that
                            // screen.
                            DashboardActivity.isDashboardActive = false;
                            LoginActivity.isActive = false;

                            if (DashboardActivity.eventHandler != null) {
                                DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("openInOffline"));
                            }

                            if (PlayScreenON.eventHandler != null) {
                                PlayScreenON.eventHandler = null;
                            }

                        } catch (Exception e) {
                            AppLog.logException(tag,
                                    "v == common.negative() in myClick", e);
                        }
                    }
                });
            }
        }
    };


}
