/*
 * Stand-in for the store behind the billing library (not served here): an in-process store that
 * answers unpaid. Its catalogue of subscriptions is empty until a caller (a test, a run) adds
 * products; a purchase goes through only after a test's own call to approvePurchases. The store
 * belongs to one application: a new one (a new run or test) starts with an empty store.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private static Context application;
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static boolean approve;

    private Store() {
    }

    static synchronized void open(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            catalogue.clear();
            purchases.clear();
            approve = false;
        }
    }

    public static synchronized void addProduct(Context context, String productId, long priceMicros, String currencyCode) {
        open(context);
        catalogue.put(productId, new ProductDetails(productId, priceMicros, currencyCode));
    }

    public static synchronized void approvePurchases(Context context) {
        open(context);
        approve = true;
    }

    public static synchronized List<Purchase> purchases(Context context) {
        open(context);
        return new ArrayList<>(purchases);
    }

    static synchronized List<ProductDetails> products(List<String> productIds) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : productIds)
            if (catalogue.containsKey(id))
                found.add(catalogue.get(id));
        return found;
    }

    /** Records a purchase of the product when the store approves, else returns null. */
    static synchronized Purchase buy(String productId) {
        if (!approve || !catalogue.containsKey(productId))
            return null;
        // Tokens here are predictable, built from the product id and the number of purchases so
        // far (the first purchase of "pro" gets "token-pro-0"), unlike the opaque tokens the store
        // issues.
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + purchases.size());
        purchases.add(purchase);
        return purchase;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return true;
            }
        return false;
    }

    /** The store answers later on the main thread, as the billing library does. */
    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
