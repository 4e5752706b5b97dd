/*
 * Sets up and tears down each rewards test. login starts a GameServer and points the app at it
 * through the dominoes.server property. It gives the host a device id and a foreground task, then
 * startGame walks the splash and login screens to the dashboard. startGame keeps the dashboard,
 * the server's player record and the CommonData instance for subclasses. stop disconnects, resets
 * CommonData, clears the static handlers and test switches of the reward screens, stops the server
 * and drops the sound manager's kept instance. open and waitFor are what the tests use in between.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;

/** The rewards tests' session: a guest on the dashboard against the stand-in server, with the screens' handlers reset after each test. */
abstract class RewardSession {
    protected GameServer server;
    protected Activity dashboard;
    protected GameServer.Player player;
    protected CommonData data;

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        System.setProperty("dominoes.server", server.httpUrl());
        // Runs before the 60000 ms media provider below, because device installs its own 100 ms
        // provider, which the next statement must replace. The class's simple name becomes the
        // Android id, so each test class logs in as its own device.
        Screens.device(getClass().getSimpleName());
        // sounds a minute long, so the looping reel and win sounds don't flood the looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the game's task is the one in front, as SlotMachine checks before its animations
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SlotMachine.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.List.of(task));
        startGame();
    }

    /** The game starts: splash, login, dashboard. */
    protected void startGame() {
        // Drains screen starts still queued from an earlier start, so the Screens.next calls below
        // pick up only what this start opens.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first next opens whatever screen the splash starts, waiting up to 30 s. The second
        // waits up to 90 s and must yield the dashboard.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // Looked up by the stored device id, so tests can compare the server's coin balance with
        // what the screens show.
        player = server.player(PrefData.getStoredDeviceId());
        data = CommonData.getInstance(dashboard);
    }

    @After
    public void stop() {
        // Disconnects while the dashboard and server still exist. The static handlers cleared next
        // would otherwise keep holding this test's screens.
        Screens.disconnect(dashboard);
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        DailyBonusActivity.messageHandler = null;
        SlotMachine.gameHandler = null;
        MagicBoxClass.boxHandler = null;
        BirthDayPopUp.messageHandler = null;
        FreeChips.rewardEventHandler = null;
        QuestActivity.eventHandler = null;
        RatingScreen.eventHandler = null;
        ads.video.reward.RewardedVideoHelper.failsForTests = false;
        standin.server.RewardEvents.stopsForTests = null;
        BetAndReachActivity.uiHandler = null;
        standin.server.RewardEvents.drawForTests = null;
        server.stop();
        Screens.forgetSounds();
    }


    /**
     * With a null extra the screen gets no "data" extra at all. The 300 ms looper run lets work
     * posted during setup finish before the test clicks anything.
     */
    protected <T extends Activity> T open(Class<T> type, String extra) {
        Intent intent = new Intent(dashboard, type);
        if (extra != null) {
            intent.putExtra("data", extra);
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.run(300);
        return screen;
    }

    protected void waitFor(Screens.Condition done, long ms) {
        Screens.until(done, ms);
    }
}
