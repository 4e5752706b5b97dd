/*
 * Base class for the social tests. Before each test it logs a guest into the dashboard against a
 * fresh GameServer, looks up that guest's server record, and adds a second player named "Rival".
 * It then replaces DashboardActivity.eventHandler with a main-looper handler that records each
 * message's payload string in toDashboard. Subclasses wait on that record through atDashboard.
 * Afterwards the static handlers of the social screens are cleared and the server is stopped.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.SocialEvents;

/** The social tests' session: a guest on the dashboard against the stand-in server, a second stand-in player, and the replies that reach the dashboard recorded. */
abstract class SocialSession {
    protected GameServer server;
    protected Activity dashboard;
    protected GameServer.Player me;
    protected GameServer.Player rival;
    /** Replies that reach the dashboard, which opens the screens for them. */
    protected final List<String> toDashboard = new ArrayList<>();

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        System.setProperty("dominoes.server", server.httpUrl());
        // The subclass's simple name serves as the device id, giving each test class its own
        // player record.
        Screens.device(getClass().getSimpleName());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        me = server.player(PrefData.getStoredDeviceId());
        rival = server.addPlayer("rival-device", "Rival");
        // Drains the intents started during login, running the looper between reads, before the
        // dashboard handler is replaced.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.run(100);
        }
        // Stores msg.obj as a string; the lambda returns true, so the message counts as handled.
        DashboardActivity.eventHandler = new Handler(Looper.getMainLooper(), msg -> toDashboard.add(msg.obj.toString()));
    }

    @After
    public void stop() {
        Screens.disconnect(dashboard);
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        NotificationActivity.messageHandler = null;
        ChallangeActivity.eventHandler = null;
        SelectBetActivity.eventHandler = null;
        BuddiesHubActivity.eventHandler = null;
        FeedbackActivity.eventHandler = null;
        PlayScreenON.eventHandler = null;
        server.stop();
    }

    /** Waits for event to reach the dashboard; returns it. */
    protected String atDashboard(String event) throws Exception {
        // Scans a copy of toDashboard every 200 ms for 30 s, matching each entry's JSON "en"
        // field. Scanning a copy keeps the removal of the match from disturbing the iteration. The
        // match is removed, so a second call for the same event waits for a later copy. An entry
        // without "en" throws JSONException; the method returns null on timeout.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (String got : new ArrayList<>(toDashboard)) {
                if (new JSONObject(got).getString("en").equals(event)) {
                    toDashboard.remove(got);
                    return got;
                }
            }
            Screens.run(200);
        }
        return null;
    }
}
