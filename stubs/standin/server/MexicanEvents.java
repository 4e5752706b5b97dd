package standin.server;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game server's online Mexican Train tables (MaxicanOnline is the client).
 *
 * A table has three seats (0, 1, 2); a joining player takes a free seat and server-side players
 * fill the others. Trains 0 to 2 belong to the seats and train 3 is the Mexican train. A round
 * deals six tiles of the double-six set to each seat; its engine is the double of 6 - round index,
 * and it must go onto the Mexican train before any other play. A player may play on the own train,
 * the Mexican train and every open train; one who can't play draws one tile, and if that tile
 * does not fit either, passes and the own train opens. A double on a train must be covered before
 * anything else is played. A train whose end number has no tile left outside the trains is
 * blocked. Emptying the hand ends the round; the others score the pips they hold.
 *
 * Events in: WP {gt:"mexican"} (join; others go to the handler that stood before), BOU
 * {cd, td, train}, EBU {dice}, BAL. Out: PI, PS, BAC, DD, OPENTRAIN, TUS, TOUT, TUSO, BOUR,
 * COVERENABLE, TRAINBLOCK, ED, EBUR, PASS, RW, WFNR, RST, BALR, as MaxicanOnline reads them.
 */
public class MexicanEvents {
    public static final int SEATS = 3;
    public static final int HAND = 6;
    public static final int ROUNDS = 7;
    public static final int MEXICAN = 3;

    private static final Map<GameServer, MexicanEvents> ALL = new ConcurrentHashMap<>();

    /** One seat: a player who joined, or a server-side player when player is null. */
    public static class Seat {
        public final String userId;
        public final String name;
        public GameServer.Player player;
        public final List<String> hand = new ArrayList<>();
        public int total;

        Seat(String userId, String name, GameServer.Player player) {
            this.userId = userId;
            this.name = name;
            this.player = player;
        }
    }

    public static class Table {
        public final String id;
        public final int boot;
        public final Seat[] seats = new Seat[SEATS];
        public final List<String> boneyard = new ArrayList<>();
        /** Trains 0..2 by seat, 3 the Mexican train; each tile as played. */
        public final List<List<String>> trains = new ArrayList<>();
        public final String[] ends = new String[SEATS + 1];
        public final boolean[] open = new boolean[SEATS];
        public final boolean[] blocked = new boolean[SEATS + 1];
        public int round;
        public int turn;
        /** The train whose double waits to be covered, or -1. */
        public int cover = -1;
        public boolean drew;
        /** The server plays this turn for its player, whose time ran out. */
        public boolean auto;
        public int passes;
        public boolean playing;
        ScheduledFuture<?> timer;

        Table(String id, int boot) {
            this.id = id;
            this.boot = boot;
            for (int i = 0; i <= SEATS; i++) {
                trains.add(new ArrayList<String>());
            }
        }

        public int engine() {
            return 6 - round;
        }

        public boolean engineDown() {
            return !trains.get(MEXICAN).isEmpty();
        }

