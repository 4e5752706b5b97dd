package standin.server;

import com.corundumstudio.socketio.SocketIOClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game server's online tables (PlayScreenON's modes draw, block, five, jackass,
 * bergen): the table list, joining a public table (WP, the dashboard's join request after CHU),
 * private tables (FR, IT, SNFP) and buddies' accepted challenges (SocialEvents' AFPR), the round (PI, GPT, PS, BAC, DD, TUS/TOUT/TUSO, BOU/BOUR, ED/EBU/EBUR,
 * SKIP/PASS, UPS, RST, UC), a five table's hint (CHFP), leaving (BAL/BALR), rejoining (RCR),
 * removal after time-outs (TTO) and table chat (COT). Seats nobody takes are played by the
 * server itself with legal tiles.
 * Every request is handled on one thread, so the state needs no locks.
 */
public final class TableEvents {
    public static final String[] MODES = {"draw", "block", "five", "jackass", "bergen"};
    /** Boot amounts of the public tables that BTLR lists. */
    public static final int[] BOOTS = {GameServer.BOOT_AMOUNT, 500, 1000, 5000};
    /** Turns a player may let run out before TTO removes them. */
    public static final int MAX_TIMEOUTS = 2;
    static final int SEATS = 2;
    static final int HAND = 7;

    private static final Map<GameServer, TableEvents> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One seat: a player, or the server's own stand-in when player is null. */
    static final class Seat {
        final int si;
        GameServer.Player player;
        String id;
        String name;
        long coins = GameServer.START_CHIPS;
        int points;
        int timeouts;
        final List<String> hand = new ArrayList<>();

        Seat(int si) {
            this.si = si;
        }
    }

    /** A tile on the board with the tiles next to it, as RCR's "ob" lists them. */
    static final class Node {
        final String bones;
        final Map<String, String> next = new HashMap<>();
        boolean fd;
        boolean block;

        Node(String bones) {
            this.bones = bones;
            for (String d : new String[] {"lf", "rt", "up", "dw"}) {
                next.put(d, "");
            }
        }
    }

    /** An open end: the tile at it and the pip a tile must match there. */
    static final class End {
        final Node node;
        final String pip;

        End(Node node, String pip) {
            this.node = node;
            this.pip = pip;
        }
    }

    static final class Table {
        final String id;
        final String gt;
        final int boot;
        final String gpt;
        final boolean priv;
        final List<Seat> seats = new ArrayList<>();
        final List<String> boneyard = new ArrayList<>();
        final List<Node> board = new ArrayList<>();
        final Map<String, End> ends = new HashMap<>();
        /** five and jackass: the first double laid, whose ends above and below open. */
        Node spinner;
        boolean playing;
        int turn;
        int passes;
        ScheduledFuture<?> timer;
        long turnStart;

        Table(String id, String gt, int boot, String gpt, boolean priv) {
            this.id = id;
            this.gt = gt;
            this.boot = boot;
            this.gpt = gpt;
            this.priv = priv;
        }

        Seat seat(String userId) {
            for (Seat s : seats) {
                if (s.id.equals(userId)) {
                    return s;
                }
            }
            return null;
        }

        /** five and jackass open the ends above and below the first double. */
        boolean fives() {
            return gt.equals("five") || gt.equals("jackass");
        }

        /** jackass and bergen open with the lowest double dealt. */
        boolean doubleOpens() {
            return gt.equals("jackass") || gt.equals("bergen");
        }
    }

