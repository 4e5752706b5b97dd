/*
 * Tests NotificationActivity and FeedbackActivity on top of SocialSession, whose inherited
 * dashboard, server, me and rival are used here. Each notification test has the rival act on the
 * server through SocialEvents (BR, SC, SM), opens the screen with the NLR reply as its data extra,
 * then polls the adapter's rows as text until the expected state appears. The feedback test checks
 * which event names the server received and the stored feedback through ProfileEvents.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServer;
import standin.server.ProfileEvents;
import standin.server.SocialEvents;

/** Notifications (NL, NSC, IL; BA accept, BRJ reject) and feedback (FBK), against the stand-in server and a second stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends SocialSession {

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Renders every adapter row with getView and joins their texts with " || "; a missing
        // adapter gives an empty string, so the isEmpty check in the reject test holds both with
        // no adapter and with no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(Screens.texts(list.getAdapter().getView(i, null, list))).append(" || ");
        }
        return out.toString();
    }

    private static void waitFor(Screens.Condition done) {
        // The 30 s wait does not assert by itself; callers repeat the check as an assert, so a
        // timeout shows as a failed assertion.
        Screens.until(done, 30000);
    }

    /** The requests tab as the table screens open it (NL, then NLR as data); Accept sends BA and the two become buddies. */
    private NotificationActivity openNotifications() throws Exception {
        // NL asks the server for the list; the NLR answer seen at the dashboard is handed to the
        // screen as its data extra.
        CommonData.getInstance(dashboard).sendServerEvent("NL", new JSONObject());
        Intent intent = new Intent(dashboard, NotificationActivity.class).putExtra("data", atDashboard("NLR"));
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // 500 ms lets the new screen handle its data before the tests read the list.
        Screens.run(500);
        return screen;
    }

    @Test
    public void friendRequestIsListedAndAccepted() throws Exception {
        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        NotificationActivity screen = openNotifications();
        Screens.until(() -> rows(screen.notificationList).contains("Sent a Request to you...") && "1".equals(screen.fnCountText.getText().toString()), 30000);
        assertTrue(rows(screen.notificationList), rows(screen.notificationList).contains("Sent a Request to you..."));
        assertEquals("1", screen.fnCountText.getText().toString());
        // btnReply on the first row is the accept; the test then waits until the server has the
        // two as friends and the row is gone.
        screen.notificationList.getAdapter().getView(0, null, screen.notificationList).findViewById(R.id.btnReply).performClick();
        waitFor(() -> SocialEvents.areFriends(server, me.userId, rival.userId) && screen.notificationList.getAdapter().getCount() == 0);
        assertTrue(SocialEvents.areFriends(server, me.userId, rival.userId));
        assertEquals(0, screen.notificationList.getAdapter().getCount());
    }

    @Test
    public void friendRequestIsRejected() throws Exception {
        SocialEvents.act(server, rival, "BR", new JSONObject().put("rUserId", me.userId));
        NotificationActivity screen = openNotifications();
        Screens.until(() -> screen.notificationList.getAdapter() != null && screen.notificationList.getAdapter().getCount() > 0, 30000);
        // btnDelete on the first row rejects the request, which must leave the row list empty and
        // the two not friends.
        screen.notificationList.getAdapter().getView(0, null, screen.notificationList).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> screen.notificationList.getAdapter().getCount() == 0);
        assertEquals(0, screen.notificationList.getAdapter().getCount());
        assertFalse(SocialEvents.areFriends(server, me.userId, rival.userId));
        // A fresh NL reloads the list from the server, which must now come back empty and show the
        // not-found text.
        CommonData.getInstance(dashboard).sendServerEvent("NL", new JSONObject());
        waitFor(() -> rows(screen.notificationList).isEmpty() && screen.notFoundText.isShown());
        assertTrue(screen.notFoundText.isShown());
    }

    /** The chips and messages tabs: NSC lists the chips a buddy sent, IL the messages. */
    @Test
    public void chipsAndMessagesTabs() throws Exception {
        SocialEvents.act(server, rival, "SC", new JSONObject().put("rUserId", me.userId).put("coins", 1000));
        SocialEvents.act(server, rival, "SM", new JSONObject().put("rUserId", me.userId).put("msg", "good game"));
        NotificationActivity screen = openNotifications();
        // The buddies tab holds the chips a buddy sent; the message tab, next, the messages.
        screen.buddiesTab.performClick();
        waitFor(() -> rows(screen.notificationList).contains("Sent 1000 Chips"));
        assertTrue(rows(screen.notificationList), rows(screen.notificationList).contains("Rival | Sent 1000 Chips"));
        screen.messageTab.performClick();
        waitFor(() -> rows(screen.notificationList).contains("good game"));
        assertTrue(rows(screen.notificationList), rows(screen.notificationList).contains("Rival | good game"));
    }

    /** Feedback, opened from the dashboard: an empty message is refused; a filled one is sent as FBK and FBKR answers. */
    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        dashboard.findViewById(R.id.btnDashFeedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) Screens.next(30000);
        // Only the name is filled, so the send must be refused with a dialog and no FBK may reach
        // the server.
        feedback.nameInput.setText("Ann");
        feedback.sendButton.performClick();
        assertNotNull(Screens.dialog("Please Enter the description in Feedback", 30000));
        assertFalse(server.received().contains("FBK"));
        // The dialog is closed before the second send so it cannot hide the next result.
        CommonData.getInstance(feedback).closeDialog();
        feedback.messageInput.setText("More table themes please");
        feedback.sendButton.performClick();
        waitFor(() -> !ProfileEvents.feedback(server).isEmpty());
        assertEquals("More table themes please", ProfileEvents.feedback(server).get(0).getString("msg"));
        // Feedback is sent with an empty rUserId.
        assertEquals("", ProfileEvents.feedback(server).get(0).getString("rUserId"));
    }
}
