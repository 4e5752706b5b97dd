/*
 * Robolectric tests of the Bet & Reach table, using the server, player, data, open and waitFor
 * helpers inherited from RewardSession. join opens BetAndReachActivity, sends MNBG and waits for
 * the stored table id and a running bet timer. Each test then taps chips and bet slots or pushes
 * server events. It waits on both the server's player record and PrefData, because a bet or payout
 * has to show in both. RewardEvents.drawForTests fixes the round's draw so the settlement can be
 * predicted.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;
import standin.server.RewardEvents;

/** Bet & Reach: the table the dashboard opens, joined with MNBG, bets and the round that settles them. */
@RunWith(RobolectricTestRunner.class)
public class BetAndReachTest extends RewardSession {
    /**
     * Both waits give up after 30 s. Bets placed after the second wait land while betting is open.
     */
    private BetAndReachActivity join() throws Exception {
        BetAndReachActivity table = open(BetAndReachActivity.class, null);
        data.sendServerEvent("MNBG", new JSONObject());
        waitFor(() -> server.received().contains("MNBG"), 30000);
        // seated (MNBGPFT's table) and the round's betting open (SBTIME starts the bet timer)
        waitFor(() -> !PrefData.getBetNReachTableId().isEmpty() && !"0".equals(((TextView) table.findViewById(R.id.bettimer)).getText().toString()), 30000);
        return table;
    }

    @Test
    public void betIsTakenAndSettledByAWinningRound() throws Exception {
        // This is set before join so the round the bet joins uses it, and the test expects that
        // round to pay 2000 on the 500 bet.
        RewardEvents.drawForTests = new int[] {4, 0};
        BetAndReachActivity table = join();
        table.findViewById(R.id.betchip1).performClick();
        Screens.run(200);
        table.findViewById(R.id.imgbet4).performClick();
        // The 500 that chip 1 on slot 4 takes must leave both the server record and PrefData,
        // which shows the bet was confirmed and the client updated.
        waitFor(() -> player.coins == GameServer.START_CHIPS - 500 && PrefData.getUserCoin() == GameServer.START_CHIPS - 500, 30000);
        assertEquals(GameServer.START_CHIPS - 500, player.coins);
        assertEquals(GameServer.START_CHIPS - 500, PrefData.getUserCoin());
        TextView result = table.findViewById(R.id.lossorwinlbl);
        // showChipFloat floats "+amount" over main_constrain and removes it when its animation ends
        java.util.List<String> floated = new java.util.ArrayList<>();
        ((ViewGroup) table.findViewById(R.id.main_constrain)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
            }

            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof TextView) {
                    floated.add(((TextView) child).getText().toString());
                }
            }
        });
        waitFor(() -> result.getVisibility() == View.VISIBLE && floated.contains("+2000"), 30000);
        assertTrue(floated.contains("+2000"));
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("2000", result.getText().toString());
        // START_CHIPS − 500 bet + 2000 payout = START_CHIPS + 1500.
        assertEquals(GameServer.START_CHIPS + 1500, player.coins);
        assertEquals(player.coins, PrefData.getUserCoin());
    }

    @Test
    public void betAboveTheChipsIsRefused() throws Exception {
        BetAndReachActivity table = join();
        // The server's coins are lowered and pushed with UC so the client holds 300, which the
        // chip 2 bet is expected to exceed.
        player.coins = 300;
        server.push(player.deviceId, "UC", server.coins(player));
        waitFor(() -> PrefData.getUserCoin() == 300, 30000);
        table.findViewById(R.id.betchip2).performClick();
        Screens.run(200);
        table.findViewById(R.id.imgbet0).performClick();
        assertNotNull(Screens.dialog("You have'nt enough chips.", 30000));
        // No CFBET reached the server and the coins are unchanged, so the refusal happened before
        // anything was sent.
        assertFalse(server.received().contains("CFBET"));
        assertEquals(300, player.coins);
    }

    /** A player joins (NUJOIN) and wins a round: the seat's label shows that player's chips plus the win. */
    @Test
    public void aJoinedPlayersWinAddsToTheirOwnChips() throws Exception {
        BetAndReachActivity table = join();
        JSONObject noBets = new JSONObject();
        // NUJOIN lists the user and one other player with 3000 chips and no bets, and the wait
        // that follows checks that this other player takes seat label 0.
        server.push(player.deviceId, "NUJOIN", new JSONObject().put("users", new org.json.JSONArray()
                .put(new JSONObject().put("uid", player.userId).put("un", player.name).put("pp", "").put("chips", String.valueOf(player.coins)).put("bet_details", noBets))
                .put(new JSONObject().put("uid", "yan-id").put("un", "Yan").put("pp", "").put("chips", "3000").put("bet_details", noBets))));
        waitFor(() -> "Yan".equals(table.playerNames[0].getText().toString()), 30000);
        // BGRFT reports a win of 100 for that player, so seat 0 should read 3000 + 100 = 3100 in
        // the app's number format.
        server.push(player.deviceId, "BGRFT", new org.json.JSONArray().put(new JSONObject().put("id", "yan-id").put("status", "win").put("amount", 100)));
        String expected = data.formatNumber(3100);
        waitFor(() -> expected.equals(table.playerChips[0].getText().toString()), 30000);
        assertEquals(expected, table.playerChips[0].getText().toString());
    }
}
