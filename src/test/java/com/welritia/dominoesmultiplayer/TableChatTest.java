/*
 * Joins an online table through OnlineTableTest's helpers, waits for the first turn, opens the
 * table chat from the table's chat icon, then sends a typed line and a sticker. The line must
 * reach the server as COT and show in the chat; the sticker must bring the chat list to two
 * entries. The helpers hold shared static state, such as the server, so stop() runs after every
 * test.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Table chat: a line typed at the table goes round the table (COT) and shows in the chat. */
@RunWith(RobolectricTestRunner.class)
public class TableChatTest {

    @After
    public void stop() {
        OnlineTableTest.stopAll();
    }

    @Test
    public void aLineSentAtTheTableIsShown() throws Exception {
        OnlineTableTest.toDashboard();
        PlayScreenON table = OnlineTableTest.joinTable(R.id.lldraw);
        // The table's buttons answer once the round runs (the first turn).
        Screens.until(() -> table.currentTurnSeat != 0, 30000);
        table.findViewById(R.id.ivChatPlay).performClick();
        // The activity started by the chat icon must be TableChat.
        Activity chat = Screens.next(30000);
        assertEquals(TableChat.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.txtTableChat)).setText("good luck all");
        chat.findViewById(R.id.btnTableChatSent).performClick();
        // Waits for both conditions at once, since the server's COT and the shown text can arrive
        // in either order; the asserts below then report which one failed.
        Screens.until(() -> OnlineTableTest.server.received().contains("COT") && Screens.texts(chat.getWindow().getDecorView()).contains("good luck all"), 30000);
        assertTrue(OnlineTableTest.server.received().contains("COT"));
        String shown = Screens.texts(chat.getWindow().getDecorView());
        assertTrue(shown, shown.contains("good luck all"));
        // A sticker goes round the same way.
        RecyclerView stickers = chat.findViewById(R.id.imojilist);
        stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_android).performClick();
        // Two items, the typed line and the sticker, so this count holds only if the list starts
        // empty.
        Screens.until(() -> ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount() == 2, 30000);
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount());
    }
}
