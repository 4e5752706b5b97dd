/*
 * Robolectric tests drive the Facebook invite screen and the buddies hub's Facebook tab by seeding
 * GraphRequest.graphResults and an AccessToken, then polling the main looper through Screens.until
 * until the friend grid, a dialog or the server log shows the expected state. Some tests start a
 * local GameServer and log a guest in to reach the dashboard first, while others open
 * InviteFBFriendsActivity directly. reset puts every static these tests touch back to its starting
 * value after each test, so seeded answers and handlers do not reach the next test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.GameRequestDialog;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Inviting Facebook friends through the Facebook stand-in's friend list and request dialog. */
@RunWith(RobolectricTestRunner.class)
public class FacebookInviteTest {

    /**
     * Stays null in tests that open the invite screen directly; reset uses that null to skip the
     * socket and server teardown.
     */
    private standin.server.GameServer server;
    /**
     * Set only by toDashboard; reset disconnects through it.
     */
    private android.app.Activity dashboard;

    @After
    public void reset() {
        if (server != null) {
            if (dashboard != null) {
                // Runs first, while socketHandler and the event handlers are still set; only then
                // are those statics cleared and the server stopped.
                Screens.disconnect(dashboard);
            }
            GameSplashActivity.socketHandler = null;
            DashboardActivity.isDashboardActive = false;
            DashboardActivity.eventHandler = null;
            BuddiesHubActivity.eventHandler = null;
            server.stop();
        }
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.graphResults.clear();
        GameRequestDialog.cancel = false;
        // Puts back the list returned by standInFriends, in case a test replaced it.
        GraphRequest.invitableFriends = GraphRequest.standInFriends();
        InviteFBFriendsActivity.uiHandler = null;
        CommonData.reset();
    }

    /** A guest logged in against the stand-in server, at the dashboard. */
    private void toDashboard() throws Exception {
        // The daily bonus is switched off and the server address is placed in the system property
        // before SplashActivity is built, so the splash flow connects to this server.
        server = standin.server.GameServer.start();
        server.setDailyBonus(false);
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("fb-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first wait takes the screen that follows the splash, and the second, up to 90 s,
        // must be the dashboard.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
    }

    /**
     * Builds one entry shaped like an invitable_friends item: id, name and picture.data.url, with
     * the URL built from the loopback host, the id and ".png".
     */
    private static JSONObject friend(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://127.0.0.1/" + id + ".png")));
    }

    @Test
    public void invitableFriendsAreListedAndInvited() throws Exception {
        Screens.device("fb-device");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        // The key embeds PrefData.getFbId(), so Screens.device must run before it; a granted
        // user_friends permission lets the screen go on to request the friend list.
        GraphRequest.graphResults.put("/" + PrefData.getFbId() + "/permissions", new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("permission", "user_friends").put("status", "granted"))));
        GraphRequest.graphResults.put("me/invitable_friends", new JSONObject().put("data",
                new JSONArray().put(friend("f1", "Ana")).put(friend("f2", "Ben"))));

        // setup() runs create, start and resume, which starts the permission and friend requests.
        InviteFBFriendsActivity invite = Robolectric.buildActivity(InviteFBFriendsActivity.class).setup().get();
        // the grid filled, and the screen taking taps (it drops those within 500 ms of the last, the first counted from 0)
        Screens.until(() -> invite.friendGrid.getVisibility() == View.VISIBLE && invite.friendGrid.getAdapter() != null
                && invite.friendGrid.getAdapter().getCount() == 2 && android.os.SystemClock.elapsedRealtime() - invite.lastClickTime > 500, 30000);
        assertEquals(View.VISIBLE, invite.friendGrid.getVisibility());
        assertEquals(2, invite.friendGrid.getAdapter().getCount());
        String names = Screens.texts(invite.friendGrid.getAdapter().getView(0, null, invite.friendGrid))
                + Screens.texts(invite.friendGrid.getAdapter().getView(1, null, invite.friendGrid));
        assertTrue(names, names.contains("Ana") && names.contains("Ben"));

