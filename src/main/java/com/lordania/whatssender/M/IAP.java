/*
 * Handles the premium subscription through Google Play Billing and caches the result in a private
 * preferences flag. Each billing operation builds its own BillingClient, connects, and continues
 * in the setup callback. loadIAP looks up one subscription and launches the purchase flow,
 * checkProductIsPurchased queries owned subscriptions to refresh the flag, and AcknowledgePurchase
 * acknowledges a purchase on a fresh connection. isPremiumUser reads the cached flag
 * synchronously, so callers such as Ads.init see whatever the last check or purchase stored. Price
 * and saving helpers format values for display.
 */
package com.lordania.whatssender.M;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lordania.whatssender.IAPActivity;
import com.lordania.whatssender.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IAP {
    /**
     * Preference key under which the premium flag is stored in the "def" file; changing it makes
     * existing installs read the default false.
     */
    private static final String PREMIUM_KEY_PREF = "sdfcewiuy87623nn87";

    /**
     * These ids are matched with String.contains, so a tag that is a prefix of others matches them
     * too: remove_ads is contained in remove_ads_monthly, remove_ads_three_month and
     * remove_ads_yearly.
     */
    public static final String KEY_REMOVE_ADS_TAG = "remove_ads";
    public static final String KEY_REMOVE_ADS_MONTHLY = "remove_ads_monthly";
    public static final String KEY_REMOVE_ADS_THREE_MONTH = "remove_ads_three_month";
    public static final String KEY_REMOVE_ADS_YEARLY = "remove_ads_yearly";

    public static final String TAG = "***_IAP";

    /**
     * Starts a subscription purchase for PRODUCT_ID. The steps are asynchronous: connect, query
     * SkuDetails for the subscription, launch the Play billing flow with the matching details,
     * then handle the outcome in the purchases listener set on this client. The method returns
     * before any of this happens.
     */
    public static void loadIAP(Activity context, String PRODUCT_ID) {

        Log.d(TAG, "loadIAP: start");
        final Activity activity = context;
        final BillingClient billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        Log.d(TAG, "onPurchasesUpdated:\n billingResult: " + billingResult.getResponseCode() + "\n billingDebug: " + billingResult.getDebugMessage() + "\n purchases:" + purchases);
                        Analytics.logEvent("purchaseResponse", String.valueOf(billingResult.getResponseCode()));
                        // Only an OK result is acted on; for any other code the listener just logs
                        // and records the response code in analytics.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchases) {
                                // Only the first product of each purchase is compared, and by
                                // substring, e.g. PRODUCT_ID remove_ads matches a purchase of
                                // remove_ads_yearly. A purchase that is not yet PURCHASED, such as
                                // a pending one, does not set the premium flag here.
                                if (purchase.getProducts().get(0).contains(PRODUCT_ID)) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        Log.d(TAG, "onPurchasesUpdated: PURCHASE SUCCESS");
                                        // The flag is written with apply, so an isPremiumUser call
                                        // right after this already returns true.
                                        Dialog.messageOK(activity, R.string.noString, R.string.subcripeSuccessMessage, R.string.ok, null);
                                        IAP.setPremiumUser(activity, true);
                                    }

                                }
                                // Acknowledgement is requested for every unacknowledged purchase
                                // in the list, including ones whose product did not match
                                // PRODUCT_ID.
                                if (!purchase.isAcknowledged())
                                    IAP.AcknowledgePurchase(activity, purchase);
                            }
                        }
                    }
                })
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onBillingSetupFinished: " + billingResult.getDebugMessage());
                    List<String> skuList = new ArrayList<>();
                    skuList.add(PRODUCT_ID);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Only the subscription type is queried, so an in-app product id yields no
                    // details and no billing flow is launched.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingReslt, List<SkuDetails> skuDetailsList) {
                            // isReady checks the connection is still up at callback time; the
                            // billingReslt code itself is not checked before the list is walked.
                            if (billingClient.isReady()) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // The loop stops at the first detail whose sku does not
                                    // contain PRODUCT_ID; each matching detail before that
                                    // launches its own billing flow on the activity.
                                    if (!skuDetails.getSku().contains(PRODUCT_ID)) {
                                        Log.d(TAG, "onSkuDetailsResponse: this is not the requested product");
                                        Log.d(TAG, "onSkuDetailsResponse: the product is: " + skuDetails.getSku());
                                        break;
                                    } else {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                                        Log.d(TAG, "onSkuDetailsResponse: skuDetails response code: " + responseCode + "  sku list: " + skuDetails);
                                    }
                                }
                            } else
                                Log.e(TAG, "onSkuDetailsResponse: billing client not ready");

                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnection is attempted; a dropped connection ends this purchase attempt
                // with only a log line.
                Log.e(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    /**
     * Offers the premium subscription in a two-button dialog. The first button logs the
     * subscribePage event and opens IAPActivity; cancel passes null, so Dialog substitutes a
     * no-op.
     */
    public static void showRequestSubscribe(Activity activity) {
        Log.d(TAG, "showRequestSubscribe: ");
        Dialog.messageTwoButtons(activity, R.string.action_premium, R.string.premiumSubContent, R.string.moreDetails, R.string.cancel, new Runnable() {
            @Override
            public void run() {
                Analytics.logEvent("subscribePage", "AfterVideoAd");
                activity.startActivity(new Intent(activity, IAPActivity.class));
            }
        }, null);
    }
    /**
     * Instance method that connects and logs the SkuDetails for several subscription ids; it
     * returns nothing and stores nothing.
     */
    private void getStoreItems(Activity activity,String[] PRODUCT_IDs) {
        final BillingClient billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        Log.d(TAG, "onPurchasesUpdated:\n billingResult: " + billingResult.getResponseCode() + "\n billingDebug: " + billingResult.getDebugMessage() + "\n purchases:" + purchases);
                    }
                })
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onBillingSetupFinished: " + billingResult.getDebugMessage());
                    // Arrays.asList gives a fixed-size view of the array; wrapping it in an
                    // ArrayList makes an independent list for the params builder.
                    List<String> skuList = new ArrayList<>(Arrays.asList(PRODUCT_IDs));
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingReslt, List<SkuDetails> skuDetailsList) {
                            if (billingClient.isReady()) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    Log.d(TAG, "onSkuDetailsResponse: skuDetails: " + skuDetails);
                                }
                            } else
                                Log.e(TAG, "onSkuDetailsResponse: billing client not ready");

                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected: ");
            }
        });

    }

    /**
     * Acknowledges one purchase on its own new BillingClient, sending the request once setup
     * finishes. The setup result code is not checked before acknowledging, and the acknowledge
     * result is only logged.
     */
    private static void AcknowledgePurchase(Activity context, Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        final BillingClient billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                    }
                }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d(TAG, "onAcknowledgePurchaseResponse: billing code: " + billingResult.getResponseCode());
                        Log.d(TAG, "onAcknowledgePurchaseResponse: billing message: " + billingResult.getDebugMessage());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Refreshes the cached premium flag from Play. After connecting it queries the user's
     * subscriptions and writes false if the query fails or returns nothing. It writes true for a
     * PURCHASED subscription whose first product contains PRODUCT_ID_TAG, acknowledging that
     * purchase if needed. When purchases exist but none match, the flag keeps its previous value.
     */
    public static void checkProductIsPurchased(Activity context, String PRODUCT_ID_TAG) {
        final Activity activity = context;
        final BillingClient billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                    }
                }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    // A failed query counts as not premium, so a Play error clears
                                    // the flag until the next successful check.
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                                        setPremiumUser(activity, false);
                                        Log.d(TAG, "checkProductIsPurchased no purchases");
                                        return;
                                    }
                                    Log.d(TAG, "onQueryPurchasesResponse: list " + list);
                                    for (Purchase purchase : list) {
                                        if (purchase.getProducts().get(0).contains(PRODUCT_ID_TAG)) {
                                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                setPremiumUser(activity, true);
                                                if (!purchase.isAcknowledged()) {
                                                    Log.d(TAG, "onBillingSetupFinished: check purchase Acknowledged FALSE");
                                                    IAP.AcknowledgePurchase(activity, purchase);
                                                } else
                                                    Log.d(TAG, "onBillingSetupFinished: check purchase Acknowledged TRUE");
                                                Log.d(TAG, "onQueryPurchasesResponse: product " + purchase.getProducts().get(0));
                                            }

                                        }

                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * The flag lives in the private "def" file under PREMIUM_KEY_PREF; apply writes it in the
     * background.
     */
    public static void setPremiumUser(Context context, boolean premium) {
        SharedPreferences prefs = context.getSharedPreferences("def", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREMIUM_KEY_PREF, premium);
        editor.apply();
    }

    /**
     * Reads only the cached flag without contacting Play, so it returns false until a purchase or
     * check has stored true.
     */
    public static boolean isPremiumUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("def", Context.MODE_PRIVATE);
        boolean def = prefs.getBoolean(PREMIUM_KEY_PREF, false);
        Log.d(TAG, "isPremiumUser: " + def);
        return def;
    }

    /**
     * Turns a micro-unit price string into a decimal by inserting a point six characters from the
     * end, e.g. "4990000" becomes "4.990000", which parses as 4.99. The string needs at least six
     * characters: with fewer, the insert offset is negative and StringBuilder throws, while
     * exactly six, like "990000", gives ".990000", which parses as 0.99.
     */
    public static Double convertPriceMicro(String priceMicro) {
        Log.d(TAG, "convertPriceMicro: " + priceMicro);
        return Double.parseDouble(new StringBuilder(priceMicro).insert(priceMicro.length() - 6, ".").toString());
    }

    /**
     * Subtracts priceInYear from monthPrice and appends the difference, formatted to two decimals
     * in the default locale, after the saveMoney text and the currency symbol. For example,
     * monthPrice 59.88 and priceInYear 47.99 with "$" give the saveMoney text plus " $ 11.89", and
     * the result is negative when priceInYear is larger.
     */
    public static String calculateSaving(Context context, Double priceInYear, double monthPrice, String symbolCurrency) {
        double Saving = (monthPrice - priceInYear);
        return context.getResources().getString(R.string.saveMoney) + " " + symbolCurrency + " " + String.format("%.2f", Saving);
    }
}
