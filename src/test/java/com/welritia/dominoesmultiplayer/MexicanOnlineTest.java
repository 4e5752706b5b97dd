package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;
import standin.server.MexicanEvents;

/** Online Mexican Train: from the online selection's Mexican mode to a seat at a table, the play on the trains and the round's score. */
@RunWith(RobolectricTestRunner.class)
public class MexicanOnlineTest {
    private GameServer server;
    private MexicanEvents tables;
    private Activity gameSplash;
    private Activity table;

    /** Guest login to the dashboard, online play, the Mexican mode: the table screen the game opens. */
    private MaxicanOnline joinTable() throws Exception {
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("mexican-device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        gameSplash = Screens.next(30000);
        Activity dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        dashboard.findViewById(R.id.btnDashOnline).performClick();
        Activity selection = Screens.next(30000);
        assertEquals(OnlinePlayingSelection.class, selection.getClass());
        selection.findViewById(R.id.llMaxican).performClick();
        Activity table = Screens.next(30000);
        assertNotNull("no table screen", table);
        assertEquals(MaxicanOnline.class, table.getClass());
        this.table = table;
        return (MaxicanOnline) table;
    }

    @After
    public void stop() throws Exception {
        if (table != null) {
            table.finish();
        }
        if (gameSplash != null) {
            Screens.disconnect(gameSplash);
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        DashboardActivity.dashboardHandler = null;
        MaxicanOnline.gameHandler = null;
        OnlinePlayingSelection.messageHandler = null;
        if (server != null) {
            server.stop();
        }
        Screens.forgetSounds();
    }

    /** Seat 0 (the guest), 1 and 2 get six tiles each in this order, the rest is the boneyard: seat 2 holds the engine 6-6. */
    private static final String[] DEAL = {
            "6-1", "5-2", "4-0", "3-0", "2-0", "4-2",
            "6-0", "2-1", "0-0", "5-0", "4-1", "1-1",
            "6-6", "6-5", "5-5", "5-3", "3-3", "3-1",
            "4-4"};

    private void deal(String... order) {
        List<String> deck = new ArrayList<>(java.util.Arrays.asList(order));
        for (String tile : MexicanEvents.tiles()) {
            if (!deck.contains(tile)) {
                deck.add(tile);
            }
        }
        tables.nextDeck = deck;
    }

    /** Runs the looper until the condition holds, at most ms. */
    private static boolean until(long ms, Screens.Condition condition) throws Exception {
        Screens.until(condition, ms);
        return condition.holds();
    }

    /** The guest's hand tile of that name, by the index the table gives tiles (its diceNames). */
    private static ImageButton tile(MaxicanOnline table, String name) {
        int i = index(table, name);
        return i < 0 ? null : table.diceButtons[i];
    }

    /** Drags a hand tile up and lets go over the view (a train's label or end tile). */
    private static void drag(View tile, View over) {
        int[] at = new int[2];
        over.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100000, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + over.getWidth(), at[1], 0));
    }

    private MexicanEvents.Table table() {
        return tables.tableOf(server.player(PrefData.getStoredDeviceId()).userId);
    }

    /** Up to the guest's first turn: seat 2 has laid the engine 6-6 on the Mexican train. */
    private MaxicanOnline firstTurn() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        tables = MexicanEvents.of(server);
        deal(DEAL);
        MaxicanOnline table = joinTable();
        MexicanEvents.Table t = table();
        assertNotNull(t);
        assertTrue("no turn for the guest", until(30000, () -> t.engineDown() && t.turn == 0 && tileEnabled(table, "6-1") && !tileEnabled(table, "5-2")));
        return table;
    }

    /**
     * The job, with the train branches on its way: the guest is seated and dealt; a tile that fits
     * no train is refused; 6-1 on the own train is taken. Next turn the guest is blocked, draws 4-4
     * and passes, so the own train opens and seat 1 plays 2-1 on it. The guest's turns then run out
     * and seat 2 goes out with two covered doubles: RW opens the round's score. The guest leaves.
     */
    @Test
    public void guestPlaysARoundToItsScoreAndLeaves() throws Exception {
        MaxicanOnline table = firstTurn();
        MexicanEvents.Table t = table();
        assertEquals("dealt", 6, table.bottomLayout.getChildCount());
        assertEquals("the boot as BAC gives it, times the seats", "Boot Amt : 300 Chips ", table.bootAmountLabel.getText().toString());
        assertEquals("the engine on the Mexican train", 1, table.defaultTrainLayout.getChildCount());
        CommonData.getInstance(table).sendServerEvent("BOU", new org.json.JSONObject()
                .put("di", "rt").put("cd", "5-2").put("td", "").put("train", 0));
        Screens.run(500);
        assertTrue("an illegal tile was taken", t.seats[0].hand.contains("5-2") && t.trains.get(0).isEmpty() && t.turn == 0);

        drag(tile(table, "6-1"), table.bottomPlayerLabel);
        assertTrue("not on the own train", until(30000, () -> t.trains.get(0).contains("6-1")));
        assertEquals(1, table.bottomBar.getChildCount());

        assertTrue("no draw offered", until(30000, () -> t.turn == 0 && table.boardTable.getVisibility() == View.VISIBLE
                && drawable(table, "4-4")));
        table.boardButtons[index(table, "4-4")].performClick();
        assertTrue("the blocked train did not open", until(30000, () -> t.open[0]));
        assertTrue(t.seats[0].hand.contains("4-4"));
        tables.turnSeconds = 1;
        assertTrue("nobody played on the open train", until(30000, () -> t.trains.get(0).contains("2-1")));
        assertTrue(until(30000, () -> table.bottomBar.getChildCount() == 2));

        Activity score = Screens.next(60000);
        assertNotNull("no round score", score);
        assertEquals(RoundScore.class, score.getClass());
        assertEquals(server.player(PrefData.getStoredDeviceId()).name, score.getIntent().getStringExtra("Player1"));
        assertEquals("23", score.getIntent().getStringExtra("Score1"));
        assertEquals("0", score.getIntent().getStringExtra("Score3"));
        assertTrue(t.seats[2].hand.isEmpty());
        score.finish();

        table.surrenderButton.performClick();
        CommonData.getInstance(table).getDialogButtonView().performClick();
        assertTrue(table.isFinishing());
        assertTrue("still seated", until(30000, () -> table() == null));
    }

    private static int index(MaxicanOnline table, String name) {
        try {
            java.lang.reflect.Field names = MaxicanOnline.class.getDeclaredField("diceNames");
            names.setAccessible(true);
            return ((List<?>) names.get(table)).indexOf(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The boneyard tile of that name is on offer in the draw grid. */
    private static boolean drawable(MaxicanOnline table, String name) {
        int i = index(table, name);
        return i > 0 && table.boardButtons[i] != null && table.boardButtons[i].isEnabled();
    }

    private static boolean tileEnabled(MaxicanOnline table, String name) {
        ImageButton b = tile(table, name);
        return b != null && b.isEnabled() && b.getAlpha() == 1f;
    }

    @Test
    public void theDealLeavesTheTopSeatsNameInItsLabel() throws Exception {
        MaxicanOnline table = firstTurn();
        String top = ((android.widget.TextView) table.findViewById(R.id.tvTopUserNameT)).getText().toString();
        assertEquals("the dealt count took the top seat's name", table().seats[2].name, top);
    }
}
