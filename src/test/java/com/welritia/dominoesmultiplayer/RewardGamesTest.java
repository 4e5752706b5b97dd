/*
 * Exercises the slot machine, free chips, quests and rate us through the inherited open(), data,
 * server, player and waitFor. Each test opens one screen the way the dashboard does, acts on it,
 * and checks the chips on the server's player record and, where it is shown, in PrefData or on
 * screen. RewardEvents.stopsForTests fixes the slot reels, and RewardedVideoHelper.failsForTests
 * makes the video fail to load.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.Collections;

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

import ads.video.reward.RewardedVideoHelper;
import standin.server.GameServer;
import standin.server.RewardEvents;

/** Slot machine, free chips, quests and rate us, opened as the dashboard opens them. */
@RunWith(RobolectricTestRunner.class)
public class RewardGamesTest extends RewardSession {
    @Test
    public void slotSpinIsPaidFromTheReelsAndABetAboveTheChipsIsRefused() throws Exception {
        SlotMachine slot = open(SlotMachine.class, null);
        // SSG asks the server for the slot's setup. Spin reads " 150 " (the stake padded with
        // spaces) once the reply is applied.
        data.sendServerEvent("SSG", new JSONObject());
        Screens.until(() -> " 150 ".equals(((android.widget.TextView) slot.findViewById(R.id.btnSpin3)).getText().toString()), 30000);
        // The time of the help tap, so the spin below can wait until the slot's tap guard has
        // passed.
        long helpTapped = android.os.SystemClock.elapsedRealtime();
        slot.findViewById(R.id.txtSpinHelp).performClick();
        Activity help = Screens.next(30000);
        assertEquals(SlotHelp.class, help.getClass());
        // The help screen lists 8 entries.
        assertEquals(8, ((android.widget.AdapterView<?>) help.findViewById(R.id.gridView1)).getAdapter().getCount());
        help.finish();
        Screens.until(() -> android.os.SystemClock.elapsedRealtime() - helpTapped >= 500, 30000); // the slot drops taps within 500 ms of the last
        View spin = slot.findViewById(R.id.btnSpin3);
        assertEquals(" 150 ", ((android.widget.TextView) spin).getText().toString());
        spin.performClick();
        // The wait needs three things: SPIN sent, the server's chips changed, and PrefData
        // matching the server.
        Screens.until(() -> server.received().contains("SPIN") && player.coins != GameServer.START_CHIPS && PrefData.getUserCoin() == player.coins, 30000);
        // Nonzero either way: a lost spin gives paid = 150, and a win larger than the stake makes
        // paid negative.
        long paid = GameServer.START_CHIPS - player.coins;
        assertTrue("spin not charged or paid: " + paid, server.received().contains("SPIN") && paid != 0);
        assertEquals(player.coins, PrefData.getUserCoin());

        // Set on the server's record, below the 150 stake.
        player.coins = 100;
        // Spin takes taps again once its listener is back; the 600 ms run then clears the 500 ms
        // tap guard.
        waitFor(spin::hasOnClickListeners, 30000);
        Screens.run(600);
        spin.performClick();
        assertNotNull(Screens.dialog("You have insufficient chips!", 30000));
        // The refused bet leaves the chips untouched.
        assertEquals(100, player.coins);
    }

