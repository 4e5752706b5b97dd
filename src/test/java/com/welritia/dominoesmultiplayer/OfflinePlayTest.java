/*
 * Tests the offline game by running PlayingActivity and OfflinePlayingSelection under Robolectric.
 * Some tests drive the real UI with clicks, touch drags and main-looper idling; others set game
 * fields directly and call the scoring and turn methods. The game(...) and dealing(...) helpers
 * build the activity from an Intent that carries the mode, the seat count and a target of 50.
 * play(...) takes the player's turns until an activity start is queued. Static state that outlives
 * an activity (CommonData, recorded sounds, the static event handler, the picker's player count)
 * is set back after each test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline game against the computer (PlayingActivity): a game from the mode picker to the result screen, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest {

    @After
    public void reset() throws Exception {
        // These statics outlive the activity, so each one is cleared or restored here; playerCount
        // goes back to "2", the seat count the launch test expects.
        CommonData.reset();
        Screens.forgetSounds();
        PlayingActivity.eventHandler = null;
        OfflinePlayingSelection.playerCount = "2";
    }

    /**
     * Advances the main looper in 50 ms steps, so ms is rounded up to a multiple of 50: 120 runs
     * three steps, 150 ms in all.
     */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Drags a hand tile up onto the board, as the player does. */
    private static void drag(View tile) {
        long t = SystemClock.uptimeMillis();
        // Only a DOWN near the bottom (y 2000) and an UP at the top (y 0), 100 ms apart, are sent,
        // with no MOVE between them; the tile's touch handling sees just those two points.
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** Plays the player's turns (a tile the game lets fit, else a tile from the boneyard) until a result screen is started. */
    private static Intent play(PlayingActivity game, long ms) {
        // The loop is bounded by wall-clock time rather than looper time, and it returns null once
        // ms real milliseconds pass without a result screen.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(200);
            // peek leaves the queued start in place, so Screens.next can still take it afterwards.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The loop acts only while the ripple under the player's seat shows, which it treats
            // as the player's turn.
            if (game.bottomRipple.getVisibility() != View.VISIBLE) {
                continue;
            }
            boolean played = false;
            // Iterates over a copy because laying a tile can change playedTiles. The first tile
            // that is enabled and fully opaque counts as fitting.
            for (String label : new ArrayList<>(game.playedTiles)) {
                ImageButton tile = game.tileButtons[game.tileLabels.indexOf(label)];
                if (tile.isEnabled() && tile.getAlpha() == 1f) {
                    drag(tile);
                    played = true;
                    break;
                }
            }
            // With no fitting tile and the boneyard table showing, the first non-null enabled pile
            // button is clicked, drawing one tile per pass.
            if (!played && game.boardTable.getVisibility() == View.VISIBLE) {
                for (ImageButton pile : game.handButtons) {
                    if (pile != null && pile.isEnabled()) {
                        pile.performClick();
                        break;
                    }
                }
            }
        }
        return null;
    }

    private static PlayingActivity game(String mode) {
        PlayingActivity game = dealing(mode, "2");
        // Clearing the handler stops anything scheduled during setup, such as the deal, so tests
        // can set the board state themselves.
        game.handler.removeCallbacksAndMessages(null);
        return game;
    }

    private static PlayingActivity dealing(String mode, String players) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class);
        intent.putExtra("gt", mode);
        intent.putExtra("player", players);
        intent.putExtra("win", "50");
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
    }

    @Test
    public void blockGameFromThePickerEndsInTheResultScreen() {
        Screens.device("host-device-6");
        OfflinePlayingSelection pick = Robolectric.buildActivity(OfflinePlayingSelection.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflinePlayingSelection.class)).setup().get();
        pick.bergenTwoText.performClick();
        pick.bergenSelectionText.performClick();
        // The launch arrives within 3 s; the card opens in block mode, as the next assertion
        // shows.
        Activity screen = Screens.next(3000);
        assertEquals(PlayingActivity.class, screen.getClass());
        PlayingActivity game = (PlayingActivity) screen;
        assertEquals("BLOCK MODE", game.modeText.getText().toString());
        // Nine seconds of looper time let the deal finish, leaving the player seven tiles.
        idle(9000);
        assertEquals(7, game.playedTiles.size());

        Intent result = play(game, 40000);
        assertNotNull("no result screen", result);
        // the game ends when a seat reaches the target of 50; the player's own points decide which screen opens
        boolean won = game.seat1Points >= 50;
        // The game ended, so either the player (seat1Points) or the other seat (roundScoreB)
        // reached 50.
        assertTrue(won || game.roundScoreB >= 50);
        assertEquals(won ? WinnerActivity.class.getName() : LossActivity.class.getName(), result.getComponent().getClassName());
        // The points text is compared only when the player scored something.
        if (game.seat1Points > 0) {
            assertEquals(String.valueOf(game.seat1Points), game.bottomUserPointsText.getText().toString());
        }

        // the result screen's continue starts a new game at 0 points
        Activity end = Screens.next(1000);
        (won ? ((WinnerActivity) end).continueButton : ((LossActivity) end).btnContinue).performClick();
        idle(100);
        // After continue, both the shown points and the counter are back at 0.
        assertEquals("0", game.bottomUserPointsText.getText().toString());
        assertEquals(0, game.seat1Points);
    }

    @Test
    public void allFivesScoresOnlyOpenEndsThatMakeAMultipleOfFive() {
        PlayingActivity game = game("allfive");
        // With isOpeningMove false both open ends are summed: 6 + 4 = 10 scores 10. Then 6 + 3 = 9
        // adds nothing, so the total stays 10.
        game.isOpeningMove = false;
        game.rightEndValue = 6;
        game.leftEndValue = 4;
        game.updateScore2(1);
        assertEquals(10, game.seat1Points);
        game.leftEndValue = 3;
        game.updateScore2(1);
        assertEquals(10, game.seat1Points);

        // The same 10-pip ends in block mode score nothing.
        PlayingActivity block = game("block");
        block.rightEndValue = 6;
        block.leftEndValue = 4;
        block.updateScore2(1);
        assertEquals(0, block.seat1Points);
    }

    /** A tile laid by its second pip opens its first pip on its own end; the board rebuilt after it has a left end only once a tile lies there. */
    @Test
    public void aTileLaidByItsSecondPipMovesOnlyItsOwnEnd() {
        PlayingActivity game = game("draw");
        // 6-3 opens the board. 5-3 then goes on the right by its 3, so that end opens 5 while the
        // other stays 6.
        game.placeTile(game.tileLabels.indexOf("6-3"), 0);
        game.currentSide = "right";
        game.placeTile(game.tileLabels.indexOf("5-3"), 0);
        assertEquals(Arrays.asList("5", "6"), Arrays.asList(game.lastMove, game.currentTileId));
        // resetRound is checked only through hasDoubleA; the end values carry on into the next
        // placements.
        game.resetRound();
        assertFalse("no tile on the left", game.hasDoubleA);

        game.currentSide = "left";
        // On the left, 6-2 matches 6 and opens 2, then 4-2 matches 2 and opens 4, while the right
        // end is still 5.
        game.placeTile(game.tileLabels.indexOf("6-2"), 0);
        game.placeTile(game.tileLabels.indexOf("4-2"), 0);
        assertEquals(Arrays.asList("5", "4"), Arrays.asList(game.lastMove, game.currentTileId));
    }

    /**
     * Reads labels shaped "a-b" with one-digit pips at index 0 and 2, so "6-3" adds 9.
     */
    private static int pips(ArrayList<String> hand) {
        int sum = 0;
        for (String tile : hand) {
            sum += (tile.charAt(0) - '0') + (tile.charAt(2) - '0');
        }
        return sum;
    }

    @Test
    public void roundWinnerScoresThePipsLeftInTheOtherHand() {
        PlayingActivity game = game("allfive");
        int left = pips(game.discardedLabels);
        game.scoreRound(1);
        // (left + 2) / 5 * 5 rounds to the nearest five: 23 gives 25 and 22 gives 20.
        assertEquals((left + 2) / 5 * 5, game.seat1Points); // to the nearest five

        PlayingActivity block = game("block");
        // A round won by seat 3 in block scores the player's unplayed pips into roundScoreB.
        int held = pips(block.playedTiles);
        block.scoreRound(3);
        assertEquals(held, block.roundScoreB);
        assertEquals("seat 3's points show at the top seat", String.valueOf(held), block.nameTwo.getText().toString());
        PlayingActivity four = dealing("block", "4");
        four.handler.removeCallbacksAndMessages(null);
        // the hands as dealt: the round end moves the tiles they hold (one left in the boneyard has no button)
        four.scoreRound(2);
        assertEquals("seat 2's at the left seat", String.valueOf(four.seat2Points), four.leftUserPointsText.getText().toString());
    }

    /** The computer seat holds no tile that fits the ends 6 and 5. */
    private static PlayingActivity blockedComputer(String mode) {
        // discardedLabels holds the computer's hand, which is set to 1-1 so it matches neither
        // end. setExtraDice leaves the boneyard with one tile, 2-2, which doesn't fit either.
        PlayingActivity game = game(mode);
        game.isOpeningMove = false;
        game.lastMove = "6";
        game.currentTileId = "5";
        game.discardedLabels = new ArrayList<>(Arrays.asList("1-1"));
        game.setExtraDice(new ArrayList<>(Arrays.asList("2-2")));
        // The turn passes to seat 3, and 2.5 s of idling lets the computer take it.
        game.advanceTurn2(3);
        idle(2500);
        return game;
    }

    @Test
    public void blockedComputerDrawsInDrawModeAndPassesInBlockMode() {
        PlayingActivity draw = blockedComputer("draw");
        // In draw mode the computer drew 2-2, still couldn't play, and with the boneyard empty it
        // is blocked.
        assertEquals(Arrays.asList("1-1", "2-2"), draw.discardedLabels);
        assertTrue("no pass once the boneyard is empty", draw.isTopBlocked);

        PlayingActivity block = blockedComputer("block");
        // In block mode nothing is drawn; the computer is blocked straight away and the blocked
        // card is laid out.
        assertEquals(Arrays.asList("1-1"), block.discardedLabels);
        assertTrue(block.isTopBlocked);
        assertTrue("the blocked card has a size", block.animatedImage.getLayoutParams().width > 0);
    }

    @Test
    public void helpOpensTheRulesOfTheMode() {
        PlayingActivity game = game("draw");
        game.buddiesImage.performClick();
        Activity help = Screens.next(1000);
        assertEquals(HelpScreen.class, help.getClass());
        // The help screen shows only the current mode's rules page, so the block page's view is
        // absent.
        assertNotNull("the Draw rules page", help.findViewById(R.id.draw1tv1));
        assertEquals(null, help.findViewById(R.id.block1tv1));
    }

    @Test
    public void dealFromTheLastRoundsWinnerGivesEachSeatItsHand() {
        PlayingActivity two = dealing("allfive", "2");
        // drawCount is set before the looper idles, so the deal that follows starts from seat 3.
        two.drawCount = 3; // the computer won the round before and is dealt first
        idle(9000);
        assertEquals(7, two.playedTiles.size());
        assertEquals(7, two.rightPlayCount);
        assertEquals(7, two.leftPlayCount);

        PlayingActivity four = dealing("draw", "4");
        four.drawCount = 3;
        idle(10000);
        assertEquals(5, four.playedTiles.size());
        // Four seats get five tiles each; lastPlayedValue is one of the four per-seat counts
        // checked here.
        assertEquals(Arrays.asList(5, 5, 5, 5), Arrays.asList(four.rightPlayCount, four.lastPlayedValue, four.leftPlayCount, four.bottomPlayCount));
    }

    /** Four picked on one card, another card launched: the game takes that card's own Two. */
    @Test
    public void eachCardLaunchesWithItsOwnSeatCount() {
        Screens.device("host-device-6");
        OfflinePlayingSelection pick = Robolectric.buildActivity(OfflinePlayingSelection.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflinePlayingSelection.class)).setup().get();
        // The seat choice is made on the draw card, but the muggins card is launched, so the game
        // gets muggins's own default of two.
        pick.drawFourText.performClick();
        pick.mugginsSelectionText.performClick();
        Activity screen = Screens.next(3000);
        assertEquals(PlayingActivity.class, screen.getClass());
        assertTrue(pick.mugginsTwoText.isSelected());
        assertEquals(2, ((PlayingActivity) screen).playerCount);
    }

    /** A table opening elsewhere closes every screen (finishAllActivities, as PlayScreenON does): the resumed picker closes too. */
    @Test
    public void thePickerClosesWhenAllScreensAreClosed() {
        Screens.device("host-device-6");
        OfflinePlayingSelection pick = Robolectric.buildActivity(OfflinePlayingSelection.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflinePlayingSelection.class)).setup().get();
        // finishAllActivities reaches the picker as well, and 100 ms of idling lets it start
        // finishing.
        CommonData.getInstance(pick).finishAllActivities();
        idle(100);
        assertTrue(pick.isFinishing());
    }
}
