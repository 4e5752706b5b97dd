/*
 * Drives the offline Mexican Train game under Robolectric. It opens MaxicanLocal from the offline
 * dashboard and the selection screen, then advances the main looper in 100 ms steps while a helper
 * plays the bottom seat, tapping boneyard tiles or dragging enabled hand tiles. To force a seat to
 * pass or go out, tests overwrite the game's public fields (train ends, startValue, hands, totals,
 * roundNumber), call startTurn and idle the looper. A round's end shows up as the next started
 * activity's intent, whose extras carry each seat's leftover hand and score, checked against
 * pips(). The @After method clears static handlers and shared data so no game leaks into the next
 * test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.LoginDataMessages;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline Mexican Train against the computer: MaxicanLocal as OfflinePlayingSelection opens it. */
@RunWith(RobolectricTestRunner.class)
public class MexicanTrainOfflineTest {
    /**
     * Counts the drags in playUserSeat that really took a tile out of the hand; JUnit builds a new
     * instance per test, so it starts at zero, and the first test needs it above zero so a round
     * the computer played alone cannot pass.
     */
    private int userPlays;

    @After
    public void stop() {
        // The handlers below are static, so without this they would still point at the finished
        // test's activities when the next test opens its own.
        CommonData.reset();
        MaxicanLocal.eventHandler = null;
        RoundScore.eventHandler = null;
        ScoreCard.eventHandler = null;
        DashboardActivity.eventHandler = null;
        DashboardActivity.isDashboardActive = false;
        Screens.forgetSounds();
    }

