/*
 * Builds each listed activity with an empty intent and hands it to Screens.shot. Screens.shot
 * writes a PNG only when screens.dir is set, so without it the loop only creates the screens. The
 * optional screens property is a comma list that limits the run to those names. Each screen is
 * tried on its own: any Throwable is printed as FAILED and the tour moves on, so the test passes
 * whatever the screens do.
 */
package com.welritia.dominoesmultiplayer;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not one of the tests: draws each screen as it opens with no data into -Dscreens.dir, to look at
 * the layouts. Run: mvn -B -q test -Dtest=ScreenTour -Dsurefire.failIfNoSpecifiedTests=false
 * -Drobolectric.graphicsMode=NATIVE -Dscreens.dir=target/screens [-Dscreens=Name,Name].
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTour {

    @Test
    public void tour() throws Exception {
        Screens.device("tour-device");
        String only = System.getProperty("screens", "");
        for (String name : ("AvtarStoreActivity BetAndReachActivity BirthDayPopUp BuddiesHubActivity BuyChipsActivity ChallangeActivity"
                + " ChallengePop ChatActivity DailyBonusActivity DashboardActivity DownloadPopup DynamicPopUp FeedbackActivity FreeChips"
                + " GameSplashActivity HelpScreen InviteFBFriendsActivity InviteFriendsActivity LeaderBoardActivity LevelUp LoginActivity"
                + " LoginFBAdsActivity LossActivity MagicBoxClass MaintainenceActivity MaxicanLocal MaxicanOnline MessageActivity"
                + " MoreGamesActivity NotificationActivity OfflinePlayingSelection OnlinePlayingSelection PlayOnTable PlayScreenON"
                + " PlayerSelection PlayinActivity3 PlayingActivity PrivateTableActivity ProfileActivity QuestActivity ReportUserActivity"
                + " RoundScore ScoreCard SelectBetActivity SendChipsActivity SettingsActivity SlotHelp SlotMachine SpecialOfferActivity"
                + " SplashActivity TableChat TextPopUp Tutorial WinnerActivity").split(" ")) {
            // Wrapping both sides in commas matches whole names only. With "LevelUp,Tutorial", the
            // string ",LevelUp,Tutorial," contains ",Tutorial,", but a request for "Play" would
            // not match "PlayOnTable".
            if (!only.isEmpty() && !("," + only + ",").contains("," + name + ",")) {
                continue;
            }
            try {
                // asSubclass throws if a name is not an Activity, and that is caught below like
                // any other failure.
                Class<? extends Activity> type = Class.forName("com.welritia.dominoesmultiplayer." + name).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
                Screens.shot(screen, name);
                System.out.println("SHOT " + name);
            } catch (Throwable e) {
                System.out.println("FAILED " + name + ": " + e);
            }
        }
    }
}
