/*
 * Drives the table list end to end. It reaches the dashboard through OnlineTableTest's shared
 * session and opens PlayOnTable with a BTLR payload built from TableEvents.tableList(). It taps
 * the select button on the second row and checks that the dashboard comes back with the second
 * boot stored on the server's player and in CommonData.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welritia.game_util.CommonData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TableEvents;

/** Choosing a table from the list (BTLR): its boot becomes the player's (BAM/BAMR) and the dashboard comes back. */
@RunWith(RobolectricTestRunner.class)
public class PlayOnTableTest {

    @After
    public void stop() {
        OnlineTableTest.stopAll();
        // The handler is static, so it would outlive this activity and reach the next test if it
        // were not cleared.
        PlayOnTable.handler = null;
    }

    @Test
    public void aTableFromTheListSetsTheBoot() throws Exception {
        OnlineTableTest.toDashboard();
        Activity dashboard = OnlineTableTest.dashboard;
        JSONObject btlr = new JSONObject().put("en", "BTLR").put("data", TableEvents.tableList());
        dashboard.startActivity(new Intent(dashboard, PlayOnTable.class).putExtra("data", btlr.toString()));
        // The list screen must open within 30 s, and its rows must render before they are read.
        Activity list = Screens.next(30000);
        Screens.until(() -> Screens.texts(list.getWindow().getDecorView()).contains("Table 2"), 30000);
        String shown = Screens.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Table 2"));
        ListView tables = list.findViewById(R.id.lstPlayontable);
        // Row index 1 is the second table, which is why both asserts below expect BOOTS[1].
        View row = tables.getAdapter().getView(1, null, tables);
        row.findViewById(R.id.btnSelectPT).performClick();
        Activity back = Screens.next(30000);
        assertEquals(DashboardActivity.class, back.getClass());
        assertEquals(TableEvents.BOOTS[1], OnlineTableTest.me().bootAmount);
        assertEquals(TableEvents.BOOTS[1], CommonData.getInstance(back).bootAmount);
    }
}
