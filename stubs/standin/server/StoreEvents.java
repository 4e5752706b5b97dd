// Stand-in for the game server's store events: CS, SPO and OC, answered from the request and the player's state.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store: the chip packs (coins_store), the one-pack remove_ads store and the special offer a
 * failed purchase earns. CS answers CSR with the asked store's packs; SPO answers SPOR with an
 * offer built on the pack at the price the player tried; OC credits the bought pack's chips (the
 * server's own amount, never the client's) once per order and answers OCR and UC.
 */
public final class StoreEvents {
    private StoreEvents() {
    }

    /** Chips and prices of the six coins_store packs, sort order 1..6. */
    static final long[] PACK_COINS = {10000, 30000, 75000, 200000, 500000, 1500000};
    static final double[] PACK_PRICES = {0.99, 2.99, 4.99, 9.99, 19.99, 49.99};
    /** A special offer gives this many times the chips of the pack it is built on. */
    static final int OFFER_FACTOR = 2;

    public static void register(GameServer server) {
        Set<String> adFree = ConcurrentHashMap.newKeySet();
        Map<String, JSONObject> offers = new ConcurrentHashMap<>();
        Set<String> orders = ConcurrentHashMap.newKeySet();

        server.on("CS", (client, data) -> {
            GameServer.Player p = server.player(client);
            String type = data.optString("type", "coins_store");
            JSONArray packs = new JSONArray();
            if (type.equals("remove_ads")) {
                if (!adFree.contains(p.userId)) {
                    packs.put(pack("remove_ads", "noads", 0, 2.99, 1, "Remove Ads"));
                }
            } else if (type.equals("special_offer") && offers.containsKey(p.userId)) {
                packs.put(offers.get(p.userId));
            } else {
                type = "coins_store";
                for (int i = 0; i < PACK_COINS.length; i++) {
                    packs.put(pack("chips" + (i + 1), "chips_pack_" + (i + 1), PACK_COINS[i], PACK_PRICES[i], i + 1,
                            "Pack " + (i + 1)));
                }
            }
            server.send(client, "CSR", new JSONObject().put("StoreType", type).put("array", packs));
        });

        server.on("SPO", (client, data) -> {
            GameServer.Player p = server.player(client);
            int base = 0;
            for (int i = 0; i < PACK_PRICES.length; i++) {
                if (String.valueOf(PACK_PRICES[i]).equals(data.optString("Price").replace("$", "").trim())) {
                    base = i;
                }
            }
            JSONObject offer = pack("offer" + (base + 1), "special_offer_" + (base + 1), PACK_COINS[base] * OFFER_FACTOR,
                    PACK_PRICES[base], 1, "Special Offer");
            offer.put("StoreType", "special_offer");
            offers.put(p.userId, offer);
            server.send(client, "SPOR", new JSONObject().put("StoreType", "special_offer").put("array", new JSONArray().put(offer)));
        });

        server.on("OC", (client, data) -> {
            GameServer.Player p = server.player(client);
            String id = data.optString("id");
            JSONObject bought = null;
            List<JSONObject> known = new ArrayList<>();
            for (int i = 0; i < PACK_COINS.length; i++) {
                known.add(pack("chips" + (i + 1), "chips_pack_" + (i + 1), PACK_COINS[i], PACK_PRICES[i], i + 1, ""));
            }
            known.add(pack("remove_ads", "noads", 0, 2.99, 1, ""));
            if (offers.containsKey(p.userId)) {
                known.add(offers.get(p.userId));
            }
            for (JSONObject k : known) {
                if (k.getString("_id").equals(id)) {
                    bought = k;
                }
            }
            JSONObject purchase = new JSONObject(data.optString("purdata", "{}"));
            String order = data.optString("OrderId");
            if (bought == null || !bought.getString("InAppId").equalsIgnoreCase(purchase.optString("productId"))
                    || purchase.optInt("purchaseState", -1) != 0 || order.isEmpty() || !orders.add(order)) {
                System.out.println("GameServer: OC refused for " + id + " order " + order);
                return;
            }
            if (id.equals("remove_ads")) {
                adFree.add(p.userId);
            } else {
                p.coins += bought.getLong("coins");
                if (id.startsWith("offer")) {
                    offers.remove(p.userId);
                }
            }
            server.send(client, "OCR", new JSONObject().put("StoreType", data.optString("StoreType")).put("id", id));
            server.send(client, "UC", server.coins(p));
        });
    }

    static JSONObject pack(String id, String sku, long coins, double price, int sort, String title) throws JSONException {
        return new JSONObject().put("_id", id).put("coins", coins).put("InAppId", sku)
                .put("PlanDescription", coins + " chips").put("PlanTitle", title).put("Price", price)
                .put("SortOrder", String.valueOf(sort)).put("det", "android").put("is_active", true);
    }
}
