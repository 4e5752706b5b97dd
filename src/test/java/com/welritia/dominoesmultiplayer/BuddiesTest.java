/*
 * Robolectric tests of the social screens. login starts a GameServer, sets its HTTP URL as a
 * system property, runs the splash through to the dashboard and adds a second player, rival. Each
 * test builds one screen directly and drives it with clicks, or acts as either player through
 * SocialEvents. It then waits until the server's state (friendship, block, coins, feedback) or the
 * shown text changes. stop disconnects, clears the static handlers and flags the screens keep, and
 * stops the server, so no handler carries over into the next test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.ProfileEvents;
import standin.server.SocialEvents;

/** Buddies hub, another player's profile (friend request, block), send chips, leaderboard and report, against the stand-in server and a second stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class BuddiesTest {
    private GameServer server;
    private Activity dashboard;
    /**
     * me is the server's record for the logged-in device. Tests read and set its coins and level,
     * and rival's, directly.
     */
    private GameServer.Player me;
    private GameServer.Player rival;

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        // The property is set before the splash activity is built, so it is in place when the app
        // starts.
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("buddies-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first call waits for the screen after the splash, and the second waits up to 90 s
        // for the dashboard that the next line checks.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        me = server.player(PrefData.getStoredDeviceId());
        // rival is added after login so it is a different player from the one on the app's device.
        rival = server.addPlayer("rival-device", "Rival");
        // Pops each activity start queued during login, running the looper for 100 ms between
        // pops, so later starts come from the tests themselves.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.run(100);
        }
    }

    @After
    public void stop() {
        // The fields cleared next are static, so they would outlive this test in the same JVM
        // unless reset here.
        Screens.disconnect(dashboard);
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        ProfileActivity.messageHandler = null;
        BuddiesHubActivity.eventHandler = null;
        SendChipsActivity.eventHandler = null;
        LeaderBoardActivity.handler = null;
        ReportUserActivity.handler = null;
        // The server stops last, after the client has disconnected.
        server.stop();
    }

    private void befriend() throws Exception {
        // rival sends BR and me answers BA, the same request-and-accept the profile test goes
        // through, which leaves the two as friends.
        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        SocialEvents.act(server, me, "BA", new JSONObject().put("rUserId", rival.userId));
    }

    /** The texts of every row of a list, as its adapter makes them. */
    private static String rows(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        // The null check sits in the loop condition, so a list without an adapter gives an empty
        // string. Each row is built fresh with getView(i, null, list).
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are joined with " || " so tests can compare entry positions with indexOf.
            out.append(Screens.texts(list.getAdapter().getView(i, null, list))).append(" || ");
        }
        return out.toString();
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    private static void waitFor(Screens.Condition done) {
        Screens.until(done, 30000);
    }

    @Test
    public void buddiesListAndSearch() throws Exception {
        befriend();
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        hub.btnGlobal.performClick();
        // After befriend, the Global tab is expected to list exactly one entry, rival.
        waitFor(() -> hub.lstBuddyHub.getAdapter() != null && hub.lstBuddyHub.getAdapter().getCount() == 1);
        assertTrue(shown(hub), shown(hub).contains("Rival"));
        // The adapter count is checked right after setText, so filtering is expected to apply at
        // once: "riv" keeps rival's row, and "zzz" leaves none and shows the not-found label.
        hub.txtNameSearch1.setText("riv");
        assertEquals(1, hub.lstBuddyHub.getAdapter().getCount());
        hub.txtNameSearch1.setText("zzz");
        assertEquals(0, hub.lstBuddyHub.getAdapter().getCount());
        assertEquals(View.VISIBLE, hub.tvbNotFound.getVisibility());
    }

    /** From the buddies list: the name opens the profile (UP → UPR); there Add Friend sends BR and Block sends BRB. */
    @Test
    public void profileOfAnotherPlayerSendsFriendRequestAndBlocks() throws Exception {
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        // UP is sent as if a name had been tapped, and the profile screen that opens is taken from
        // Screens.next.
        CommonData.getInstance(hub).sendServerEvent("UP", new JSONObject().put("rUserId", rival.userId));
        ProfileActivity profile = (ProfileActivity) Screens.next(30000);
        assertNotNull(profile);
        Screens.until(() -> shown(profile).contains("Rival"), 30000);
        assertTrue(shown(profile), shown(profile).contains("Rival"));
        assertEquals("Add Friend", profile.addBuddiesButton.getText().toString());
        profile.addBuddiesButton.performClick();
        // BR reaching the server does not make them friends by itself. The assertions show that
        // friendship needs rival's BA.
        waitFor(() -> server.received().contains("BR"));
        Screens.run(500);
        assertFalse(SocialEvents.areFriends(server, me.userId, rival.userId));
        SocialEvents.act(server, rival, "BA", new JSONObject().put("rUserId", me.userId));
        assertTrue(SocialEvents.areFriends(server, me.userId, rival.userId));

        // Same profile screen. Once the server records the block, the button text switches to
        // Unblock.
        profile.blockUserButton.performClick();
        waitFor(() -> SocialEvents.hasBlocked(server, me.userId, rival.userId));
        assertTrue(SocialEvents.hasBlocked(server, me.userId, rival.userId));
        assertEquals("Unblock", profile.blockUserButton.getText().toString());
    }

    /** Remove Friend on a buddy's profile asks first; YES sends RF and the two are no longer buddies. */
    @Test
    public void removeFriendAfterConfirming() throws Exception {
        befriend();
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        CommonData.getInstance(hub).sendServerEvent("UP", new JSONObject().put("rUserId", rival.userId));
        Activity next = Screens.next(30000);
        if (next instanceof ChallangeActivity) { // the dashboard shows the rival's request (BRR) first
            next = Screens.next(30000);
        }
        ProfileActivity profile = (ProfileActivity) next;
        assertNotNull(profile);
        Screens.until(() -> "Remove Friend".equals(profile.addBuddiesButton.getText().toString()), 30000);
        assertEquals("Remove Friend", profile.addBuddiesButton.getText().toString());
        profile.addBuddiesButton.performClick();
        assertNotNull(Screens.dialog("you want to remove Rival from friends", 30000));
        // Clicking the dialog button confirms, and the wait then polls the server until the
        // friendship is gone.
        CommonData.getInstance(profile).getDialogButtonView().performClick();
        waitFor(() -> !SocialEvents.areFriends(server, me.userId, rival.userId));
        assertFalse(SocialEvents.areFriends(server, me.userId, rival.userId));
    }

    @Test
    public void blockedTabListsAndUnblocks() throws Exception {
        // The block is made on the server directly, so the Blocked tab should list rival without
        // any UI step.
        SocialEvents.act(server, me, "BRB", new JSONObject().put("rUserId", rival.userId));
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        hub.btnBlockBud.performClick();
        waitFor(() -> hub.lstBuddyHub.getAdapter() != null && hub.lstBuddyHub.getAdapter().getCount() == 1);
        assertTrue(shown(hub), shown(hub).contains("Rival"));
        // The row is built from the adapter, so its Unblock button can be clicked without the list
        // being laid out.
        View row = hub.lstBuddyHub.getAdapter().getView(0, null, hub.lstBuddyHub);
        row.findViewById(R.id.btnUnblock).performClick();
        waitFor(() -> !SocialEvents.hasBlocked(server, me.userId, rival.userId));
        assertFalse(SocialEvents.hasBlocked(server, me.userId, rival.userId));
    }

    /** Send chips as the profile opens it (data = the user id); SCR shows the success dialog; the chips move. */
    @Test
    public void sendChipsMovesChips() throws Exception {
        Intent intent = new Intent(dashboard, SendChipsActivity.class).putExtra("data", rival.userId);
        SendChipsActivity send = Robolectric.buildActivity(SendChipsActivity.class, intent).setup().get();
        // before is read ahead of the click. The sender should lose selectedChips, the amount
        // preselected on the screen.
        long before = me.coins;
        send.sendButton.performClick();
        assertNotNull(Screens.dialog("Chips Send Successfully", 30000));
        assertEquals(before - send.selectedChips, me.coins);
        // rival starts at START_CHIPS, so with 500 selected it ends at START_CHIPS + 500.
        assertEquals(GameServer.START_CHIPS + send.selectedChips, rival.coins);
    }

    @Test
    public void moreChipsThanHeldAreRefused() throws Exception {
        // The screen is built first so it is open when the dialog for the SC below is expected.
        Robolectric.buildActivity(SendChipsActivity.class, new Intent().putExtra("data", rival.userId)).setup();
        // Asks to send me.coins + 1, one coin more than the user holds.
        SocialEvents.act(server, me, "SC", new JSONObject().put("rUserId", rival.userId).put("coins", me.coins + 1));
        assertNotNull(Screens.dialog("You have insufficient chips!", 30000));
        // Neither balance moves, and both stay at START_CHIPS.
        assertEquals(GameServer.START_CHIPS, me.coins);
        assertEquals(GameServer.START_CHIPS, rival.coins);
    }

    /** Leaderboard tabs: friends (FLB) lists me and my buddies, global (GLB) other players too, by chips; weekly keeps those seen this week. */
    @Test
    public void leaderboardRanksByChips() throws Exception {
        befriend();
        // Expected order is rival 9000, then Stranger 7000, then the user, whose START_CHIPS the
        // global assertion places below both.
        rival.coins = 9000;
        server.addPlayer("stranger-device", "Stranger").coins = 7000;
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        board.friendButton.performClick();
        waitFor(() -> board.listView.getAdapter() != null && board.listView.getAdapter().getCount() == 2);
        String friends = rows(board.listView);
        // "me." is how the asserted rows show the own entry. The friends tab must put rival above
        // it and leave Stranger out.
        assertTrue(friends, friends.indexOf("Rival") < friends.indexOf("me.") && !friends.contains("Stranger"));
        board.globalButton.performClick();
        waitFor(() -> board.globalButton.isSelected());
        assertFalse("never seen this week", rows(board.listView).contains("Stranger"));
        // The all-time view adds Stranger, which gives three rows ordered 9000, 7000 and then the
        // user.
        board.allTimeRadio.performClick();
        waitFor(() -> board.listView.getAdapter().getCount() == 3);
        String global = rows(board.listView);
        assertTrue(global, global.indexOf("Rival") < global.indexOf("Stranger") && global.indexOf("Stranger") < global.indexOf("me."));
    }

    /** Report from the profile's extras (id, nm, pp): FBK with the reason, FBKR thanks; an empty reason is refused. */
    @Test
    public void reportIsSentAndEmptyReasonRefused() throws Exception {
        Intent intent = new Intent(dashboard, ReportUserActivity.class).putExtra("id", rival.userId).putExtra("nm", "Rival").putExtra("pp", "");
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, intent).setup().get();
        report.otherBox.performClick();
        // otherBox picks the free-text reason, and whitespace-only input is expected to count as
        // empty.
        report.reportInput.setText("  ");
        report.submitButton.performClick();
        assertNotNull(Screens.dialog("Please write something about this player.", 30000));
        // The refusal dialog is closed so the success dialog can be waited for next.
        CommonData.getInstance(report).closeDialog();
        report.reportInput.setText("rude in chat");
        report.submitButton.performClick();
        assertNotNull(Screens.dialog("Report Send Succesfully", 30000));
        // Exactly one feedback entry shows the refused submit sent nothing.
        assertEquals(1, ProfileEvents.feedback(server).size());
        assertEquals(rival.userId, ProfileEvents.feedback(server).get(0).getString("rUserId"));
        assertEquals("rude in chat", ProfileEvents.feedback(server).get(0).getString("msg"));
    }

    /** Another player's profile keeps that player's level and chips: the own level stays, and chips the player sends the user change only the user's. */
    @Test
    public void profileOfAnotherPlayerKeepsItsLevelAndChips() throws Exception {
        // The level is set on the server before the profile request, so the profile is expected to
        // show "Level 4".
        rival.level = 4;
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        CommonData.getInstance(hub).sendServerEvent("UP", new JSONObject().put("rUserId", rival.userId));
        ProfileActivity profile = (ProfileActivity) Screens.next(30000);
        assertNotNull(profile);
        Screens.until(() -> shown(profile).contains("Level 4"), 30000);
        // The user's own level in CommonData stays "1" while a level-4 profile is shown.
        assertEquals("1", CommonData.getInstance(profile).level);
        // rival's shown chips are captured, then rival sends the user 500. Once CommonData's coins
        // match me.coins, the profile text must still equal this.
        String chips = profile.coinCountText.getText().toString();
        SocialEvents.act(server, rival, "SC", new JSONObject().put("rUserId", me.userId).put("coins", 500));
        waitFor(() -> CommonData.getInstance(profile).coins == me.coins);
        // The extra 500 ms lets any late UI update run before the comparison.
        Screens.run(500);
        assertEquals(chips, profile.coinCountText.getText().toString());
    }
}
