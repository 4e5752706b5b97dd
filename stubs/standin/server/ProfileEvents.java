package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server, profile side: a player's profile (UP), rename (UN), avatars (UAL, UA), friend
 * request, unfriend, block and unblock (BR, RF, BRB, UB), sending chips (SC), the leaderboards (GLB,
 * FLB), feedback and reports (FBK), and the photo upload (POST /upload/). Replies are computed from
 * the players the server holds and the social state in {@link SocialEvents}.
 */
public final class ProfileEvents {

    /** The most players a leaderboard lists. */
    public static final int BOARD_SIZE = 50;
    public static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    /** Photos uploaded, by their path under S3_URL. */
    private static final Map<String, byte[]> PHOTOS = new ConcurrentHashMap<>();
    /** Highest chips each player held, as the server saw them. */
    private static final Map<String, Long> HIGHEST = new ConcurrentHashMap<>();

    private ProfileEvents() {
    }

    public static void register(GameServer server) {
        SocialEvents.on(server, "UP", ProfileEvents::profile);
        SocialEvents.on(server, "UN", ProfileEvents::rename);
        SocialEvents.on(server, "UAL", ProfileEvents::avatarList);
        SocialEvents.on(server, "UA", ProfileEvents::avatar);
        SocialEvents.on(server, "BR", SocialEvents::requestFriend);
        SocialEvents.on(server, "RF", ProfileEvents::unfriend);
        SocialEvents.on(server, "BRB", ProfileEvents::block);
        SocialEvents.on(server, "UB", ProfileEvents::unblock);
        SocialEvents.on(server, "SC", ProfileEvents::sendChips);
        SocialEvents.on(server, "GLB", (s, me, d) -> board(s, me, d, "GLBR"));
        SocialEvents.on(server, "FLB", (s, me, d) -> board(s, me, d, "FLBR"));
        SocialEvents.on(server, "FBK", ProfileEvents::feedback);
        server.onHttp("/upload/", exchange -> upload(server, exchange));
        server.onHttp("/s3/", ProfileEvents::photo);
    }

    static long highest(GameServer.Player p) {
        return HIGHEST.merge(p.userId, p.coins, Math::max);
    }

    /** UP {rUserId}: that player's profile as me sees it. */
    static void profile(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player p = SocialEvents.byId(server, data.optString("rUserId", me.userId));
        if (p == null) {
            return;
        }
        boolean self = p == me;
        boolean friends = SocialEvents.areFriends(server, me.userId, p.userId);
        boolean requested = SocialEvents.set(SocialEvents.state(server).requests, p.userId).contains(me.userId);
        boolean blocked = SocialEvents.hasBlocked(server, me.userId, p.userId);
        JSONObject d = new JSONObject();
        d.put("coins", p.coins);
        d.put("_id", p.userId);
        d.put("un", p.name);
        d.put("win", 0);
        d.put("lose", 0);
        d.put("nmp", 0);
        d.put("hcl", highest(p));
        d.put("fc", String.valueOf(SocialEvents.set(SocialEvents.state(server).friends, p.userId).size()));
        d.put("bhw", "0");
        d.put("pp", SocialEvents.picture(server, p));
        d.put("ab", !self && !friends && !requested && !blocked);
        d.put("msg", !self && !SocialEvents.hasBlocked(server, p.userId, me.userId));
        d.put("sc", !self);
        d.put("block", blocked);
        d.put("rf", friends);
        d.put("ru", !self);
        d.put("level", String.valueOf(p.level));
        d.put("points", p.points);
        d.put("end", p.level * GameServer.LEVEL_POINTS);
        SocialEvents.reply(server, me, "UPR", d);
    }

    /** UN {un}: the new name, trimmed, if it is not empty and has only the characters the game allows; UNR carries the name in force. */
    static void rename(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String name = data.optString("un").trim();
        if (!name.isEmpty() && name.matches("[a-zA-Z0-9_?\\- ]*")) {
            me.name = name;
        }
        SocialEvents.reply(server, me, "UNR", new JSONObject().put("un", me.name));
    }

    /** UAL: the avatars to choose from and the one in use. */
    static void avatarList(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        JSONObject d = new JSONObject().put("an", SocialEvents.state(server).avatars.getOrDefault(me.userId, 0));
        SocialEvents.reply(server, me, "UALR", d);
    }

    /** UA {an}: the avatar chosen; UAR, then AC {an}. */
    static void avatar(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        int an = data.getInt("an");
        SocialEvents.state(server).avatars.put(me.userId, an);
        SocialEvents.reply(server, me, "UAR", new JSONObject().put("an", an));
        SocialEvents.reply(server, me, "AC", new JSONObject().put("an", an));
    }

    /** RF {rUserId}: no longer buddies, both ways. */
    static void unfriend(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String other = data.getString("rUserId");
        SocialEvents.set(SocialEvents.state(server).friends, me.userId).remove(other);
        SocialEvents.set(SocialEvents.state(server).friends, other).remove(me.userId);
        SocialEvents.reply(server, me, "RFR", new JSONObject());
    }

    /** BRB {rUserId}: blocks that player, which also ends the friendship and drops requests. */
    static void block(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        String other = data.getString("rUserId");
        SocialEvents.State s = SocialEvents.state(server);
        SocialEvents.set(s.blocked, me.userId).add(other);
        SocialEvents.set(s.friends, me.userId).remove(other);
        SocialEvents.set(s.friends, other).remove(me.userId);
        SocialEvents.set(s.requests, me.userId).remove(other);
        SocialEvents.reply(server, me, "BRBR", new JSONObject());
    }

