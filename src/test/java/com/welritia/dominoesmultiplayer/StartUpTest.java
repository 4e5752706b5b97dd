package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.SocketManager;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** Start-up: SplashActivity, GameSplashActivity, then the dashboard, or the branches of the /chooseServer reply. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private GameServer server;
    private Activity gameSplash;

    private Activity startGame(String serverUrl) {
        System.setProperty("dominoes.server", serverUrl);
        Screens.device("host-device-1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        gameSplash = Screens.next(30000);
        assertNotNull(gameSplash);
        assertEquals(GameSplashActivity.class, gameSplash.getClass());
        return gameSplash;
    }

    @After
    public void stop() {
        if (gameSplash != null) {
            SocketManager.getInstance(gameSplash).disconnect();
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void guestReachesTheDashboardWithNameAndChips() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        startGame(server.httpUrl());
        Activity dashboard = Screens.next(90000);
        assertNotNull("no screen after the splash", dashboard);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertTrue(server.received().contains("SP"));
        GameServer.Player guest = server.player(com.welritia.game_util.PrefData.getStoredDeviceId());
        String shown = Screens.texts(dashboard.getWindow().getDecorView());
        assertTrue(shown, shown.contains(guest.name));
        assertTrue(shown, shown.contains(CommonData.getInstance(dashboard).formatNumber(guest.coins)));
    }

    @Test
    public void maintenanceOpensTheCountdown() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        server.setMaintenance(90);
        startGame(server.httpUrl());
        Activity next = Screens.next(90000);
        assertNotNull(next);
        assertEquals(MaintainenceActivity.class, next.getClass());
        assertEquals(90, next.getIntent().getIntExtra("RemoveAfter", -1));
    }

    @Test
    public void newerMandatoryVersionAsksForTheUpdate() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        server.setAppVersion("9.5", true);
        startGame(server.httpUrl());
        assertNotNull(Screens.dialog("Mandatory Version Available", 90000));
    }

    @Test
    public void serverDownOffersOfflineDashboard() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        startGame("http://127.0.0.1:" + port);
        assertNotNull("no connection error", Screens.dialog("Connection Error", 90000));
        CommonData.getInstance(gameSplash).getDialogBodyView().performClick();
        Activity dashboard = Screens.next(30000);
        assertNotNull(dashboard);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertTrue(dashboard.getIntent().getBooleanExtra("Offline", false));
    }
}
