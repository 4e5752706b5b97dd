package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** Facebook sign-in through the stand-in: Settings, then "Go with Facebook", then the dashboard logs in again. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private GameServer server;
    private Activity dashboard;
    private int loginsBefore;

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
        LoginManager.result = null;
        LoginManager.cancel = false;
        GraphRequest.meResult = null;
        GraphRequest.noProfile = false;
        if (server != null) {
            server.stop();
        }
    }

    /** A guest at the dashboard. */
    private void guest() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("sign-in-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // A reconnect left by an earlier test can log in twice and open the dashboard twice.
        Screens.run(500);
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** From the dashboard's settings, the guest's Login entry, then the Facebook button. */
    private void signInFromSettings() throws Exception {
        guest();
        dashboard.findViewById(R.id.btnDashSettings).performClick();
        Activity settings = Screens.next(30000);
        settings.findViewById(R.id.btn_fb_handle).performClick();
        Activity goWithFacebook = Screens.next(30000);
        assertEquals(LoginFBAdsActivity.class, goWithFacebook.getClass());
        loginsBefore = Collections.frequency(server.received(), "SP");
        goWithFacebook.findViewById(R.id.btnFbLogin2).performClick();
        Screens.run(2000);
    }

    /** The logins (SP) sent since the Facebook button. */
    private int logins() {
        return Collections.frequency(server.received(), "SP") - loginsBefore;
    }

    @Test
    public void theGuestBecomesTheFacebookPlayer() throws Exception {
        LoginManager.result = new LoginResult(new AccessToken("fb-token-1"), Collections.<String>emptySet(), Collections.<String>emptySet());
        GraphRequest.meResult = new JSONObject().put("id", "fb-1001").put("name", "Ada Facebook").put("birthday", "07/14/1990");
        signInFromSettings();
        Screens.until(() -> logins() == 1 && "FB".equals(PrefData.getLoginType())
                && Screens.texts(dashboard.getWindow().getDecorView()).contains("Ada Facebook"), 30000);
        assertEquals(1, logins());
        assertEquals("FB", PrefData.getLoginType());
        assertEquals("14-07", PrefData.getBirthday());
        assertEquals("Ada Facebook", server.player(PrefData.getStoredDeviceId()).name);
        String shown = Screens.texts(dashboard.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ada Facebook"));
        assertEquals(MagicBoxClass.class, Screens.next(30000).getClass()); // each login offers the unopened box
        // Settings now offers to log out.
        dashboard.findViewById(R.id.btnDashSettings).performClick();
        assertEquals("Logout", ((Button) Screens.next(30000).findViewById(R.id.btn_fb_handle)).getText().toString());
    }

    /** Free Chips' Facebook row, which shows its chips (CONFIG FBSHARE), opens the sign-in; until its SPR reaches the dashboard. */
    private void signInFromFreeChips() {
        dashboard.findViewById(R.id.btnDashFreeChips).performClick();
        Activity free = Screens.next(30000);
        assertEquals(String.valueOf(GameServer.FACEBOOK_CHIPS), ((TextView) free.findViewById(R.id.tvFbValue)).getText().toString());
        free.findViewById(R.id.imgFb).performClick();
        Screens.next(30000).findViewById(R.id.btnFbLogin2).performClick();
        Screens.until(() -> dashboard.findViewById(R.id.btnDashLogin).getVisibility() == View.GONE, 30000);
        assertEquals(MagicBoxClass.class, Screens.next(30000).getClass()); // each login offers the unopened box
    }

    /** The Facebook row's chips are paid to a Facebook player's first sign-in; logged out and in again, nothing more. */
    @Test
    public void aFirstFacebookSignInPaysTheFreeChipsRowOnce() throws Exception {
        LoginManager.result = new LoginResult(new AccessToken("fb-token-2"), Collections.<String>emptySet(), Collections.<String>emptySet());
        GraphRequest.meResult = new JSONObject().put("id", "fb-2002").put("name", "Bo Facebook");
        guest();
        GameServer.Player me = server.player(PrefData.getStoredDeviceId());
        signInFromFreeChips();
        assertEquals(GameServer.START_CHIPS + GameServer.FACEBOOK_CHIPS, me.coins);
        assertEquals(me.coins, PrefData.getUserCoin());
        dashboard.findViewById(R.id.btnDashSettings).performClick();
        Screens.next(30000).findViewById(R.id.btn_fb_handle).performClick(); // Logout: the splash logs in the guest
        Screens.next(30000);
        dashboard = Screens.next(90000);
        signInFromFreeChips();
        assertEquals(GameServer.START_CHIPS + GameServer.FACEBOOK_CHIPS, me.coins);
        assertEquals(me.coins, PrefData.getUserCoin());
    }

    @Test
    public void aCancelledOrFailedSignInKeepsTheGuestAndSaysSo() throws Exception {
        LoginManager.cancel = true;
        signInFromSettings();
        assertNotNull(Screens.dialog("Problem while login to facebook", 30000));
        assertEquals(0, logins());
        assertEquals("GUEST", PrefData.getLoginType());

        // Signed in, but the profile request brings no data: an error, not a login.
        CommonData.getInstance(dashboard).closeDialog();
        LoginManager.cancel = false;
        GraphRequest.noProfile = true;
        dashboard.findViewById(R.id.btnDashLogin).performClick();
        Screens.next(30000).findViewById(R.id.btnFbLogin2).performClick();
        Screens.run(1500);
        assertNotNull(Screens.dialog("Problem while login to facebook", 30000));
        assertEquals(0, logins());
    }

}
