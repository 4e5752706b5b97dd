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
public class BetAndReachTest {
    private GameServer server;
    private Activity dashboard;
    private GameServer.Player player;
    private CommonData data;

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("bet-device");
        // sounds a minute long, so the looping reel and win sounds don't flood the looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the game's task is the one in front, as SlotMachine checks before its animations
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SlotMachine.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.List.of(task));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(5000);
        dashboard = Screens.next(30000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        player = server.player(PrefData.getStoredDeviceId());
        data = CommonData.getInstance(dashboard);
    }

    @After
    public void stop() {
        SocketManager.getInstance(dashboard).disconnect();
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        BetAndReachActivity.uiHandler = null;
        server.stop();
        forgetSounds();
    }

    /** SoundManager keeps the first context it is given; a later test's app must not reach this one's. */
    private static void forgetSounds() {
        try {
            java.lang.reflect.Field instance = com.welritia.game_util.SoundManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends Activity> T open(Class<T> type, String extra) {
        Intent intent = new Intent(dashboard, type);
        if (extra != null) {
            intent.putExtra("data", extra);
        }
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.run(300);
        return screen;
    }

    private void waitFor(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Screens.run(100);
        }
    }

    private BetAndReachActivity join() throws Exception {
        BetAndReachActivity table = open(BetAndReachActivity.class, null);
        data.sendServerEvent("MNBG", new JSONObject());
        waitFor(() -> server.received().contains("MNBG"), 3000);
        Screens.run(1500);
        return table;
    }

    @Test
    public void betIsTakenAndSettledByTheRound() throws Exception {
        BetAndReachActivity table = join();
        table.findViewById(R.id.betchip1).performClick();
        Screens.run(200);
        table.findViewById(R.id.imgbet4).performClick();
        Screens.run(1000);
        assertEquals(GameServer.START_CHIPS - 500, player.coins);
        assertEquals(GameServer.START_CHIPS - 500, PrefData.getUserCoin());
        TextView result = table.findViewById(R.id.lossorwinlbl);
        waitFor(() -> result.getVisibility() == View.VISIBLE && result.getText().length() > 0, 10000);
        long won = player.coins - (GameServer.START_CHIPS - 500);
        assertEquals(String.valueOf(won > 0 ? won : 500), result.getText().toString());
        assertEquals(player.coins, PrefData.getUserCoin());
    }

    @Test
    public void betAboveTheChipsIsRefused() throws Exception {
        BetAndReachActivity table = join();
        player.coins = 300;
        server.push(player.deviceId, "UC", server.coins(player));
        Screens.run(800);
        table.findViewById(R.id.betchip2).performClick();
        Screens.run(200);
        table.findViewById(R.id.imgbet0).performClick();
        assertNotNull(Screens.dialog("You have'nt enough chips.", 3000));
        assertFalse(server.received().contains("CFBET"));
        assertEquals(300, player.coins);
    }
}
