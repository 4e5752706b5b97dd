package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** The branches a public table rests on: a refused play, rejoining, leaving, removal after time-outs, and a hint without the chips. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTableBranchTest {

    @After
    public void stop() {
        OnlineTableTest.stopAll();
        DashboardActivity.thrownFromTable = false;
    }

    @Test
    public void refusedPlayKeepsTheTurnRejoinRestoresLeaveFreesTheSeat() throws Exception {
        OnlineTableTest.toDashboard();
        String me = PrefData.getStoredUserId();
        OnlineTableTest.tables.stackedDeck = Arrays.asList("6-6", "0-0", "1-0", "1-1", "2-1", "2-2", "2-0");
        PlayScreenON table = OnlineTableTest.joinTable(R.id.llBergen);
        assertNotNull(OnlineTableTest.playable(table, "6-6", 30000));
        // A tile the guest does not hold is refused: the hand and the turn stay.
        CommonData.getInstance(table).sendServerEvent("BOU", new JSONObject().put("td", "5-5").put("cd", "").put("di", "rt"));
        Screens.run(1000);
        assertEquals(7, OnlineTableTest.tables.hand(me).size());
        OnlineTableTest.play(table, "6-6");
        Screens.until(() -> !OnlineTableTest.tables.hand(me).contains("6-6"), 30000);
        assertFalse(OnlineTableTest.tables.hand(me).contains("6-6"));

        // Asking to join again while seated gives the same table back (RCR) with the guest's tiles.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("CHU", new JSONObject().put("gpt", "100")));
        Screens.until(() -> new HashSet<>(table.boardTileNames).equals(new HashSet<>(OnlineTableTest.tables.hand(me))), 30000);
        assertEquals(new HashSet<>(OnlineTableTest.tables.hand(me)), new HashSet<>(table.boardTileNames));

        // Leaving: the back button asks first, then BAL; the seat goes to a stand-in.
        table.inviteButton.performClick();
        assertNotNull(Screens.dialog("leave", 30000));
        CommonData.getInstance(table).getDialogButtonView().performClick();
        Screens.until(() -> OnlineTableTest.server.received().contains("BAL") && OnlineTableTest.tables.hand(me).isEmpty(), 30000);
        assertTrue(OnlineTableTest.server.received().contains("BAL"));
        assertTrue(OnlineTableTest.tables.hand(me).isEmpty());
    }

    /** After the other seat plays on the left only, a tile that fits the left end lights that end alone, and a drop there lays it there. */
    @Test
    public void aTileLightsOnlyTheEndItFitsAndIsLaidWhereDropped() throws Exception {
        OnlineTableTest.toDashboard();
        String me = PrefData.getStoredUserId();
        OnlineTableTest.tables.stackedDeck = Arrays.asList("6-2", "5-4", "0-0", "1-0", "1-1", "3-0", "3-1",
                "6-4", "3-3", "5-5", "5-0", "2-1", "2-2", "2-0");
        PlayScreenON table = OnlineTableTest.joinTable(R.id.lldraw);
        OnlineTableTest.play(table, "6-2"); // open 2 on the right, 6 on the left, where the other seat lays 6-4
        ImageButton tile = OnlineTableTest.playable(table, "5-4", 30000);
        assertNotNull("5-4 never playable", tile);
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 900, 0));
        View left = table.tileButtons[table.allBones.indexOf("6-4")];
        assertEquals("the right end, open 2, is lit", 1f, table.tileButtons[table.allBones.indexOf("6-2")].getAlpha(), 0);
        assertEquals("the left end, open 4, is not lit", .5f, left.getAlpha(), 0);
        int[] at = new int[2];
        left.getLocationOnScreen(at);
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        Screens.until(() -> !OnlineTableTest.tables.hand(me).contains("5-4"), 30000);
        assertFalse("5-4 was refused", OnlineTableTest.tables.hand(me).contains("5-4"));
    }

    @Test
    public void timeOutsRemoveTheGuestFromTheTable() throws Exception {
        OnlineTableTest.toDashboard();
        OnlineTableTest.tables.turnSeconds = 1;
        PlayScreenON table = OnlineTableTest.joinTable(R.id.lldraw);
        Screens.until(() -> DashboardActivity.thrownFromTable, 30000);
        assertTrue("not removed", DashboardActivity.thrownFromTable);
        Screens.until(() -> OnlineTableTest.server.received().contains("BAL") && OnlineTableTest.tables.hand(PrefData.getStoredUserId()).isEmpty(), 30000);
        assertTrue(OnlineTableTest.server.received().contains("BAL"));
        assertTrue(OnlineTableTest.tables.hand(PrefData.getStoredUserId()).isEmpty());
    }

    @Test
    public void aHintWithoutTheChipsOffersTheStoreFromTheTable() throws Exception {
        OnlineTableTest.toDashboard();
        OnlineTableTest.me().coins = GameServer.BOOT_AMOUNT + 50; // 50 once the boot is paid
        PlayScreenON table = OnlineTableTest.joinTable(R.id.llMuggins);
        OnlineTableTest.askForHint(table);
        assertEquals(0, table.fiveStage);
        assertNotNull(Screens.dialog("chips for a hint", 30000));
        CommonData.getInstance(table).getDialogButtonView().performClick(); // Buy Chips: CS, whose CSR the table opens the store with
        Activity store = Screens.next(30000);
        assertNotNull("no store", store);
        assertEquals(BuyChipsActivity.class, store.getClass());
        assertEquals(6, ((GridView) store.findViewById(R.id.buyChipsgrid)).getAdapter().getCount()); // the packs
        assertEquals(50, OnlineTableTest.me().coins);
    }
}
