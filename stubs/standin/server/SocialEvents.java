package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, social side: buddies and blocks, messages with buddies and with the admin
 * (support), notifications (friend requests, chips received), play challenges between buddies.
 * It keeps that state per server, keyed by user id, and computes every reply from it.
 *
 * Each handler runs for a player (me): the one logged in on the connection, or a stand-in player
 * with no connection that a test makes act through {@link #act}. Replies go to the player's
 * connection, if it has one.
 */
public final class SocialEvents {

    /** The support account that MSGA/SMA talk to. */
    public static final String ADMIN_ID = "000000000000000000000000";

    /** One message: from, to, text, time, read or not. */
    static final class Note {
        final String id;
        final String from;
        final String to;
        final String msg;
        final long time;
        boolean read;

        Note(String id, String from, String to, String msg) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.msg = msg;
            this.time = System.currentTimeMillis();
        }
    }

    /** A play request waiting for its answer. */
    public static final class Challenge {
        public final String table;
        public final String from;
        public final String to;
        public final long ba;
        public final String gt;
        /** The seated user ids, once accepted. */
        public final List<String> seats = new ArrayList<>();

        Challenge(String table, String from, String to, long ba, String gt) {
            this.table = table;
            this.from = from;
            this.to = to;
            this.ba = ba;
            this.gt = gt;
        }
    }

    /** The social state of one server. */
    static final class State {
        final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
        /** target -> users whose friend request waits. */
        final Map<String, Set<String>> requests = new ConcurrentHashMap<>();
        final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
        final List<Note> notes = Collections.synchronizedList(new ArrayList<Note>());
        /** receiver -> chips received ({coins, from, createdAt}). */
        final Map<String, List<JSONObject>> chips = new ConcurrentHashMap<>();
        final Map<String, Challenge> challenges = new ConcurrentHashMap<>();
        final Map<String, String> pictures = new ConcurrentHashMap<>();
        final Map<String, Integer> avatars = new ConcurrentHashMap<>();
        final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
        final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
        final AtomicInteger ids = new AtomicInteger();
    }

    /** Answers one event for a player. */
    interface Act {
        void run(GameServer server, GameServer.Player me, JSONObject data) throws Exception;
    }

    private static final Map<GameServer, State> STATES = Collections.synchronizedMap(new java.util.WeakHashMap<GameServer, State>());
    private static final Map<String, Act> ACTS = new ConcurrentHashMap<>();

    private SocialEvents() {
    }

    static State state(GameServer server) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(server, s -> new State());
        }
    }

    /** Registers the events of this file. */
    public static void register(GameServer server) {
        state(server);
        on(server, "BL", SocialEvents::buddies);
        on(server, "FFL", SocialEvents::facebookBuddies);
        on(server, "BOL", SocialEvents::blockedList);
        on(server, "IL", SocialEvents::inbox);
        on(server, "MSG", SocialEvents::messages);
        on(server, "SM", SocialEvents::sendMessage);
        on(server, "ID", SocialEvents::deleteMessages);
        on(server, "MSGA", SocialEvents::adminMessages);
        on(server, "SMA", SocialEvents::sendAdminMessage);
        on(server, "NL", SocialEvents::requestList);
        on(server, "NSC", SocialEvents::chipsList);
        on(server, "BA", SocialEvents::acceptFriend);
        on(server, "BRJ", SocialEvents::rejectFriend);
        on(server, "FR", SocialEvents::challenge);
        on(server, "AFPR", SocialEvents::acceptChallenge);
        on(server, "CFPR", SocialEvents::rejectChallenge);
        on(server, "OFL", SocialEvents::onlineFriends);
    }

    /** Answers event for the player logged in on the connection; a stand-in player can send it through act. */
    static void on(GameServer server, String event, Act act) {
        ACTS.put(event, act);
        server.on(event, (client, data) -> {
            GameServer.Player me = server.player(client);
            if (me != null) {
                act(server, me, event, data);
            }
        });
    }

    /** Runs event as sent by player me (a stand-in player with no connection too). */
    public static void act(GameServer server, GameServer.Player me, String event, JSONObject data) throws Exception {
        state(server).lastSeen.put(me.userId, System.currentTimeMillis());
        ACTS.get(event).run(server, me, data);
    }

    // ---- helpers ----

    static GameServer.Player byId(GameServer server, String userId) {
        for (GameServer.Player p : server.players()) {
            if (p.userId.equals(userId)) {
                return p;
            }
        }
        return null;
    }

    static void reply(GameServer server, GameServer.Player to, String event, JSONObject data) {
        if (to != null) {
            server.push(to.deviceId, event, data);
        }
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
    }

    static boolean online(GameServer.Player p) {
        return p.client != null && p.client.isChannelOpen();
    }

    static String picture(GameServer server, GameServer.Player p) {
        return state(server).pictures.getOrDefault(p.userId, "");
    }

    static String isoTime(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(ms));
    }

    /** {_id, un, pp, socketid, online}, the row the buddy lists read. */
    static JSONObject row(GameServer server, GameServer.Player p) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("_id", p.userId);
        o.put("un", p.name);
        o.put("pp", picture(server, p));
        o.put("socketid", p.client != null ? p.client.getSessionId().toString() : "");
        o.put("online", online(p));
        return o;
    }

    static JSONArray rows(GameServer server, Set<String> ids) throws JSONException {
        JSONArray array = new JSONArray();
        for (String id : new ArrayList<>(ids)) {
            GameServer.Player p = byId(server, id);
            if (p != null) {
                array.put(row(server, p));
            }
        }
        return array;
    }

    static JSONObject list(JSONArray array) throws JSONException {
        return new JSONObject().put("array", array);
    }

    public static boolean areFriends(GameServer server, String a, String b) {
        return set(state(server).friends, a).contains(b);
    }

    public static boolean hasBlocked(GameServer server, String who, String whom) {
        return set(state(server).blocked, who).contains(whom);
    }

    // ---- buddies ----

    /** BL: the player's buddies. */
    static void buddies(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        reply(server, me, "BLR", list(rows(server, set(state(server).friends, me.userId))));
    }

    /** FFL: buddies that came through Facebook. The stand-in holds no Facebook friend graph, so there are none. */
    static void facebookBuddies(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        reply(server, me, "FFLR", list(new JSONArray()));
    }

    /** BOL: the players this one blocked. */
    static void blockedList(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        reply(server, me, "BOLR", list(rows(server, set(state(server).blocked, me.userId))));
    }

    // ---- messages ----

    static Note note(GameServer server, String from, String to, String msg) {
        State s = state(server);
        Note n = new Note(Integer.toHexString(0x1000000 + s.ids.incrementAndGet()), from, to, msg);
        s.notes.add(n);
        return n;
    }

    static List<Note> between(GameServer server, String a, String b) {
        List<Note> out = new ArrayList<>();
        synchronized (state(server).notes) {
            for (Note n : state(server).notes) {
                if ((n.from.equals(a) && n.to.equals(b)) || (n.from.equals(b) && n.to.equals(a))) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    /** The conversation, newest first (ChatActivity reverses it), plus both sides' info. */
    static JSONObject conversation(GameServer server, GameServer.Player me, String otherId, String otherName, String otherPp)
            throws JSONException {
        JSONArray array = new JSONArray();
        List<Note> notes = between(server, me.userId, otherId);
        Collections.reverse(notes);
        for (Note n : notes) {
            array.put(new JSONObject().put("_id", n.id).put("to", n.to).put("from", n.from)
                    .put("ir", n.read).put("msg", n.msg).put("cd", isoTime(n.time)));
            if (n.to.equals(me.userId)) {
                n.read = true;
            }
        }
        JSONObject d = list(array);
        d.put("userInfo", new JSONObject().put("_id", me.userId).put("un", me.name).put("pp", picture(server, me)));
        d.put("compInfo", new JSONObject().put("_id", otherId).put("un", otherName).put("pp", otherPp));
        return d;
    }

    /** IL: one row per player who wrote to me, with the newest message from them. */
    static void inbox(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        Map<String, Note> last = new LinkedHashMap<>();
        synchronized (state(server).notes) {
            for (Note n : state(server).notes) {
                if (n.to.equals(me.userId)) {
                    last.remove(n.from);
                    last.put(n.from, n);
                }
            }
        }
        List<Note> newest = new ArrayList<>(last.values());
        Collections.reverse(newest);
        JSONArray array = new JSONArray();
        for (Note n : newest) {
            GameServer.Player from = byId(server, n.from);
            if (from != null) {
                array.put(new JSONObject().put("_id", from.userId).put("msg", n.msg).put("cd", isoTime(n.time))
                        .put("ir", n.read).put("un", from.name).put("pp", picture(server, from)).put("online", online(from)));
            }
        }
        reply(server, me, "ILR", list(array));
    }

    /** The messages from players (those the inbox lists) that me has not read: SPR's an. */
    static int unread(GameServer server, GameServer.Player me) {
        int count = 0;
        synchronized (state(server).notes) {
            for (Note n : state(server).notes) {
                if (n.to.equals(me.userId) && !n.read && !n.from.equals(ADMIN_ID)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** MSG {rUserId}: the conversation with that player. */
    static void messages(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player other = byId(server, data.getString("rUserId"));
        if (other != null) {
            reply(server, me, "MSGR", conversation(server, me, other.userId, other.name, picture(server, other)));
        }
    }

    /** SM {rUserId, msg}: stored unless blank or blocked by the receiver; the receiver gets a fresh inbox. */
    static void sendMessage(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player to = byId(server, data.getString("rUserId"));
        String msg = data.optString("msg");
        if (to == null || msg.trim().isEmpty() || hasBlocked(server, to.userId, me.userId)) {
            return;
        }
        note(server, me.userId, to.userId, msg);
        reply(server, me, "SMR", new JSONObject());
    }

    /** ID {rUserId}: deletes the messages between me and that player. */
    static void deleteMessages(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String other = data.getString("rUserId");
        state(server).notes.removeAll(between(server, me.userId, other));
        reply(server, me, "IDR", new JSONObject());
    }

    /** MSGA {[rUserId]}: the support conversation. */
    static void adminMessages(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        reply(server, me, "MSGAR", conversation(server, me, ADMIN_ID, "Support", ""));
    }

    /** SMA {rUserId, msg}: a message to support. */
    static void sendAdminMessage(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String msg = data.optString("msg");
        if (msg.trim().isEmpty()) {
            return;
        }
        note(server, me.userId, ADMIN_ID, msg);
        reply(server, me, "SMAR", new JSONObject());
    }

    /** Support answers: a message from the admin to a player. */
    public static void adminSays(GameServer server, GameServer.Player to, String msg) {
        note(server, ADMIN_ID, to.userId, msg);
    }

    // ---- notifications ----

    static JSONObject counts(GameServer server, GameServer.Player me, JSONArray array) throws JSONException {
        JSONObject d = list(array);
        d.put("fn", set(state(server).requests, me.userId).size());
        d.put("fc", state(server).chips.getOrDefault(me.userId, Collections.<JSONObject>emptyList()).size());
        return d;
    }

    /** NL: the friend requests waiting for me. */
    static void requestList(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        JSONArray array = new JSONArray();
        for (String id : new ArrayList<>(set(state(server).requests, me.userId))) {
            GameServer.Player p = byId(server, id);
            if (p != null) {
                array.put(new JSONObject().put("_id", p.userId).put("un", p.name).put("pp", picture(server, p)));
            }
        }
        reply(server, me, "NLR", counts(server, me, array));
    }

    /** NSC: the chips other players sent me, newest first. */
    static void chipsList(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        List<JSONObject> got = new ArrayList<>(state(server).chips.getOrDefault(me.userId, Collections.<JSONObject>emptyList()));
        Collections.reverse(got);
        reply(server, me, "NSCR", counts(server, me, new JSONArray(got)));
    }

    /** BR {rUserId}: a friend request; the target is told by BRR. */
    static void requestFriend(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player to = byId(server, data.getString("rUserId"));
        if (to == null || to == me || areFriends(server, me.userId, to.userId) || hasBlocked(server, to.userId, me.userId)) {
            return;
        }
        set(state(server).requests, to.userId).add(me.userId);
        reply(server, to, "BRR", new JSONObject().put("for", "BR").put("un", me.name)
                .put("pp", picture(server, me)).put("UserId", me.userId).put("type", "BR"));
    }

    /** BA {rUserId}: accepts the request of that player; both become buddies. */
    static void acceptFriend(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String from = data.getString("rUserId");
        if (set(state(server).requests, me.userId).remove(from)) {
            set(state(server).friends, me.userId).add(from);
            set(state(server).friends, from).add(me.userId);
        }
        reply(server, me, "BAR", new JSONObject());
    }

    /** BRJ {rUserId}: drops the request of that player. */
    static void rejectFriend(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        set(state(server).requests, me.userId).remove(data.getString("rUserId"));
        reply(server, me, "BRJR", new JSONObject());
    }

    // ---- challenges ----

    /** FR {rUserId, coins}: challenges a buddy at a 2-player table with that boot; the buddy gets FRR. */
    static void challenge(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player to = byId(server, data.optString("rUserId"));
        long ba = data.optLong("coins", GameServer.BOOT_AMOUNT);
        if (to == null || to == me || hasBlocked(server, to.userId, me.userId)) {
            return;
        }
        if (me.coins < ba) {
            reply(server, me, "NEC", new JSONObject());
            return;
        }
        String gt = data.optString("gt", "draw");
        Challenge c = new Challenge("t" + Integer.toHexString(0x100000 + state(server).ids.incrementAndGet()), me.userId, to.userId, ba, gt);
        state(server).challenges.put(c.table, c);
        reply(server, to, "FRR", new JSONObject().put("un", me.name).put("pp", picture(server, me)).put("NSID", me.userId)
                .put("ba", String.valueOf(ba)).put("table", c.table).put("nop", 2).put("gt", gt));
    }

    /** The challenge on table, or null. */
    public static Challenge challengeOn(GameServer server, String table) {
        return state(server).challenges.get(table);
    }

    /** The challenge waiting for userId's answer, or null. */
    public static Challenge challengeTo(GameServer server, String userId) {
        for (Challenge c : state(server).challenges.values()) {
            if (c.to.equals(userId) && c.seats.isEmpty()) {
                return c;
            }
        }
        return null;
    }

    /** AFPR {rUserId: me, ba, table, nop, UserId: challenger}: both sit at a table of the challenge's mode and boot (TableEvents), each gets PI. */
    static void acceptChallenge(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        Challenge c = state(server).challenges.get(data.optString("table"));
        GameServer.Player from = c == null ? null : byId(server, c.from);
        if (c == null || !c.to.equals(me.userId) || from == null) {
            return;
        }
        if (me.coins < c.ba || from.coins < c.ba) {
            state(server).challenges.remove(c.table);
            reply(server, me, "NEC", new JSONObject());
            return;
        }
        c.seats.add(from.userId);
        c.seats.add(me.userId);
        TableEvents.of(server).challengeTable(c.table, c.gt, c.ba, from, me);
    }

    /** CFPR {rUserId: challenger, coins}: the challenge is dropped; CFPRR tells the challenger (cancel "true") and closes the answerer's popup (cancel "false"). */
    static void rejectChallenge(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String from = data.optString("rUserId");
        for (Challenge c : new ArrayList<>(state(server).challenges.values())) {
            if (c.from.equals(from) && c.to.equals(me.userId) && c.seats.isEmpty()) {
                state(server).challenges.remove(c.table);
            }
        }
        reply(server, byId(server, from), "CFPRR", new JSONObject().put("cancel", "true").put("un", me.name));
        reply(server, me, "CFPRR", new JSONObject().put("cancel", "false").put("un", me.name));
    }

    /** OFL: my buddies that are online now, as {un, _id, pp}. */
    static void onlineFriends(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        JSONArray array = new JSONArray();
        for (String id : new ArrayList<>(set(state(server).friends, me.userId))) {
            GameServer.Player p = byId(server, id);
            if (p != null && online(p)) {
                array.put(new JSONObject().put("un", p.name).put("_id", p.userId).put("pp", picture(server, p)));
            }
        }
        reply(server, me, "OFLR", list(array));
    }
}
