/*
 * Runs start-up from SplashActivity to whatever screen the server's reply picks. Depending on the
 * reply, that is the dashboard, a gift-code PopUp, the maintenance countdown or a mandatory-update
 * dialog. When nothing listens at the server address, the connection error offers an offline
 * dashboard. Each test configures the server first, then calls startGame, which returns the
 * GameSplashActivity; teardown disconnects that screen and resets shared state.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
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

    /**
     * The property and device are set before SplashActivity is built, since start-up contacts the
     * server named by dominoes.server.
     */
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
        // Null when a test fails before the game splash opens.
        if (gameSplash != null) {
            Screens.disconnect(gameSplash);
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
        // Passes only if the server received SP, the login event.
        assertTrue(server.received().contains("SP"));
        GameServer.Player guest = server.player(com.welritia.game_util.PrefData.getStoredDeviceId());
        String shown = Screens.texts(dashboard.getWindow().getDecorView());
        assertTrue(shown, shown.contains(guest.name));
        // Formats the coins with the app's own formatNumber, so separators match what the
        // dashboard shows.
        assertTrue(shown, shown.contains(CommonData.getInstance(dashboard).formatNumber(guest.coins)));
    }

    /** A link's gift code goes with the login (SP's giftCode): a code the server holds adds its chips once and a PopUp says so; used again or unknown, the PopUp says that. */
    @Test
    public void giftCodeFromALinkAddsItsChipsOnce() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        server.addGiftCode("GIFT42", 2500);
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("host-device-1");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://dominoes.example/gift?id=GIFT42"))).setup();
        gameSplash = Screens.next(30000);
        Activity dashboard = Screens.next(90000);
        // After the game splash and the dashboard, the third screen must be the PopUp reporting
        // the gift code.
        Activity popUp = Screens.next(30000);
        assertEquals(TextPopUp.class, popUp.getClass());
        Screens.until(() -> Screens.texts(popUp.getWindow().getDecorView()).contains("Gift code GIFT42: 2500 chips added."), 30000);
        assertTrue(Screens.texts(popUp.getWindow().getDecorView()).contains("Gift code GIFT42: 2500 chips added."));
        GameServer.Player guest = server.player(PrefData.getStoredDeviceId());
        // The server credited the code once: START_CHIPS + 2500.
        assertEquals(GameServer.START_CHIPS + 2500, guest.coins);

        CommonData data = CommonData.getInstance(dashboard);
        // Logs in again first with the code already used, then with an unknown one. Screens other
        // than TextPopUp, such as a repeated dashboard, are skipped. GIFT42 must read "already
        // used" and NOSUCH "unknown".
        for (String code : new String[] {"GIFT42", "NOSUCH"}) { // logging in again with the code
            data.giftCode = code;
            DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("sendLoginData"));
            Activity shown = Screens.next(30000); // the open dashboard shows the PopUp at once
            while (shown != null && !(shown instanceof TextPopUp)) {
                shown = Screens.next(30000);
            }
            View text = shown.getWindow().getDecorView();
            Screens.until(() -> Screens.texts(text).contains(code), 30000);
            assertTrue(Screens.texts(text), Screens.texts(text).contains(code.equals("GIFT42") ? "already used" : "unknown"));
        }
        // Still START_CHIPS + 2500, so neither retry added chips.
        assertEquals(GameServer.START_CHIPS + 2500, guest.coins);
    }

    @Test
    public void maintenanceOpensTheCountdown() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        // A 90-second maintenance must reach MaintainenceActivity as its RemoveAfter extra. The -1
        // default makes a missing extra fail the comparison.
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
        // The server reports version 9.5 and marks it mandatory; start-up must show the update
        // dialog instead of moving on.
        server.setAppVersion("9.5", true);
        startGame(server.httpUrl());
        assertNotNull(Screens.dialog("Mandatory Version Available", 90000));
    }

    @Test
    public void serverDownOffersOfflineDashboard() throws Exception {
        // Binds a free port and closes it at once, so connecting there fails and start-up takes
        // its connection-error branch.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        startGame("http://127.0.0.1:" + port);
        assertNotNull("no connection error", Screens.dialog("Connection Error", 90000));
        // Clicking the dialog body takes the offline choice, which opens the dashboard with
        // Offline set to true.
        CommonData.getInstance(gameSplash).getDialogBodyView().performClick();
        Activity dashboard = Screens.next(30000);
        assertNotNull(dashboard);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertTrue(dashboard.getIntent().getBooleanExtra("Offline", false));
    }
}
