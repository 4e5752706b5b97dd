// Stand-in for the Google Play in-app billing v3 helper utilities ("IabHelper" sample: IabResult), not served by the registry: the members this game calls.
package billing.iab.util;

/**
 * The outcome of a billing operation: a response code (0 = OK) and a message.
 */
public class BillingResult {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_ERROR = 6;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
