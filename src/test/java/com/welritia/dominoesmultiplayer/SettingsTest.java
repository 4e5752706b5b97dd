/*
 * Drives SettingsActivity under Robolectric. Each online test starts a GameServer, runs the splash
 * screens through to the dashboard, and opens Settings from the dashboard's settings button. The
 * offline test instead builds SettingsActivity directly with an "offline" extra. Results are read
 * from three places: PrefData switches, the event names the server records, and the intents the
 * application records as started. The @After method disconnects the dashboard, resets CommonData
 * and the static handlers and Facebook result fields, then stops the server, so no shared static
 * state reaches the next test.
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
import android.media.SoundPool;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import standin.server.GameServer;

/** Settings, opened from the dashboard against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GameServer server;
    private Activity dashboard;

    /**
     * The order matters: the server is started and its URL put in the dominoes.server property
     * before SplashActivity is built. The first Screens.next takes the game splash, and the second
     * waits up to 90 s for the dashboard while the login reaches the server.
     */
    private Activity settings() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        // A fixed device id, through which server.player looks up this test's player record.
        Screens.device("settings-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        // Empties the application's started-activity queue, so each later started() call sees only
        // intents caused by the clicks that follow.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return openSettings();
    }

    /**
     * Clicks the dashboard's settings button and returns the next screen. Tests call it again
     * whenever an entry has sent them elsewhere and they need a fresh Settings screen.
     */
    private Activity openSettings() {
        dashboard.findViewById(R.id.btnDashSettings).performClick();
        Activity settings = Screens.next(30000);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    /**
     * Clears the sounds, the dashboard's connection, CommonData, and the static handlers and
     * Facebook results set by the tests, then stops the server last.
     */
    @After
    public void stop() throws Exception {
        Screens.forgetSounds();
        if (dashboard != null) {
            Screens.disconnect(dashboard);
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

    /**
     * Polls the application's started-intent queue, running Screens.run(100) between polls, and
     * returns null once ms has passed. The do-while makes the first check even when ms is 0.
     * started(500) therefore gives about five polls, and null from it means nothing was started.
     */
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

    /**
     * Counts exact matches of the event name in everything the server received, so a duplicate
     * send shows up as 2 and fails assertEquals(1, ...).
     */
    private int countOf(String event) {
        return Collections.frequency(server.received(), event);
    }

    /**
     * Reads SoundManager's private soundPool by reflection and wraps it in Robolectric's
     * ShadowSoundPool, which records the resources played.
     */
    private static ShadowSoundPool clickSounds() throws Exception {
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundManager.getInstance(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void soundOffPlaysNoSoundAndSoundOnPlaysIt() throws Exception {
        Screens.forgetSounds(); // one made by an earlier test holds that test's application
        Activity settings = settings();
        // Turns sound off; the switch writes straight to PrefData.
        settings.findViewById(R.id.cbSound).performClick();
        assertFalse(PrefData.getSound());
        // Clears the earlier plays, so only the close click below is judged.
        clickSounds().clearPlayed();
        settings.findViewById(R.id.ivSettingClose).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(clickSounds().wasResourcePlayed(R.raw.selection_sound));

        // Close finished the first Settings screen, so a new one is opened to switch sound back
        // on; then the same close click must play selection_sound.
        settings = openSettings();
        settings.findViewById(R.id.cbSound).performClick();
        assertTrue(PrefData.getSound());
        settings.findViewById(R.id.ivSettingClose).performClick();
        assertTrue(clickSounds().wasResourcePlayed(R.raw.selection_sound));
    }

    @Test
    public void switchesAreKeptAndEntriesOpenTheirScreens() throws Exception {
        Activity settings = settings();
        String device = PrefData.getStoredDeviceId();
        // Vibration is only stored locally in PrefData; nothing is checked on the server for it.
        settings.findViewById(R.id.cbvibrate).performClick();
        assertFalse(PrefData.getVibration());
        // Notifications off goes to the server as CL{cl:0}.
        assertEquals(1, server.player(device).notifications);
        settings.findViewById(R.id.cbnotifi).performClick();
        // The notifications change travels to the server asynchronously, so the test waits for the
        // player record to show 0.
        Screens.until(() -> server.player(device).notifications == 0, 30000);
        assertEquals(0, server.player(device).notifications);

        settings.findViewById(R.id.btnTermsof).performClick();
        // Terms opens an ACTION_VIEW intent for an outside viewer, not one of the game's screens.
        Intent terms = started(30000);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        settings.findViewById(R.id.btnHowtoplay).performClick();
        assertEquals(HelpScreen.class.getName(), started(30000).getComponent().getClassName());

        settings = openSettings();
        settings.findViewById(R.id.btnHowToPlay).performClick();
        assertEquals(Tutorial.class.getName(), started(30000).getComponent().getClassName());

        settings = openSettings();
        settings.findViewById(R.id.btnFeedback).performClick();
        // Waits for the first MSGA and then asserts exactly one, so a repeated send fails.
        Screens.until(() -> countOf("MSGA") > 0, 30000);
        assertEquals(1, countOf("MSGA"));

        // Remove ads goes through the dashboard, which asks for the remove-ads store.
        settings = openSettings();
        settings.findViewById(R.id.btnRemoveAds).performClick();
        Screens.until(() -> countOf("CS") > 0, 30000);
        assertEquals(1, countOf("CS"));

        // A guest's login entry offers the Facebook sign-in.
        settings = openSettings();
        settings.findViewById(R.id.btn_fb_handle).performClick();
        assertEquals(LoginFBAdsActivity.class.getName(), started(30000).getComponent().getClassName());
    }

    @Test
    public void offlineSettingsKeepOnlyTheLocalEntries() throws Exception {
        Screens.device("settings-device-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("offline", true);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.btnFeedback).performClick();
        settings.findViewById(R.id.btnTermsof).performClick();
        settings.findViewById(R.id.btn_fb_handle).performClick();
        assertNull(started(500));
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.btnHowtoplay).performClick();
        assertEquals(HelpScreen.class.getName(), started(1000).getComponent().getClassName());
    }

    @Test
    public void logOutTurnsTheFacebookPlayerBackIntoTheGuest() throws Exception {
        // Settings is closed at once. The Facebook result fields are filled before fbLogin goes to
        // the dashboard's handler, because the login reads them.
        settings().finish();
        LoginManager.result = new LoginResult(new AccessToken("fb-token"), Collections.<String>emptySet(), Collections.<String>emptySet());
        GraphRequest.meResult = new JSONObject().put("id", "fb-7").put("name", "Faye Login");
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("fbLogin"));
        // Waits for both the stored login type and the player's name shown on the dashboard, since
        // the two update separately.
        Screens.until(() -> "FB".equals(PrefData.getLoginType()) && Screens.texts(dashboard.getWindow().getDecorView()).contains("Faye Login"), 30000);
        assertEquals("FB", PrefData.getLoginType());
        assertEquals(MagicBoxClass.class, Screens.next(30000).getClass()); // each login offers the unopened box

        Activity settings = openSettings();
        Button logout = settings.findViewById(R.id.btn_fb_handle);
        // For a Facebook player the same login entry reads "Logout".
        assertEquals("Logout", logout.getText().toString());
        logout.performClick();
        // Logging out passes back through GameSplashActivity, which logs the guest in again and
        // opens a new dashboard.
        Activity splash = Screens.next(30000);
        assertEquals(GameSplashActivity.class, splash.getClass());
        Activity guestDashboard = Screens.next(90000);
        assertNotNull(guestDashboard);
        assertEquals(DashboardActivity.class, guestDashboard.getClass());
        // Kept so the @After method disconnects the guest dashboard rather than the one left
        // behind.
        dashboard = guestDashboard;
        assertEquals("GUEST", PrefData.getLoginType());
        assertTrue(Screens.texts(guestDashboard.getWindow().getDecorView()).contains("Login"));
    }

}
