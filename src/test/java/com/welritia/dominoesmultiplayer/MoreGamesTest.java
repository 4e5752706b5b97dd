/*
 * Checks MoreGamesActivity against a local GameServer and against a port where nothing listens.
 * The first test logs in through the splash to the dashboard, opens more games, waits for three
 * rows and clicks one to check the store intent. The second points CommonData's moreGameUrl at a
 * closed port, then at an empty string. list() polls the row container while running the looper.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.SocketManager;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/** More games: the list at CONFIG's ANDROID_MORE_GAME URL, opened from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    private GameServer server;
    private Activity dashboard;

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
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns as soon as the holder has items rows or ms of wall-clock time pass; it returns the
     * layout either way, leaving the count to the caller's assert.
     */
    private static LinearLayout list(Activity moreGames, int items, long ms) {
        LinearLayout list = moreGames.findViewById(R.id.llGameListHolder);
        long end = System.currentTimeMillis() + ms;
        while (list.getChildCount() < items && System.currentTimeMillis() < end) {
            Screens.run(100);
        }
        return list;
    }

    @Test
    public void theServersListIsShownAndAGameOpensItsStorePage() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("more-games-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        // The empty body is intended: each call consumes one queued intent, so draining them here
        // makes the later getNextStartedActivity return the store intent and not a leftover
        // dashboard start.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        dashboard.findViewById(R.id.btnDashMoreGames).performClick();
        Activity moreGames = Screens.next(30000);
        assertEquals(MoreGamesActivity.class, moreGames.getClass());
        LinearLayout list = list(moreGames, 3, 30000);
        assertEquals(3, list.getChildCount());
        assertTrue(Screens.texts(list).contains("Ludo Night"));

        // The second row, index 1, is the one whose store page is expected below.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welritia.ludo", store.getDataString());
    }

    @Test
    public void anUnreachableListLeavesTheScreenEmptyAndIsFetchedAgainNextTime() throws Exception {
        int port;
        // Binding port 0 takes a free port; try-with-resources closes it at once, so connections
        // to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Screens.device("more-games-device-2");
        CommonData data = CommonData.getInstance(RuntimeEnvironment.getApplication());
        data.moreGameUrl = "http://127.0.0.1:" + port + "/moreGames";
        Activity moreGames = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
        // Waits up to 3 s for a row that is expected never to come.
        LinearLayout list = list(moreGames, 1, 3000);
        assertEquals(0, list.getChildCount());
        // The failed fetch leaves no cached JSON behind.
        assertEquals("", data.moreGamesJson);
        assertTrue(!moreGames.isFinishing());

        // Without a URL there is nothing to show: the screen closes.
        data.moreGameUrl = "";
        assertTrue(Robolectric.buildActivity(MoreGamesActivity.class).setup().get().isFinishing());
    }

}
