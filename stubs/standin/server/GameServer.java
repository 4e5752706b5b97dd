package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welritia.game_util.AesCipher;

import crypto.util.cipher.Decryptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's server, so that the app can be run and tested without it.
 *
 * It speaks the app's own wire format: the client emits one socket.io event "req" and hears one
 * event "res", each carrying the Base64 text of AES/CBC/PKCS5 over {"en": event, "data": {...}},
 * keyed with the encKey that GET /chooseServer hands out and a zero IV. /chooseServer itself
 * answers in the form crypto.util.cipher.Decryptor opens.
 *
 * It keeps only the state its replies need (players by device id, their chips and level) and
 * computes every reply from the request and that state. Events are answered by the handlers
 * registered in the constructor, one per event name.
 */
public class GameServer {

    public static final String HOST = "127.0.0.1";
    public static final long START_CHIPS = 5000;
    public static final int BOOT_AMOUNT = 100;
    public static final int START_HINTS = 3;
    /** Points needed per level: level n ends at n * LEVEL_POINTS. */
    public static final int LEVEL_POINTS = 100;
    public static final int TURN_TIME = 30;
    /** The gift code the server holds from the start, and its chips; a test may add others (addGiftCode). */
    public static final String GIFT_CODE = "WELCOME";
    public static final long GIFT_CHIPS = 1000;
    /** CONFIG's FBSHARE: the chips a Facebook account's first sign-in brings, once. */
    public static final long FACEBOOK_CHIPS = 2000;

    /** One connected player, keyed by the device id ("sno") that SP carries. */
    public static class Player {
        public final String deviceId;
        public final String userId;
        public String name;
        public long coins = START_CHIPS;
        public int level = 1;
        public int points = 0;
        public int hints = START_HINTS;
        public int bootAmount = BOOT_AMOUNT;
        /** Notifications on (1) or off (0), as the CL event sets it. */
        public int notifications = 1;
        /** The gift codes this player redeemed. */
        final Set<String> giftCodes = ConcurrentHashMap.newKeySet();
        SocketIOClient client;

        Player(String deviceId, String userId, String name) {
            this.deviceId = deviceId;
            this.userId = userId;
            this.name = name;
        }
    }

    /** Answers one event; data is the request's "data" object. */
    public interface Handler {
        void handle(SocketIOClient client, JSONObject data) throws Exception;
    }

    private final SocketIOServer io;
    private final HttpServer http;
    private final int socketPort;
    private final String encKey;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<UUID, Player> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger guests = new AtomicInteger();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Gift codes and the chips each gives, once per player. */
    private final Map<String, Long> giftCodes = new ConcurrentHashMap<>(Map.of(GIFT_CODE, GIFT_CHIPS));
    /** The Facebook ids (SP's fid) that signed in before, paid FACEBOOK_CHIPS. */
    private final Set<String> facebookIds = ConcurrentHashMap.newKeySet();

    private volatile int maintenanceSeconds = -1;
    private volatile boolean dailyBonus = true;
    private volatile String appVersion;
    private volatile boolean mandatory;
    private volatile String newFeatureText;
    private volatile List<String> newFeatureImages = new ArrayList<>();

    private GameServer() throws IOException {
        encKey = randomKey(16);
        socketPort = freePort();

        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(socketPort);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        io = new SocketIOServer(config);
        io.addEventListener("req", String.class, (client, text, ack) -> onRequest(client, text));
        io.addDisconnectListener(client -> {
            Player p = sessions.remove(client.getSessionId());
            if (p != null && p.client == client) {
                p.client = null;
            }
        });

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        http.createContext("/chooseServer", this::chooseServer);

        handlers.put("HB", (client, data) -> send(client, "HB", new JSONObject()));
        handlers.put("SP", this::login);
        handlers.put("CL", (client, data) -> player(client).notifications = data.getInt("cl"));
        StoreEvents.register(this);
        ProfileEvents.register(this);
        SocialEvents.register(this);
        PromoEvents.register(this);
        TableEvents.register(this);
        MexicanEvents.register(this);
        RewardEvents.register(this);
    }

