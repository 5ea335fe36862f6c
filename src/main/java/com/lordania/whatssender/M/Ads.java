/*
 * Starts the mobile ads SDK only for users without the stored premium flag, returning early for
 * premium users before any ads setup happens.
 */
package com.lordania.whatssender.M;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class Ads {
    public static void init(Activity activity) {
        if (IAP.isPremiumUser(activity)) {
            return;
        }

        List<String> testDeviceIds = Arrays.asList("47F07123A0A85651E5B153E76381F147");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The test device list is registered before initialize, so it applies to requests from the
        // start; the completion callback then logs adMobInitialized through Analytics.
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Analytics.logEvent("adMobInitialized");
            }
        });
    }
}