    /** UB {rUserId}: unblocks; the reply holds the players still blocked. */
    static void unblock(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        SocialEvents.set(SocialEvents.state(server).blocked, me.userId).remove(data.getString("rUserId"));
        SocialEvents.reply(server, me, "UB",
                SocialEvents.list(SocialEvents.rows(server, SocialEvents.set(SocialEvents.state(server).blocked, me.userId))));
    }

    /** SC {rUserId, coins}: moves the chips, refused with NEC above what the sender holds. */
    static void sendChips(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        GameServer.Player to = SocialEvents.byId(server, data.getString("rUserId"));
        long coins = data.getLong("coins");
        if (to == null || to == me || coins <= 0) {
            return;
        }
        if (coins > me.coins) {
            SocialEvents.reply(server, me, "NEC", new JSONObject());
            return;
        }
        me.coins -= coins;
        to.coins += coins;
        highest(to);
        SocialEvents.state(server).chips.computeIfAbsent(to.userId, k -> Collections.synchronizedList(new ArrayList<JSONObject>()))
                .add(new JSONObject().put("coins", coins).put("createdAt", SocialEvents.isoTime(System.currentTimeMillis()))
                        .put("un", me.name).put("pp", SocialEvents.picture(server, me)).put("_id", me.userId));
        SocialEvents.reply(server, me, "SCR", new JSONObject().put("coins", coins));
        SocialEvents.reply(server, me, "UC", server.coins(me));
        SocialEvents.reply(server, to, "UC", server.coins(to));
        SocialEvents.reply(server, to, "BRR", new JSONObject().put("for", "SC").put("type", "SC").put("un", me.name)
                .put("pp", SocialEvents.picture(server, me)).put("UserId", me.userId));
    }

    /** GLB/FLB {type}: players by chips, all of them or me and my buddies; WEEKLY keeps those seen in the last 7 days. */
    static void board(GameServer server, GameServer.Player me, JSONObject data, String reply) throws Exception {
        String type = data.optString("type", "ALLTIME");
        long since = System.currentTimeMillis() - WEEK_MS;
        List<GameServer.Player> players = new ArrayList<>();
        for (GameServer.Player p : server.players()) {
            boolean mine = p == me || SocialEvents.areFriends(server, me.userId, p.userId);
            boolean recent = SocialEvents.online(p) || SocialEvents.state(server).lastSeen.getOrDefault(p.userId, 0L) >= since;
            if ((reply.equals("GLBR") || mine) && (!type.equalsIgnoreCase("WEEKLY") || recent)) {
                players.add(p);
            }
        }
        players.sort(Comparator.comparingLong((GameServer.Player p) -> p.coins).reversed());
        JSONArray array = new JSONArray();
        for (GameServer.Player p : players.subList(0, Math.min(BOARD_SIZE, players.size()))) {
            array.put(new JSONObject().put("_id", p.userId).put("un", p.name).put("pp", SocialEvents.picture(server, p))
                    .put("coins", p.coins).put("online", SocialEvents.online(p)));
        }
        SocialEvents.reply(server, me, reply, new JSONObject().put("type", type).put("array", array));
    }

    /** FBK {rUserId, det, msg, un, [email]}: feedback (rUserId empty) or a report on a player; a blank message is refused. */
    static void feedback(GameServer server, GameServer.Player me, JSONObject data) throws Exception {
        if (data.optString("msg").trim().isEmpty()) {
            return;
        }
        SocialEvents.state(server).feedback.add(new JSONObject(data.toString()).put("from", me.userId));
        SocialEvents.reply(server, me, "FBKR", new JSONObject());
    }

    /** The feedback and reports received, oldest first. */
    public static List<JSONObject> feedback(GameServer server) {
        synchronized (SocialEvents.state(server).feedback) {
            return new ArrayList<>(SocialEvents.state(server).feedback);
        }
    }

    // ---- HTTP ----

    /** POST /upload/: multipart "photos" (the picture) and "id" (the user id) → {isUploaded, image: its full address}. */
    static void upload(GameServer server, HttpExchange exchange) throws IOException {
        JSONObject r = new JSONObject();
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            String boundary = type == null || !type.contains("boundary=") ? null : type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            String id = null;
            byte[] photo = null;
            if (boundary != null) {
                for (byte[] part : parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
                    int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
                    if (split < 0) {
                        continue;
                    }
                    String head = new String(part, 0, split, StandardCharsets.ISO_8859_1);
                    byte[] content = java.util.Arrays.copyOfRange(part, split + 4, Math.max(split + 4, part.length - 2));
                    if (head.contains("name=\"id\"")) {
                        id = new String(content, StandardCharsets.UTF_8).trim();
                    } else if (head.contains("name=\"photos\"")) {
                        photo = content;
                    }
                }
            }
            GameServer.Player p = id == null ? null : SocialEvents.byId(server, id);
            boolean ok = p != null && photo != null && photo.length > 0;
            r.put("isUploaded", ok);
            if (ok) {
                String image = "profile/" + p.userId + "-" + System.currentTimeMillis() + ".jpg";
                PHOTOS.put(image, photo);
                SocialEvents.state(server).pictures.put(p.userId, image);
                r.put("image", server.httpUrl() + "/s3/" + image); // the full address, as UPR's pp becomes through toFullUrl
            }
        } catch (Exception e) {
            r = new JSONObject();
            try {
                r.put("isUploaded", false);
            } catch (Exception ignored) {
                // a fixed key cannot fail
            }
        }
        send(exchange, 200, r.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** GET /s3/PATH: an uploaded photo. */
    static void photo(HttpExchange exchange) throws IOException {
        byte[] photo = PHOTOS.get(exchange.getRequestURI().getPath().substring("/s3/".length()));
        if (photo == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, photo, "image/jpeg");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The parts between the boundary lines, each starting after the boundary's line break. */
    private static List<byte[]> parts(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(java.util.Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
