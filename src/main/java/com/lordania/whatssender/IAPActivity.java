/*
 * Shows the prices of two ad-removal subscriptions, or a notice for users who already have
 * premium, and starts a purchase from either price button. onCreate runs the purchase check and
 * then either shows the premium notice or calls getStoreItems. getStoreItems connects a billing
 * client and queries both subscription products. The results come back to
 * onProductDetailsResponse, which fills the price views and switches to the price layout, or shows
 * the failure text. The UI moves between loading, failure, success and premium states by toggling
 * the spinner, the failure text and the price layout. The costPerYearMonthly field carries the
 * monthly plan's yearly total from the monthly branch to the yearly branch.
 */
package com.lordania.whatssender;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.lordania.whatssender.M.Analytics;
import com.lordania.whatssender.M.IAP;

import java.util.List;

public class IAPActivity extends AppCompatActivity implements ProductDetailsResponseListener {
    private static final String TAG = "***_IAPActivity";
    /**
     * Yearly total of the monthly plan, written in the monthly branch and read for the saving text
     * in the yearly branch. It stays 0.0 until the monthly product has been handled.
     */
    double costPerYearMonthly;
    /**
     * Price of the yearly plan as a boxed Double, set in the yearly branch just before it is
     * passed to the saving calculation.
     */
    private Double costPerYearYearly;
    View layoutPrices;
    ProgressBar progressBarLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap);
        // Lets the window extend past the screen decor.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.progressBarLoading = findViewById(R.id.progressBar);
        this.layoutPrices = findViewById(R.id.layoutSubscriptions);
        Log.d(TAG, "onCreate...");
        // Runs before the premium check below, which then decides between the premium notice and
        // loading prices.
        IAP.checkProductIsPurchased(this, "remove_ads");
        if (IAP.isPremiumUser(this)) {
            premiumUserUI();
        } else {
            getStoreItems(this, new String[]{"remove_ads_monthly", "remove_ads_yearly"});
        }
    }

    /**
     * INVISIBLE keeps the spinner's space in the layout, unlike the GONE used in the other states.
     */
    private void premiumUserUI() {
        Log.d(TAG, "premiumUserUI: ");
        // The spinner keeps its space while the notice replaces the price layout.
        this.progressBarLoading.setVisibility(View.INVISIBLE);
        TextView textViewFailure =  findViewById(R.id.textViewFailure);
        textViewFailure.setVisibility(View.VISIBLE);
        textViewFailure.setText(R.string.alreadyPrmiume);
        findViewById(R.id.layoutSubscriptions).setVisibility(View.GONE);
    }

    /**
     * Loading state: the spinner is visible and both the failure text and the price layout are
     * hidden until a result arrives.
     */
    private void connectionLoadingUI() {
        Log.d(TAG, "connectionLoadingUI...");
        this.progressBarLoading.setVisibility(View.VISIBLE);
        findViewById(R.id.textViewFailure).setVisibility(View.GONE);
        findViewById(R.id.layoutSubscriptions).setVisibility(View.GONE);
        Log.d(TAG, "connectionLoadingUI: completed!");
    }

    /**
     * The price layout is left untouched, so after the loading state it stays hidden and only the
     * failure text shows.
     */
    private void connectionFailed() {
        Log.d(TAG, "connectionFailed: ");
        this.progressBarLoading.setVisibility(View.GONE);
        findViewById(R.id.textViewFailure).setVisibility(View.VISIBLE);
    }

    /**
     * The view changes are posted with runOnUiThread, so they run on the main thread whatever
     * thread delivers the product response.
     */
    private void connectionSuccess() {
        Log.d(TAG, "connectionSuccess... ");
        runOnUiThread(new Runnable() {
            public void run() {
                IAPActivity.this.progressBarLoading.setVisibility(View.GONE);
                IAPActivity.this.layoutPrices.setVisibility(View.VISIBLE);
            }
        });
        Log.d(TAG, "connectionSuccess: UI Done");
    }

    /**
     * Each call builds and connects a new BillingClient, and its purchase listener only logs
     * updates.
     */
    private void getStoreItems(Activity activity, final String[] skuList) {
        Log.d(TAG, "gettingStoreItems...");
        connectionLoadingUI();
        final BillingClient billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                Log.d(IAPActivity.TAG, "onPurchasesUpdated: " + list);
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other setup result does nothing, so the loading spinner stays until the
                // service disconnects.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(IAPActivity.TAG, "onBillingSetupFinished: " + billingResult);
                    ImmutableList productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("remove_ads_monthly")
                                    .setProductType(BillingClient.SkuType.SUBS)
                                    .build(),
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId("remove_ads_yearly")
                                    .setProductType(BillingClient.SkuType.SUBS)
                                    .build()
                    );
                    QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
                    // The activity is passed as the listener, so the query result arrives in
                    // onProductDetailsResponse.
                    billingClient.queryProductDetailsAsync(params,IAPActivity.this);

                }
            }

            // A lost connection switches to the failure state, which also ends the spinner left by
            // a non-OK setup result.
            public void onBillingServiceDisconnected() {
                Log.e(IAPActivity.TAG, "onBillingServiceDisconnected: ");
                IAPActivity.this.connectionFailed();
            }
        });
    }

    /**
     * Starts the monthly subscription purchase through IAP.loadIAP and logs the tap first.
     */
    public void btnOnMonthSubscribe(View view) {
        Analytics.logEvent("subBtnClick", "monthly");
        IAP.loadIAP(this, "remove_ads_monthly");
    }

    public void btnOneYearSubscribe(View view) {
        Analytics.logEvent("subBtnClick", "annual");
        IAP.loadIAP(this, "remove_ads_yearly");
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
        Log.d(TAG, "onProductDetailsResponse: ");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "onProductDetailsResponse: billingReady");
            Log.d(TAG, "onProductDetailsResponse: productList " + productDetails);

            // Products are matched with contains on their id, so their order decides whether the
            // monthly yearly total is set before the yearly branch reads it.
            for (ProductDetails product : productDetails) {
                Log.d(TAG, "productDetailsList: foundProducts " + product.getProductId());

                if (product.getProductId().contains("remove_ads_monthly")) {
                    Log.d(TAG, "onProductDetailsResponse: PRICE_MONTHLY_PARSING");

                    TextView textViewMonthCost = findViewById(R.id.tv_monthCost_monthly);
                    TextView textViewCostPerYear = findViewById(R.id.tv_yearCost_monthly);
                    TextView textViewTrialPeriods = findViewById(R.id.tv_trial_monthly);
                    TextView textViewCurrencyMonth = findViewById(R.id.tv_currency_bymonth);
                    TextView textViewCurrencyCostPerYear = findViewById(R.id.tv_currency_byYearMonthly);

                    // Reads only the first offer's first pricing phase. The library gives the
                    // amount in micros, millionths of the currency unit, so 4.99 arrives as
                    // 4990000.
                    double costPerMonth = IAP.convertPriceMicro(String.valueOf(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()));
                    Log.d(TAG, "onProductDetailsResponse: PricePerMoth: " + costPerMonth);
                    // String.format uses the default locale, so the decimal separator follows the
                    // device's language settings.
                    textViewMonthCost.setText(String.format("%.2f", costPerMonth));
                    // The micros are multiplied by 12 as a long before conversion, so 4990000
                    // becomes 59880000.
                    costPerYearMonthly = IAP.convertPriceMicro(String.valueOf(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()*12));
                    Log.d(TAG, "onProductDetailsResponse: costPerYearMonthly: " + costPerYearMonthly);
                    textViewCostPerYear.setText(String.format("%.2f", costPerYearMonthly));
                    textViewCurrencyMonth.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    textViewCurrencyCostPerYear.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    Log.d(TAG, "onProductDetailsResponse: monthly finished");

                    // Logs how many lines the yearly total takes, which shows when the price text
                    // wraps on a device.
                    Analytics.logEvent("subLineCount", "monthly", String.valueOf(textViewCostPerYear.getLineCount()));
                }

                if (product.getProductId().contains("remove_ads_yearly")) {
                    TextView textViewMonthCost = findViewById(R.id.tv_monthCost_yearly);
                    TextView textViewCostPerYear = findViewById(R.id.tv_yearCost_Yearly);
                    TextView textViewTrialDays = findViewById(R.id.tv_trial_Yearly);
                    TextView textViewCurrencyMonth = findViewById(R.id.tv_currency_byMonthYealry);
                    TextView textViewCurrencyCostPerYear = findViewById(R.id.tv_currency_byYear_Yearly);
                    double costPerYear = IAP.convertPriceMicro(String.valueOf(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()));
                    textViewCostPerYear.setText(String.format("%.2f", costPerYear));
                    costPerYearYearly = costPerYear;
                    // Long division truncates before conversion, so 59990000 micros becomes
                    // 4999166 and the remainder is dropped.
                    double costPerMonth = IAP.convertPriceMicro(String.valueOf(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()/12));
                    Log.d(TAG, "onProductDetailsResponse:costPerMonth "+ costPerMonth);
                    textViewMonthCost.setText(String.format("%.2f", costPerMonth));
                    textViewCurrencyMonth.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    textViewCurrencyCostPerYear.setText(product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                    TextView textViewAnnualSavings = findViewById(R.id.tv_annual_saving);
                    // Uses costPerYearMonthly as it stands now, which is 0.0 if the monthly
                    // product has not yet come up earlier in this loop.
                    textViewAnnualSavings.setText(IAP.calculateSaving(this,costPerYearYearly,costPerYearMonthly,product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()));
                    Analytics.logEvent("subLineCount", "annual", String.valueOf(textViewCostPerYear.getLineCount()));
                    Log.d(TAG, "onProductDetailsResponse: product annual done");
                }
            }

            // The price layout is shown only after every returned product has been written, and
            // also when the OK list held neither product.
            connectionSuccess();
        } else {
            Log.d(TAG, "onProductDetailsResponse Error: "+billingResult.getResponseCode());
            // A non-OK query result hides the spinner and shows the failure text instead of
            // prices.
            connectionFailed();

        }
    }

}