        // Invite All with both friends listed sends to every remaining id.
        invite.inviteAllButton.performClick();
        assertNotNull(Screens.dialog("Invited successfully", 30000));
        // A grid with no adapter counts as 0; otherwise the invited ids must all be removed,
        // leaving 2 - 2 = 0.
        assertEquals(0, invite.friendGrid.getAdapter() == null ? 0 : invite.friendIds.size());
    }

    /** The buddies hub's Facebook tab for a guest: FFL answers no Facebook buddies and the tab offers the Facebook login. */
    @Test
    public void facebookTabOffersLoginToAGuest() throws Exception {
        toDashboard();
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        hub.btnFacebook.performClick();
        // Waits for the FFL request to reach the server before checking the views it should
        // change.
        Screens.until(() -> server.received().contains("FFL"), 30000);
        Screens.until(() -> hub.btnFbLogin.getVisibility() == View.VISIBLE && hub.lstBuddyHub.getVisibility() == View.GONE, 30000);
        assertEquals(View.VISIBLE, hub.btnFbLogin.getVisibility());
        assertEquals(View.GONE, hub.lstBuddyHub.getVisibility());
        hub.btnFbLogin.performClick();
        // The login button must start LoginFBAdsActivity, read from the hub's queue of started
        // intents.
        assertEquals(LoginFBAdsActivity.class.getName(), org.robolectric.Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the dashboard: a guest is asked to log in; YES signs in through the Facebook stand-in,
     * and then the grid shows the stand-in's friends, Invite sends to the ticked one and Invite All
     * to the rest.
     */
    @Test
    public void dashboardInvitesTheSignedInPlayersFriends() throws Exception {
        toDashboard();
        // Lets pending work settle, then the empty loop drains every intent queued so far, so the
        // next Screens.next only sees what the invite button opens.
        Screens.run(500);
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        dashboard.findViewById(R.id.btnDashInviteFB).performClick();
        // Consumes the screen the button opened before looking for the re-login dialog.
        Screens.next(30000);
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Access Token is expired, please login again.", org.robolectric.Shadows.shadowOf(relogin).getMessage().toString());
        // YES on the expired-token dialog starts the Facebook login, and the wait holds until the
        // login type is stored as "FB".
        relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.until(() -> "FB".equals(PrefData.getLoginType()), 30000);
        assertEquals("FB", PrefData.getLoginType());
        assertEquals(MagicBoxClass.class, Screens.next(30000).getClass()); // each login offers the unopened box

        // With a session now in place, the same button opens the invite screen instead of the
        // re-login dialog.
        dashboard.findViewById(R.id.btnDashInviteFB).performClick();
        InviteFBFriendsActivity invite = (InviteFBFriendsActivity) Screens.next(30000);
        Screens.until(() -> invite.friendGrid.getVisibility() == View.VISIBLE && invite.friendGrid.getAdapter() != null
                && invite.friendGrid.getAdapter().getCount() == 3, 30000);
        assertEquals(View.VISIBLE, invite.friendGrid.getVisibility());
        assertEquals(3, invite.friendGrid.getAdapter().getCount());
        String first = Screens.texts(invite.friendGrid.getAdapter().getView(0, null, invite.friendGrid));
        assertTrue(first, first.contains("Ana Lima"));
        // Ticks the first friend by clicking the holder in a freshly built row view.
        invite.friendGrid.getAdapter().getView(0, null, invite.friendGrid).findViewById(R.id.frmIIHolder).performClick();
        invite.inviteButton.performClick();
        assertNotNull(Screens.dialog("Invited successfully", 30000));
        // Three friends minus the one invited leaves 3 - 1 = 2 ids.
        assertEquals(2, invite.friendIds.size());
        // Closes the success dialog so it does not stay over the screen before the next tap.
        CommonData.getInstance(invite).closeDialog();
        Screens.until(() -> android.os.SystemClock.elapsedRealtime() - invite.lastClickTime > 500, 30000); // the screen drops taps within 500 ms of the last
        invite.inviteAllButton.performClick();
        assertNotNull(Screens.dialog("Invited successfully", 30000));
        // Invite All sends to the remaining 2 ids, so 2 - 2 = 0 are left.
        assertEquals(0, invite.friendIds.size());
    }

    /** No Facebook session: the screen asks to log in again. */
    @Test
    public void withoutTokenAsksToLogInAgain() throws Exception {
        Screens.device("fb-device");
        // No token is set here, since reset clears it after every test.
        Robolectric.buildActivity(InviteFBFriendsActivity.class).setup();
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Your Access Token is expired, please login again.", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }

    /** Two friends share a name: inviting the second leaves the others' names beside their own ids. */
    @Test
    public void invitingOneOfTwoNamesakesKeepsTheOthersNames() throws Exception {
        Screens.device("fb-device");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        GraphRequest.graphResults.put("/" + PrefData.getFbId() + "/permissions", new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("permission", "user_friends").put("status", "granted"))));
        GraphRequest.graphResults.put("me/invitable_friends", new JSONObject().put("data",
                new JSONArray().put(friend("s1", "Sam")).put(friend("a1", "Al")).put(friend("s2", "Sam"))));

        InviteFBFriendsActivity invite = Robolectric.buildActivity(InviteFBFriendsActivity.class).setup().get();
        // Also waits past the 500 ms tap guard so the tick below is not dropped.
        Screens.until(() -> invite.friendGrid.getAdapter() != null && invite.friendGrid.getAdapter().getCount() == 3
                && android.os.SystemClock.elapsedRealtime() - invite.lastClickTime > 500, 30000);
        // Ticks the third row, the second "Sam" (id s2).
        invite.friendGrid.getAdapter().getView(2, null, invite.friendGrid).findViewById(R.id.frmIIHolder).performClick();
        invite.inviteButton.performClick();
        assertNotNull(Screens.dialog("Invited successfully", 30000));
        // s1 remains although it carries the same name, so the invited friend was removed by
        // position or id and not by name.
        assertEquals("[s1, a1]", invite.friendIds.toString());
        // Row 1 must still show "Al", so the names stayed lined up with their ids after the
        // removal.
        assertTrue(Screens.texts(invite.friendGrid.getAdapter().getView(1, null, invite.friendGrid)).contains("Al"));
    }
}
