// Stand-in for the Google Play in-app billing v3 helper utilities ("IabHelper" sample), not served by the registry: the members this game calls.
package billing.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * There is no store here, so nothing can be bought: setup and the inventory query succeed with
 * nothing owned, and every purchase ends as not bought (a failure result). Only a test may set
 * {@link #paidForTests}; then a purchase ends as bought, with an empty signature, since no key is
 * made for the signature check.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    /** Set by tests only: when true, a purchase ends as bought. */
    public static boolean paidForTests = false;

    private final Inventory inventory = new Inventory();
    private boolean debugLogging = false;
    private boolean setupDone = false;
    private boolean disposed = false;

    public BillingClient(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(SetupFinishedListener listener) {
        checkNotDisposed();
        setupDone = true;
        logDebug("Setup finished.");
        if (listener != null)
            listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        if (listener != null)
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        logDebug("Purchase of " + sku);
        if (!paidForTests) {
            if (listener != null)
                listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Not bought: no store on this device."), null);
            return;
        }
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}";
        Purchase purchase = new Purchase(sku, "", "token-" + sku, json, "");
        inventory.addPurchase(purchase);
        if (listener != null)
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Success"), purchase);
    }

    /**
     * No purchase screen is ever started, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("consume");
        BillingResult result;
        if (purchase != null && inventory.hasPurchase(purchase.getSku())) {
            inventory.erasePurchase(purchase.getSku());
            result = new BillingResult(BillingResult.RESPONSE_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new BillingResult(BillingResult.RESPONSE_ERROR, "Item not owned.");
        }
        if (listener != null)
            listener.onConsumeFinished(purchase, result);
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed)
            throw new IllegalStateException("BillingClient was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        if (!setupDone)
            throw new IllegalStateException("BillingClient is not set up. Can't perform operation: " + operation);
    }

    private void logDebug(String msg) {
        if (debugLogging)
            Log.d(TAG, msg);
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }
}