        int seatOf(String userId) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] != null && seats[i].userId.equals(userId)) {
                    return i;
                }
            }
            return -1;
        }
    }

    final GameServer server;
    final Map<String, Table> tables = new ConcurrentHashMap<>();
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "MexicanEvents");
        t.setDaemon(true);
        return t;
    });
    /** Seconds a turn lasts, ms a server-side player takes for a move, ms the deal takes (MaxicanOnline animates it and takes no move before it ends), ms between rounds. */
    public volatile int turnSeconds = GameServer.TURN_TIME;
    public volatile long moveMillis = 300;
    public volatile long dealMillis = 4000;
    public volatile long roundMillis = 9000;
    /** When set, the next round deals this deck (tile names, first six to seat 0, ...) instead of a shuffled one. */
    public volatile List<String> nextDeck;
    private int tableCount;

    private MexicanEvents(GameServer server) {
        this.server = server;
    }

    /** Takes WP, BOU, EBU and BAL for Mexican tables; other requests go to the handler registered before. */
    public static void register(GameServer server) {
        MexicanEvents m = new MexicanEvents(server);
        ALL.put(server, m);
        GameServer.Handler join = server.handler("WP");
        server.on("WP", (client, data) -> {
            if ("mexican".equalsIgnoreCase(data.optString("gt"))) {
                m.run(() -> m.join(client));
            } else if (join != null) {
                join.handle(client, data);
            }
        });
        m.atTable("BOU", (client, data) -> m.play(client, data));
        m.atTable("EBU", (client, data) -> m.draw(client, data));
        m.atTable("BAL", (client, data) -> m.leave(client));
        if (server.handler("BAM") == null) {
            server.on("BAM", (client, data) -> server.send(client, "BAMR", new JSONObject().put("ba", m.boot(client, data))));
        }
    }

    /** The Mexican tables of a running server. */
    public static MexicanEvents of(GameServer server) {
        return ALL.get(server);
    }

    public Table tableOf(String userId) {
        for (Table t : tables.values()) {
            if (t.seatOf(userId) >= 0) {
                return t;
            }
        }
        return null;
    }

    private void atTable(String event, GameServer.Handler handler) {
        GameServer.Handler before = server.handler(event);
        server.on(event, (client, data) -> {
            GameServer.Player p = server.player(client);
            if (p != null && tableOf(p.userId) != null) {
                run(() -> handler.handle(client, data));
            } else if (before != null) {
                before.handle(client, data);
            }
        });
    }

    private interface Step {
        void run() throws Exception;
    }

    private void run(Step step) {
        clock.execute(() -> call(step));
    }

    private void later(long ms, Step step) {
        clock.schedule(() -> call(step), ms, TimeUnit.MILLISECONDS);
    }

    private static void call(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            System.out.println("MexicanEvents: " + e);
            e.printStackTrace();
        }
    }

    /** BAM {ba}: the boot chosen, the player's own when none was (ba 0). */
    private int boot(SocketIOClient client, JSONObject data) {
        GameServer.Player p = server.player(client);
        int ba = data.optInt("ba", 0);
        if (ba > 0) {
            p.bootAmount = ba;
        }
        return p.bootAmount;
    }

    // ---- joining ----

    /** WP {gt:"mexican"}: seat 0 at a new public table (or the player's own again), server-side players in the others. */
    private void join(SocketIOClient client) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        if (t == null) {
            t = new Table("mexican" + (++tableCount), p.bootAmount);
            t.seats[0] = new Seat(p.userId, p.name, p);
            for (int i = 1; i < SEATS; i++) {
                t.seats[i] = new Seat("server" + t.id + "s" + i, "Player " + (i + 1), null);
            }
            tables.put(t.id, t);
        }
        tell(t, "PI", seating(t, false).put("tableId", t.id).put("table_mode", "public"));
        if (!t.playing) {
            t.playing = true;
            final Table table = t;
            later(2000, () -> {
                tell(table, "PS", seating(table, false).put("gt", "mexican").put("nop", SEATS).put("rst", 3));
                later(1000, () -> collectBoot(table));
            });
        }
    }

    /** {pi:[{si, ui{_id, un, pp, coins, points, ba[, dice]}}]} */
    private JSONObject seating(Table t, boolean dice) throws JSONException {
        JSONArray pi = new JSONArray();
        for (int i = 0; i < SEATS; i++) {
            Seat s = t.seats[i];
            JSONObject ui = new JSONObject().put("_id", s.userId).put("un", s.name).put("pp", "")
                    .put("coins", s.player != null ? s.player.coins : GameServer.START_CHIPS)
                    .put("points", s.total).put("ba", t.boot);
            if (dice) {
                ui.put("dice", new JSONArray(s.hand));
            }
            pi.put(new JSONObject().put("si", i).put("ui", ui));
        }
        return new JSONObject().put("pi", pi);
    }

    private void collectBoot(Table t) throws JSONException {
        for (Seat s : t.seats) {
            if (s.player != null) {
                s.player.coins -= t.boot;
                server.push(s.player.deviceId, "UC", server.coins(s.player));
            }
        }
        tell(t, "BAC", new JSONObject().put("ba", t.boot));
        later(1000, () -> deal(t));
    }

    // ---- a round ----

    /** The 28 tiles of the double-six set, named "a-b" with a >= b as the client's dice images. */
    public static List<String> tiles() {
        List<String> all = new ArrayList<>();
        for (int a = 0; a <= 6; a++) {
            for (int b = 0; b <= a; b++) {
                all.add(a + "-" + b);
            }
        }
        return all;
    }

    private void deal(Table t) throws JSONException {
        List<String> deck = nextDeck;
        nextDeck = null;
        if (deck == null) {
            deck = tiles();
            Collections.shuffle(deck);
        }
        t.boneyard.clear();
        t.boneyard.addAll(deck);
        for (Seat s : t.seats) {
            s.hand.clear();
            for (int i = 0; i < HAND; i++) {
                s.hand.add(t.boneyard.remove(0));
            }
        }
        for (int i = 0; i <= SEATS; i++) {
            t.trains.get(i).clear();
            t.ends[i] = String.valueOf(t.engine());
            t.blocked[i] = false;
        }
        java.util.Arrays.fill(t.open, false);
        t.cover = -1;
        t.passes = 0;
        tell(t, "DD", seating(t, true).put("nu", SEATS));
        String engine = t.engine() + "-" + t.engine();
        int first = 0;
        for (int i = 0; i < SEATS; i++) {
            if (t.seats[i].hand.contains(engine)) {
                first = i;
            }
        }
        final int starter = first;
        later(dealMillis, () -> {
            openTrains(t);
            startTurn(t, starter);
        });
    }

    /** OPENTRAIN to each player: the trains that player may play on (own, open ones, the Mexican train); only the Mexican train until the engine is down. */
    private void openTrains(Table t) throws JSONException {
        for (int i = 0; i < SEATS; i++) {
            Seat s = t.seats[i];
            if (s.player == null) {
                continue;
            }
            JSONArray flags = new JSONArray();
            for (int j = 0; j < SEATS; j++) {
                flags.put(t.engineDown() && (j == i || t.open[j]) ? 1 : 0);
            }
            flags.put(1);
            server.push(s.player.deviceId, "OPENTRAIN", new JSONObject().put("opentrain", flags));
        }
    }

    private void startTurn(Table t, int seat) throws JSONException {
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        t.turn = seat;
        t.drew = false;
        t.auto = false;
        Seat s = t.seats[seat];
        tell(t, "TUS", new JSONObject().put("si", seat).put("uid", s.userId).put("tt", turnSeconds));
        if (s.player == null) {
            later(moveMillis, () -> autoPlay(t, seat));
        } else {
            if (moves(t, seat).isEmpty()) {
                later(300, () -> offerDraw(t, seat));
            }
            final int round = t.round;
            t.timer = clock.schedule(() -> call(() -> timeOut(t, seat, round)), turnSeconds, TimeUnit.SECONDS);
        }
    }

    /** The trains a tile may go on for this seat now. */
    public List<Integer> trainsFor(Table t, int seat, String tile) {
        List<Integer> fits = new ArrayList<>();
        String[] faces = tile.split("-");
        if (!t.engineDown()) {
            if (faces[0].equals(faces[1]) && faces[0].equals(String.valueOf(t.engine()))) {
                fits.add(MEXICAN);
            }
            return fits;
        }
        for (int train = 0; train <= SEATS; train++) {
            boolean may = train == MEXICAN || train == seat || t.open[train];
            if (t.cover >= 0) {
                may = train == t.cover;
            }
            if (may && (faces[0].equals(t.ends[train]) || faces[1].equals(t.ends[train]))) {
                fits.add(train);
            }
        }
        return fits;
    }

    /** Each playable tile in the seat's hand with its first fitting train, the own train first. */
    private List<String[]> moves(Table t, int seat) {
        List<String[]> moves = new ArrayList<>();
        for (String tile : t.seats[seat].hand) {
            List<Integer> fits = trainsFor(t, seat, tile);
            if (!fits.isEmpty()) {
                int train = fits.contains(seat) ? seat : fits.get(0);
                moves.add(new String[] {tile, String.valueOf(train)});
            }
        }
        return moves;
    }

    /** BOU {cd: tile, td: the tile it joins, train}: played if it is the seat's turn and the tile fits that train. */
    private void play(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        int seat = t.seatOf(p.userId);
        String tile = data.getString("cd");
        int train = data.getInt("train");
        if (seat != t.turn || !t.seats[seat].hand.contains(tile) || !trainsFor(t, seat, tile).contains(train)) {
            System.out.println("MexicanEvents: refused " + tile + " on train " + train + " from seat " + seat);
            return;
        }
        place(t, seat, tile, train);
    }

    private void place(Table t, int seat, String tile, int train) throws JSONException {
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        Seat s = t.seats[seat];
        List<String> line = t.trains.get(train);
        String joins = line.isEmpty() ? "" : line.get(line.size() - 1);
        String[] faces = tile.split("-");
        boolean engine = !t.engineDown();
        s.hand.remove(tile);
        line.add(tile);
        t.ends[train] = faces[0].equals(t.ends[train]) ? faces[1] : faces[0];
        t.passes = 0;
        tell(t, "BOUR", new JSONObject().put("td", tile).put("cd", joins).put("di", "rt").put("train", train));
        boolean reopen = t.cover >= 0;
        t.cover = -1;
        if (train == seat && t.open[seat]) {
            t.open[seat] = false;
            reopen = true;
        }
        if (engine || reopen) {
            openTrains(t);
        }
        for (int i = 0; i <= SEATS; i++) {
            if (!t.blocked[i] && (i == MEXICAN ? t.engineDown() : !t.trains.get(i).isEmpty()) && dead(t, t.ends[i])) {
                t.blocked[i] = true;
                tell(t, "TRAINBLOCK", new JSONObject().put("train", i));
            }
        }
        if (s.hand.isEmpty()) {
            endRound(t);
            return;
        }
        if (!engine && faces[0].equals(faces[1])) {
            t.cover = train;
            tell(t, "COVERENABLE", new JSONObject().put("train", train));
            later(300, () -> startTurn(t, seat));
            return;
        }
        endTurn(t, seat);
    }

    /** No tile with this number is left in a hand or the boneyard. */
    private static boolean dead(Table t, String end) {
        List<String> out = new ArrayList<>(t.boneyard);
        for (Seat s : t.seats) {
            out.addAll(s.hand);
        }
        for (String tile : out) {
            String[] faces = tile.split("-");
            if (faces[0].equals(end) || faces[1].equals(end)) {
                return false;
            }
        }
        return true;
    }

    private void endTurn(Table t, int seat) throws JSONException {
        tell(t, "TUSO", new JSONObject().put("si", seat).put("uid", t.seats[seat].userId));
        later(300, () -> startTurn(t, (seat + 1) % SEATS));
    }

    /** ED: the boneyard on offer to a seat that can't play; with none left it passes. */
    private void offerDraw(Table t, int seat) throws JSONException {
        if (t.boneyard.isEmpty()) {
            pass(t, seat);
            return;
        }
        tell(t, "ED", new JSONObject().put("si", seat).put("ed", new JSONArray(t.boneyard)));
    }

    /** EBU {dice}: the seat to play, which has no move and has not drawn yet, takes that tile from the boneyard. */
    private void draw(SocketIOClient client, JSONObject data) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        int seat = t.seatOf(p.userId);
        String tile = data.getString("dice");
        if (seat != t.turn || t.drew || !moves(t, seat).isEmpty() || !t.boneyard.contains(tile)) {
            System.out.println("MexicanEvents: refused draw of " + tile + " by seat " + seat);
            return;
        }
        take(t, seat, tile);
    }

    private void take(Table t, int seat, String tile) throws JSONException {
        t.boneyard.remove(tile);
        t.seats[seat].hand.add(tile);
        t.drew = true;
        tell(t, "EBUR", new JSONObject().put("si", seat).put("dice", tile));
        if (moves(t, seat).isEmpty()) {
            later(300, () -> pass(t, seat));
        } else if (t.seats[seat].player == null || t.auto) {
            later(moveMillis, () -> autoPlay(t, seat));
        }
    }

    /** PASS: the seat's own train opens (while no double waits for its cover); a full round of passes ends the round. */
    private void pass(Table t, int seat) throws JSONException {
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        tell(t, "PASS", new JSONObject().put("tos", seat));
        if (t.engineDown() && !t.open[seat]) {
            t.open[seat] = true;
            openTrains(t);
        }
        if (++t.passes >= SEATS && t.boneyard.isEmpty()) {
            endRound(t);
            return;
        }
        endTurn(t, seat);
    }

    /** A server-side player (or one whose time ran out): plays the first move, else draws, else passes. */
    private void autoPlay(Table t, int seat) throws JSONException {
        if (t.turn != seat || !t.playing) {
            return;
        }
        List<String[]> moves = moves(t, seat);
        if (!moves.isEmpty()) {
            place(t, seat, moves.get(0)[0], Integer.parseInt(moves.get(0)[1]));
        } else if (!t.drew && !t.boneyard.isEmpty()) {
            offerDraw(t, seat);
            String tile = t.boneyard.get(0);
            later(moveMillis, () -> take(t, seat, tile));
        } else {
            pass(t, seat);
        }
    }

    private void timeOut(Table t, int seat, int round) throws JSONException {
        if (t.turn != seat || t.round != round || !t.playing) {
            return;
        }
        tell(t, "TOUT", new JSONObject().put("si", seat).put("uid", t.seats[seat].userId));
        t.auto = true;
        later(300, () -> autoPlay(t, seat));
    }

    /**
     * RW {userwin:{"0","1","2": the pips each seat holds, "dice0".."dice2": the tiles left}, round: the next round's number}.
     * After the last round RST names the lowest total, whose player takes the boots collected.
     */
    private void endRound(Table t) throws JSONException {
        if (t.timer != null) {
            t.timer.cancel(false);
        }
        JSONObject win = new JSONObject();
        int winner = 0;
        for (int i = 0; i < SEATS; i++) {
            Seat s = t.seats[i];
            int pips = 0;
            for (String tile : s.hand) {
                String[] faces = tile.split("-");
                pips += Integer.parseInt(faces[0]) + Integer.parseInt(faces[1]);
            }
            s.total += pips;
            win.put(String.valueOf(i), pips).put("dice" + i, new JSONArray(s.hand));
            if (pips < win.getInt(String.valueOf(winner))) {
                winner = i;
            }
        }
        t.round++;
        tell(t, "RW", new JSONObject().put("userwin", win).put("round", t.round % ROUNDS + 1));
        tell(t, "WFNR", new JSONObject().put("si", winner));
        if (t.round < ROUNDS) {
            later(roundMillis, () -> deal(t));
            return;
        }
        Seat best = t.seats[0];
        for (Seat s : t.seats) {
            if (s.total < best.total) {
                best = s;
            }
        }
        t.playing = false;
        if (best.player != null) {
            best.player.coins += (long) t.boot * SEATS;
            server.push(best.player.deviceId, "UC", server.coins(best.player));
        }
        tell(t, "RST", new JSONObject().put("winID", best.userId));
        tables.remove(t.id);
    }

    /** BAL: the player leaves (BALR); a table with no player left ends. */
    private void leave(SocketIOClient client) throws JSONException {
        GameServer.Player p = server.player(client);
        Table t = tableOf(p.userId);
        int seat = t.seatOf(p.userId);
        server.send(client, "BALR", new JSONObject());
        Seat gone = t.seats[seat];
        t.seats[seat] = new Seat("server" + t.id + "s" + seat, "Player " + (seat + 1), null);
        t.seats[seat].hand.addAll(gone.hand);
        t.seats[seat].total = gone.total;
        boolean anyone = false;
        for (Seat s : t.seats) {
            anyone |= s.player != null;
        }
        if (!anyone) {
            t.playing = false;
            if (t.timer != null) {
                t.timer.cancel(false);
            }
            tables.remove(t.id);
        } else if (t.turn == seat) {
            later(moveMillis, () -> autoPlay(t, seat));
        }
    }

    /** Sends an event to every player seated at the table. */
    private void tell(Table t, String event, JSONObject data) {
        for (Seat s : t.seats) {
            if (s != null && s.player != null) {
                server.push(s.player.deviceId, event, data);
            }
        }
    }
}
