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
import standin.server.SocialEvents;
import standin.server.TableEvents;

/** The dashboard, reached as a guest against the stand-in server: its buttons, the replies, codes and pushed events it handles. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private GameServer server;
    private Activity dashboard;

    private Activity dashboard() throws Exception {
        // Keeps a server the test started and filled before calling, as
        // serverCountsShowOnTheirButtons does; otherwise starts one.
        server = server != null ? server : GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("dash-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        // The empty loop only pops every queued intent without running the looper, so later calls
        // to started see only screens opened after this point.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return dashboard;
    }

    @After
    public void stop() throws Exception {
        Screens.forgetSounds();
        // The dashboard and server are null when a test failed before logging in, so each is shut
        // down only if it exists.
        if (dashboard != null) {
            Screens.disconnect(dashboard);
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        // Static results that the Facebook login and Graph request classes return; they are
        // cleared so that a later login does not reuse them.
        LoginManager.result = null;
        GraphRequest.meResult = null;
        if (server != null) {
            server.stop();
        }
    }

    /** The next screen the game started within ms, not created; null if none. */
    private static Intent started(long ms) {
        // The do-while checks the queue at least once before the deadline is looked at, so
        // started(0) is an immediate "has anything opened" check, as used after the level-up push.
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
        // Waits up to 30 seconds for whatever the tap starts.
        return started(30000);
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing opened, wanted " + screen.getSimpleName(), intent);
        // The failure message includes the intent and its extras, so a wrong screen shows what was
        // actually opened.
        assertEquals(intent + " " + intent.getExtras(), screen.getName(), intent.getComponent().getClassName());
    }

    private boolean receivedWithin(String event, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // server.received() holds the names of events the app sent; this polls until the name
            // appears or the time runs out.
            if (server.received().contains(event)) {
                return true;
            }
            Screens.run(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @Test
    public void eachButtonOpensItsScreenOrAsksTheServerForIt() throws Exception {
        dashboard();
        // These buttons open their screens without asking the server.
        assertOpens(OfflinePlayingSelection.class, tap(R.id.btnDashOffline));
        Intent friends = tap(R.id.btnDashFriends);
        assertOpens(OnlinePlayingSelection.class, friends);
        assertTrue(friends.hasExtra("friend"));
        Intent settings = tap(R.id.btnDashSettings);
        assertOpens(SettingsActivity.class, settings);
        // The online settings are told apart from the offline ones only by the absence of the
        // offline extra.
        assertTrue("online settings must not be the offline ones", !settings.hasExtra("offline"));
        assertOpens(MoreGamesActivity.class, tap(R.id.btnDashMoreGames));
        assertOpens(RatingScreen.class, tap(R.id.btnDashRateUs));
        assertOpens(FreeChips.class, tap(R.id.btnDashFreeChips));
        assertOpens(LoginFBAdsActivity.class, tap(R.id.btnDashLogin));

        // The others ask the server first; its reply, reaching the dashboard, opens the screen.
        String device = PrefData.getStoredDeviceId();
        Object[][] cases = {
                {R.id.btnDashOnline, "BTL", "BTLR", TableEvents.tableList(), OnlinePlayingSelection.class},
                {R.id.btnDashStore, "CS", "CSR", new JSONObject().put("StoreType", "coins_store").put("array", new JSONArray()), BuyChipsActivity.class},
                {R.id.btnDashLeaderboard, "GLB", "GLBR", new JSONObject().put("type", "WEEKLY").put("array", new JSONArray()), LeaderBoardActivity.class},
                {R.id.btnDashNotifications, "NL", "NLR", new JSONObject().put("array", new JSONArray()), NotificationActivity.class},
                {R.id.btnDashMessages, "IL", "ILR", new JSONObject().put("array", new JSONArray()), MessageActivity.class},
                {R.id.btnDashBuddies, "BL", "BLR", new JSONObject().put("array", new JSONArray()), BuddiesHubActivity.class},
                {R.id.btnDashProfile, "UP", "UPR", new JSONObject().put("_id", "x"), ProfileActivity.class},
                {R.id.btnDashQuests, "QUESTS", "QUESTSR", new JSONObject().put("array", new JSONArray()), QuestActivity.class},
                {R.id.btnDashSlot, "SSG", "SSG", new JSONObject().put("betvalue", 100), SlotMachine.class},
                {R.id.btnDashBetReach, "MNBG", "MNBGPFT", new JSONObject().put("t_id", "b1"), BetAndReachActivity.class},
        };
        for (Object[] c : cases) {
            dashboard.findViewById((Integer) c[0]).performClick();
            assertTrue(c[1] + " not sent", receivedWithin((String) c[1], 30000));
            Intent opened = started(30000);
            // If nothing opens within 30 seconds, the reply is pushed as the real server would
            // send it, and the wait starts again.
            if (opened == null) { // no stand-in reply for it yet: the reply is pushed as the server sends it
                server.push(device, (String) c[2], (JSONObject) c[3]);
                opened = started(30000);
            }
            assertOpens((Class<?>) c[4], opened);
            // The opened screen receives the whole reply, with its en, as the data extra.
            assertEquals(c[2], new JSONObject(opened.getStringExtra("data")).getString("en"));
        }
    }

    @Test
    public void joinSignInAndAnotherLogin() throws Exception {
        dashboard();
        String device = PrefData.getStoredDeviceId();
        // The selection's CHU asks for a seat; the table's PI opens the table of that mode.
        DashboardActivity.gameType = "draw";
        // CHU is handed straight to the dashboard's handler as the selection screen would send it,
        // with gpt 100; the dashboard must answer with WP.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("CHU", new JSONObject().put("gpt", "100")));
        assertTrue(receivedWithin("WP", 30000));
        Intent table = started(30000); // the stand-in seats the player and answers PI
        assertOpens(PlayScreenON.class, table);
        assertEquals("draw", table.getStringExtra("gt"));

        // Facebook sign-in through the stand-in: the player becomes the Facebook one.
        LoginManager.result = new LoginResult(new AccessToken("fb-token"), Collections.<String>emptySet(), Collections.<String>emptySet());
        GraphRequest.meResult = new JSONObject().put("id", "fb-42").put("name", "Fay Book");
        // The login count is taken first, so the test waits for exactly one more SP, not just any.
        int logins = Collections.frequency(server.received(), "SP");
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("fbLogin"));
        // Waits until a new SP was sent, the server renamed the player, and the dashboard displays
        // the new name.
        Screens.until(() -> Collections.frequency(server.received(), "SP") == logins + 1 && "Fay Book".equals(server.player(device).name)
                && Screens.texts(dashboard.getWindow().getDecorView()).contains("Fay Book"), 30000);
        assertEquals(logins + 1, Collections.frequency(server.received(), "SP"));
        assertTrue(Screens.texts(dashboard.getWindow().getDecorView()).contains("Fay Book"));
        assertEquals("Fay Book", server.player(device).name);
        assertOpens(MagicBoxClass.class, started(30000)); // each login offers the unopened box

        // Logged in elsewhere: back to the splash, which asks to log in again.
        server.push(device, "AL", new JSONObject());
        Intent splash = started(30000);
        assertOpens(GameSplashActivity.class, splash);
        assertTrue(splash.hasExtra("al"));
        assertTrue(dashboard.isFinishing());
        // The splash asks to log in again.
        Activity again = Robolectric.buildActivity(GameSplashActivity.class, splash).setup().get();
        // The rebuilt splash shows a dialog mentioning another device, whose title view is a
        // button reading "Login now!".
        assertNotNull(Screens.dialog("another device", 30000));
        assertEquals("Login now!", ((android.widget.Button) CommonData.getInstance(again).getDialogTitleView()).getText().toString());
    }

    @Test
    public void whatTheServerPushesOpensItsScreen() throws Exception {
        dashboard();
        String device = PrefData.getStoredDeviceId();
        // Each row pairs a pushed event and its data with the screen it must open; FRR opens
        // ChallengePop, while BRR opens ChallangeActivity.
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
            assertOpens((Class<?>) c[2], started(30000));
        }
        // A level-up is kept for the dashboard's return.
        server.push(device, "LU", new JSONObject().put("level", "2").put("points", 0).put("end", 200).put("up", 300));
        // The level-up is only stored in luData while the dashboard is showing. After a second,
        // started(0) confirms nothing opened, and only onResume starts LevelUp.
        Screens.until(() -> CommonData.getInstance(dashboard).luData.length() > 0, 30000);
        Screens.run(1000);
        assertEquals(null, started(0));
        ((DashboardActivity) dashboard).onResume();
        assertOpens(LevelUp.class, started(30000));
        // What was pushed stays behind its button.
        assertOpens(DailyBonusActivity.class, tap(R.id.btnDashDailyBonus));
        assertOpens(MagicBoxClass.class, tap(R.id.btnDashMagicBox));
        assertOpens(BirthDayPopUp.class, tap(R.id.btnDashBirthday));
        assertEquals("2", CommonData.getInstance(dashboard).levelNoText);
    }

    private String count(int id) {
        // A hidden badge counts as "", so an empty result means no count is shown.
        android.widget.TextView badge = dashboard.findViewById(id);
        return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The counts the server holds at login (SPR's an and fn: an unread message, a buddy request) and sends later (IBCU's fi, QC) show on the Messages, Notifications, Buddies and Quests buttons and change with it. */
    @Test
    public void serverCountsShowOnTheirButtons() throws Exception {
        // Started before dashboard() so that the players, the message and the buddy request exist
        // on the server at login.
        server = GameServer.start();
        // Pat uses the same device id that dashboard() sets up, so the login finds Pat, who holds
        // the rival's unread message and buddy request.
        GameServer.Player me = server.addPlayer("dash-device-1", "Pat"), rival = server.addPlayer("rival-device", "Rival");
        SocialEvents.act(server, rival, "SM", new JSONObject().put("rUserId", me.userId).put("msg", "hello"));
        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        dashboard();
        String device = PrefData.getStoredDeviceId();
        // Expected "1 1 4 2": one unread message and one request from the login's SPR, fi 4 for
        // buddies, and quests showing 2 from dqc 1 and lqc 1; with both counts at 0 the quests
        // badge hides.
        server.push(device, "IBCU", new JSONObject().put("fi", 4));
        server.push(device, "QC", new JSONObject().put("dqc", 1).put("lqc", 1));
        // Waits on the quests badge because QC is pushed last.
        Screens.until(() -> !count(R.id.tvDashQuestsCount).isEmpty(), 30000);
        assertEquals("1 1 4 2", count(R.id.tvDashMessagesCount) + " " + count(R.id.tvDashNotificationsCount) + " "
                + count(R.id.tvDashBuddiesCount) + " " + count(R.id.tvDashQuestsCount));
        server.push(device, "QC", new JSONObject().put("dqc", 0).put("lqc", 0));
        Screens.until(() -> count(R.id.tvDashQuestsCount).isEmpty(), 30000);
        assertEquals("", count(R.id.tvDashQuestsCount));
    }

    /** The player chose to go on offline when the connection dropped; the socket connects again and the login's SPR turns the online buttons back on. */
    @Test
    public void reconnectAfterGoingOfflineTurnsTheOnlineButtonsBackOn() throws Exception {
        dashboard();
        // openInOffline turns the online buttons off, as the offline choice does when the
        // connection drops.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("openInOffline"));
        Screens.until(() -> !dashboard.findViewById(R.id.btnDashOnline).isEnabled(), 30000);
        assertTrue(!dashboard.findViewById(R.id.btnDashOnline).isEnabled());
        int logins = Collections.frequency(server.received(), "SP");
        // showLoginButton leads to a new login; the test waits until another SP has gone out and
        // the online button is enabled again.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("showLoginButton"));
        Screens.until(() -> Collections.frequency(server.received(), "SP") > logins && dashboard.findViewById(R.id.btnDashOnline).isEnabled(), 30000);
        assertTrue(dashboard.findViewById(R.id.btnDashOnline).isEnabled());
        // The box started at login is taken off the queue first, so the tap that follows sees only
        // the online selection screen.
        assertOpens(MagicBoxClass.class, started(30000)); // each login offers the unopened box
        assertOpens(OnlinePlayingSelection.class, tap(R.id.btnDashOnline));
    }
}
