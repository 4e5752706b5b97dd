/*
 * Drives each reward screen against the GameServer that the session starts, then checks both what
 * the screen shows and the coin total the server records. Tests either open a screen through open
 * with the payload the game would pass, or trigger it as the game does: a dashboard button, a
 * server push, or points added on the server. Each test polls with Screens.until or waitFor before
 * asserting. Every coin check is relative to GameServer.START_CHIPS, because login starts a new
 * server for each test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDate;
import java.time.ZoneId;

import standin.server.GameServer;
import standin.server.RewardEvents;

/** Daily bonus, slot machine, magic box, birthday and level up, opened as the dashboard or the server opens them. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends RewardSession {
    @Test
    public void dailyBonusWheelSpinsAndCollects() throws Exception {
        String dailyBonus = Screens.dailyBonus(data, 30000);
        // data.bonusdata.total is the amount the wheel must both show and pay. If START_CHIPS were
        // 1000 and total 500, the server balance after Collect must be exactly 1500.
        JSONObject bonus = new JSONObject(dailyBonus).getJSONObject("data").getJSONObject("bonusdata");
        Activity wheel = open(DailyBonusActivity.class, dailyBonus);
        wheel.findViewById(R.id.btnSpin).performClick();
        // Waits on both conditions together, so the assertions below run only once the spin has
        // settled or 30 s have passed.
        Screens.until(() -> wheel.findViewById(R.id.btnCollect).getVisibility() == View.VISIBLE
                && Screens.texts(wheel.getWindow().getDecorView()).contains(String.valueOf(bonus.getLong("total"))), 30000);
        View collect = wheel.findViewById(R.id.btnCollect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertTrue(Screens.texts(wheel.getWindow().getDecorView()).contains(String.valueOf(bonus.getLong("total"))));
        collect.performClick();
        // Collect must raise the server balance, make the locally stored coin count match it, and
        // close the wheel.
        Screens.until(() -> player.coins == GameServer.START_CHIPS + bonus.getLong("total") && PrefData.getUserCoin() == player.coins
                && wheel.isFinishing(), 30000);
        assertEquals(GameServer.START_CHIPS + bonus.getLong("total"), player.coins);
        assertEquals(player.coins, PrefData.getUserCoin());
        assertTrue(wheel.isFinishing());
    }

    /** The reminder is set when the day's bonus is collected, for midnight when the next one is due, and posts its notification then. */
    @Test
    public void collectingTheBonusSetsTheReminder() throws Exception {
        Activity wheel = open(DailyBonusActivity.class, Screens.dailyBonus(data, 30000));
        wheel.findViewById(R.id.btnSpin).performClick();
        Screens.until(() -> wheel.findViewById(R.id.btnCollect).getVisibility() == View.VISIBLE, 30000);
        wheel.findViewById(R.id.btnCollect).performClick();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null, 30000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The expected trigger is the start of tomorrow in the system time zone, in epoch
        // milliseconds. A collect at any hour of a day must schedule exactly that midnight.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        // Firing delivers the alarm's pending intent, and the notification checked below has to
        // come from that.
        alarms.fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.until(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty(), 30000);
        assertEquals("Your Daily Bonus is ready, Collect it Now!",
                Shadows.shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The box that the server offers at each login opens from the dashboard; closed unopened, the next start offers it again; opened, it pays once and the button opens nothing. */
    @Test
    public void offeredMagicBoxOpensOnceFromTheDashboard() throws Exception {
        // Waits until the login's box data has arrived before clicking, so the click has a box to
        // open.
        waitFor(() -> data.mbrData.length() > 0, 30000); // the box the login offers (MBR)
        dashboard.findViewById(R.id.btnDashMagicBox).performClick();
        // The first offer is closed with back, without opening the box.
        Robolectric.buildActivity(MagicBoxClass.class, startedScreen(MagicBoxClass.class)).setup().get().onBackPressed();
        Screens.disconnect(dashboard); // the game is closed and started again
        dashboard.finish();
        // Reset so that startGame's CommonData.getInstance builds a new instance, which the second
        // login fills.
        CommonData.reset();
        startGame();
        waitFor(() -> data.mbrData.length() > 0, 30000);
        dashboard.findViewById(R.id.btnDashMagicBox).performClick();
        Intent boxIntent = startedScreen(MagicBoxClass.class);
        assertNotNull(boxIntent);
        Robolectric.buildActivity(MagicBoxClass.class, boxIntent).setup().get().findViewById(R.id.btnAccept1).performClick();
        waitFor(() -> player.coins > GameServer.START_CHIPS, 30000);
        // Pays exactly MAGIC_BOX_COINS once on top of the starting chips.
        assertEquals(GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, player.coins);
        dashboard.findViewById(R.id.btnDashMagicBox).performClick();
        // After the box has paid, the button click queues no MagicBoxClass start.
        assertNull(startedScreen(MagicBoxClass.class));
    }

    /** The started screen of that class among those the game started, or null. */
    private static Intent startedScreen(Class<?> screen) {
        // Runs the looper 300 ms so a click's startActivity has happened. It then consumes queued
        // starts up to the first match: starts before the match are discarded, and those after it
        // stay queued.
        Screens.run(300);
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void magicBoxOpensOnceForItsChips() throws Exception {
        Activity box = open(MagicBoxClass.class, null);
        box.findViewById(R.id.btnAccept1).performClick();
        Screens.until(() -> player.coins == GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, 30000);
        assertEquals(GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, player.coins);
        // Sends the box event again after it has paid. The balance one second later must be
        // unchanged, so the box pays only once.
        data.sendServerEvent("MB", new JSONObject().put("reset", false));
        Screens.run(1000);
        assertEquals(GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, player.coins);
    }

    @Test
    public void birthdayGiftIsClaimedOnceAYear() throws Exception {
        Activity popup = open(BirthDayPopUp.class, null);
        // The server pushes the gift amount to this device while the popup is open. The popup must
        // then show that amount in its text.
        server.push(player.deviceId, "BDG", new JSONObject().put("coins", RewardEvents.BIRTHDAY_COINS));
        Screens.until(() -> Screens.texts(popup.getWindow().getDecorView()).contains(RewardEvents.BIRTHDAY_COINS + " chips for your birthday"), 30000);
        assertTrue(Screens.texts(popup.getWindow().getDecorView()).contains(RewardEvents.BIRTHDAY_COINS + " chips for your birthday"));
        popup.findViewById(R.id.ivBirthDayClaim).performClick();
        assertNotNull(Screens.dialog("Happy birthday!", 30000));
        assertEquals(GameServer.START_CHIPS + RewardEvents.BIRTHDAY_COINS, player.coins);
        // A second claim must bring up the "already collected" dialog and leave the balance at
        // START_CHIPS plus one gift.
        popup.findViewById(R.id.ivBirthDayClaim).performClick();
        assertNotNull(Screens.dialog("already collected", 30000));
        assertEquals(GameServer.START_CHIPS + RewardEvents.BIRTHDAY_COINS, player.coins);
    }

    @Test
    public void levelUpShowsTheNewLevelAndBonus() throws Exception {
        // Adding LEVEL_POINTS on the server must lead to a bonus of twice
        // RewardEvents.LEVEL_BONUS. With a LEVEL_BONUS of 100, the screen shows 200 and the
        // balance rises by 200.
        RewardEvents.addPoints(server, player, GameServer.LEVEL_POINTS);
        // Waits until the level-up data is in CommonData before the screen is opened with no
        // extra.
        waitFor(() -> data.luData.length() > 0, 30000);
        Activity levelUp = open(LevelUp.class, null);
        Screens.until(() -> Screens.texts(levelUp.getWindow().getDecorView()).contains(String.valueOf(2 * RewardEvents.LEVEL_BONUS)), 30000);
        String shown = Screens.texts(levelUp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2") && shown.contains(String.valueOf(2 * RewardEvents.LEVEL_BONUS)));
        assertEquals(GameServer.START_CHIPS + 2 * RewardEvents.LEVEL_BONUS, player.coins);
    }
}
