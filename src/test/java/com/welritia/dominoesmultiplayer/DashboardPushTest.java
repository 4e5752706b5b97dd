package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/** The dashboard shows what the server pushed: each event that falls through to it opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPushTest {
    private GameServer server;
    private Activity dashboard;

    private Activity dashboard() throws Exception {
        server = GameServer.start();
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("dash-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(5000);
        dashboard = Screens.next(30000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return dashboard;
    }

    @After
    public void stop() throws Exception {
        forgetSounds();
        if (dashboard != null) {
            SocketManager.getInstance(dashboard).disconnect();
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        LoginManager.result = null;
        GraphRequest.meResult = null;
        if (server != null) {
            server.stop();
        }
    }

    /** The next screen the game started within ms, not created; null if none. */
    private static Intent started(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Screens.run(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private Intent tap(int id) {
        dashboard.findViewById(id).performClick();
        return started(3000);
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing opened, wanted " + screen.getSimpleName(), intent);
        assertEquals(intent + " " + intent.getExtras(), screen.getName(), intent.getComponent().getClassName());
    }

    private boolean receivedWithin(String event, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            if (server.received().contains(event)) {
                return true;
            }
            Screens.run(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @Test
    public void whatTheServerPushesOpensItsScreen() throws Exception {
        dashboard();
        String device = PrefData.getStoredDeviceId();
        Object[][] cases = {
                {"DB", new JSONObject().put("bonus", 500), DailyBonusActivity.class},
                {"MBR", new JSONObject().put("coins", 100), MagicBoxClass.class},
                {"SPOR", new JSONObject().put("array", new JSONArray()), SpecialOfferActivity.class},
                {"FRR", new JSONObject().put("NSID", "other").put("un", "Bo").put("table", "t9"), ChallengePop.class},
                {"BRR", new JSONObject().put("for", "SC").put("type", "receiver"), ChallangeActivity.class},
                {"MSGAR", new JSONObject().put("array", new JSONArray()), ChatActivity.class},
                {"BDG", new JSONObject().put("coins", "250"), BirthDayPopUp.class},
        };
        for (Object[] c : cases) {
            server.push(device, (String) c[0], (JSONObject) c[1]);
            assertOpens((Class<?>) c[2], started(5000));
        }
        // A level-up is kept for the dashboard's return.
        server.push(device, "LU", new JSONObject().put("level", "2").put("points", 0).put("end", 200).put("up", 300));
        Screens.run(1000);
        assertEquals(null, started(0));
        ((DashboardActivity) dashboard).onResume();
        assertOpens(LevelUp.class, started(2000));
        // What was pushed stays behind its button.
        assertOpens(DailyBonusActivity.class, tap(R.id.btnDashDailyBonus));
        assertOpens(MagicBoxClass.class, tap(R.id.btnDashMagicBox));
        assertOpens(BirthDayPopUp.class, tap(R.id.btnDashBirthday));
        assertEquals("2", CommonData.getInstance(dashboard).levelNoText);
    }

    /** SoundManager is a singleton holding the application it was made with: the next test class makes its own. */
    private static void forgetSounds() throws Exception {
        java.lang.reflect.Field instance = com.welritia.game_util.SoundManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