    /** The offline dashboard (as the no-network path opens it), its offline button, then the train card. */
    private static MaxicanLocal openGame() {
        Screens.device("host-device-8");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("Offline", true)).setup().get();
        dashboard.findViewById(R.id.btnDashOffline).performClick();
        Activity selection = Screens.next(2000);
        assertEquals(OfflinePlayingSelection.class, selection.getClass());
        selection.findViewById(R.id.llTrainF).performClick();
        Activity game = Screens.next(2000);
        assertEquals(MaxicanLocal.class, game.getClass());
        // The "gt" extra confirms the train card launched the Mexican variant and not another
        // offline game.
        assertEquals("maxican", game.getIntent().getStringExtra("gt"));
        return (MaxicanLocal) game;
    }

    /** Runs the game clock in steps of 100 ms until the game starts another screen; returns its intent, or null. */
    private static Intent idleUntilNextScreen(long gameMs, Runnable eachStep) {
        // gameMs is game time on the Robolectric clock, not wall time: 900_000 means at most 9000
        // steps. getNextStartedActivity consumes the intent it returns, so each started screen is
        // reported once, and eachStep is skipped on the step that found it.
        for (long t = 0; t < gameMs; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            eachStep.run();
        }
        return null;
    }

    /** Plays the bottom seat as a player does: taps a face-down tile when the boneyard is offered, else lifts a playable tile onto the trains. */
    private void playUserSeat(MaxicanLocal game) {
        View table = game.findViewById(R.id.tableT);
        // While the boneyard is shown the user must draw: one enabled face-down tile is clicked
        // and the method returns, so one call never both draws and plays.
        if (table.getVisibility() == View.VISIBLE) {
            View boneyardTile = enabledTile(table);
            if (boneyardTile != null) {
                boneyardTile.performClick();
            }
            return;
        }
        // the user's turn shows the bottom ripple; only the tiles that fit stay enabled
        View tile = game.findViewById(R.id.buringT).getVisibility() == View.VISIBLE ? enabledTile(game.findViewById(R.id.llbottomT)) : null;
        if (tile != null) {
            // The hand size before the drag lets the assert prove exactly one tile left
            // bottomDiceNames.
            int before = game.bottomDiceNames.size();
            drag(tile);
            // 800 ms lets the work the drop posts on the looper run before the hand is counted
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals("a playable tile lifted to the trains leaves the hand", before - 1, game.bottomDiceNames.size());
            userPlays++;
        }
    }

    /** Runs the game (drawing for the user when the boneyard is offered) until the user has a tile to play. */
    private static void waitForUserTurn(MaxicanLocal game) {
        // At most 3000 steps of 100 ms, 300 s of game time, before the AssertionError below.
        // Unlike playUserSeat this never plays; it leaves the playable tile for the caller.
        for (int t = 0; t < 3000; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View table = game.findViewById(R.id.tableT);
            if (table.getVisibility() == View.VISIBLE) {
                View boneyardTile = enabledTile(table);
                if (boneyardTile != null) {
                    boneyardTile.performClick();
                }
            } else if (game.findViewById(R.id.buringT).getVisibility() == View.VISIBLE && enabledTile(game.findViewById(R.id.llbottomT)) != null) {
                return;
            }
        }
        throw new AssertionError("the user's turn never came");
    }

    /**
     * Depth-first search returning the first match in child order, or null. A view counts only
     * when it is an ImageButton that is enabled, fully opaque, visible and has a click or touch
     * listener, so dimmed tiles with alpha below 1 and buttons without listeners are passed over.
     */
    private static View enabledTile(View view) {
        if (view instanceof ImageButton && view.isEnabled() && view.getAlpha() == 1f && view.getVisibility() == View.VISIBLE
                && (shadowOf(view).getOnClickListener() != null || shadowOf(view).getOnTouchListener() != null)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = enabledTile(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches a hand tile, lifts it well above the hand and lets go. */
    private static void drag(View tile) {
        long down = SystemClock.uptimeMillis();
        // All three events share one downTime, so they form a single gesture; x stays at 10 and y
        // falls from 2000 through 1000 to 0, a purely upward move.
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static String firstTile(MaxicanLocal game, int train) {
        ViewGroup row = game.findViewById(train);
        // Maps the first child's view id through allDice2 to a tile name such as "6-6"; an empty
        // row gives "none" rather than failing on getChildAt.
        return row.getChildCount() == 0 ? "none" : game.allDice2.get(row.getChildAt(0).getId());
    }

    /** The left seat keeps only its first tile, which is made to fit its train, and plays it: it goes out. */
    private static void leftSeatPlaysItsLastTile(MaxicanLocal game) {
        // startValue is saved here and put back after the turn, so the value that made the tile
        // fit only lasts for this play.
        String startValue = game.startValue;
        String last = game.leftDiceNames.get(0);
        game.leftDiceNames.retainAll(java.util.Collections.singletonList(last));
        game.blocked = true;
        // An empty leftEnd means the left train has no tile yet and the play is matched against
        // startValue; otherwise the train's end is set. Either way it becomes the tile's first
        // digit, e.g. "3-1" gives "3".
        if (game.leftEnd.isEmpty()) {
            game.startValue = last.substring(0, 1);
        } else {
            game.leftEnd = last.substring(0, 1);
        }
        // Seat 2 is the left seat: after this call the second test finds Player2List empty and
        // Score2 "0". 1600 ms lets the computer's move and the round's end run.
        game.startTurn(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        game.startValue = startValue;
    }

    private static int pips(List<String> hand) {
        int sum = 0;
        for (String tile : hand) {
            // Tile names are "a-b" with single digits, read at index 0 and 2. The double blank
            // counts 50, not 0: a hand of "6-1" and "0-0" gives 7 + 50 = 57.
            int a = tile.charAt(0) - '0';
            int b = tile.charAt(2) - '0';
            sum += (a == 0 && b == 0) ? 50 : a + b;
        }
        return sum;
    }

    @Test
    public void roundAgainstTheComputerEndsInTheRoundScoreAndTheNextRoundStarts() {
        MaxicanLocal game = openGame();
        Intent roundScore = idleUntilNextScreen(900_000, () -> playUserSeat(game));
        assertNotNull("the round never ended", roundScore);
        assertEquals(RoundScore.class.getName(), roundScore.getComponent().getClassName());
        assertTrue("the user never played a tile", userPlays > 0);
        for (int seat = 1; seat <= 3; seat++) {
            // In round one every total must equal the round's score, since no earlier round added
            // to it.
            assertEquals(pips(roundScore.getStringArrayListExtra("Player" + seat + "List")), Integer.parseInt(roundScore.getStringExtra("Score" + seat)));
            assertEquals(roundScore.getStringExtra("Score" + seat), roundScore.getStringExtra("Total" + seat));
        }
        assertEquals("1", roundScore.getStringExtra("roundnumber"));
        // Read after the round ends: the Mexican train still holds the round's opening double
        // first.
        assertEquals("the Mexican train starts with the round's double", "6-6", firstTile(game, R.id.llMainTrain));

        // the score card lists the round
        game.findViewById(R.id.ivScoreCard).performClick();
        Activity card = Screens.next(1000);
        assertEquals(ScoreCard.class, card.getClass());
        String cardText = Screens.texts(card.getWindow().getDecorView());
        assertTrue(cardText, cardText.contains(roundScore.getStringExtra("Total3")));
        card.finish();

        // Robolectric only records started intents, so RoundScore is built here from the captured
        // intent to test its screen.
        Activity round = Robolectric.buildActivity(RoundScore.class, roundScore).setup().get();
        String roundText = Screens.texts(round.getWindow().getDecorView());
        assertTrue(roundText, roundText.contains("Round 1") && roundText.contains(roundScore.getStringExtra("Player2")));
        RoundScore.eventHandler.sendMessage(LoginDataMessages.getCodeMessage("time"));
        // Idling lets RoundScore's handler process the "time" message before the close button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        round.findViewById(R.id.ivCloseRound).performClick();
        assertNull("closing stops the countdown", ((RoundScore) round).countdownTimer);

        // round 2 is dealt and opens with the 5-5 double
        assertNull(idleUntilNextScreen(20_000, () -> playUserSeat(game)));
        assertEquals("Round : 2", ((TextView) game.findViewById(R.id.tvPOTT)).getText().toString());
        assertEquals("5-5", firstTile(game, R.id.llMainTrain));
    }

    @Test
    public void aSeatThatCannotPlayOpensItsTrainClosesItByPlayingOnItAndTheRoundScoresThePipsLeft() {
        MaxicanLocal game = openGame();
        waitForUserTurn(game);
        View leftTrainFrame = game.findViewById(R.id.frmLeftTrain);

        // the left seat holds nothing that fits any end (nor does its draw): it passes and its train opens
        String stop = game.getString(R.string.static_open_value);
        // The real ends and startValue are kept here and restored after 600 ms, so only the left
        // seat's turn sees the blocked values; empty ends stay empty because an empty end means
        // the train has no tile yet.
        String[] ends = {game.mainEnd, game.leftEnd, game.topEnd, game.bottomEnd};
        String startValue = game.startValue;
        // Cleared first, so the later assert proves the pass itself set gameOver.
        game.gameOver = false;
        game.startValue = stop;
        game.mainEnd = game.mainEnd.isEmpty() ? "" : stop;
        game.leftEnd = game.leftEnd.isEmpty() ? "" : stop;
        game.topEnd = game.topEnd.isEmpty() ? "" : stop;
        game.bottomEnd = game.bottomEnd.isEmpty() ? "" : stop;
        int leftTiles = game.leftDiceNames.size();
        game.startTurn(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        game.startValue = startValue;
        game.mainEnd = ends[0];
        game.leftEnd = ends[1];
        game.topEnd = ends[2];
        game.bottomEnd = ends[3];
        // Either the hand grew by one drawn tile or availableSlots was empty and nothing could be
        // drawn.
        assertTrue("the seat that cannot play draws", game.leftDiceNames.size() == leftTiles + 1 || game.availableSlots.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue("its train is open", game.gameOver);
        assertTrue("the open train is marked", leftTrainFrame.isSelected());

        // later its last tile fits its own train: it plays there, which closes the train, and goes out
        waitForUserTurn(game);
        // The left train is still open after the user's turn, so the owner's play below is what
        // closes it.
        assertTrue(game.gameOver);
        leftSeatPlaysItsLastTile(game);
        assertFalse("the owner's play closes its train", game.gameOver);

        // No input is needed: the left seat going out ends the round on its own.
        Intent roundScore = idleUntilNextScreen(10_000, () -> { });
        assertNotNull(roundScore);
        assertTrue(roundScore.getStringArrayListExtra("Player2List").isEmpty());
        assertEquals("0", roundScore.getStringExtra("Score2"));
        for (int seat : new int[] {1, 3}) {
            List<String> hand = roundScore.getStringArrayListExtra("Player" + seat + "List");
            assertFalse(hand.isEmpty());
            assertEquals("a round scores the pips left in the hand", String.valueOf(pips(hand)), roundScore.getStringExtra("Score" + seat));
        }
    }

    @Test
    public void theSeventhRoundEndsTheGameWonByTheLowestTotalNotByTheRoundWinner() {
        MaxicanLocal game = openGame();
        waitForUserTurn(game);
        // One user play, then another wait, puts the game mid-round on the user's turn before the
        // totals are rewritten.
        playUserSeat(game);
        waitForUserTurn(game);

        // six rounds are behind: the user holds by far the lowest running total
        game.roundNumber = 6;
        game.player1Total = 10;
        game.player2Total = 400;
        game.player3Total = 400;

        // the left seat goes out with its last tile and so wins the seventh round
        leftSeatPlaysItsLastTile(game);
        assertTrue(game.leftDiceNames.isEmpty());

        Intent result = idleUntilNextScreen(10_000, () -> { });
        assertNotNull("the game never ended", result);
        assertEquals("the lowest total wins the game", WinnerActivity.class.getName(), result.getComponent().getClassName());
    }
}
