package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.TableEvents;

/** Online play at a public table: from the mode choice to the round result. Its helpers serve the other table tests too. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTableTest {
    static GameServer server;
    static TableEvents tables;
    static Activity dashboard;

    @After
    public void stop() {
        stopAll();
    }

    static void stopAll() {
        if (dashboard != null) {
            Screens.disconnect(dashboard);
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        DashboardActivity.dashboardHandler = null;
        PlayScreenON.eventHandler = null;
        OnlinePlayingSelection.messageHandler = null;
        TableChat.messageHandler = null;
        if (server != null) {
            server.stop();
        }
        server = null;
        dashboard = null;
        Screens.forgetSounds();
    }

    /** Logs a guest in to the dashboard, as the start command does. */
    static void toDashboard() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        tables = TableEvents.of(server);
        tables.stepMillis = 200;
        tables.moveMillis = 200;
        tables.joinMillis = 4000;
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("table-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GameSplashActivity.class, Screens.next(30000).getClass());
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
    }

    static GameServer.Player me() {
        return server.player(PrefData.getStoredDeviceId());
    }

    /** Online play on the dashboard (BTL, whose BTLR opens the mode choice), picks a mode and waits for the table screen. */
    static PlayScreenON joinTable(int modeView) throws Exception {
        dashboard.findViewById(R.id.btnDashOnline).performClick();
        Activity selection = Screens.next(30000);
        assertEquals(OnlinePlayingSelection.class, selection.getClass());
        Screens.run(300);
        selection.findViewById(modeView).performClick();
        Activity table = Screens.next(30000);
        while (table != null && !(table instanceof PlayScreenON)) {
            table = Screens.next(30000);
        }
        assertNotNull("no table screen", table);
        return (PlayScreenON) table;
    }

    /** Waits until it is the guest's turn with the tile in hand and playable; null if that never comes. */
    static ImageButton playable(PlayScreenON table, String tile, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            int id = table.allBones.indexOf(tile);
            ImageButton button = id < 0 ? null : table.handButtons[id];
            if (button != null && button.isEnabled() && table.currentTurnSeat == 1) {
                return button;
            }
            Screens.run(100);
        }
        return null;
    }

    /** Drags the tile from the hand onto the board. */
    static void play(PlayScreenON table, String tile) {
        ImageButton button = playable(table, tile, 30000);
        assertNotNull(tile + " never playable", button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 900, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 1, 0));
        Screens.run(500);
    }

    /** Plays the guest's turns (any playable tile, else a tile from the boneyard) until the round result opens a screen. */
    static Activity playToResult(PlayScreenON table) {
        long end = System.currentTimeMillis() + 180000;
        while (System.currentTimeMillis() < end) {
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                return Screens.next(1000);
            }
            if (Screens.dialog("close the double", 0) != null) {
                // Jackass asks whether a double closes its end; the guest plays on.
                CommonData.getInstance(table).getDialogBodyView().performClick();
                Screens.run(500);
            }
            if (table.currentTurnSeat == 1) {
                for (ImageButton back : table.backButtons) {
                    if (back != null && back.isEnabled() && back.hasOnClickListeners() && table.boardTable.getVisibility() == View.VISIBLE) {
                        back.performClick();
                        Screens.run(500);
                        break;
                    }
                }
                for (String tile : new ArrayList<>(table.boardTileNames)) {
                    ImageButton button = table.handButtons[table.allBones.indexOf(tile)];
                    if (button != null && button.isEnabled() && button.getAlpha() == 1f) {
                        play(table, tile);
                        break;
                    }
                }
            }
            Screens.run(200);
        }
        return null;
    }

    @Test
    public void guestPlaysADrawRoundToTheResult() throws Exception {
        toDashboard();
        String me = PrefData.getStoredUserId();
        long chips = me().coins;
        // The guest opens with 6-6; the other seat answers 6-5 and leaves the guest without a fitting tile.
        tables.stackedDeck = Arrays.asList("6-6", "0-0", "1-0", "1-1", "2-1", "2-2", "2-0",
                "6-5", "5-5", "5-4", "4-4", "4-3", "3-3", "6-3");
        PlayScreenON table = joinTable(R.id.lldraw);
        play(table, "6-6");
        Screens.until(() -> server.received().contains("BOU") && !tables.hand(me).contains("6-6"), 30000);
        assertTrue(server.received().contains("BOU"));
        for (int seat : new int[] {R.id.tvTopUserPoints1, R.id.tvBottomUserPoints1}) { // the target chosen (the first, 100), from GPT
            assertEquals("/100", ((TextView) table.findViewById(seat)).getText().toString());
        }
        assertTrue(tables.hand(me).toString(), !tables.hand(me).contains("6-6"));
        Activity result = playToResult(table);
        assertNotNull("no round result", result);
        assertTrue(server.received().toString(), server.received().contains("EBU"));
        assertTrue(result.getClass().getSimpleName(), result instanceof WinnerActivity || result instanceof LossActivity);
        long won = result instanceof WinnerActivity ? GameServer.BOOT_AMOUNT : -GameServer.BOOT_AMOUNT;
        assertEquals(chips + won, me().coins);
    }

    /** A won block round: the guest's 6-6 to 3-3 chain keeps its own end, the other seat (tiles of 0 to 2 after 6-2) can't reach it, so the guest goes out and WinnerActivity shows the chips. */
    @Test
    public void wonRoundShowsTheChipsOnTheWinnerScreen() throws Exception {
        toDashboard();
        tables.stackedDeck = Arrays.asList("6-6", "6-5", "5-5", "5-4", "4-4", "4-3", "3-3",
                "6-2", "0-0", "1-0", "1-1", "2-1", "2-2", "2-0");
        Activity result = playToResult(joinTable(R.id.llBergen));
        assertEquals(WinnerActivity.class, result.getClass());
        WinnerActivity winner = (WinnerActivity) result;
        String chips = com.welritia.game_util.NumberFormatter.formatIndian(String.valueOf(GameServer.START_CHIPS + GameServer.BOOT_AMOUNT));
        Screens.until(() -> chips.equals(winner.chipValue5Text.getText().toString()), 10000);
        Screens.shot(winner, "winner");
        // the chips (UC) less and plus twice p0Time, which nothing sets
        assertEquals(chips + " + 0 = " + chips, winner.chipValue1Text.getText() + " + " + winner.chipValue3Text.getText() + " = " + winner.chipValue5Text.getText());
        winner.finish(); // its countdown stops here, not in the next test
    }

    /** Waits for the turn that enables the five table's hint, taps it and confirms the dialog. */
    static void askForHint(PlayScreenON table) {
        Screens.until(() -> table.hintButton.isSelected(), 30000);
        assertTrue("hint never enabled", table.hintButton.isSelected());
        table.hintButton.performClick();
        assertNotNull(Screens.dialog("for Hint", 30000));
        CommonData.getInstance(table).getDialogButtonView().performClick();
        Screens.run(1500);
    }

    @Test
    public void guestBuysAHintAtAFiveTableAndPlaysToTheResult() throws Exception {
        toDashboard();
        PlayScreenON table = joinTable(R.id.llMuggins);
        askForHint(table);
        long afterBoot = GameServer.START_CHIPS - GameServer.BOOT_AMOUNT;
        Screens.until(() -> me().coins == afterBoot - 100 && table.fiveStage == 1 && server.received().contains("CHFP"), 30000);
        assertEquals(afterBoot - 100, me().coins); // the hint: 5% of the boot, at least 100
        assertEquals(1, table.fiveStage);
        assertTrue(server.received().contains("CHFP"));
        Activity result = playToResult(table);
        assertNotNull("no round result", result);
        long won = result instanceof WinnerActivity ? 2 * GameServer.BOOT_AMOUNT : 0;
        assertEquals(afterBoot - 100 + won, me().coins);
    }

    /** Block and bergen pass instead of drawing; jackass asks whether a double closes its end. */
    @Test
    public void blockJackassAndBergenRoundsReachTheResult() throws Exception {
        for (int mode : new int[] {R.id.llBergen, R.id.llJackAss, R.id.llBargen}) {
            toDashboard();
            PlayScreenON table = joinTable(mode);
            Activity result = playToResult(table);
            assertNotNull("no round result in " + table.gameType, result);
            long won = result instanceof WinnerActivity ? GameServer.BOOT_AMOUNT : -GameServer.BOOT_AMOUNT;
            assertEquals(table.gameType, GameServer.START_CHIPS + won, me().coins);
            result.finish();
            table.finish();
            stopAll();
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // screens the result asked for, which the next login must not take for its own
            }
        }
    }

    /** A tap on the boot value frame leaves the mode choice working: a mode tapped after it still asks for its boot (BAM). */
    @Test
    public void aModeTappedAfterTheBootValueStillAsksForItsTable() throws Exception {
        toDashboard();
        dashboard.findViewById(R.id.btnDashOnline).performClick();
        Activity selection = Screens.next(30000);
        assertEquals(OnlinePlayingSelection.class, selection.getClass());
        Screens.run(300);
        selection.findViewById(R.id.frmValueMain).performClick();
        selection.findViewById(R.id.lldraw).performClick();
        Screens.until(() -> server.received().contains("BAM"), 30000);
        assertTrue(server.received().toString(), server.received().contains("BAM"));
    }
}
