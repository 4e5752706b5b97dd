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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.GameServer;
import standin.server.RewardEvents;

/** Daily bonus, slot machine, magic box, birthday and level up, opened as the dashboard or the server opens them. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends RewardSession {
    @Test
    public void dailyBonusWheelSpinsAndCollects() throws Exception {
        String dailyBonus = Screens.dailyBonus(data, 8000);
        JSONObject bonus = new JSONObject(dailyBonus).getJSONObject("data").getJSONObject("bonusdata");
        Activity wheel = open(DailyBonusActivity.class, dailyBonus);
        wheel.findViewById(R.id.btnSpin).performClick();
        Screens.run(4500);
        View collect = wheel.findViewById(R.id.btnCollect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertTrue(Screens.texts(wheel.getWindow().getDecorView()).contains(String.valueOf(bonus.getLong("total"))));
        collect.performClick();
        Screens.run(2500);
        assertEquals(GameServer.START_CHIPS + bonus.getLong("total"), player.coins);
        assertEquals(player.coins, PrefData.getUserCoin());
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void magicBoxOpensOnceForItsChips() throws Exception {
        Activity box = open(MagicBoxClass.class, null);
        box.findViewById(R.id.btnAccept1).performClick();
        Screens.run(1500);
        assertEquals(GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, player.coins);
        data.sendServerEvent("MB", new JSONObject().put("reset", false));
        Screens.run(1000);
        assertEquals(GameServer.START_CHIPS + RewardEvents.MAGIC_BOX_COINS, player.coins);
    }

    @Test
    public void birthdayGiftIsClaimedOnceAYear() throws Exception {
        Activity popup = open(BirthDayPopUp.class, null);
        server.push(player.deviceId, "BDG", new JSONObject().put("coins", RewardEvents.BIRTHDAY_COINS));
        Screens.run(1000);
        assertTrue(Screens.texts(popup.getWindow().getDecorView()).contains(RewardEvents.BIRTHDAY_COINS + " chips for your birthday"));
        popup.findViewById(R.id.ivBirthDayClaim).performClick();
        assertNotNull(Screens.dialog("Happy birthday!", 5000));
        assertEquals(GameServer.START_CHIPS + RewardEvents.BIRTHDAY_COINS, player.coins);
        popup.findViewById(R.id.ivBirthDayClaim).performClick();
        assertNotNull(Screens.dialog("already collected", 5000));
        assertEquals(GameServer.START_CHIPS + RewardEvents.BIRTHDAY_COINS, player.coins);
    }

    @Test
    public void levelUpShowsTheNewLevelAndBonus() throws Exception {
        RewardEvents.addPoints(server, player, GameServer.LEVEL_POINTS);
        waitFor(() -> data.luData.length() > 0, 5000);
        Activity levelUp = open(LevelUp.class, null);
        String shown = Screens.texts(levelUp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2") && shown.contains(String.valueOf(2 * RewardEvents.LEVEL_BONUS)));
        assertEquals(GameServer.START_CHIPS + 2 * RewardEvents.LEVEL_BONUS, player.coins);
    }
}
