package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.TableEvents;

/** Online play at a public table: from the mode choice to the round result, and the branches the table rests on. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTableTest {
    private GameServer server;
    private TableEvents tables;
    private Activity dashboard;

    @After
    public void stop() {
        if (dashboard != null) {
            SocketManager.getInstance(dashboard).disconnect();
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        DashboardActivity.dashboardHandler = null;
        PlayScreenON.eventHandler = null;
        OnlinePlayingSelection.messageHandler = null;
        if (server != null) {
            server.stop();
        }
    }

    /** Logs a guest in to the dashboard, as the start command does. */
    private void toDashboard() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        tables = TableEvents.of(server);
        tables.stepMillis = 300;
        tables.moveMillis = 300;
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("table-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GameSplashActivity.class, Screens.next(5000).getClass());
        dashboard = Screens.next(30000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
    }

    /** Opens the mode choice with the table list (BTLR), picks a mode and waits for the table screen. */
    private PlayScreenON joinTable(int modeView) throws Exception {
        JSONObject btlr = new JSONObject().put("en", "BTLR").put("data", TableEvents.tableList());
        dashboard.startActivity(new Intent(dashboard, OnlinePlayingSelection.class).putExtra("data", btlr.toString()));
        Activity selection = Screens.next(5000);
        Screens.run(300);
        selection.findViewById(modeView).performClick();
        Activity table = Screens.next(10000);
        assertNotNull("no table screen", table);
        return (PlayScreenON) table;
    }

    /** Waits until the hand holds the tile and it may be played, then drags it onto the board. */
    private void play(PlayScreenON table, String tile) {
        long end = System.currentTimeMillis() + 15000;
        ImageButton button = null;
        while (System.currentTimeMillis() < end) {
            int id = table.allBones.indexOf(tile);
            button = id < 0 ? null : table.handButtons[id];
            if (button != null && button.isEnabled() && table.currentTurnSeat == 1) {
                break;
            }
            Screens.run(100);
        }
        assertNotNull(tile + " never playable", button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 900, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 1, 0));
        Screens.run(800);
    }

    /** Plays the guest's turns (any playable tile, else a tile from the boneyard) until the round result opens a screen. */
    private Activity playToResult(PlayScreenON table) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (started != null) {
                return Screens.next(1000);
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
        long chips = server.player(PrefData.getStoredDeviceId()).coins;
        // The guest opens with 6-6; the other seat answers 6-5 and leaves the guest without a fitting tile.
        tables.stackedDeck = Arrays.asList("6-6", "0-0", "1-0", "1-1", "2-1", "2-2", "2-0",
                "6-5", "5-5", "5-4", "4-4", "4-3", "3-3", "6-3");
        PlayScreenON table = joinTable(R.id.lldraw);
        play(table, "6-6");
        assertTrue(server.received().contains("BOU"));
        assertTrue(tables.hand(me).toString(), !tables.hand(me).contains("6-6"));
        Activity result = playToResult(table);
        assertNotNull("no round result", result);
        assertTrue(server.received().toString(), server.received().contains("EBU"));
        assertTrue(result.getClass().getSimpleName(), result instanceof WinnerActivity || result instanceof LossActivity);
        assertTrue(server.player(PrefData.getStoredDeviceId()).coins != chips);
    }
}
