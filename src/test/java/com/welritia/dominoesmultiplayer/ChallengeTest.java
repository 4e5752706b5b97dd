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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.SocialEvents;
import standin.server.TableEvents;

/** Challenges from a buddy (FRR, AFPR, CFPR, the popup's never: BRB) and the bet with a buddy (FR), against the stand-in server and a second stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest extends SocialSession {

    private static void waitFor(Screens.Condition done) {
        Screens.until(done, 30000);
    }

    /** The buddy challenges: FRR opens the challenge as the game screens open it; Accept sends AFPR and both sit at the table (PI). */
    @Test
    public void challengeIsAcceptedAndJoinsTheTable() throws Exception {
        SocialEvents.act(server, rival, "FR", new JSONObject().put("rUserId", me.userId).put("coins", 500));
        String frr = atDashboard("FRR");
        assertNotNull(frr);
        Intent intent = new Intent(dashboard, ChallangeActivity.class).putExtra("data", frr);
        ChallangeActivity challenge = Robolectric.buildActivity(ChallangeActivity.class, intent).setup().get();
        Screens.until(() -> Screens.texts(challenge.getWindow().getDecorView()).contains("Rival"), 30000);
        assertTrue(Screens.texts(challenge.getWindow().getDecorView()).contains("Rival"));
        challenge.acceptButton.performClick();
        String pi = atDashboard("PI");
        assertNotNull("no table after AFPR", pi);
        JSONArray seats = new JSONObject(pi).getJSONObject("data").getJSONArray("pi");
        assertEquals(rival.userId, seats.getJSONObject(0).getJSONObject("ui").getString("_id"));
        assertEquals(me.userId, seats.getJSONObject(1).getJSONObject("ui").getString("_id"));
        assertTrue(challenge.isFinishing());
    }

    /** Accept on the pop-up the dashboard opens: both sit at a table of the challenge's mode (bergen) and boot, which deals and plays to a result; the boots are taken and the pot paid. */
    @Test
    public void acceptedChallengeIsPlayedToAResult() throws Exception {
        TableEvents tables = TableEvents.of(server);
        tables.stepMillis = 200;
        // The guest opens 0-0 (the lowest double), lays 1-0 and 1-1; the rival holds no 0 or 1, so both pass and the guest has fewer pips.
        tables.stackedDeck = Arrays.asList("6-6", "6-5", "6-4", "5-5", "5-4", "4-4", "6-3",
                "0-0", "1-0", "1-1", "2-2", "3-2", "3-3", "4-2");
        DashboardActivity.eventHandler = DashboardActivity.dashboardHandler; // the dashboard's own, which opens the screens
        SocialEvents.act(server, rival, "FR", new JSONObject().put("rUserId", me.userId).put("coins", 500).put("gt", "bergen"));
        ChallengePop pop = (ChallengePop) Screens.next(30000);
        Screens.until(() -> Screens.texts(pop.getWindow().getDecorView()).contains("Rival"), 30000);
        pop.acceptButton.performClick();
        PlayScreenON table = (PlayScreenON) Screens.next(30000);
        assertEquals("bergen", table.getIntent().getStringExtra("gt"));
        for (String tile : new String[] {"0-0", "1-0", "1-1"}) {
            OnlineTableTest.play(table, tile);
        }
        Activity result = Screens.next(30000);
        assertNotNull("no round result", result);
        assertEquals(WinnerActivity.class, result.getClass());
        assertEquals("bergen", table.gameMode2); // from PS
        assertEquals(GameServer.START_CHIPS + 500, me.coins);
        assertEquals(GameServer.START_CHIPS - 500, rival.coins);
    }

    @Test
    public void challengeIsRejected() throws Exception {
        SocialEvents.act(server, rival, "FR", new JSONObject().put("rUserId", me.userId).put("coins", 500));
        String frr = atDashboard("FRR");
        String table = new JSONObject(frr).getJSONObject("data").getString("table");
        Intent intent = new Intent(dashboard, ChallangeActivity.class).putExtra("data", frr);
        ChallangeActivity challenge = Robolectric.buildActivity(ChallangeActivity.class, intent).setup().get();
        challenge.rejectButton.performClick();
        waitFor(() -> SocialEvents.challengeOn(server, table) == null);
        assertNull(SocialEvents.challengeOn(server, table));
        assertTrue(challenge.isFinishing());
    }

    /** BRR notices on the open challenge screen: chips a buddy sent, then a friend request that Accept answers with BA. */
    @Test
    public void chipsSentAndFriendRequestNotices() throws Exception {
        SocialEvents.act(server, rival, "SC", new JSONObject().put("rUserId", me.userId).put("coins", 1000));
        Intent intent = new Intent(dashboard, ChallangeActivity.class).putExtra("data", atDashboard("BRR"));
        ChallangeActivity notice = Robolectric.buildActivity(ChallangeActivity.class, intent).setup().get();
        Screens.until(() -> "Rival \nSent you chips".equals(notice.challengeText.getText().toString()), 30000);
        assertEquals("Rival \nSent you chips", notice.challengeText.getText().toString());

        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        ChallangeActivity request = notice;
        waitFor(() -> request.challengeText.getText().toString().contains("friend"));
        assertEquals("Rival\nSent friend request.", request.challengeText.getText().toString());
        request.acceptButton.performClick();
        waitFor(() -> SocialEvents.areFriends(server, me.userId, rival.userId));
        assertTrue(SocialEvents.areFriends(server, me.userId, rival.userId));
    }

    /** The challenge popup's "never": BRB blocks the challenger, whose next challenge does not come. */
    @Test
    public void challengePopNeverBlocksTheChallenger() throws Exception {
        SocialEvents.act(server, rival, "FR", new JSONObject().put("rUserId", me.userId).put("coins", 500));
        Intent intent = new Intent(dashboard, ChallengePop.class).putExtra("data", atDashboard("FRR"));
        ChallengePop pop = Robolectric.buildActivity(ChallengePop.class, intent).setup().get();
        Screens.until(() -> Screens.texts(pop.getWindow().getDecorView()).contains("Rival"), 30000);
        assertTrue(Screens.texts(pop.getWindow().getDecorView()).contains("Rival"));
        pop.neverButton.performClick();
        waitFor(() -> SocialEvents.hasBlocked(server, me.userId, rival.userId));
        assertTrue(SocialEvents.hasBlocked(server, me.userId, rival.userId));
        toDashboard.clear();
        SocialEvents.act(server, rival, "FR", new JSONObject().put("rUserId", me.userId).put("coins", 500));
        Screens.run(1500);
        assertFalse(toDashboard.toString(), toDashboard.toString().contains("FRR"));
    }

    /** The buddies hub: Bet on a buddy's row sends BTL, BTLR opens the bet against that buddy, whose side gets the challenge (FRR) with the bet's coins. */
    @Test
    public void betFromTheBuddiesHub() throws Exception {
        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        SocialEvents.act(server, me, "BA", new JSONObject().put("rUserId", rival.userId));
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        hub.btnGlobal.performClick();
        waitFor(() -> hub.lstBuddyHub.getAdapter() != null && hub.lstBuddyHub.getAdapter().getCount() == 1);
        hub.lstBuddyHub.getAdapter().getView(0, null, hub.lstBuddyHub).findViewById(R.id.btnBet).performClick();
        SelectBetActivity bet = (SelectBetActivity) Screens.next(30000);
        assertNotNull("BTLR opened no bet", bet);
        bet.inviteButton.performClick();
        waitFor(() -> SocialEvents.challengeTo(server, rival.userId) != null);
        SocialEvents.Challenge challenge = SocialEvents.challengeTo(server, rival.userId);
        assertNotNull("no challenge to the buddy", challenge);
        assertEquals(me.userId, challenge.from);
        assertEquals((long) bet.coins, challenge.ba);
    }

    /** Bet against a buddy as BuddiesHub opens it (BTLR data, op_id): FR goes out, the buddy accepts, the table forms. */
    @Test
    public void betAgainstABuddy() throws Exception {
        JSONObject btlr = new JSONObject().put("en", "BTLR").put("data", new JSONObject().put("array", new JSONArray().put(500).put(1000)));
        Intent intent = new Intent(dashboard, SelectBetActivity.class).putExtra("data", btlr.toString()).putExtra("op_id", rival.userId);
        SelectBetActivity bet = Robolectric.buildActivity(SelectBetActivity.class, intent).setup().get();
        bet.inviteButton.performClick();
        waitFor(() -> server.received().contains("FR"));
        waitFor(() -> SocialEvents.challengeTo(server, rival.userId) != null);
        SocialEvents.Challenge challenge = SocialEvents.challengeTo(server, rival.userId);
        assertNotNull("no challenge to the buddy", challenge);
        assertEquals((long) CommonData.getInstance(bet).sendChipsRange.get(0), challenge.ba);
        SocialEvents.act(server, rival, "AFPR", new JSONObject().put("rUserId", rival.userId).put("ba", challenge.ba)
                .put("table", challenge.table).put("nop", 2).put("UserId", me.userId));
        assertNotNull("no table after the buddy accepted", atDashboard("PI"));
    }

}