    /** Starts both servers on free loopback ports. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.io.start();
        server.http.start();
        return server;
    }

    /** Stops both servers and the tables' clocks, so no round goes on without them. */
    public void stop() {
        http.stop(0);
        io.stop();
        TableEvents.of(this).clock.shutdownNow();
        MexicanEvents.of(this).clock.shutdownNow();
    }

    /** The address to use as the app's baseServerUrl (the /chooseServer host). */
    public String httpUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    /** The socket.io address that /chooseServer hands out. */
    public String socketUrl() {
        return "http://" + HOST + ":" + socketPort;
    }

    public String encKey() {
        return encKey;
    }

    /** Whether a player's first heartbeat of the day brings the day's bonus wheel (DB); on unless a test turns it off. */
    public void setDailyBonus(boolean on) {
        dailyBonus = on;
    }

    public boolean dailyBonus() {
        return dailyBonus;
    }

    /** With seconds >= 0, /chooseServer reports maintenance (m_mode) ending after that long; -1 ends it. */
    public void setMaintenance(int seconds) {
        maintenanceSeconds = seconds;
    }

    /** Makes /chooseServer report av as the current version (AV), mandatory or not (AFDNV). */
    public void setAppVersion(String av, boolean mandatory) {
        this.appVersion = av;
        this.mandatory = mandatory;
    }

    /** The new-feature popup that comes with an optional update. */
    public void setNewFeature(String text, String... images) {
        newFeatureText = text;
        List<String> list = new ArrayList<>();
        Collections.addAll(list, images);
        newFeatureImages = list;
    }

    /** Adds a gift code that a link may carry (SP's giftCode), worth chips once per player. */
    public void addGiftCode(String code, long chips) {
        giftCodes.put(code, chips);
    }

    /** Adds or replaces the answer to one event. */
    public void on(String event, Handler handler) {
        handlers.put(event, handler);
    }

    /** Answers an event as if the client had sent it; false when no handler answers it. */
    public boolean handle(SocketIOClient client, String event, JSONObject data) throws Exception {
        Handler handler = handlers.get(event);
        if (handler != null) {
            handler.handle(client, data);
        }
        return handler != null;
    }

    /** Pushes an event whose data is a list (as DFIMAGE's is); false if that player is not connected. */
    public boolean push(String deviceId, String event, JSONArray data) throws Exception {
        Player p = players.get(deviceId);
        if (p == null || p.client == null) {
            return false;
        }
        p.client.sendEvent("res", encrypt(encKey, new JSONObject().put("en", event).put("data", data).toString()));
        return true;
    }

    /** Drops the player's connection, as a network loss would; false if not connected. */
    public boolean kick(String deviceId) {
        Player p = players.get(deviceId);
        if (p == null || p.client == null) {
            return false;
        }
        p.client.disconnect();
        return true;
    }

    /** The answer registered for an event, or null. */
    public Handler handler(String event) {
        return handlers.get(event);
    }

    /** Event names in the order received, HB included. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public Player player(String deviceId) {
        return players.get(deviceId);
    }

    /** Every player the server holds, connected or not. */
    public java.util.Collection<Player> players() {
        return players.values();
    }

    /** A player with no connection (a second stand-in player), found or made by device id. */
    public Player addPlayer(String deviceId, String name) {
        return players.computeIfAbsent(deviceId, id -> new Player(id, newUserId(), name));
    }

