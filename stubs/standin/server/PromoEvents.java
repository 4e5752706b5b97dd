package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server parts for the cross-promotion screens: the more-games list at the URL that
 * CONFIG's ANDROID_MORE_GAME names (GET /moreGames), and what DynamicPopUp sends back: PFRM, the
 * promoted event that a promotion's button carries ({en, data}), which is answered as if the
 * player had sent it, and adcloseforuser, which turns that promotion's flag off for the player.
 */
public final class PromoEvents {
    /** The stand-in's own games: name and package. */
    static final String[][] GAMES = {
            {"Solitaire Table", "com.welritia.solitaire"},
            {"Ludo Night", "com.welritia.ludo"},
            {"Checkers Club", "com.welritia.checkers"},
    };

    /** Promotion flags each player closed, by user id. */
    static final Map<String, Set<String>> closed = new ConcurrentHashMap<>();

    private PromoEvents() {
    }

    public static void register(GameServer server) {
        server.onHttp("/moreGames", exchange -> moreGames(server, exchange));
        server.on("PFRM", (client, data) -> {
            JSONObject promoted = data.optJSONObject("data");
            if (promoted != null && promoted.has("en")) {
                JSONObject inner = promoted.optJSONObject("data");
                server.handle(client, promoted.getString("en"), inner != null ? inner : new JSONObject());
            }
        });
        server.on("adcloseforuser", (client, data) -> {
            JSONObject set = data.getJSONObject("update").getJSONObject("$set");
            Set<String> flags = closed.computeIfAbsent(data.getString("UserId"), id -> ConcurrentHashMap.newKeySet());
            for (java.util.Iterator<String> keys = set.keys(); keys.hasNext(); ) {
                String flag = keys.next();
                if (set.getInt(flag) == 0) {
                    flags.add(flag);
                }
            }
        });
    }

    /** {game: {moreGames: [{gicon, gname, pn}]}}, as MoreGamesActivity reads it. */
    private static void moreGames(GameServer server, HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONArray list = new JSONArray();
            for (String[] game : GAMES) {
                list.put(new JSONObject().put("gname", game[0]).put("pn", game[1])
                        .put("gicon", server.httpUrl() + "/s3/" + game[1] + ".png"));
            }
            body = new JSONObject().put("game", new JSONObject().put("moreGames", list)).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
