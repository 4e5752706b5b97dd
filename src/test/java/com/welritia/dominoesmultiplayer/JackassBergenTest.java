package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.SocketManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline Jackass and Bergen against the computer (PlayinActivity3), opened from OfflinePlayingSelection. */
@RunWith(RobolectricTestRunner.class)
public class JackassBergenTest {

    @After
    public void stop() throws Exception {
        CommonData.reset();
        Screens.forgetSounds();
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        DashboardActivity.dashboardHandler = null;
        OfflinePlayingSelection.playerCount = "2";
        watched = null;
        PlayinActivity3.gameHandler = null;
        PlayinActivity3.staticHandler = null;
    }

    /** The game whose computer seats are watched, and how many tiles they have played (their hands only shrink by a play). */
    private static PlayinActivity3 watched;
    private static int computerPlays;

    private static int computerTiles() {
        return watched.leftHand2.size() + watched.middleTiles.size() + watched.pairsOwnedByFour.size();
    }

    /** Runs the main looper through ms of game time (the offline game needs no real time). */
    private static void play(long ms) {
        for (long t = 0; t < ms; t += 50) {
            int before = watched == null ? 0 : computerTiles();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (watched != null && computerTiles() < before) {
                computerPlays++;
            }
        }
    }

    /** From the offline dashboard to the offline picker, then the card for the mode, with the seat count toggled first. */
    private static PlayinActivity3 open(int card, int seats) {
        Screens.device("host-device-7");
        Intent offline = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("Offline", true);
        Robolectric.buildActivity(DashboardActivity.class, offline).setup().get().findViewById(R.id.btnDashOffline).performClick();
        Activity picker = Screens.next(3000);
        assertEquals(OfflinePlayingSelection.class, picker.getClass());
        picker.findViewById(seats).performClick();
        picker.findViewById(card).performClick();
        Activity game = Screens.next(3000);
        assertNotNull("the picker opens no game", game);
        assertEquals(PlayinActivity3.class, game.getClass());
        return (PlayinActivity3) game;
    }

