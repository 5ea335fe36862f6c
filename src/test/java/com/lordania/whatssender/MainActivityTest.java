/*
 * Runs MainActivity end to end under Robolectric. It covers the start-up purchase check and ads,
 * the send flow and its one-time default-code question, the menu's intents, and when the rating
 * prompt comes. Helpers fill the fields and tap by label through Ui. Each helper idles the main
 * looper so that queued billing answers and dialogs land before the asserts. Within one test,
 * saved settings carry over from one started activity to the next.
 */
package com.lordania.whatssender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lordania.whatssender.M.IAP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume. The idle lets what onCreate queued, such as billing
     * answers and the rating dialog, finish.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        return activity;
    }

    private static EditText field(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Text set here replaces the default code that onCreate wrote into the code field.
     */
    private static void send(MainActivity activity, String code, String number, String message) {
        field(activity, R.id.editTextCode).setText(code);
        field(activity, R.id.editTextNumber).setText(number);
        field(activity, R.id.editTextMessage).setText(message);
        Ui.click(activity.getWindow().getDecorView(), "Send");
    }

    /**
     * Ads are detected by a line ShadowLog caught under the FirebaseAnalytics tag that starts with
     * "adMobInitialized ".
     */
    private static boolean adsInitialised() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            if (item.msg.startsWith("adMobInitialized "))
                return true;
        return false;
    }

    private static void menu(MainActivity activity, int id) {
        // clickMenuItem goes through onOptionsItemSelected, just as a real menu tap does.
        shadowOf(activity).clickMenuItem(id);
        Ui.idle();
    }

    @Test
    public void startChecksThePurchaseAndSetsUpAdsOnlyWithout() {
        // The flag is true at start but no purchase is in the store, so the first start must skip
        // ads. The check then clears the flag, and the second start must set ads up.
        IAP.setPremiumUser(app, true);
        MainActivity activity = start();
        assertFalse(adsInitialised());
        assertEquals("1", field(activity, R.id.editTextCode).getText().toString());
        // The store holds no purchase, so the check takes premium away for the next start.
        assertFalse(IAP.isPremiumUser(app));
        start();
        assertTrue(adsInitialised());
    }

    @Test
    public void sendOpensTheChatOrSaysNoAppCan() {
        MainActivity activity = start();
        send(activity, "39", "3331234567", "Hi there & you");
        // "No, thanks" answers the first-send question without saving 39 as the default.
        Ui.click(Ui.dialog(), "No, thanks");
        String confirmation = Ui.texts(Ui.dialog());
        // The confirmation joins code and digits: "39" + "3331234567" gives 393331234567.
        assertTrue(confirmation, confirmation.contains("Number: 393331234567") && confirmation.contains("Country: +39"));
        Ui.click(Ui.dialog(), "Go");
        Intent chat = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The message is form-encoded in the link: spaces become "+" and "&" becomes "%26".
        assertEquals("whatsapp://send/?text=Hi+there+%26+you&phone=393331234567", chat.getDataString());

        // No activity is registered for the whatsapp scheme, so with checks on, the start fails
        // and the no-WhatsApp message must show. This second send goes straight to "Go" because
        // the question was already answered.
        shadowOf(app).checkActivities(true);
        send(activity, "39", "3331234567", "Hi");
        Ui.click(Ui.dialog(), "Go");
        assertTrue(Ui.texts(Ui.dialog()).contains(app.getString(R.string.MGSnoWhatsApp)));
    }

    @Test
    public void defaultCodeIsAskedOnceAndKept() {
        send(start(), "44", "7700900123", "Hi");
        assertTrue(Ui.texts(Ui.dialog()).contains(app.getString(R.string.msgSetDefaultCode)));
        // "OK" saves 44 as the default and still sends, so the confirmation follows.
        Ui.click(Ui.dialog(), "OK");
        assertTrue(Ui.texts(Ui.dialog()).contains("Country: +44"));

        // A fresh activity in the same test must load the saved 44 and must not ask again.
        MainActivity next = start();
        assertEquals("44", field(next, R.id.editTextCode).getText().toString());
        send(next, "44", "7700900123", "Hi");
        assertFalse(Ui.texts(Ui.dialog()).contains(app.getString(R.string.msgSetDefaultCode)));
    }

    @Test
    public void menuSharesTheAppAndOpensItsPages() {
        MainActivity activity = start();
        menu(activity, R.id.action_share_app);
        // Sharing goes through a chooser, and the share intent itself travels in EXTRA_INTENT.
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/details?id=com.lordania.whatssender"));

        menu(activity, R.id.action_more_apps);
        assertEquals("http://play.google.com/store/apps/dev?id=1000000000000000000", Ui.nextStarted().getDataString());

        menu(activity, R.id.action_tutorial);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The tutorial offers six languages, and picking position 2, Portuguese, must open its
        // video link.
        assertEquals(6, languages.getCount());
        assertEquals("Portuguese", languages.getItemAtPosition(2));
        languages.performItemClick(null, 2, 2);
        assertEquals("https://youtu.be/rpQd3e3nTbw", Ui.nextStarted().getDataString());

        menu(activity, R.id.action_premium);
        Ui.click(Ui.dialog(), "More details");
        assertEquals(new ComponentName(app, IAPActivity.class), Ui.nextStarted().getComponent());
    }

    @Test
    public void rateOpensTheStoreOrFeedback() {
        MainActivity activity = start();
        // "Happy" must lead to the store's market link, and "Confused" must lead to
        // FeedbackActivity.
        menu(activity, R.id.action_rate_App);
        Ui.click(Ui.dialog(), "Happy");
        assertEquals("market://details?id=com.lordania.whatssender", Ui.nextStarted().getDataString());

        menu(activity, R.id.action_rate_App);
        Ui.click(Ui.dialog(), "Confused");
        assertEquals(new ComponentName(app, FeedbackActivity.class), Ui.nextStarted().getComponent());

        // With no store app the store's web page opens in the browser.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        menu(activity, R.id.action_rate_App);
        Ui.click(Ui.dialog(), "Happy");
        assertEquals("http://play.google.com/store/apps/details?id=com.lordania.whatssender", Ui.nextStarted().getDataString());
    }

    /**
     * Counts starts until one adds a shown dialog. The count is compared with the size before each
     * start, and the new dialog must be the rating prompt. The result is the run number, counted
     * from 1 on every call, or -1 if none comes within most starts.
     */
    private static int startsUntilPrompt(int most) {
        for (int run = 1; run <= most; run++) {
            int shown = ShadowDialog.getShownDialogs().size();
            start();
            if (ShadowDialog.getShownDialogs().size() > shown) {
                assertTrue(Ui.texts(Ui.dialog()).contains("Enjoying the app?"));
                return run;
            }
        }
        return -1;
    }

    @Test
    public void ratingPromptComesOnTheFifthStartAndCanWait() {
        // The prompt must come on the fifth start. After "Happy" and then "Remind me later", it
        // must come ten more starts later. A "Confused" answer there must offer feedback.
        assertEquals(5, startsUntilPrompt(20));
        Ui.click(Ui.dialog(), "Happy");
        Ui.click(Ui.dialog(), "Remind me later");
        assertEquals(10, startsUntilPrompt(20));
        Ui.click(Ui.dialog(), "Confused");
        Ui.click(Ui.dialog(), "Leave feedback");
        assertEquals(new ComponentName(app, FeedbackActivity.class), Ui.nextStarted().getComponent());
    }
}
