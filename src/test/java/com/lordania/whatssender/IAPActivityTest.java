package com.lordania.whatssender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;
import com.lordania.whatssender.M.IAP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fillCatalogue() {
        // Prices are in micros: 4_990_000 is 4.99 EUR a month, and 49_990_000 is 49.99 EUR a year.
        Store.addProduct(app, IAP.KEY_REMOVE_ADS_MONTHLY, 4_990_000, "EUR");
        Store.addProduct(app, IAP.KEY_REMOVE_ADS_YEARLY, 49_990_000, "EUR");
    }

    private IAPActivity open() {
        IAPActivity activity = Robolectric.buildActivity(IAPActivity.class).setup().get();
        Ui.idle();
        return activity;
    }

    private static String text(IAPActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void pricesAndSavingsShow() {
        IAPActivity activity = open();
        assertEquals("4.99", text(activity, R.id.tv_monthCost_monthly));
        // The monthly plan over a year: 4.99 × 12 = 59.88.
        assertEquals("59.88", text(activity, R.id.tv_yearCost_monthly));
        assertEquals("EUR", text(activity, R.id.tv_currency_bymonth));
        assertEquals("49.99", text(activity, R.id.tv_yearCost_Yearly));
        // The yearly plan per month: 49.99 / 12 = 4.1658…, shown rounded as 4.17.
        assertEquals("4.17", text(activity, R.id.tv_monthCost_yearly));
        assertEquals("EUR", text(activity, R.id.tv_currency_byYear_Yearly));
        // The saving is 59.88 − 49.99 = 9.89.
        assertEquals("You save EUR 9.89", text(activity, R.id.tv_annual_saving));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSubscriptions).getVisibility());
    }

    @Test
    public void premiumUserSeesTheNotice() {
        // The flag is set before the activity opens, so the notice decides the first layout.
        IAP.setPremiumUser(app, true);
        IAPActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewFailure).getVisibility());
        assertEquals(app.getString(R.string.alreadyPrmiume), text(activity, R.id.textViewFailure));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSubscriptions).getVisibility());
    }

    @Test
    public void subscribingBuysOnlyWhenTheStoreApproves() {
        IAPActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        Ui.click(screen, "Monthly");
        assertFalse(IAP.isPremiumUser(app));
        assertTrue(Store.purchases(app).isEmpty());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // From here the store hands back a purchase. The activity must show the success message,
        // set premium and acknowledge that purchase.
        Store.approvePurchases(app);
        Ui.click(screen, "Monthly");
        assertTrue(Ui.texts(Ui.dialog()).contains(app.getString(R.string.subcripeSuccessMessage)));
        assertTrue(IAP.isPremiumUser(app));
        List<Purchase> purchases = Store.purchases(app);
        assertEquals(IAP.KEY_REMOVE_ADS_MONTHLY, purchases.get(0).getProducts().get(0));
        assertTrue(purchases.get(0).isAcknowledged());
    }
}