    /** The tile the player may play now (the turn ripple shows and the tile is lit), or null. */
    private static ImageButton playable(PlayinActivity3 game) {
        if (game.rippleTop.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (String tag : game.handTags) {
            ImageButton tile = game.bottomTileButtons[game.allBones.indexOf(tag)];
            if (tile != null && tile.isEnabled() && tile.getAlpha() == 1f && tile.isShown()) {
                return tile;
            }
        }
        return null;
    }

    /** The player's gesture: a finger down on the tile, lifted well above it, on the board. */
    private static void drop(ImageButton tile) {
        int[] at = new int[2];
        tile.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 5, at[1] - 2000, 0));
    }

    /**
     * Plays the player's turns (a lit tile onto the board, else a tap on the boneyard, "Continue" when a double
     * may be closed) until the game opens its result screen; returns that screen's intent. Once both sides have
     * placed a tile, lastRound sets the scores so that this round decides the game.
     */
    private static Intent playToResult(PlayinActivity3 game, int[] playedByPlayer, int[] playedByComputer, Runnable lastRound) {
        watched = game;
        computerPlays = 0;
        boolean decided = false;
        for (int step = 0; step < 600; step++) {
            play(500);
            playedByComputer[0] = computerPlays;
            if (!decided && playedByPlayer[0] > 0 && computerPlays > 0) {
                lastRound.run();
                decided = true;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ImageButton tile = playable(game);
            if (tile != null) {
                int hand = game.handTags.size();
                drop(tile);
                if (Screens.dialog("You can close the double", 0) != null) {
                    CommonData.getInstance(game).getDialogBodyView().performClick();
                }
                play(1500);
                if (game.handTags.size() == hand - 1) {
                    playedByPlayer[0]++;
                }
            } else if (game.rippleTop.getVisibility() == View.VISIBLE) {
                for (ImageButton die : game.diceFaces) {
                    if (die != null && die.isEnabled() && die.hasOnClickListeners()) {
                        die.performClick();
                        // A blocked Bergen player passes 1.5 s after the draw; the next tap waits for it.
                        play(2000);
                        break;
                    }
                }
            }
        }
        return null;
    }

    private static Activity assertResultScreen(PlayinActivity3 game, Intent result) {
        assertNotNull("the round never ended", result);
        assertTrue(result.getBooleanExtra("local", false));
        // endGame keeps the seat that ended the game: the player (seat 1) gets WinnerActivity, the others LossActivity.
        Class<?> expected = game.shuffleCounter == 1 ? WinnerActivity.class : LossActivity.class;
        assertEquals(expected.getName(), result.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), result).setup().get();
        assertTrue(Screens.describe(screen), screen.getWindow().getDecorView().isShown());
        return screen;
    }

    @Test
    public void jackassForFourAndBergenForTwoArePlayedToTheResultScreen() {
        // Jackass, four seats: the three computer seats play in turn after the player.
        PlayinActivity3 game = open(R.id.llJackAssF, R.id.tvJackassFour);
        assertEquals("jackass", game.gameMode);
        assertEquals(4, game.playerCount);
        assertEquals("/3", game.bottomUserPoints1.getText().toString());
        int[] player = {0};
        int[] computer = {0};
        final PlayinActivity3 jackass = game;
        // Once the player and the computer have played, every seat is one round win short of the 3, so this round decides the game.
        Intent result = playToResult(game, player, computer,
                () -> jackass.selectedSeat = jackass.hoverIndex = jackass.selectedIndex = jackass.hoverSeat = jackass.lastScore - 1);
        assertTrue("the player placed no tile", player[0] > 0);
        assertTrue("the computer placed no tile", computer[0] > 0);
        Activity screen = assertResultScreen(game, result);
        // Continue on the result screen starts a new game: the scores are back to 0 and the tiles are dealt again.
        screen.findViewById(screen instanceof WinnerActivity ? R.id.btnContinue : R.id.btnLossContinue).performClick();
        play(8000);
        assertEquals(0, game.selectedSeat + game.hoverIndex + game.selectedIndex + game.hoverSeat);
        assertTrue("no new deal", game.stopCounter > 0);
        game.finish();

        // Bergen, two seats: points to 20.
        game = open(R.id.llBargenF, R.id.tvBargenTwo);
        assertEquals("bergen", game.gameMode);
        assertEquals(2, game.playerCount);
        assertEquals("/20", game.bottomUserPoints1.getText().toString());
        player[0] = 0;
        computer[0] = 0;
        final PlayinActivity3 bergen = game;
        // Once the player and the computer have played, every seat is 2 points short of the 20, which a round win or a double-header brings.
        result = playToResult(game, player, computer,
                () -> bergen.blockCounter = bergen.tieCounter = bergen.jackassCounter = bergen.bergenCounter = bergen.lastScore - 2);
        assertTrue("the player placed no tile", player[0] > 0);
        assertTrue("the computer placed no tile", computer[0] > 0);
        assertResultScreen(game, result);
    }

    /** The game as the offline picker opens it, for two seats, before the deal; the session's socket client is the one the dashboard set. */
    private static PlayinActivity3 game(String mode) {
        Screens.device("host-device-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayinActivity3.class)
                .putExtra("gt", mode).putExtra("player", "2").putExtra("win", "50");
        PlayinActivity3 game = Robolectric.buildActivity(PlayinActivity3.class, intent).setup().get();
        CommonData.getInstance(game).serverClient = SocketManager.getInstance(game);
        return game;
    }

    @Test
    public void bergenScoresMatchingEndsAndRoundsInPointsWhereJackassCountsRoundWins() {
        PlayinActivity3 jackass = game("jackass");
        PlayinActivity3 bergen = game("bergen");
        assertEquals(3, jackass.lastScore);
        assertEquals(20, bergen.lastScore);
        for (PlayinActivity3 game : new PlayinActivity3[] {jackass, bergen}) {
            // Both open ends show 3 (the board 3-3 ... 3): (3 + 3) / 3 = 2 points.
            game.firstEndBone = "3";
            game.leftEnd = "3";
            game.leftPassCount = 3;
            game.leftEndValue = 3;
            game.awardPoints(1);
        }
        assertEquals(2, bergen.blockCounter);
        assertEquals("2", bergen.bottomUserPoints.getText().toString());
        assertEquals(0, jackass.blockCounter);
        // Ends that differ score nothing in Bergen either.
        bergen.leftEnd = "5";
        bergen.awardPoints(1);
        assertEquals(2, bergen.blockCounter);

        // The player wins the round: Jackass counts one round win, Bergen adds 2 points.
        jackass.declareWinner(1);
        bergen.declareWinner(1);
        assertEquals(1, jackass.selectedSeat);
        assertEquals("1", jackass.bottomUserPoints.getText().toString());
        assertEquals(4, bergen.blockCounter);
        assertEquals("4", bergen.bottomUserPoints.getText().toString());
        // The computer's win goes to its own seat.
        jackass.declareWinner(3);
        assertEquals(1, jackass.selectedIndex);
        assertEquals("1", jackass.playerTwoLabel.getText().toString());
        assertEquals("the top seat shows it", View.VISIBLE, jackass.playerTwoLabel.getVisibility());
    }

    @Test
    public void blockedAfterADrawBergenPassesWhileJackassDrawsAgain() {
        for (String mode : new String[] {"jackass", "bergen"}) {
            PlayinActivity3 game = game(mode);
            // Mid-round with every end closed: nothing in the hand nor in a drawn tile fits.
            game.isFirstTile = false;
            game.firstEndBone = game.leftEnd = game.selectedDiceTwo = game.bottomEnd = "";
            int hand = game.handTags.size();
            play(1000);
            game.playTurn(1);
            play(300);
            ImageButton die = null;
            for (ImageButton face : game.diceFaces) {
                if (face != null && face.isEnabled() && face.hasOnClickListeners()) {
                    die = face;
                    break;
                }
            }
            assertNotNull(mode + ": the blocked player gets no boneyard to draw from", die);
            die.performClick();
            assertEquals(hand + 1, game.handTags.size());
            play(1600);
            if (mode.equals("bergen")) {
                assertTrue("Bergen passes after one draw", game.hasPlayerTwoPlayed);
                assertEquals(View.VISIBLE, game.rippleLeft.getVisibility());
            } else {
                assertEquals("Jackass keeps the turn to draw again", false, game.hasPlayerTwoPlayed);
                assertEquals(View.VISIBLE, game.rippleTop.getVisibility());
                assertTrue("the drawn die is used up", !die.isEnabled());
            }
            game.finish();
        }
    }

    @Test
    public void theGameButtonsOpenSettingsAndHelpAndYesLeavesTheGame() {
        PlayinActivity3 game = game("bergen");
        game.settingImage.performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("offline", false));
        game.buddiesImage.performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
        assertEquals("bergen", help.getStringExtra("mode"));
        game.backImage.performClick();
        assertNotNull(Screens.dialog("Do you want to left the game?", 0));
        game.dialog.getYesButton().performClick();
        assertTrue(game.isFinishing());
    }

    /** Jackass for two, every open end closed by blocked doubles while the boneyard still holds tiles: the round goes to one seat. */
    @Test
    public void jackassWithEveryEndBlockedEndsTheRound() {
        PlayinActivity3 game = game("jackass");
        watched = game;
        ImageButton tile = null;
        for (int t = 0; t < 60 && game.isFirstTile; t++) {
            play(500);
            if (game.isFirstTile && (tile = playable(game)) != null) {
                drop(tile);
            }
        }
        assertTrue("no opening double laid", !game.isFirstTile);
        play(1000);
        game.firstEndBone = game.leftEnd = game.selectedDiceTwo = game.bottomEnd = "";
        game.playTurn(1);
        assertEquals("one round win, for the player or the computer", 1, game.selectedSeat + game.selectedIndex);
    }
}
