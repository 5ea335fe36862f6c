/* Stand-in for the store's billing library (not served here): see Store. Only the members the app calls. */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Fixed text, unlike the real store's message.
     */
    public String getDebugMessage() {
        return "stand-in store: " + responseCode;
    }

    @Override
    public String toString() {
        return getDebugMessage();
    }
}
