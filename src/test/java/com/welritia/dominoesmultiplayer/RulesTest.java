/*
 * Checks the rules screens with no server. HelpScreen is built with or without a mode extra and
 * paged with Next and Skip, and its tabs switch the rules text. SlotHelp is given a JSON array and
 * checked for its symbol grid and line view. Each test sets its own device id first, and stop
 * drops the sound manager's kept context after every test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules: HelpScreen for each mode the game screens send, and the slot machine's pay table. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @org.junit.After
    public void stop() throws Exception {
        Screens.forgetSounds();
    }

    /**
     * The mode extra is put only when mode is non-null. A null mode gives the screen with no mode,
     * which the page map expects to have 10 pages.
     */
    private static Activity help(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpScreen.class);
        if (mode != null) {
            intent.putExtra("mode", mode);
        }
        return Robolectric.buildActivity(HelpScreen.class, intent).setup().get();
    }

    @Test
    public void eachModeShowsItsPagesAndNextLeavesAfterTheLast() {
        Screens.device("rules-device");
        // LinkedHashMap keeps the modes in insertion order and accepts the null key, so the screen
        // with no mode is checked last.
        Map<String, Integer> pages = new LinkedHashMap<>();
        pages.put("allfive", 2);
        pages.put("five", 2);
        pages.put("draw", 1);
        pages.put("block", 1);
        pages.put("jackass", 1);
        pages.put("bergen", 2);
        pages.put("maxican", 3);
        pages.put(null, 10);
        for (Map.Entry<String, Integer> mode : pages.entrySet()) {
            Activity help = help(mode.getKey());
            ViewPager pager = help.findViewById(R.id.view_pager);
            assertEquals("pages of " + mode.getKey(), (int) mode.getValue(), pager.getAdapter().getCount());
            // Screens.texts counts only visible views, so more than 100 characters means the rules
            // body is shown, not only a title.
            assertTrue("rules text of " + mode.getKey(), Screens.texts(pager).length() > 100); // more than a title
            // Pages 1 to count minus one each take one Next, and the screen must stay open.
            // "maxican", with 3 pages, takes two clicks to reach index 2, and the click at 313
            // then finishes the activity. One-page modes skip the loop, so their first Next must
            // leave.
            for (int page = 1; page < mode.getValue(); page++) {
                help.findViewById(R.id.btn_next).performClick();
                // Copied into an effectively final local so the lambda can read the page expected
                // after this click.
                int next = page;
                Screens.until(() -> pager.getCurrentItem() == next, 30000);
                assertEquals(page, pager.getCurrentItem());
                assertFalse(help.isFinishing());
            }
            help.findViewById(R.id.btn_next).performClick();
            assertTrue("next on the last page of " + mode.getKey(), help.isFinishing());
        }
    }

    @Test
    public void theTabsShowTheRulesOfTheirGame() {
        Screens.device("rules-device-2");
        Activity help = help("draw");
        TextView text = help.findViewById(R.id.textHelp);
        // Opened in draw mode, the text mentions "spinner". The Draw tab swaps it for text with
        // "boneyard", and the Block tab for text without it.
        assertTrue(text.getText().toString().contains("spinner"));
        help.findViewById(R.id.btnDrawHelp).performClick();
        Screens.until(() -> text.getText().toString().contains("boneyard"), 30000);
        assertFalse(text.getText().toString().contains("spinner"));
        assertTrue(text.getText().toString().contains("boneyard"));
        help.findViewById(R.id.btnBlockHelp).performClick();
        Screens.until(() -> !text.getText().toString().contains("boneyard"), 30000);
        assertFalse(text.getText().toString().contains("boneyard"));
        help.findViewById(R.id.ivCloseHelp).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void slotHelpListsEverySymbolAndItsLines() {
        Screens.device("rules-device-3");
        // The data extra is a two-number JSON array. The grid must still list 8 symbols, the last
        // (index 7) being Wild.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlotHelp.class).putExtra("data", "[100,200]");
        Activity slotHelp = Robolectric.buildActivity(SlotHelp.class, intent).setup().get();
        GridView grid = slotHelp.findViewById(R.id.gridView1);
        assertEquals(8, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertTrue(Screens.texts(first).contains("chips"));
        View wild = grid.getAdapter().getView(7, null, grid);
        assertTrue(Screens.texts(wild).contains("Wild"));

        // The Line button swaps the frames: frm2 is shown and frm1 is gone.
        slotHelp.findViewById(R.id.btnLine).performClick();
        assertEquals(View.VISIBLE, slotHelp.findViewById(R.id.frm2).getVisibility());
        assertEquals(View.GONE, slotHelp.findViewById(R.id.frm1).getVisibility());
    }

    /** Skip stays on every page but the last, so the rules can be left from the middle. */
    @Test
    public void skipLeavesFromAMiddlePage() {
        Screens.device("rules-device-4");
        Activity help = help("maxican");
        ViewPager pager = help.findViewById(R.id.view_pager);
        help.findViewById(R.id.btn_next).performClick();
        // One Next puts the 3-page "maxican" rules on page 1, a middle page, where Skip must be
        // visible and must close the screen.
        Screens.until(() -> pager.getCurrentItem() == 1, 30000);
        View skip = help.findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(help.isFinishing());
    }
}