    final GameServer server;
    final Map<String, Table> tables = new LinkedHashMap<>();
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TableEvents");
        t.setDaemon(true);
        return t;
    });
    /** Seconds a turn lasts, and ms the stand-in players take for a move and between steps. */
    public volatile int turnSeconds = GameServer.TURN_TIME;
    public volatile long moveMillis = 1500;
    public volatile long stepMillis = 1500;
    /** ms a new table waits for players to come before the round starts. */
    public volatile long joinMillis = 4000;
    /** ms between a round's result and the next round at the same table. */
    public volatile long nextRoundMillis = 10000;
    /** When a test sets it, the next deal takes the tiles in this order (seat 1's hand first) instead of shuffling. */
    public volatile List<String> stackedDeck;
    private int tableCount;

    /** Stand-in people who are online to be invited to a private table ({id, name}); an invited one takes the seat. */
    final List<String[]> friends = new ArrayList<>();

    private TableEvents(GameServer server) {
        this.server = server;
        for (int i = 0; i < 3; i++) {
            friends.add(new String[] {newId(), "Friend " + (100 + RANDOM.nextInt(900))});
        }
    }

    public static void register(GameServer server) {
        TableEvents t = new TableEvents(server);
        ALL.put(server, t);
        t.on("BTL", (client, data) -> server.send(client, "BTLR", tableList()));
        t.on("BAM", t::bootAmount);
        t.on("WP", t::joinPublic);
        GameServer.Handler challenge = server.handler("FR"); // FR to one buddy (rUserId) is a challenge: SocialEvents'
        t.on("FR", (client, data) -> {
            if (challenge != null && data.has("rUserId")) {
                challenge.handle(client, data);
            } else {
                t.privateTable(client, data);
            }
        });
        t.on("IT", t::inviteList);
        t.on("SNFP", t::invite);
        GameServer.Handler challengeAccepted = server.handler("AFPR"); // a table not of these is a buddy's challenge: SocialEvents'
        t.on("AFPR", (client, data) -> {
            if (challengeAccepted != null && !t.tables.containsKey(data.optString("table"))) {
                challengeAccepted.handle(client, data);
            } else {
                t.acceptInvite(client, data);
            }
        });
        t.on("BOU", t::playBone);
        t.on("EBU", t::drawBone);
        t.on("BAL", t::leave);
        t.on("COT", t::chat);
        t.on("CHFP", t::hint);
    }

    /** The tiles in the hand of the player with this user id, empty when not seated. */
    public List<String> hand(String userId) throws Exception {
        return clock.submit(() -> {
            Table t = tableOf(userId);
            return t == null ? new ArrayList<String>() : new ArrayList<>(t.seat(userId).hand);
        }).get();
    }

    /** The table state of a running server (tests shorten the turn with it). */
    public static TableEvents of(GameServer server) {
        return ALL.get(server);
    }

    private void on(String event, GameServer.Handler handler) {
        server.on(event, (client, data) -> clock.execute(() -> {
            try {
                handler.handle(client, data);
            } catch (Exception e) {
                System.out.println("TableEvents: " + event + " failed: " + e);
                e.printStackTrace();
            }
        }));
    }

    private void later(long ms, Runnable step) {
        clock.schedule(() -> {
            try {
                step.run();
            } catch (RuntimeException e) {
                System.out.println("TableEvents: step failed: " + e);
                e.printStackTrace();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    // ---- table list and joining ----

    /** BTLR: the public boot values with their table names and sequence numbers. */
    public static JSONObject tableList() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < BOOTS.length; i++) {
            array.put(new JSONObject().put("_id", "boot" + BOOTS[i]).put("tn", "Table " + (i + 1))
                    .put("bv", String.valueOf(BOOTS[i])).put("sn", i + 1));
        }
        return new JSONObject().put("array", array);
    }

    /** BAM {ba}: the boot the player chose; BAMR, or NEC when the chips don't cover it. */
    private void bootAmount(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        int ba = data.getInt("ba");
        if (p.coins < ba) {
            server.send(client, "NEC", new JSONObject());
            return;
        }
        p.bootAmount = ba;
        server.send(client, "BAMR", new JSONObject().put("ba", ba));
    }

    /** WP {gt, gpt}: seats the player at a public table of the mode and boot, or gives back the one they sit at (RCR). */
    private void joinPublic(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table at = tableOf(p.userId);
        if (at != null) {
            server.send(client, "RCR", restore(at, at.seat(p.userId)));
            return;
        }
        if (p.coins < p.bootAmount) {
            server.send(client, "NEC", new JSONObject());
            return;
        }
        String gt = data.optString("gt", "draw");
        Table t = new Table("table" + (++tableCount), gt, p.bootAmount, data.optString("gpt", "100"), false);
        tables.put(t.id, t);
        sit(t, p);
        while (t.seats.size() < SEATS) {
            standIn(t);
        }
        sendAll(t, "PI", tableInfo(t));
        later(joinMillis, () -> startRound(t));
    }

    /** FR {array, gt, ba, nop, gpt}: a private table with only its maker seated, waiting for friends. */
    private void privateTable(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        int ba = data.optInt("ba", p.bootAmount);
        if (p.coins < ba) {
            server.send(client, "NEC", new JSONObject());
            return;
        }
        Table t = new Table("table" + (++tableCount), data.optString("gt", "draw"), ba, data.optString("gpt", "100"), true);
        tables.put(t.id, t);
        sit(t, p);
        sendAll(t, "PI", tableInfo(t));
        JSONArray friends = data.optJSONArray("array");
        if (friends != null && friends.length() > 0) {
            invite(client, data);
        }
    }

    /** IT: the connected players not at a table and the stand-in friends, to invite (ITR). */
    private void inviteList(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        JSONArray array = new JSONArray();
        for (GameServer.Player o : server.players()) {
            if (o != p && o.client != null && tableOf(o.userId) == null) {
                array.put(new JSONObject().put("_id", o.userId).put("un", o.name).put("pp", ""));
            }
        }
        for (String[] f : friends) {
            if (tableOf(f[0]) == null) {
                array.put(new JSONObject().put("_id", f[0]).put("un", f[1]).put("pp", ""));
            }
        }
        server.send(client, "ITR", new JSONObject().put("array", array));
    }

    /** SNFP {array, gt, ba, nop, gpt}: FRR to each invited player, naming the inviter's private table. */
    private void invite(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        JSONArray ids = data.optJSONArray("array");
        if (t == null || ids == null) {
            return;
        }
        for (int i = 0; i < ids.length(); i++) {
            for (String[] f : friends) {
                if (f[0].equals(ids.getString(i))) {
                    later(stepMillis, () -> friendSits(t, f));
                }
            }
            for (GameServer.Player o : server.players()) {
                if (o.userId.equals(ids.getString(i))) {
                    server.push(o.deviceId, "FRR", new JSONObject().put("un", p.name).put("pp", "")
                            .put("NSID", p.userId).put("UserId", p.userId).put("ba", t.boot)
                            .put("table", t.id).put("nop", SEATS).put("gt", t.gt));
                }
            }
        }
    }

    /** AFPR {table}: an invited player takes a seat at the private table; a full table starts. */
    private void acceptInvite(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tables.get(data.optString("table"));
        if (t == null || t.playing || t.seats.size() >= SEATS || tableOf(p.userId) != null) {
            server.send(client, "RE", new JSONObject().put("table", t != null && t.seat(p.userId) != null));
            return;
        }
        sit(t, p);
        sendAll(t, "PI", tableInfo(t));
        later(joinMillis, () -> startRound(t));
    }

    /** A buddy's challenge accepted (SocialEvents' AFPR): both players sit at a private table of its mode and boot, which starts. */
    public void challengeTable(String id, String gt, long boot, GameServer.Player... players) {
        clock.execute(() -> {
            Table t = new Table(id, gt, (int) boot, "100", true);
            tables.put(t.id, t);
            for (GameServer.Player p : players) {
                sit(t, p);
            }
            sendAll(t, "PI", tableInfo(t));
            later(joinMillis, () -> startRound(t));
        });
    }

    /** A stand-in friend accepts: it takes a free seat, and a full table starts. */
    private void friendSits(Table t, String[] friend) {
        if (t.playing || t.seats.size() >= SEATS || tableOf(friend[0]) != null || !tables.containsKey(t.id)) {
            return;
        }
        standIn(t);
        Seat s = t.seats.get(t.seats.size() - 1);
        s.id = friend[0];
        s.name = friend[1];
        sendAll(t, "PI", tableInfo(t));
        later(joinMillis, () -> startRound(t));
    }

    private void sit(Table t, GameServer.Player p) {
        Seat s = new Seat(t.seats.size() + 1);
        s.player = p;
        s.id = p.userId;
        s.name = p.name;
        t.seats.add(s);
    }

    private void standIn(Table t) {
        Seat s = new Seat(t.seats.size() + 1);
        s.id = newId();
        s.name = "Player " + (100 + RANDOM.nextInt(900));
        t.seats.add(s);
    }

    Table tableOf(String userId) {
        for (Table t : tables.values()) {
            if (t.seat(userId) != null) {
                return t;
            }
        }
        return null;
    }

    // ---- the round ----

    private void startRound(Table t) {
        if (t.playing || humans(t) == 0 || t.seats.size() < 2) {
            return;
        }
        t.playing = true;
        for (Seat s : t.seats) {
            s.hand.clear();
            s.points = 0;
        }
        t.board.clear();
        t.ends.clear();
        t.spinner = null;
        t.passes = 0;
        sendAll(t, "GPT", put(new JSONObject(), "gpt", t.gpt)); // the target points, which the seats show from PS on
        JSONObject ps = tableInfo(t);
        put(ps, "gt", t.gt);
        put(ps, "nop", t.seats.size());
        put(ps, "rst", 2);
        sendAll(t, "PS", ps);
        later(stepMillis, () -> collectBoot(t));
    }

    /** BAC: every seat pays the boot into the pot. */
    private void collectBoot(Table t) {
        for (Seat s : t.seats) {
            if (s.player != null) {
                s.player.coins -= t.boot;
                send(s, "UC", coins(s.player));
            } else {
                s.coins -= t.boot;
            }
        }
        sendAll(t, "BAC", put(new JSONObject(), "ba", t.boot));
        later(stepMillis, () -> deal(t));
    }

    private void deal(Table t) {
        t.boneyard.clear();
        for (int a = 6; a >= 0; a--) {
            for (int b = a; b >= 0; b--) {
                t.boneyard.add(a + "-" + b);
            }
        }
        Collections.shuffle(t.boneyard, RANDOM);
        if (stackedDeck != null) {
            t.boneyard.removeAll(stackedDeck);
            t.boneyard.addAll(0, stackedDeck);
            stackedDeck = null;
        }
        for (Seat s : t.seats) {
            for (int i = 0; i < HAND; i++) {
                s.hand.add(t.boneyard.remove(0));
            }
        }
        for (Seat s : t.seats) {
            if (s.player != null) {
                JSONObject dd = new JSONObject();
                put(dd, "nu", t.seats.size());
                put(dd, "pi", seats(t, s));
                send(s, "DD", dd);
            }
        }
        t.turn = 0;
        if (t.doubleOpens()) { // the seat with the lowest double opens
            String first = lowestDouble(t.seats.get(0).hand);
            for (int i = 1; i < t.seats.size(); i++) {
                String mine = lowestDouble(t.seats.get(i).hand);
                if (mine != null && (first == null || pips(mine) < pips(first))) {
                    t.turn = i;
                    first = mine;
                }
            }
        }
        later(stepMillis * 4, () -> startTurn(t));
    }

    /** TUS: the seat's turn starts; the stand-in players move, the others have turnSeconds. */
    private void startTurn(Table t) {
        if (!t.playing) {
            return;
        }
        Seat s = t.seats.get(t.turn);
        t.turnStart = System.currentTimeMillis();
        sendAll(t, "TUS", put(put(put(new JSONObject(), "si", s.si), "uid", s.id), "tt", turnSeconds));
        if (s.player == null) {
            t.timer = clock.schedule(() -> autoMove(t, s), moveMillis, TimeUnit.MILLISECONDS);
            return;
        }
        if (legal(t, s).isEmpty()) {
            blocked(t, s);
        }
        t.timer = clock.schedule(() -> timeOut(t, s), turnSeconds, TimeUnit.SECONDS);
    }

    /** TOUT: the player's time ran out; the server moves for them, and after MAX_TIMEOUTS removes them (TTO). */
    private void timeOut(Table t, Seat s) {
        if (!t.playing || t.seats.get(t.turn) != s) {
            return;
        }
        sendAll(t, "TOUT", put(put(new JSONObject(), "si", s.si), "uid", s.id));
        if (++s.timeouts >= MAX_TIMEOUTS && s.player != null) {
            sendAll(t, "TTO", put(put(new JSONObject(), "si", s.si), "uid", s.id));
        }
        autoMove(t, s);
    }

    /** A move for a seat that doesn't choose: the first legal tile, else draw one, else pass. */
    private void autoMove(Table t, Seat s) {
        if (!t.playing || t.seats.get(t.turn) != s) {
            return;
        }
        List<String[]> moves = legal(t, s);
        if (!moves.isEmpty()) {
            String[] m = moves.get(0);
            boolean block = t.gt.equals("jackass") && isDouble(m[0]) && !t.board.isEmpty();
            play(t, s, m[0], m[1], m[2], block);
        } else if (drawing(t) && !t.boneyard.isEmpty()) {
            sendAll(t, "ED", put(put(new JSONObject(), "si", s.si), "ed", new JSONArray(t.boneyard)));
            take(t, s, t.boneyard.get(0));
            t.timer = clock.schedule(() -> autoMove(t, s), moveMillis, TimeUnit.MILLISECONDS);
        } else {
            pass(t, s);
        }
    }

    /** BOU {td, cd, di, [block]}: a tile from the player's hand, laid if the mode allows it there, else RCR puts the table back. */
    private void playBone(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        if (t == null) {
            return;
        }
        Seat s = t.seat(p.userId);
        String td = data.optString("td");
        String cd = data.optString("cd");
        String di = data.optString("di");
        boolean ok = t.playing && t.seats.get(t.turn) == s && s.hand.contains(td);
        if (ok && !t.board.isEmpty()) {
            End end = t.ends.get(di);
            ok = end != null && end.node.bones.equals(cd) && fits(td, end.pip) && !end.node.block;
        }
        if (!ok) {
            server.send(client, "RCR", restore(t, s));
            return;
        }
        s.timeouts = 0;
        play(t, s, td, cd, di, data.optInt("block") == 1 && t.gt.equals("jackass") && isDouble(td));
    }

    /** EBU {dice}: the player takes that tile from the boneyard (EBUR), allowed only while ED offers it. */
    private void drawBone(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        if (t == null) {
            return;
        }
        Seat s = t.seat(p.userId);
        String dice = data.optString("dice");
        if (!t.playing || t.seats.get(t.turn) != s || !drawing(t) || !t.boneyard.contains(dice) || !legal(t, s).isEmpty()) {
            server.send(client, "RCR", restore(t, s));
            return;
        }
        take(t, s, dice);
        if (legal(t, s).isEmpty()) {
            blocked(t, s);
        } else {
            sendAll(t, "TUSO", put(put(new JSONObject(), "si", s.si), "uid", s.id));
        }
    }

    private void take(Table t, Seat s, String dice) {
        t.boneyard.remove(dice);
        s.hand.add(dice);
        sendAll(t, "EBUR", put(put(new JSONObject(), "si", s.si), "dice", dice));
    }

    /** No tile fits: in draw modes ED offers the boneyard, when that is empty (or in block) the seat passes. */
    private void blocked(Table t, Seat s) {
        if (drawing(t) && !t.boneyard.isEmpty()) {
            JSONObject ed = put(new JSONObject(), "si", s.si);
            put(ed, "ed", new JSONArray(t.boneyard));
            sendAll(t, "ED", ed);
        } else if (s.player != null) {
            later(stepMillis, () -> {
                if (t.playing && t.seats.get(t.turn) == s && legal(t, s).isEmpty()) {
                    t.timer.cancel(false);
                    pass(t, s);
                }
            });
        }
    }

    private void pass(Table t, Seat s) {
        sendAll(t, drawing(t) ? "PASS" : "SKIP", put(new JSONObject(), "tos", s.si));
        if (++t.passes >= t.seats.size()) {
            endRound(t, null);
        } else {
            next(t);
        }
    }

    private void play(Table t, Seat s, String td, String cd, String di, boolean block) {
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        s.hand.remove(td);
        t.passes = 0;
        Node n = new Node(td);
        if (t.board.isEmpty()) {
            String[] pips = td.split("-");
            n.fd = pips[0].equals(pips[1]);
            t.ends.put("lf", new End(n, pips[0]));
            t.ends.put("rt", new End(n, pips[1]));
            cd = "";
            di = "rt";
        } else {
            End end = t.ends.get(di);
            end.node.next.put(di, td);
            n.next.put(opposite(di), end.node.bones);
            t.ends.put(di, new End(n, other(td, end.pip)));
        }
        n.block = block;
        t.board.add(n);
        if (t.fives() && t.spinner == null && isDouble(td)) {
            t.spinner = n;
            n.fd = true;
            t.ends.put("up", new End(n, td.split("-")[0]));
            t.ends.put("dw", new End(n, td.split("-")[0]));
        }
        JSONObject bour = new JSONObject();
        put(bour, "td", td);
        put(bour, "cd", cd);
        put(bour, "di", di);
        put(bour, "cp", count(t));
        if (block) {
            put(bour, "block", 1);
        }
        sendAll(t, "BOUR", bour);
        int scored = score(t);
        if (scored > 0) {
            s.points += scored;
            JSONObject ups = put(put(new JSONObject(), "si", s.si), "points", scored);
            put(ups, "pi", seats(t, null));
            sendAll(t, "UPS", ups);
        }
        if (s.hand.isEmpty()) {
            endRound(t, s);
        } else {
            next(t);
        }
    }

    private void next(Table t) {
        t.turn = (t.turn + 1) % t.seats.size();
        later(stepMillis, () -> startTurn(t));
    }

    /** RST: the seat that went out wins (blocked: the fewest pips, then most points); the winner takes the pot; the next round follows. */
    private void endRound(Table t, Seat winner) {
        t.playing = false;
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        if (winner == null) {
            for (Seat s : t.seats) {
                if (winner == null || pips(s) < pips(winner) || pips(s) == pips(winner) && s.points > winner.points) {
                    winner = s;
                }
            }
        }
        long pot = (long) t.boot * t.seats.size();
        if (winner.player != null) {
            winner.player.coins += pot;
        } else {
            winner.coins += pot;
        }
        sendAll(t, "RST", put(put(new JSONObject(), "winID", winner.id), "pi", seats(t, null)));
        for (Seat s : t.seats) {
            if (s.player != null) {
                send(s, "UC", coins(s.player));
            }
        }
        later(nextRoundMillis, () -> startRound(t));
    }

    /** BAL: the player leaves (BALR); the pot stays, a stand-in takes the seat, an empty table closes. */
    private void leave(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        server.send(client, "BALR", new JSONObject());
        if (t == null) {
            return;
        }
        Seat s = t.seat(p.userId);
        s.player = null;
        s.id = newId();
        s.timeouts = 0;
        if (humans(t) == 0) {
            t.playing = false;
            if (t.timer != null) {
                t.timer.cancel(false);
            }
            tables.remove(t.id);
            return;
        }
        sendAll(t, "URVBR", put(put(put(new JSONObject(), "pi", user(t, s, false)), "si", s.si), "tableId", t.id));
        if (t.playing && t.seats.get(t.turn) == s) {
            t.timer.cancel(false);
            t.timer = clock.schedule(() -> autoMove(t, s), moveMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** COT {userId, text, type}: the line goes to everyone at the table with the sender's picture. */
    private void chat(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        if (t == null) {
            return;
        }
        sendAll(t, "COT", new JSONObject().put("userId", p.userId).put("text", data.optString("text"))
                .put("type", data.optString("type", "text")).put("pp", ""));
    }

    /** CHFP {si}: a five table's hint for the rest of the round, 5% of the boot and at least 100 chips; an error when the chips don't cover it. */
    private void hint(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        if (t == null) {
            return;
        }
        int cost = Math.max(100, t.boot / 20);
        if (p.coins < cost) {
            server.send(client, "CHFP", new JSONObject().put("err", true).put("msg", "You need " + cost + " chips for a hint."));
            return;
        }
        p.coins -= cost;
        server.send(client, "UC", coins(p));
        server.send(client, "CHFP", new JSONObject().put("UserId", p.userId));
    }

    // ---- rules ----

    /** Draw, five and jackass draw from the boneyard; block and bergen pass. */
    static boolean drawing(Table t) {
        return t.gt.equals("draw") || t.gt.equals("five") || t.gt.equals("jackass");
    }

    /** Every legal move of the seat as {td, cd, di}. */
    static List<String[]> legal(Table t, Seat s) {
        List<String[]> moves = new ArrayList<>();
        String opening = t.board.isEmpty() && t.doubleOpens() ? lowestDouble(s.hand) : null;
        for (String td : s.hand) {
            if (t.board.isEmpty()) {
                if (opening == null || opening.equals(td)) {
                    moves.add(new String[] {td, "", "rt"});
                }
                continue;
            }
            for (String di : new String[] {"rt", "lf", "up", "dw"}) {
                End e = t.ends.get(di);
                if (e != null && !e.node.block && fits(td, e.pip)) {
                    moves.add(new String[] {td, e.node.bones, di});
                }
            }
        }
        return moves;
    }

    /** Points of the open ends after a play: five and jackass score a multiple of 5; bergen 2 for matching ends, 3 with a double. */
    static int score(Table t) {
        int sum = count(t);
        if (t.fives()) {
            return sum > 0 && sum % 5 == 0 ? sum : 0;
        }
        if (t.gt.equals("bergen")) {
            End l = t.ends.get("lf");
            End r = t.ends.get("rt");
            if (t.board.size() > 1 && l.pip.equals(r.pip)) {
                return isDouble(l.node.bones) || isDouble(r.node.bones) ? 3 : 2;
            }
        }
        return 0;
    }

    /** The open ends' pip total, a double at an end counting twice; the ends above and below count once a tile lies there. */
    static int count(Table t) {
        if (t.board.size() < 2) {
            return t.board.isEmpty() ? 0 : pips(t.board.get(0).bones);
        }
        int sum = 0;
        for (String di : new String[] {"lf", "rt", "up", "dw"}) {
            End e = t.ends.get(di);
            if (e != null && (di.equals("lf") || di.equals("rt") || e.node != t.spinner)) {
                sum += (isDouble(e.node.bones) ? 2 : 1) * Integer.parseInt(e.pip);
            }
        }
        return sum;
    }

    static boolean fits(String td, String pip) {
        String[] p = td.split("-");
        return p[0].equals(pip) || p[1].equals(pip);
    }

    static String other(String td, String pip) {
        String[] p = td.split("-");
        return p[0].equals(pip) ? p[1] : p[0];
    }

    static boolean isDouble(String td) {
        String[] p = td.split("-");
        return p[0].equals(p[1]);
    }

    static String opposite(String di) {
        switch (di) {
            case "rt": return "lf";
            case "lf": return "rt";
            case "up": return "dw";
            default: return "up";
        }
    }

    /** jackass and bergen open with the lowest double of the hand; null when it holds none. */
    static String lowestDouble(List<String> hand) {
        String lowest = null;
        for (String td : hand) {
            if (isDouble(td) && (lowest == null || pips(td) < pips(lowest))) {
                lowest = td;
            }
        }
        return lowest;
    }

    static int pips(Seat s) {
        int sum = 0;
        for (String td : s.hand) {
            sum += pips(td);
        }
        return sum;
    }

    static int pips(String td) {
        String[] p = td.split("-");
        return Integer.parseInt(p[0]) + Integer.parseInt(p[1]);
    }

    /** A 24-hex-digit id like the players' ones, for the stand-in seats. */
    static String newId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    // ---- replies ----

    /** PI: {pi, tableId, table_mode}. */
    private JSONObject tableInfo(Table t) {
        JSONObject d = new JSONObject();
        put(d, "pi", seats(t, null));
        put(d, "tableId", t.id);
        put(d, "table_mode", t.priv ? "private" : "public");
        return d;
    }

    /** RCR: the whole table as the seat sees it, its own tiles included. */
    private JSONObject restore(Table t, Seat s) {
        JSONObject d = tableInfo(t);
        put(d, "pi", seats(t, s));
        put(d, "gpt", t.gpt);
        put(d, "gt", t.gt);
        put(d, "ed", new JSONArray(drawing(t) ? t.boneyard : new ArrayList<String>()));
        put(d, "cp", count(t));
        put(d, "tos", t.seats.get(t.turn).si);
        put(d, "rt", (int) ((System.currentTimeMillis() - t.turnStart) / 1000));
        JSONArray ob = new JSONArray();
        for (Node n : t.board) {
            JSONObject o = new JSONObject();
            put(o, "bones", n.bones);
            put(o, "fd", n.fd);
            for (Map.Entry<String, String> e : n.next.entrySet()) {
                put(o, e.getKey(), e.getValue());
            }
            if (n.block) {
                put(o, "block", 1);
            }
            ob.put(o);
        }
        put(d, "ob", ob);
        return d;
    }

    /** pi: [{si, ui}], with the tiles only of the seat "own". */
    private JSONArray seats(Table t, Seat own) {
        JSONArray pi = new JSONArray();
        for (Seat s : t.seats) {
            pi.put(put(put(new JSONObject(), "si", s.si), "ui", user(t, s, s == own)));
        }
        return pi;
    }

    private JSONObject user(Table t, Seat s, boolean withTiles) {
        JSONObject ui = new JSONObject();
        put(ui, "_id", s.id);
        put(ui, "un", s.name);
        put(ui, "pp", "");
        put(ui, "coins", s.player != null ? s.player.coins : s.coins);
        put(ui, "points", s.points);
        put(ui, "ba", t.boot);
        put(ui, "is_robot", s.player == null);
        put(ui, "dice", new JSONArray(withTiles ? s.hand : new ArrayList<String>()));
        return ui;
    }

    private JSONObject coins(GameServer.Player p) {
        return put(new JSONObject(), "coins", p.coins);
    }

    private int humans(Table t) {
        int n = 0;
        for (Seat s : t.seats) {
            if (s.player != null) {
                n++;
            }
        }
        return n;
    }

    private void send(Seat s, String event, JSONObject data) {
        if (s.player != null) {
            server.push(s.player.deviceId, event, data);
        }
    }

    private void sendAll(Table t, String event, JSONObject data) {
        for (Seat s : t.seats) {
            send(s, event, data);
        }
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