    /** A spin that wins 10x the stake (reels stopped at 1, 1, 1: three lines pay 240 line bets) lays the big-win picture over the whole screen; the chips, the win and Spin read through it and Spin takes a tap. */
    @Test
    public void bigWinLeavesTheChipsTheWinAndSpinToReadAndTap() throws Exception {
        SlotMachine slot = open(SlotMachine.class, null);
        data.sendServerEvent("SSG", new JSONObject());
        TextView spin = slot.findViewById(R.id.btnSpin3);
        Screens.until(() -> " 150 ".equals(spin.getText().toString()), 30000);
        // Fixes where the reels stop for the next spin.
        RewardEvents.stopsForTests = new int[] {1, 1, 1};
        spin.performClick();
        long spun = SystemClock.elapsedRealtime();
        Screens.until(() -> slot.bigWinGif.getVisibility() == View.VISIBLE && spin.hasOnClickListeners(), 30000);
        Screens.until(() -> SystemClock.elapsedRealtime() - spun >= 500, 30000); // the slot drops taps within 500 ms of the last
        Screens.shot(slot, "slot-big-win");
        // Worked through: START_CHIPS minus the 150 stake plus the 2400 win.
        assertEquals(GameServer.START_CHIPS - 150 + 2400, player.coins);
        assertEquals("2400", ((TextView) slot.findViewById(R.id.txtWinAmount)).getText().toString().trim());
        Rect cover = new Rect();
        Rect view = new Rect();
        assertTrue(slot.bigWinGif.getGlobalVisibleRect(cover));
        // The test screen is 1280x720, so the picture must be at least that size.
        assertTrue("the picture covers the screen: " + cover, cover.width() >= 1280 && cover.height() >= 720);
        for (int id : new int[] {R.id.txtCoinsCount, R.id.txtWinAmount, R.id.btnSpin3}) {
            assertTrue(slot.findViewById(id).getGlobalVisibleRect(view));
            // Each view must lie on screen and overlap the picture, so it is drawn under it.
            assertTrue(view + " under " + cover, new Rect(0, 0, 1280, 720).contains(view) && Rect.intersects(cover, view));
        }
        // they read through what lies over them: neither the placeholder's background nor its picture is opaque
        assertTrue(slot.bigWinGif.getBackground().getOpacity() != PixelFormat.OPAQUE);
        Bitmap picture = BitmapFactory.decodeResource(slot.getResources(), R.drawable.bigwingif);
        // The centre pixel's alpha below 128 means the picture is less than half opaque there.
        assertTrue(Color.alpha(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)) < 128);
        // a tap where the player sees Spin reaches it through the picture, and the next spin hides the picture
        spin.getGlobalVisibleRect(view);
        long t = SystemClock.uptimeMillis();
        View window = slot.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.centerX(), view.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.centerX(), view.centerY(), 0));
        Screens.until(() -> Collections.frequency(server.received(), "SPIN") == 2, 30000);
        assertEquals(2, Collections.frequency(server.received(), "SPIN"));
        // The second spin hides the big-win picture.
        assertEquals(View.GONE, slot.bigWinGif.getVisibility());
    }

    /** The player's tap on Watch Video: the video loads and is watched to the end, VIDEOREWARD adds CONFIG's VIDEOREWARD chips; a video that fails to load pays nothing. */
    @Test
    public void freeChipsPaysAWatchedVideo() throws Exception {
        Activity free = open(FreeChips.class, null);
        // The tap loads the video and watches it to the end.
        free.findViewById(R.id.imgWatchVideo).performClick();
        assertNotNull(Screens.dialog("free chips for watching the video", 30000));
        // The reward is the amount in the data's videoRewardChips field, added once.
        assertEquals(GameServer.START_CHIPS + data.videoRewardChips, player.coins);
        free.finish();

        // From here the video fails to load.
        RewardedVideoHelper.failsForTests = true;
        Activity again = open(FreeChips.class, null);
        again.findViewById(R.id.imgWatchVideo).performClick();
        assertNotNull(Screens.dialog("Seems like your Video is not Available", 30000));
        // The chips stay at the first reward, so the failed video pays nothing.
        assertEquals(GameServer.START_CHIPS + data.videoRewardChips, player.coins);
    }

    @Test
    public void questIsClaimedOnlyOnceComplete() throws Exception {
        Activity quests = open(QuestActivity.class, null);
        // Selects the tab on btnGlobal3, whose list must hold two quests.
        quests.findViewById(R.id.btnGlobal3).performClick();
        ListView list = quests.findViewById(R.id.lstQuest);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 30000);
        assertEquals(2, list.getAdapter().getCount());
        // The second quest is not yet complete, so its claim is disabled, and tapping it anyway
        // pays nothing.
        View claim = list.getAdapter().getView(1, null, list).findViewById(R.id.btnCla);
        assertFalse(claim.isEnabled());
        claim.performClick();
        Screens.run(500);
        assertEquals(GameServer.START_CHIPS, player.coins);

        // the daily bonus collected, as DailyBonusActivity sends it, completes the second daily quest
        long bonus = new JSONObject(Screens.dailyBonus(data, 30000)).getJSONObject("data").getJSONObject("bonusdata").getLong("total");
        data.sendServerEvent("CDB", new JSONObject().put("coins", bonus));
        // Switching to the other tab and back reloads the list, so the claim reflects the
        // completed quest.
        quests.findViewById(R.id.btnFriend3).performClick();
        Screens.until(() -> quests.findViewById(R.id.btnFriend3).isSelected(), 30000);
        quests.findViewById(R.id.btnGlobal3).performClick();
        Screens.until(() -> quests.findViewById(R.id.btnGlobal3).isSelected()
                && list.getAdapter().getView(1, null, list).findViewById(R.id.btnCla).isEnabled(), 30000);
        claim = list.getAdapter().getView(1, null, list).findViewById(R.id.btnCla);
        assertTrue(claim.isEnabled());
        claim.performClick();
        // Worked through: START_CHIPS, plus the bonus collected, plus 500 for the quest. The claim
        // must then be disabled again, so it can be taken only once.
        Screens.until(() -> player.coins == GameServer.START_CHIPS + bonus + 500
                && !list.getAdapter().getView(1, null, list).findViewById(R.id.btnCla).isEnabled(), 30000);
        assertEquals(GameServer.START_CHIPS + bonus + 500, player.coins);
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.btnCla).isEnabled());
    }

    @Test
    public void rateUsSendsLowRatingsAsFeedbackAndRewardsHighOnes() throws Exception {
        Activity rating = open(RatingScreen.class, null);
        // Two stars counts as a low rating: it is sent as feedback with a thank-you dialog and no
        // chips.
        rating.findViewById(R.id.imgStar2).performClick();
        rating.findViewById(R.id.imgSubmitRate).performClick();
        assertNotNull(Screens.dialog("Thank you for submit the Ratings", 30000));
        assertEquals(GameServer.START_CHIPS, player.coins);
        rating.finish();

        Activity again = open(RatingScreen.class, null);
        again.findViewById(R.id.imgStar4).performClick();
        again.findViewById(R.id.imgSubmitRate).performClick();
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(store), store != null && String.valueOf(store.getData()).startsWith("market://details"));
        Screens.until(() -> player.coins == GameServer.START_CHIPS + RewardEvents.RATE_US_COINS, 30000);
        assertEquals(GameServer.START_CHIPS + RewardEvents.RATE_US_COINS, player.coins);
    }
}
