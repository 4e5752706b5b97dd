/*
 * Checks how the dashboard shows promotions the server pushes. Each test calls dashboard() to
 * start a GameServer, log in through SplashActivity and reach DashboardActivity. It then pushes
 * one event to this device. Under Robolectric a started activity is only recorded, so started()
 * polls for the next recorded intent and create() builds that activity by hand. stop() checks
 * dashboard and server for null, so it also runs after a test that failed inside dashboard().
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;

/** Server promotions on the dashboard: PopUp (TextPopUp), DFIMAGE and ADTNU (DynamicPopUp). */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    private GameServer server;
    private Activity dashboard;
    /**
     * The stored device id addresses each server push to this client.
     */
    private String device;

    private void dashboard() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("promo-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        device = PrefData.getStoredDeviceId();
    }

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
        // gameType is static and the promotion tests set it, so it goes back to empty.
        DashboardActivity.gameType = "";
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The do-while checks at least once, even for a zero wait. Between checks it runs the main
     * looper for 100 ms so that pending pushes are handled. It returns null on timeout, which
     * create() then reports.
     */
    private static Intent started(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Screens.run(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static Activity create(Intent intent, Class<? extends Activity> screen) {
        assertNotNull("nothing opened, wanted " + screen.getSimpleName(), intent);
        // The intent must name exactly the expected screen class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the recorded intent so that the server's data in its extras reaches the
        // screen.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.run(300);
        return activity;
    }

    private static JSONObject promoted(String gt) throws Exception {
        // A WP event carrying a game type (gt): the event a promotion's play button sends. The
        // joins list below checks that it reaches the server unchanged.
        return new JSONObject().put("en", "WP").put("data", new JSONObject().put("gt", gt));
    }

    @Test
    public void aTextPopUpShowsTheServersTitleAndText() throws Exception {
        dashboard();
        server.push(device, "PopUp", new JSONObject().put("title", "Weekend").put("text", "Double chips today"));
        Activity text = create(started(30000), TextPopUp.class);
        Screens.until(() -> Screens.texts(text.getWindow().getDecorView()).contains("Double chips today"), 30000);
        String shown = Screens.texts(text.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Weekend") && shown.contains("Double chips today"));
        text.findViewById(R.id.btn_close_Text_popup).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void aGamePromotionSendsItsEventAsGivenAndTheIdlePopupShowsItAgain() throws Exception {
        dashboard();
        final List<JSONObject> joins = new ArrayList<>();
        // Records the data of every WP the server receives, so the test can count joins and read
        // their gt.
        server.on("WP", (client, data) -> joins.add(data));
        JSONArray promos = new JSONArray().put(new JSONObject().put("image", server.httpUrl() + "/s3/promo.png")
                .put("buttonimage", server.httpUrl() + "/s3/play.png").put("data", promoted("block")));
        // The same promotion list is pushed twice, half a second apart; the test then takes the
        // first DynamicPopUp started.
        server.push(device, "DFIMAGE", promos);
        Screens.run(500);
        server.push(device, "DFIMAGE", promos);
        Activity popup = create(started(30000), DynamicPopUp.class);
        // Showing the promotion sets DashboardActivity.gameType from the gt nested in the item's
        // data.
        Screens.until(() -> "block".equals(DashboardActivity.gameType), 30000);
        assertEquals("block", DashboardActivity.gameType);
        popup.findViewById(R.id.btnDownloadPopupT).performClick();
        assertTrue(popup.isFinishing());
        // Play sends PFRM and exactly one WP with gt "block", and no ad-close event.
        Screens.until(() -> server.received().contains("PFRM") && !joins.isEmpty(), 30000);
        assertTrue(server.received().contains("PFRM"));
        assertEquals(1, joins.size());
        assertEquals("block", joins.get(0).getString("gt"));
        assertFalse("a game promotion is no ad", server.received().contains("adcloseforuser"));

        // The popup's handler is cleared before the idlePopup code message goes to the dashboard,
        // which must then open a DynamicPopUp again.
        DynamicPopUp.handler = null;
        DashboardActivity.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("idlePopup"));
        create(started(30000), DynamicPopUp.class);
    }

    @Test
    public void closingAnAdTurnsItsFlagOffWithoutPlaying() throws Exception {
        dashboard();
        // ADTNU wraps a single promotion under "data" and adds its flag and ad name, where DFIMAGE
        // sends an array of promotions.
        JSONObject ad = new JSONObject().put("data", new JSONObject().put("image", server.httpUrl() + "/s3/ad.png")
                .put("buttonimage", server.httpUrl() + "/s3/play.png").put("flag", "jackassAd")
                .put("ad_name", "jackass").put("data", promoted("jackass")));
        server.push(device, "ADTNU", ad);
        Activity popup = create(started(30000), DynamicPopUp.class);
        Screens.until(() -> "jackass".equals(DashboardActivity.gameType), 30000);
        assertEquals("jackass", DashboardActivity.gameType);
        // Closing an ad sends adcloseforuser, and because nothing is played, no PFRM is sent.
        popup.findViewById(R.id.btn_close_dwn_popupT).performClick();
        assertTrue(popup.isFinishing());
        Screens.until(() -> server.received().contains("adcloseforuser"), 30000);
        assertTrue(server.received().contains("adcloseforuser"));
        assertFalse(server.received().contains("PFRM"));
    }

}
