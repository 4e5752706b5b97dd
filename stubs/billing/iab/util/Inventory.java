// Stand-in for the Google Play in-app billing v3 helper utilities ("IabHelper" sample: Inventory), not served by the registry: the members this game calls.
package billing.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the player owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
