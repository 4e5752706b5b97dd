// Stand-in for the Google Play in-app billing v3 helper utilities ("IabHelper" sample: Purchase), not served by the registry: the members this game calls.
package billing.iab.util;

/**
 * One bought item. The stand-in never signs anything: the signature is whatever the maker gave.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String orderId, String token, String originalJson, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
