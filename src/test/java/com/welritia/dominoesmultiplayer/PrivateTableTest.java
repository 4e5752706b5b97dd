package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A private table: made from PrivateTableActivity (FR, PI private), a friend invited from the table (IT, ITR, SNFP) takes the seat and the round starts. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTableTest {

    @After
    public void stop() {
        OnlineTableTest.stopAll();
        PrivateTableActivity.listenHandler = null;
        InviteFriendsActivity.handler = null;
    }

    @Test
    public void aPrivateTableWithAnInvitedFriendStarts() throws Exception {
        OnlineTableTest.toDashboard();
        Activity dashboard = OnlineTableTest.dashboard;
        dashboard.startActivity(new Intent(dashboard, PrivateTableActivity.class).putStringArrayListExtra("idArray", new ArrayList<String>()));
        Activity create = Screens.next(30000);
        create.findViewById(R.id.btnCreatetable).performClick();
        // The table screen, then (once it asked for the friends online) the invite screen.
        PlayScreenON table = null;
        Activity next = Screens.next(30000);
        while (next != null && !(next instanceof InviteFriendsActivity)) {
            table = next instanceof PlayScreenON ? (PlayScreenON) next : table;
            next = Screens.next(30000);
        }
        assertEquals(InviteFriendsActivity.class, next == null ? null : next.getClass());
        GridView grid = next.findViewById(R.id.grdFBInvite);
        Screens.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 30000);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.frmIIHolder).performClick();
        next.findViewById(R.id.btnFBInvite).performClick();
        Screens.until(() -> OnlineTableTest.server.received().containsAll(Arrays.asList("FR", "IT", "SNFP")), 30000);
        assertTrue(OnlineTableTest.server.received().toString(), OnlineTableTest.server.received().containsAll(Arrays.asList("FR", "IT", "SNFP")));
        // The friend sits down and the round is dealt at the private table.
        long end = System.currentTimeMillis() + 30000;
        while (table.boardTileNames.size() < 7 && System.currentTimeMillis() < end) {
            Screens.run(200);
        }
        assertEquals(7, table.boardTileNames.size());
    }
}