    /** Serves an HTTP path beside /chooseServer. */
    public void onHttp(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** The player that logged in on this connection, or null before SP. */
    public Player player(SocketIOClient client) {
        return sessions.get(client.getSessionId());
    }

    /** Sends an event to the player's current connection; false if that player is not connected. */
    public boolean push(String deviceId, String event, JSONObject data) {
        Player p = players.get(deviceId);
        if (p == null || p.client == null) {
            return false;
        }
        send(p.client, event, data);
        return true;
    }

    /** Encrypts {"en": event, "data": data} and emits it as "res". */
    public void send(SocketIOClient client, String event, JSONObject data) {
        try {
            JSONObject packet = new JSONObject();
            packet.put("en", event);
            packet.put("data", data);
            client.sendEvent("res", encrypt(encKey, packet.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void onRequest(SocketIOClient client, String text) {
        String event = "?";
        try {
            JSONObject packet = new JSONObject(decrypt(encKey, text));
            event = packet.getString("en");
            received.add(event);
            Handler handler = handlers.get(event);
            if (handler == null) {
                System.out.println("GameServer: no answer for " + event + " " + packet.opt("data"));
                return;
            }
            JSONObject data = packet.optJSONObject("data");
            handler.handle(client, data != null ? data : new JSONObject());
        } catch (Exception e) {
            System.out.println("GameServer: " + event + " failed: " + e);
            e.printStackTrace();
        }
    }

    // ---- events ----

    /** SP (login): finds or makes the player by device id, pays a Facebook id's first sign-in, redeems its giftCode, then CONFIG, LU, a PopUp that says what came of a code, SPR and UC. */
    private void login(SocketIOClient client, JSONObject data) throws JSONException {
        String deviceId = data.getString("sno");
        Player p = players.computeIfAbsent(deviceId,
                id -> new Player(id, newUserId(), "Guest" + guests.incrementAndGet()));
        if ("FB".equals(data.optString("ult")) && data.optString("un").length() > 0) {
            p.name = data.getString("un");
        }
        if ("FB".equals(data.optString("ult")) && facebookIds.add(data.optString("fid"))) {
            p.coins += FACEBOOK_CHIPS;
        }
        sessions.put(client.getSessionId(), p);
        p.client = client;
        String gift = redeem(p, data.optString("giftCode"));

        send(client, "CONFIG", config());
        send(client, "LU", level(p));
        if (gift != null) { // before SPR opens the dashboard, which shows the PopUp kept for it
            send(client, "PopUp", new JSONObject().put("title", "Gift Code").put("text", gift));
        }
        send(client, "SPR", profile(p));
        send(client, "UC", coins(p));
    }

    /** Credits a held code's chips once per player; the text telling the player what came of the code, or null for none. */
    private String redeem(Player p, String code) {
        if (code.isEmpty()) {
            return null;
        }
        Long chips = giftCodes.get(code);
        if (chips == null) {
            return "The gift code " + code + " is unknown.";
        } else if (!p.giftCodes.add(code)) {
            return "You have already used the gift code " + code + ".";
        }
        p.coins += chips;
        return "Gift code " + code + ": " + chips + " chips added.";
    }

    /** Every key that GameSplashActivity (and LoginActivity and the table screens) read from CONFIG. */
    private JSONObject config() throws JSONException {
        JSONObject c = new JSONObject();
        c.put("S3_URL", httpUrl() + "/s3/");
        c.put("ANDROID_MORE_GAME", httpUrl() + "/moreGames");
        c.put("SEND_CHIPS", new JSONArray().put(100).put(500).put(1000).put(5000));
        c.put("PRIVATE_TABLE_RANGE", new JSONArray().put(BOOT_AMOUNT).put(500).put(1000).put(5000));
        c.put("DRAW_POINTS", 100);
        c.put("MNBG_SHOW", true);
        c.put("BLOCK_POINTS", 100);
        c.put("NORMAL_POINTS", 100);
        c.put("BERGEN_POINTS", 100);
        c.put("JACKASS_POINTS", 100);
        c.put("FBmergechips", 1000);
        c.put("RATEUS", 1);
        c.put("RATEUSREWARD", 500);
        c.put("FBSHARE", FACEBOOK_CHIPS);
        c.put("VIDEOREWARD", RewardEvents.VIDEO_COINS);
        c.put("LEVELUP_POINTS", String.valueOf(LEVEL_POINTS));
        c.put("TURN_TIME", TURN_TIME);
        for (String mode : new String[] {"ALLFIVE", "DRAW", "BLOCK", "JACKASS", "BERGEN"}) {
            JSONArray targets = new JSONArray().put("100").put("150").put("200");
            c.put("ONLINE_" + mode + "MODE_POINTS", targets);
            c.put("FRIEND_" + mode + "MODE_POINTS", targets);
        }
        return c;
    }

    /** SPR: the player's profile as GameSplash, LoginDataMessages' callers and the table screens read it, with the friend requests (fn) and unread messages (an) waiting. */
    private JSONObject profile(Player p) throws JSONException {
        JSONObject d = new JSONObject();
        d.put("UserId", p.userId);
        d.put("un", p.name);
        d.put("pp", "");
        d.put("inf", 0);
        d.put("coins", p.coins);
        d.put("rfl", httpUrl() + "/invite/" + p.userId);
        d.put("fn", SocialEvents.set(SocialEvents.state(this).requests, p.userId).size()); // the Notifications button's count
        d.put("fi", 0); // IBCU's count on the Buddies button: the stand-in keeps no invites past their FRR
        d.put("an", SocialEvents.unread(this, p)); // the Messages button's count
        d.put("ba", p.bootAmount);
        d.put("cl", p.notifications);
        d.put("NOH", p.hints);
        d.put("rejoin", false);
        return d;
    }

    /** LU: level, points in it and the points at which it ends. */
    private JSONObject level(Player p) throws JSONException {
        JSONObject d = new JSONObject();
        d.put("level", String.valueOf(p.level));
        d.put("points", p.points);
        d.put("end", p.level * LEVEL_POINTS);
        return d;
    }

    /** UC: the player's chips. */
    public JSONObject coins(Player p) throws JSONException {
        return new JSONObject().put("coins", p.coins);
    }

    // ---- HTTP ----

    /** GET /chooseServer?det=android&new_encryption=1&v=VERSION */
    private void chooseServer(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String av = appVersion != null ? appVersion : query.getOrDefault("v", "1.0");
            JSONObject r = new JSONObject();
            r.put("proto", "http");
            r.put("host", HOST);
            r.put("port", socketPort);
            r.put("encKey", encKey);
            r.put("m_mode", maintenanceSeconds >= 0);
            if (maintenanceSeconds >= 0) {
                r.put("RemoveAfter", maintenanceSeconds);
            }
            r.put("AV", Double.parseDouble(av));
            r.put("AFDNV", mandatory);
            if (newFeatureText != null) {
                r.put("newFeatureImage", new JSONArray(newFeatureImages));
                r.put("newFeatureText", newFeatureText);
            }
            body = encrypt(Decryptor.KEY, r.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---- encoding: Base64 of AES/CBC/PKCS5 with a zero IV, as CommonData and SocketManager do ----

    static String encrypt(String key, String text) throws Exception {
        byte[] bytes = AesCipher.encrypt(new byte[16], key.getBytes(StandardCharsets.UTF_8),
                text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    static String decrypt(String key, String text) throws Exception {
        byte[] bytes = AesCipher.decrypt(new byte[16], key.getBytes(StandardCharsets.UTF_8),
                Base64.getMimeDecoder().decode(text));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static String randomKey(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /** A 24-hex-digit id, the shape of the ids the app passes around as _id and UserId. */
    private static String newUserId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    /** Runs the stand-in alone until the process is ended. */
    public static void main(String[] args) throws Exception {
        GameServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("GameServer: baseServerUrl " + server.httpUrl() + ", socket.io " + server.socketUrl());
        Thread.currentThread().join();
    }
}
