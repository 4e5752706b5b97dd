/*
 * Tests the profile screens against a local GameServer. login() goes through SplashActivity to the
 * dashboard for a fresh device. openOwnProfile() sends UP with the player's own id so that the
 * server's UPR reply starts ProfileActivity. Each test then acts on that screen and checks the
 * server's record of the player (me), CommonData and the visible text. stop() disconnects, resets
 * CommonData, clears the static handlers and flags the activities set, and stops the server, so no
 * state carries over.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

/** The profile: stats, rename, new photo (gallery, crop, upload) and the avatar store, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started in login() and stopped last in stop(), after the socket is disconnected.
     */
    private GameServer server;
    private Activity dashboard;
    /**
     * The server's own record of this device's player, so tests can see what the server stored
     * (name, userId) rather than what the screen shows.
     */
    private GameServer.Player me;

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        // Set before SplashActivity is built so that the login goes to this server.
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("profile-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first screen after the splash is skipped, and the second, given a longer 90 s wait,
        // must be the dashboard.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // Looked up by the device id the login stored, so me is the player this device created.
        me = server.player(PrefData.getStoredDeviceId());
    }

    @After
    public void stop() {
        // Disconnecting before server.stop() closes the client side first.
        Screens.disconnect(dashboard);
        // Static state survives between tests in one run, so each handler and flag set by the
        // activities is cleared here.
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        ProfileActivity.messageHandler = null;
        BuddiesHubActivity.eventHandler = null;
        AvtarStoreActivity.handler = null;
        AvtarStoreActivity.avatarHandler = null;
        server.stop();
    }

    /** The own profile as BuddiesHub opens it: UP sent, UPR opens ProfileActivity with the reply. */
    private ProfileActivity openOwnProfile() throws Exception {
        // BuddiesHubActivity is built first, as on the real path, and every activity it starts is
        // drained so that Screens.next below returns only the screen UPR opens.
        Robolectric.buildActivity(BuddiesHubActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.run(100);
        }
        // rUserId is the player's own id, so the reply is the own profile.
        CommonData.getInstance(dashboard).sendServerEvent("UP", new JSONObject().put("rUserId", me.userId));
        Activity profile = Screens.next(30000);
        assertNotNull("UPR opened no screen", profile);
        assertEquals(ProfileActivity.class, profile.getClass());
        // Gives the new screen half a second to fill in before the caller reads it.
        Screens.run(500);
        return (ProfileActivity) profile;
    }

    private String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void profileShowsThePlayerAndRenames() throws Exception {
        ProfileActivity profile = openOwnProfile();
        // A player created by this login is expected to show Level 1.
        Screens.until(() -> shown(profile).contains(me.name) && shown(profile).contains("Level 1"), 30000);
        assertTrue(shown(profile), shown(profile).contains(me.name));
        assertTrue(shown(profile), shown(profile).contains("Level 1"));

        profile.editNameButton.performClick();
        // The padding around the name is there because the wait below expects exactly "Domino
        // King" on the server and on screen, so the name must be trimmed before it is sent.
        profile.nameEditText.setText("  Domino King ");
        profile.saveNameButton.performClick();
        Screens.until(() -> "Domino King".equals(me.name) && shown(profile).contains("Domino King"), 30000);
        assertEquals("Domino King", me.name);
        assertTrue(shown(profile), shown(profile).contains("Domino King"));

        // a 20-character name leaves every stat inside the panel (mainLayout, 500 px high)
        profile.editNameButton.performClick();
        profile.nameEditText.setText("Tile Master Seventy7");
        profile.saveNameButton.performClick();
        Screens.until(() -> shown(profile).contains("Tile Master Seventy7"), 30000);
        Screens.shot(profile, "profile-long-name");
        // the tests' graphics lay any text out on one line, so that the name can take no second line is checked too
        assertEquals(1, profile.userNameText2.getMaxLines());
        android.graphics.Rect panel = new android.graphics.Rect();
        android.graphics.Rect stat = new android.graphics.Rect();
        // Each stat's visible rect is clipped to what is shown, so it must lie inside the panel
        // and keep the view's full height; a clipped stat would have a shorter rect.
        assertTrue(profile.mainLayout.getGlobalVisibleRect(panel));
        for (int id : new int[] {R.id.tv_Games_Won_Profile, R.id.tv_Game_Won_Count_Profile, R.id.tv_Game_Played_Profile, R.id.tv_Game_Played_Count_Profile,
                R.id.tv_Game_Lost_Profile, R.id.tv_Game_Lost_Count_Profile, R.id.tv_Friends_Profile, R.id.tv_Friends_Count_Profile,
                R.id.tv_Highest_Chip_Profile, R.id.tv_Highest_Chip_Count_Profile}) {
            android.view.View view = profile.findViewById(id);
            String name = profile.getResources().getResourceEntryName(id);
            assertTrue(name + " hidden", view.getHeight() > 0 && view.getGlobalVisibleRect(stat));
            assertTrue(name + " " + stat + " outside " + panel, panel.contains(stat) && stat.height() == view.getHeight());
        }
        profile.findViewById(R.id.ivCloseProfile).performClick();
        ((DashboardActivity) dashboard).onResume(); // back on the dashboard
        // The dashboard reads the stored name again on resume.
        assertEquals("Tile Master Seventy7", ((android.widget.TextView) dashboard.findViewById(R.id.tvDashUserName)).getText().toString());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        ProfileActivity profile = openOwnProfile();
        String before = me.name;
        profile.editNameButton.performClick();
        // A name of only spaces counts as empty once trimmed.
        profile.nameEditText.setText("   ");
        profile.saveNameButton.performClick();
        // The refusal happens on the client: the dialog shows, no UN event reaches the server, and
        // the server's name is unchanged.
        assertNotNull(Screens.dialog("Please enter valid username", 30000));
        assertFalse(server.received().contains("UN"));
        assertEquals(before, me.name);
    }

    /** Gallery, crop, upload: the gallery answers with a picture, the crop stand-in cuts it, PhotoUploadTask posts it; the picture's address that the profile and the dashboard load at once (profilePicUrl) serves it. */
    @Test
    public void newPhotoIsUploadedAndShown() throws Exception {
        // Granted up front so that the gallery button goes straight to the picker and no
        // permission request gets in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = openOwnProfile();
        profile.editProfileButton.performClick();
        // The dialog opened by the edit button holds the gallery and avatar choices.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnGallery).performClick();

        ShadowActivity shadow = shadowOf(profile);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery pick is started for a result with request code 1.
        assertEquals(1, pick.requestCode);
        // A real 60x40 JPEG is written to the cache so that the crop step has a decodable picture.
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery's answer is the file's URI.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The pick's result starts the crop for a result with request code 3.
        assertEquals(3, crop.requestCode);
        // The crop activity is run with the intent the profile built, and its own result code and
        // intent are handed back unchanged.
        Activity cropper = Robolectric.buildActivity(eu.janmuller.android.simplecropimage.CropImage.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload's reply replaces profilePicUrl; the wait ends when the new address contains
        // "profile/".
        Screens.until(() -> CommonData.getInstance(profile).profilePicUrl.contains("profile/"), 30000);
        String image = CommonData.getInstance(profile).profilePicUrl;
        // The address must sit under the server's /s3/profile/ path followed by this player's id,
        // and a GET on it must answer 200.
        assertTrue(image, image.startsWith(server.httpUrl() + "/s3/profile/" + me.userId));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(image).openConnection()).getResponseCode());
    }

    @Test
    public void failedUploadKeepsThePicture() throws Exception {
        ProfileActivity profile = openOwnProfile();
        String before = CommonData.getInstance(profile).profilePicUrl;
        // The crop step is skipped: the result points at a file that was never written, so the
        // upload cannot succeed.
        Intent crop = new Intent(profile, eu.janmuller.android.simplecropimage.CropImage.class);
        profile.startActivityForResult(crop, 3);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("image-path", new File(profile.getCacheDir(), "missing.jpg").getPath()));
        Screens.run(1000);
        // After a second, the picture address is still the one from before.
        assertEquals(before, CommonData.getInstance(profile).profilePicUrl);
    }

    /** Profile's avatar button: UAL, UALR opens the store, a tapped avatar is sent, UAR closes the store, AC sets it. */
    @Test
    public void avatarStoreSetsTheAvatar() throws Exception {
        ProfileActivity profile = openOwnProfile();
        profile.editProfileButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAvtar).performClick();
        Activity store = Screens.next(30000);
        assertNotNull("UALR opened no store", store);
        assertEquals(AvtarStoreActivity.class, store.getClass());
        GridView grid = store.findViewById(R.id.gvAvtarStore);
        // Position 2 is the third avatar in the grid.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The store finishes itself once the UAR reply arrives.
        Screens.until(() -> store.isFinishing(), 30000);
        assertTrue("UAR did not close the store", store.isFinishing());
        // Tapping position 2 is expected to set avatar number 3, one more than the position.
        Screens.until(() -> CommonData.getInstance(profile).avatarNumber == 3, 30000);
        assertEquals(3, CommonData.getInstance(profile).avatarNumber);
    }
}
