package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
import standin.server.SocialEvents;

/** Inbox and chat with a buddy (IL, MSG, SM, ID) and the support chat (MSGA, SMA), against the stand-in server and a second stand-in player. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private GameServer server;
    private Activity dashboard;
    private GameServer.Player me;
    private GameServer.Player rival;
    /** Replies that reach the dashboard, which opens the screens for them. */
    private final List<String> toDashboard = new ArrayList<>();

    @Before
    public void login() throws Exception {
        // A fresh server for each test, so players, messages and conversations from one test never
        // reach another.
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        // Set before the splash is built, because building the splash is what starts the login.
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("chat-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first screen the splash opens is skipped; the second is the dashboard after login,
        // which gets the longer wait because it comes only after the login round trip.
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        // me is the player the login created under the device id the app stored; rival is added
        // only afterwards and exists only on the server, driven through SocialEvents.
        me = server.player(PrefData.getStoredDeviceId());
        rival = server.addPlayer("rival-device", "Rival");
        // Drains the screens the login started, running the looper between checks, so they are not
        // mistaken later for screens a test opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.run(100);
        }
        // Installed after the drain, so replies to the login are not recorded. From here on every
        // message's object is kept as a string, and the dashboard no longer opens screens for what
        // arrives.
        DashboardActivity.eventHandler = new Handler(Looper.getMainLooper(), msg -> toDashboard.add(msg.obj.toString()));
    }

    @After
    public void stop() {
        // Disconnects first so no more events arrive while the static state is being cleared; the
        // server stops last.
        Screens.disconnect(dashboard);
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        MessageActivity.handler = null;
        BuddiesHubActivity.eventHandler = null;
        ProfileActivity.messageHandler = null;
        ChatActivity.messageHandler = null;
        SettingsActivity.eventHandler = null;
        server.stop();
    }

    /** Sends event and waits for reply to reach the dashboard; returns it. */
    private String ask(String event, String reply) throws Exception {
        // Cleared first so that a reply left from an earlier request with the same en is not
        // returned.
        toDashboard.clear();
        CommonData.getInstance(dashboard).sendServerEvent(event, new JSONObject());
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Returns the oldest recorded reply whose en matches and ignores the others; a copy of
            // the list is scanned each pass.
            for (String got : new ArrayList<>(toDashboard)) {
                if (new JSONObject(got).getString("en").equals(reply)) {
                    return got;
                }
            }
            // Runs the main looper so that the socket's replies reach the recording handler before
            // the next scan.
            Screens.run(200);
        }
        // Reached only after 30 seconds with no matching reply, which fails the test.
        throw new AssertionError("no " + reply);
    }

    /** The texts of every row of a list, as its adapter makes them. */
    private static String rows(android.widget.ListView list) {
        // Rows come from getView(i, null, list), so every row the adapter holds is built fresh,
        // including rows not on screen; with no adapter the loop stops at once and the result is
        // "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(Screens.texts(list.getAdapter().getView(i, null, list))).append(" || ");
        }
        return out.toString();
    }

    private static String shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    /** A message from the buddy shows in the inbox; reply opens the chat; a sent message shows in the chat and reaches the buddy. */
    @Test
    public void inboxAndChatWithABuddy() throws Exception {
        // The rival's message is in place before IL is asked, so the ILR the inbox is built from
        // already lists it.
        SocialEvents.act(server, rival, "SM", new JSONObject().put("rUserId", me.userId).put("msg", "Fancy a game?"));
        // The whole ILR reply goes in as the data extra.
        Intent intent = new Intent(dashboard, MessageActivity.class).putExtra("data", ask("IL", "ILR"));
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Screens.until(() -> shown(inbox).contains("Rival") && shown(inbox).contains("Fancy a game?"), 30000);
        assertTrue(shown(inbox), shown(inbox).contains("Rival") && shown(inbox).contains("Fancy a game?"));

        // Taps Reply on the first row; the chat opens once the MSGR answer arrives, so
        // Screens.next waits for it.
        inbox.messageList.getAdapter().getView(0, null, inbox.messageList).findViewById(R.id.btnReply).performClick();
        Activity chat = Screens.next(30000);
        assertNotNull("MSGR opened no chat", chat);
        assertEquals(ChatActivity.class, chat.getClass());
        Screens.until(() -> shown(chat).contains("Fancy a game?"), 30000);
        assertTrue(shown(chat), shown(chat).contains("Fancy a game?"));

        ChatActivity chatScreen = (ChatActivity) chat;
        chatScreen.messageInput.setText("Sure, one round");
        chatScreen.sendButton.performClick();
        Screens.until(() -> rows(chatScreen.chatList).contains("Sure, one round"), 30000);
        // The chat must show the buddy's earlier message as well as the one just sent, and the
        // server must have received the SM that carried it.
        assertTrue(rows(chatScreen.chatList), rows(chatScreen.chatList).contains("Fancy a game? | ") && rows(chatScreen.chatList).contains("Sure, one round"));
        assertTrue(server.received().contains("SM"));
    }

    @Test
    public void deletingAConversationEmptiesTheInbox() throws Exception {
        SocialEvents.act(server, rival, "SM", new JSONObject().put("rUserId", me.userId).put("msg", "hello"));
        // The list comes from a fresh ILR reply.
        Intent intent = new Intent(dashboard, MessageActivity.class).putExtra("data", ask("IL", "ILR"));
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Screens.until(() -> inbox.messageList.getAdapter() != null && inbox.messageList.getAdapter().getCount() > 0, 30000);
        inbox.messageList.getAdapter().getView(0, null, inbox.messageList).findViewById(R.id.btnDelete).performClick();
        // The empty text becomes visible once the row is deleted; asking IL again then checks that
        // the server holds no conversation either.
        Screens.until(() -> inbox.emptyText.getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.VISIBLE, inbox.emptyText.getVisibility());
        assertEquals(0, new JSONObject(ask("IL", "ILR")).getJSONObject("data").getJSONArray("array").length());
    }

    /** The message button on a player's profile: MSG, and MSGR opens the chat with that player. */
    @Test
    public void profileMessageButtonOpensTheChat() throws Exception {
        // The hub serves as the context for sending UP with the rival's id. Because the
        // dashboard's handler now only records replies, Screens.next waits for the profile screen
        // that is opened on UPR elsewhere.
        BuddiesHubActivity hub = Robolectric.buildActivity(BuddiesHubActivity.class).setup().get();
        CommonData.getInstance(hub).sendServerEvent("UP", new JSONObject().put("rUserId", rival.userId));
        ProfileActivity profile = (ProfileActivity) Screens.next(30000);
        assertNotNull(profile);
        // Lets the profile finish handling its data before Message is tapped.
        Screens.run(500);
        profile.messageButton.performClick();
        Activity chat = Screens.next(30000);
        assertNotNull("MSGR opened no chat", chat);
        assertEquals(ChatActivity.class, chat.getClass());
        ChatActivity chatScreen = (ChatActivity) chat;
        // Lets the chat take in its MSGR data before text is typed.
        Screens.run(300);
        chatScreen.messageInput.setText("hi Rival");
        chatScreen.sendButton.performClick();
        Screens.until(() -> rows(chatScreen.chatList).contains("hi Rival"), 30000);
        assertTrue(rows(chatScreen.chatList), rows(chatScreen.chatList).contains("hi Rival"));
    }

    /** Settings' support button sends MSGA; the MSGAR chat sends with SMA and shows the message after SMAR. */
    @Test
    public void supportChat() throws Exception {
        // The admin's message is queued before the support chat is asked for, so MSGAR carries it.
        SocialEvents.adminSays(server, me, "How can we help?");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Cleared so that the first recorded reply is the one the support button causes, which
        // must be MSGAR.
        toDashboard.clear();
        ((SettingsActivity) settings).feedbackButton.performClick();
        Screens.until(() -> !toDashboard.isEmpty(), 30000);
        assertEquals("MSGAR", new JSONObject(toDashboard.get(0)).getString("en"));
        Intent intent = new Intent(dashboard, ChatActivity.class).putExtra("data", toDashboard.get(0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Screens.until(() -> shown(chat).contains("How can we help?"), 30000);
        assertTrue(shown(chat), shown(chat).contains("How can we help?"));
        chat.messageInput.setText("I lost my chips");
        chat.sendButton.performClick();
        Screens.until(() -> rows(chat.chatList).contains("I lost my chips"), 30000);
        assertTrue(rows(chat.chatList), rows(chat.chatList).contains("I lost my chips"));
        assertTrue(server.received().contains("SMA"));
    }

    /** The buddy deletes the conversation while the chat shows it: the chat's refresh (MSG) answers no messages, and the list empties without a crash. */
    @Test
    public void refreshWithNoMessagesEmptiesTheOpenChat() throws Exception {
        SocialEvents.act(server, rival, "SM", new JSONObject().put("rUserId", me.userId).put("msg", "Fancy a game?"));
        Intent intent = new Intent(dashboard, MessageActivity.class).putExtra("data", ask("IL", "ILR"));
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Screens.until(() -> inbox.messageList.getAdapter() != null && inbox.messageList.getAdapter().getCount() > 0, 30000);
        inbox.messageList.getAdapter().getView(0, null, inbox.messageList).findViewById(R.id.btnReply).performClick();
        ChatActivity chat = (ChatActivity) Screens.next(30000);
        Screens.until(() -> shown(chat).contains("Fancy a game?"), 30000);
        assertTrue(shown(chat), shown(chat).contains("Fancy a game?"));
        // The rival's ID deletes the conversation on the server; the MSG that follows is the same
        // request the chat sends when it refreshes.
        SocialEvents.act(server, rival, "ID", new JSONObject().put("rUserId", me.userId));
        CommonData.getInstance(chat).sendServerEvent("MSG", new JSONObject().put("rUserId", rival.userId));
        // The adapter emptying is not enough: after half a second of layout, the list view itself
        // must hold no row views.
        Screens.until(() -> chat.chatList.getAdapter().getCount() == 0, 30000);
        Screens.run(500);
        assertEquals(0, chat.chatList.getChildCount());
    }
}
