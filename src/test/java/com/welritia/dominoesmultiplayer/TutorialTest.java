package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.welritia.game_util.CommonData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guided All Fives hand (Tutorial), opened from Settings: hints, the scripted opponents, the tile the finger points at, the offline game at its end. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void reset() throws Exception {
        CommonData.reset();
        Screens.forgetSounds();
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Drags a hand tile up onto the board, as the player does. */
    private static void drag(View tile) {
        long t = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static ImageButton tile(Tutorial tutorial, String label) {
        return tutorial.tileButtons[tutorial.tileNames.indexOf(label)];
    }

    /** Taps the hint's button whenever it shows, until the given tile is the one the player can play (at most ms of play). */
    private void nextUntilPlayable(Tutorial tutorial, String label, long ms) {
        for (long t = 0; t < ms && !(tile(tutorial, label).isEnabled() && tile(tutorial, label).getAlpha() == 1f
                && tutorial.helpButton.getVisibility() != View.VISIBLE && tutorial.bottomRipple.getVisibility() == View.VISIBLE); t += 500) {
            if (tutorial.helpButton.getVisibility() == View.VISIBLE) {
                checkHint(tutorial);
                tutorial.helpButton.performClick();
            }
            idle(500);
        }
        assertTrue(label + " to play", tile(tutorial, label).isEnabled());
    }

    private void hint(Tutorial tutorial, int text, long ms) {
        String expected = tutorial.getString(text);
        for (long t = 0; t < ms && !expected.contentEquals(tutorial.hintMessage.getText()); t += 200) {
            idle(200);
        }
        assertEquals(expected, tutorial.hintMessage.getText().toString());
        idle(200);
        checkHint(tutorial);
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** An arrow lies on its tile: within the tile's width, its tip on the tile's top edge. */
    private static void arrowOn(View arrow, View tile) {
        Rect a = bounds(arrow);
        Rect b = bounds(tile);
        assertTrue(a + " on " + b, a.left >= b.left && a.right <= b.right && a.bottom == b.top);
    }

    /** The hints shown, in order; each is checked once: its box, text and Next inside the 1280x720 screen, its text not cut, and what it points at. */
    private final List<String> seen = new ArrayList<>();

    private void checkHint(Tutorial tutorial) {
        String text = tutorial.hintMessage.getText().toString();
        if (tutorial.helpButton.getVisibility() != View.VISIBLE || seen.contains(text)) {
            return;
        }
        seen.add(text);
        Screens.shot(tutorial, "tutorial-hint" + seen.size());
        for (View view : new View[] {tutorial.tutorialFrame, tutorial.hintMessage, tutorial.helpButton}) {
            assertTrue(text + ": " + bounds(view), view.getHeight() > 0 && new Rect(0, 0, 1280, 720).contains(bounds(view)));
        }
        assertTrue(text, tutorial.hintMessage.getLayout().getHeight() <= tutorial.hintMessage.getHeight());
        if (text.equals(tutorial.getString(R.string.tutorial2))) {
            arrowOn(tutorial.dominoImageX, tile(tutorial, "6-3"));
            arrowOn(tutorial.dominoImageY, tile(tutorial, "6-1"));
        } else if (text.equals(tutorial.getString(R.string.tutorial5))) {
            assertEquals("15", tutorial.bottomUserPointsText.getText().toString());
        } else if (text.equals(tutorial.getString(R.string.tutorial6))) {
            arrowOn(tutorial.dominoImageX, tile(tutorial, "6-1"));
            arrowOn(tutorial.dominoImageY, tile(tutorial, "4-0"));
            arrowOn(tutorial.dominoImageZ, tile(tutorial, "1-1"));
        } else if (text.equals(tutorial.getString(R.string.tutorial7))) {
            assertEquals("35", tutorial.bottomUserPointsText.getText().toString()); // 15, and the 20 pips of the other hands
        }
    }

    @Test
    public void tutorialFromSettingsLeadsThePlayerThroughTheHand() {
        Screens.device("host-device-9");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.howToPlayButton.performClick();
        Activity screen = Screens.next(3000);
        assertEquals(Tutorial.class, screen.getClass());
        Tutorial tutorial = (Tutorial) screen;
        hint(tutorial, R.string.tutorial0, 10000);
        tutorial.boneTileThree.performClick(); // the rules, from the tutorial's bar
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
        assertEquals("allfive", help.getStringExtra("mode"));

        // the scripted opponent opens with 6-6, the hint asks for a matching tile
        tutorial.helpButton.performClick();
        hint(tutorial, R.string.tutorial1, 10000);

        // the finger points at 6-3; a tap on another tile is refused
        nextUntilPlayable(tutorial, "6-3", 8000);
        assertEquals(View.VISIBLE, tutorial.arrowFingerIcon.getVisibility());
        ArrayList<String> hand = new ArrayList<>(tutorial.bottomDice);
        assertTrue(tile(tutorial, "6-3").isEnabled());
        assertFalse(tile(tutorial, "4-0").isEnabled());
        drag(tile(tutorial, "4-0"));
        idle(1000);
        assertEquals(hand, tutorial.bottomDice);
        drag(tile(tutorial, "6-3"));
        idle(1500);
        assertEquals(Arrays.asList("6-1", "4-0", "1-1", "3-3"), tutorial.bottomDice);
        assertNotNull("6-3 is on the board", tutorial.tileButtons2[tutorial.tileNames.indexOf("6-3")]);

        // the opponents answer, and the next tile the finger shows is 6-1
        nextUntilPlayable(tutorial, "6-1", 20000);
        drag(tile(tutorial, "6-1"));
        idle(1500);
        assertEquals(Arrays.asList("4-0", "1-1", "3-3"), tutorial.bottomDice);

        // no tile fits after the opponents' turns: the player draws from the boneyard
        for (long t = 0; t < 40000 && tutorial.tableLayout.getVisibility() != View.VISIBLE; t += 500) {
            idle(500);
        }
        ImageButton pile = null;
        for (ImageButton b : tutorial.animationTiles) {
            if (b != null && b.isEnabled()) {
                pile = b;
                break;
            }
        }
        assertNotNull("a boneyard tile to draw", pile);
        pile.performClick();
        idle(1000);
        assertEquals(Arrays.asList("4-0", "1-1", "3-3", "1-0"), tutorial.bottomDice);

        // the player plays out the hand as the script deals the turns; the end opens the offline All Fives game
        for (String label : new String[] {"1-0", "4-0", "1-1", "3-3"}) {
            nextUntilPlayable(tutorial, label, 20000);
            drag(tile(tutorial, label));
            idle(1500);
            assertFalse(label + " played", tutorial.bottomDice.contains(label));
        }
        hint(tutorial, R.string.tutorial7, 10000);
        List<String> hints = new ArrayList<>();
        for (int id : new int[] {R.string.tutorial0, R.string.tutorial1, R.string.tutorial2, R.string.tutorial3,
                R.string.tutorial4, R.string.tutorial5, R.string.tutorial6, R.string.tutorial7}) {
            hints.add(tutorial.getString(id));
        }
        assertEquals(hints, seen);
        tutorial.helpButton.performClick();
        for (long t = 0; t < 20000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; t += 200) {
            idle(200);
        }
        Activity game = Screens.next(1000);
        assertNotNull("no game after the tutorial", game);
        assertEquals(PlayingActivity.class, game.getClass());
        assertEquals("ALL-FIVE MODE", ((PlayingActivity) game).modeText.getText().toString());
        assertEquals(4, ((PlayingActivity) game).playerCount);
        assertTrue(tutorial.isFinishing());
    }
}
