// Stand-in for the game server's reward events: daily bonus, slot machine, magic box, birthday, level up, free chips, quests, rate us.
package standin.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.corundumstudio.socketio.SocketIOClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewards, answered from the request and the player's state kept here per user id: the daily
 * bonus (DB once a day with the heartbeat, CDB credits it), the slot machine (SSG, SPIN with reels
 * drawn here and paid by the paytable), the magic box (MBR offers a full one at login, MB opens
 * it), the birthday gift (BDGC), level ups (LU with up), free chips and rate us (VIDEOREWARD,
 * RATEUS), feedback (FBK) and quests (QUESTS, CLAIM), whose progress counts the spins and bonuses
 * seen here.
 */
public final class RewardEvents {
    private RewardEvents() {
    }

    /** Day bonus by consecutive day 1..5, the 18 wheel amounts, friend tiers (count, bonus). */
    static final long[] DAY_BONUS = {1000, 2000, 3000, 4000, 5000};
    static final long[] WHEEL = {500, 1000, 1500, 2000, 2500, 5000, 750, 1250, 10000, 600, 900, 3000, 800, 1600, 4000, 700, 2200, 20000};
    static final int[][] FRIEND_TIERS = {{1, 500}, {10, 2000}, {25, 5000}, {50, 10000}, {100, 25000}};
    /** Slot symbols (drawable names) and what three of them on a line pay per unit of the line bet; the last is the wild. */
    static final String[] SYMBOLS = {"obj_diamonds1", "obj_cards5", "obj_coins2", "obj_hoof6", "obj_dices3", "obj_cherry7", "obj_spades4", "obj_wild8"};
    static final int[] PAYS = {150, 30, 60, 25, 50, 20, 40, 200};
    static final long[] SLOT_BETS = {10, 50, 100, 500, 1000};
    static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 4, 8}, {6, 4, 2}, {6, 1, 8}, {0, 7, 2}, {6, 4, 8}, {0, 4, 2},
            {3, 1, 5}, {3, 7, 5}, {0, 5, 6}, {2, 3, 8}, {0, 4, 6}, {2, 4, 8}};
    public static final long MAGIC_BOX_COINS = 2500;
    static final int MAGIC_BOX_HOURS = 4;
    public static final long BIRTHDAY_COINS = 10000;
    public static final long VIDEO_COINS = 200;
    public static final long RATE_US_COINS = 500;
    public static final long LEVEL_BONUS = 1000;

    /** When a test sets it, the next SPIN stops the reels there instead of drawing them. */
    public static volatile int[] stopsForTests;

    /** What is kept per player. */
    static final class State {
        LocalDate bonusDay;
        LocalDate collectedDay;
        int dayCount;
        int wheelIndex;
        long bonusTotal;
        int spins;
        int bonuses;
        int birthdayYear;
        long boxOpened;
        boolean rated;
        final List<String> claimed = new ArrayList<>();
    }

    public static void register(GameServer server) {
        Map<String, State> states = new ConcurrentHashMap<>();
        Random random = new Random();

        // the heartbeat answer, plus the day's bonus wheel (DB) the first time a logged-in player beats on a new day
        server.on("HB", (client, data) -> {
            server.send(client, "HB", new JSONObject());
            GameServer.Player p = server.player(client);
            if (p != null && server.dailyBonus()) {
                State s = states.computeIfAbsent(p.userId, k -> new State());
                LocalDate today = LocalDate.now();
                if (!today.equals(s.bonusDay) && !today.equals(s.collectedDay)) {
                    s.dayCount = s.collectedDay != null && s.collectedDay.plusDays(1).equals(today) ? s.dayCount % 5 + 1 : 1;
                    s.wheelIndex = random.nextInt(WHEEL.length);
                    s.bonusDay = today;
                    server.send(client, "DB", dailyBonus(s));
                }
            }
        });

        server.on("CDB", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            LocalDate today = LocalDate.now();
            long asked = data.optLong("coins");
            if (!today.equals(s.bonusDay) || today.equals(s.collectedDay)
                    || (asked != s.bonusTotal && asked != s.bonusTotal + s.bonusTotal / 10)) {
                System.out.println("GameServer: CDB refused, " + asked + " asked");
                return;
            }
            s.collectedDay = today;
            s.bonuses++;
            p.coins += asked;
            server.send(client, "CDBR", new JSONObject().put("coins", asked));
            server.send(client, "UC", server.coins(p));
        });

        server.on("SSG", (client, data) -> server.send(client, "SSG", slotGame()));

        server.on("SPIN", (client, data) -> {
            GameServer.Player p = server.player(client);
            long bet = data.optLong("bet");
            long total = data.optLong("coins");
            boolean known = false;
            for (long b : SLOT_BETS) {
                known |= b == bet;
            }
            if (!known || total != bet * LINES.length || total > p.coins) {
                server.send(client, "SPIN", new JSONObject().put("error", true));
                return;
            }
            int[] stops = stopsForTests != null ? stopsForTests
                    : new int[] {random.nextInt(SYMBOLS.length), random.nextInt(SYMBOLS.length), random.nextInt(SYMBOLS.length)};
            stopsForTests = null;
            JSONObject reply = spin(stops, bet, total);
            p.coins += reply.getLong("winAmount") - total;
            states.computeIfAbsent(p.userId, k -> new State()).spins++;
            server.send(client, "SPIN", reply);
            server.send(client, "UC", server.coins(p));
        });

        // a full box is offered (MBR) after the replies of each login until it is opened
        GameServer.Handler login = server.handler("SP");
        server.on("SP", (client, data) -> {
            login.handle(client, data);
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            if (boxFull(s)) {
                server.send(client, "MBR", new JSONObject().put("coins", MAGIC_BOX_COINS));
            }
        });

        // the box fills again MAGIC_BOX_HOURS after it was opened
        server.on("MB", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            if (boxFull(s)) {
                s.boxOpened = System.currentTimeMillis();
                p.coins += MAGIC_BOX_COINS;
            }
            server.send(client, "UC", server.coins(p));
        });

        server.on("BDGC", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            int year = LocalDate.now().getYear();
            String msg;
            if (s.birthdayYear == year) {
                msg = "Your birthday gift for this year is already collected.";
            } else {
                s.birthdayYear = year;
                p.coins += BIRTHDAY_COINS;
                msg = "Happy birthday! " + BIRTHDAY_COINS + " chips are added to your account.";
            }
            server.send(client, "BDGC", new JSONObject().put("msg", msg));
            server.send(client, "UC", server.coins(p));
        });

        server.on("VIDEOREWARD", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            if (data.optString("mode").equals("rateus")) {
                rateUs(server, client, p, s, "VIDEOREWARD");
                return;
            }
            p.coins += VIDEO_COINS;
            server.send(client, "VIDEOREWARD", new JSONObject().put("msg", "You got " + VIDEO_COINS + " free chips for watching the video."));
            server.send(client, "UC", server.coins(p));
        });

        server.on("RATEUS", (client, data) -> {
            GameServer.Player p = server.player(client);
            rateUs(server, client, p, states.computeIfAbsent(p.userId, k -> new State()), "RATEUS");
        });

        server.on("QUESTS", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            server.send(client, "QUESTSR", quests(s, data.optString("type", "daily")));
            server.send(client, "QC", questCounts(s));
        });

        registerBetAndReach(server, random);

        server.on("CLAIM", (client, data) -> {
            GameServer.Player p = server.player(client);
            State s = states.computeIfAbsent(p.userId, k -> new State());
            String id = data.optString("id");
            for (String type : new String[] {"daily", "lifetime"}) {
                JSONArray list = quests(s, type).getJSONArray("array");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject q = list.getJSONObject(i);
                    if (q.getString("_id").equals(id) && q.getBoolean("claim")) {
                        s.claimed.add(id);
                        p.coins += q.getLong("bonus");
                        server.send(client, "UC", server.coins(p));
                        server.send(client, "QUESTSR", quests(s, type));
                        server.send(client, "QC", questCounts(s));
                        return;
                    }
                }
            }
            System.out.println("GameServer: CLAIM refused for " + id);
            server.send(client, "QC", questCounts(s));
        });
    }

    /** Bet & Reach: the chip amounts a bet may have, what a bet on a drawn slot returns, and the round's timing. */
    static final int[] BET_AMOUNTS = {100, 500, 1000, 5000};
    static final int BET_RETURN = 4;
    static final int BET_SECONDS = 4;
    static final int RESULT_SECONDS = 1;
    static final int NEXT_ROUND_SECONDS = 6;
    /** Only tests set this: the two slots every round then draws, instead of a random pair. */
    public static int[] drawForTests = null;

    /**
     * One Bet & Reach table for everyone: MNBG seats the player (MNBGPFT to them, NUJOIN to the
     * others) and starts the rounds if none run. A round opens betting (SBTIME), takes bets (CFBET,
     * echoed to the table with the chips left), closes (STBTIME), draws two of the nine slots and
     * pays BET_RETURN times each bet on them: BGR and UC to each bettor, BGWI to the others, BGRFT
     * (everyone's outcome) to all. EFBG leaves; the rounds stop when the table is empty.
     */
    private static void registerBetAndReach(GameServer server, Random random) {
        String tableId = "bnr-" + Integer.toHexString(random.nextInt());
        Map<String, GameServer.Player> seated = new ConcurrentHashMap<>();
        Map<String, int[]> bets = new ConcurrentHashMap<>();
        boolean[] betting = {false};
        boolean[] running = {false};
        java.util.concurrent.ScheduledExecutorService timer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "bet-and-reach");
            t.setDaemon(true);
            return t;
        });

        Runnable[] round = new Runnable[1];
        round[0] = () -> {
            try {
                JSONObject open = new JSONObject().put("bet_time", BET_SECONDS);
                seated.values().removeIf(p -> server.player(p.deviceId) != p || !server.push(p.deviceId, "SBTIME", open));
                if (seated.isEmpty()) {
                    running[0] = false;
                    return;
                }
                bets.clear();
                betting[0] = true;
                timer.schedule(() -> {
                    betting[0] = false;
                    for (GameServer.Player p : seated.values()) {
                        server.push(p.deviceId, "STBTIME", new JSONObject());
                    }
                    timer.schedule(() -> {
                        try {
                            finishRound(server, seated, bets, random);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        timer.schedule(round[0], NEXT_ROUND_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
                    }, RESULT_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
                }, BET_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        server.on("MNBG", (client, data) -> {
            GameServer.Player p = server.player(client);
            seated.put(p.userId, p);
            JSONArray amounts = new JSONArray();
            for (int a : BET_AMOUNTS) {
                amounts.put(a);
            }
            JSONObject table = new JSONObject().put("t_id", tableId).put("fix_amount", amounts).put("users", users(seated, bets));
            server.send(client, "MNBGPFT", table);
            for (GameServer.Player other : seated.values()) {
                if (other != p) {
                    server.push(other.deviceId, "NUJOIN", new JSONObject().put("users", users(seated, bets)));
                }
            }
            synchronized (running) {
                if (!running[0]) {
                    running[0] = true;
                    timer.execute(round[0]);
                }
            }
        });

        server.on("CFBET", (client, data) -> {
            GameServer.Player p = server.player(client);
            int amount = data.optInt("betAmount");
            int index = data.optInt("betIndex", -1);
            boolean known = false;
            for (int a : BET_AMOUNTS) {
                known |= a == amount;
            }
            if (!betting[0] || !seated.containsKey(p.userId) || !known || index < 0 || index > 8 || amount > p.coins) {
                System.out.println("GameServer: CFBET refused: " + data);
                return;
            }
            p.coins -= amount;
            bets.computeIfAbsent(p.userId, k -> new int[9])[index] += amount;
            JSONObject echo = new JSONObject().put("uid", p.userId).put("bet_amount", amount).put("bet_index", index).put("chips", p.coins);
            for (GameServer.Player other : seated.values()) {
                server.push(other.deviceId, "CFBET", echo);
            }
        });

        server.on("EFBG", (client, data) -> {
            GameServer.Player p = server.player(client);
            if (p != null) {
                seated.remove(p.userId);
            }
        });
    }

    private static void finishRound(GameServer server, Map<String, GameServer.Player> seated, Map<String, int[]> bets, Random random)
            throws Exception {
        int first = random.nextInt(9);
        int second = (first + 1 + random.nextInt(8)) % 9;
        if (drawForTests != null) {
            first = drawForTests[0];
            second = drawForTests[1];
        }
        JSONArray outcomes = new JSONArray();
        for (GameServer.Player p : seated.values()) {
            int[] b = bets.get(p.userId);
            if (b == null) {
                server.push(p.deviceId, "BGWI", new JSONObject().put("win_index", first).put("win_index1", second));
                continue;
            }
            int staked = 0;
            for (int x : b) {
                staked += x;
            }
            int won = (b[first] + b[second]) * BET_RETURN;
            p.coins += won;
            String status = won > 0 ? "win" : "loss";
            outcomes.put(new JSONObject().put("id", p.userId).put("status", status).put("amount", won > 0 ? won : staked));
            server.push(p.deviceId, "BGR", new JSONObject().put("status", status).put("v_amount", won > 0 ? won : staked)
                    .put("win_index", first).put("win_index1", second).put("amount", won));
            server.push(p.deviceId, "UC", server.coins(p));
        }
        // BGRFT carries its outcomes as the "data" array itself
        JSONObject packet = new JSONObject().put("en", "BGRFT").put("data", outcomes);
        for (GameServer.Player p : seated.values()) {
            SocketIOClient c = p.client;
            if (c != null) {
                c.sendEvent("res", GameServer.encrypt(server.encKey(), packet.toString()));
            }
        }
    }

    private static JSONArray users(Map<String, GameServer.Player> seated, Map<String, int[]> bets) throws JSONException {
        JSONArray users = new JSONArray();
        for (GameServer.Player p : seated.values()) {
            JSONObject details = new JSONObject();
            int[] b = bets.getOrDefault(p.userId, new int[9]);
            for (int i = 0; i < 9; i++) {
                details.put("i" + i, b[i]);
            }
            users.put(new JSONObject().put("uid", p.userId).put("un", p.name).put("pp", "").put("chips", String.valueOf(p.coins))
                    .put("bet_details", details));
        }
        return users;
    }

    /** Adds points to the player; reaching the level's end moves up a level with a chip bonus, sent as LU with up. */
    public static void addPoints(GameServer server, GameServer.Player p, int points) throws JSONException {
        p.points += points;
        JSONObject lu = new JSONObject();
        while (p.points >= p.level * GameServer.LEVEL_POINTS) {
            p.points -= p.level * GameServer.LEVEL_POINTS;
            p.level++;
            p.coins += LEVEL_BONUS * p.level;
            lu.put("up", LEVEL_BONUS * p.level);
        }
        lu.put("level", String.valueOf(p.level)).put("points", p.points).put("end", p.level * GameServer.LEVEL_POINTS);
        server.push(p.deviceId, "LU", lu);
        server.push(p.deviceId, "UC", server.coins(p));
    }

    private static boolean boxFull(State s) {
        return s.boxOpened == 0 || System.currentTimeMillis() - s.boxOpened >= MAGIC_BOX_HOURS * 3600000L;
    }

    private static void rateUs(GameServer server, SocketIOClient client, GameServer.Player p, State s, String reply) throws JSONException {
        String msg = "Thank you for rating us.";
        if (!s.rated) {
            s.rated = true;
            p.coins += RATE_US_COINS;
            msg = "Thank you for rating us! " + RATE_US_COINS + " chips are added to your account.";
        }
        server.send(client, reply, new JSONObject().put("msg", msg).put("RATEUS", 1));
        server.send(client, "UC", server.coins(p));
    }

    private static JSONObject dailyBonus(State s) throws JSONException {
        JSONArray days = new JSONArray();
        for (long d : DAY_BONUS) {
            days.put(d);
        }
        JSONArray wheel = new JSONArray();
        for (long w : WHEEL) {
            wheel.put(w);
        }
        JSONArray friends = new JSONArray();
        for (int[] tier : FRIEND_TIERS) {
            friends.put(new JSONObject().put("cnt", tier[0]).put("bonus", tier[1]));
        }
        long day = DAY_BONUS[s.dayCount - 1];
        s.bonusTotal = day + WHEEL[s.wheelIndex];
        JSONObject b = new JSONObject().put("d_a", days).put("s_a", wheel).put("f_a", friends).put("f_c", 0).put("f_b", 0)
                .put("d_b", day).put("d_c", s.dayCount).put("s_b", WHEEL[s.wheelIndex]).put("s_i", s.wheelIndex)
                .put("total", s.bonusTotal);
        return new JSONObject().put("bonusdata", b);
    }

    private static JSONObject slotGame() throws JSONException {
        JSONArray bets = new JSONArray();
        for (long b : SLOT_BETS) {
            bets.put(b);
        }
        JSONArray reel = new JSONArray();
        JSONArray value = new JSONArray();
        for (int i = 0; i < SYMBOLS.length; i++) {
            reel.put(SYMBOLS[i]);
            value.put(new JSONObject().put("name", SYMBOLS[i]).put("pay", PAYS[i]));
        }
        return new JSONObject().put("betvalue", bets).put("r1", reel).put("r2", reel).put("r3", reel).put("value", value);
    }

    /**
     * The reels stop on the given items; each shows the item before, at and after its stop as the
     * top, middle and bottom rows, so box row*3+reel holds reel's item stop+row-1. A line of three
     * same symbols (the wild standing in for any) pays its symbol's pay times the line bet.
     */
    static JSONObject spin(int[] stops, long bet, long total) throws JSONException {
        int n = SYMBOLS.length;
        int wild = n - 1;
        int[] box = new int[9];
        for (int row = 0; row < 3; row++) {
            for (int reel = 0; reel < 3; reel++) {
                box[row * 3 + reel] = ((stops[reel] + row - 1) % n + n) % n;
            }
        }
        JSONArray winners = new JSONArray();
        long win = 0;
        boolean jackpot = false;
        for (int[] line : LINES) {
            int symbol = wild;
            boolean won = true;
            for (int b : line) {
                if (box[b] != wild) {
                    won &= symbol == wild || symbol == box[b];
                    symbol = box[b];
                }
            }
            winners.put(won ? 1 : 0);
            if (won) {
                win += PAYS[symbol] * bet;
                jackpot |= symbol == wild;
            }
        }
        int winType = jackpot ? 2 : win >= 10 * total ? 1 : 0;
        return new JSONObject().put("r1", stops[0]).put("r2", stops[1]).put("r3", stops[2]).put("isWinType", winType)
                .put("winnerArr", winners).put("winAmount", win);
    }

    private static JSONObject quests(State s, String type) throws JSONException {
        JSONArray array = new JSONArray();
        if (type.equals("daily")) {
            array.put(quest(s, "d1", "Spin the slot machine 3 times", s.spins, 3, 1000));
            array.put(quest(s, "d2", "Collect the daily bonus", s.bonuses, 1, 500));
        } else {
            array.put(quest(s, "l1", "Spin the slot machine 50 times", s.spins, 50, 20000));
        }
        return new JSONObject().put("type", type.equals("daily") ? "daily" : "lifetime").put("array", array);
    }

    private static JSONObject quest(State s, String id, String title, int done, int count, long bonus) throws JSONException {
        boolean claimed = s.claimed.contains(id);
        String status = claimed ? "Claimed" : done >= count ? "Completed" : "In progress";
        return new JSONObject().put("_id", id).put("type", "quest").put("title", title).put("status", status)
                .put("count", count).put("user_count", Math.min(done, count)).put("bonus", bonus)
                .put("claim", done >= count && !claimed);
    }

    private static JSONObject questCounts(State s) throws JSONException {
        int daily = 0;
        int lifetime = 0;
        for (String type : new String[] {"daily", "lifetime"}) {
            JSONArray list = quests(s, type).getJSONArray("array");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getBoolean("claim")) {
                    if (type.equals("daily")) {
                        daily++;
                    } else {
                        lifetime++;
                    }
                }
            }
        }
        return new JSONObject().put("dqc", daily).put("lqc", lifetime);
    }
}
