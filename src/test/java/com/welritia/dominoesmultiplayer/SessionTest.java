/*
 * Tests the connection and ad behaviour around the dashboard. Each test that needs a login calls
 * dashboard(), which starts a GameServer with the daily bonus off and walks the splash and login
 * screens to the dashboard. stop tears down only what was set up: the sound manager's kept
 * context, the connection and server if they were started, CommonData, the static dashboard
 * handlers and the interstitial ad. The reminder test needs no server and calls the receiver
 * directly.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welritia.game_util.AdsHelper;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.MyReceiver;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/** The session around the dashboard: a dropped connection, going offline, interstitial ads, the reminder. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private GameServer server;
    private Activity dashboard;

    private void dashboard() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("session-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first next opens the screen the splash starts. The second waits up to 90 s for the
        // dashboard.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stop() throws Exception {
        Screens.forgetSounds();
        // Both null checks are needed: the reminder test never calls dashboard(), and the retry
        // test sets server to null after stopping it.
        if (dashboard != null) {
            Screens.disconnect(dashboard);
        }
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        AdsHelper.interstitialAd = null;
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aDroppedConnectionLogsInAgainAndOfflineLeavesOnlyLocalPlay() throws Exception {
        dashboard();
        // Counts the "SP" messages received so far. After the kick, the wait ends when the count
        // changes, and exactly one more login is required.
        int logins = Collections.frequency(server.received(), "SP");
        ((DashboardActivity) dashboard).userNameText.setText("");
        server.kick(PrefData.getStoredDeviceId());
        Screens.until(() -> Collections.frequency(server.received(), "SP") != logins, 60000);
        assertEquals(logins + 1, Collections.frequency(server.received(), "SP"));
        // The re-login's player data (SPR) is shown, and turns the dashboard online, before the Offline choice.
        Screens.until(() -> ((DashboardActivity) dashboard).userNameText.length() > 0, 30000);

        // The connection-error dialog's Offline choice.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("openInOffline"));
        Screens.until(() -> !dashboard.findViewById(R.id.btnDashOnline).isEnabled() && !dashboard.findViewById(R.id.btnDashStore).isEnabled(), 30000);
        assertFalse(dashboard.findViewById(R.id.btnDashOnline).isEnabled());
        assertFalse(dashboard.findViewById(R.id.btnDashStore).isEnabled());
        assertTrue(dashboard.findViewById(R.id.btnDashOffline).isEnabled());
    }

    @Test
    public void anAdShowsOncePerLoadAndNeverOnceAdsAreRemoved() throws Exception {
        dashboard();
        CommonData data = CommonData.getInstance(dashboard);
        // Two calls on the same loaded ad show it only once. After a refreshAds reload, the next
        // call shows it a second time.
        AdsHelper.showAds(data.isBusy);
        AdsHelper.showAds(data.isBusy);
        assertEquals(1, AdsHelper.interstitialAd.shown);
        // A screen that shows ads asks the dashboard to load the next one.
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("refreshAds"));
        Screens.until(AdsHelper.interstitialAd::isLoaded, 30000);
        AdsHelper.showAds(data.isBusy);
        assertEquals(2, AdsHelper.interstitialAd.shown);

        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("refreshAds"));
        Screens.until(AdsHelper.interstitialAd::isLoaded, 30000);
        // With the player busy, a freshly loaded ad is not shown, and the count stays at 2.
        data.isBusy = true;
        AdsHelper.showAds(data.isBusy);
        assertEquals(2, AdsHelper.interstitialAd.shown);
    }

    @Test
    public void theReminderPostsTheDailyBonusNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // Called directly with an explicit intent, so no alarm is needed. Exactly one notification
        // must be posted, and tapping it opens SplashActivity.
        new MyReceiver().onReceive(context, new Intent(context, MyReceiver.class));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your Daily Bonus is ready, Collect it Now!", shadowOf(posted).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void retryWhileTheServerIsStillDownTriesAgainUntilTheConnectionErrorShowsAgain() throws Exception {
        dashboard();
        Screens.disconnect(dashboard);
        server.stop();
        // Nulled so that stop does not stop the server a second time.
        server = null;
        Screens.until(() -> !SocketManager.getInstance(dashboard).isConnected(), 10000);
        // The click sends a request while disconnected, which must bring up the Connection Error
        // dialog.
        dashboard.findViewById(R.id.btnDashLeaderboard).performClick(); // sent while offline
        assertTrue(Screens.dialog("Connection Error", 10000) != null);
        // Retry with the server still down must end, within 60 s, in the Connection Error dialog
        // showing again.
        CommonData.getInstance(dashboard).getDialogButtonView().performClick(); // Retry, the server still down
        assertTrue("left on Reconnecting...", Screens.dialog("Connection Error", 60000) != null);
    }

}
