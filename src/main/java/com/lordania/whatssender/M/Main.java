/*
 * Static helpers that turn menu and button actions into Android intents and dialogs: sharing the
 * app's store link, choosing a tutorial video by language, opening store pages, a rating prompt
 * that leads to the store or to FeedbackActivity, picking a call-log number into an EditText, and
 * confirming before a number and message go to WhatsApp. The methods share no state; each builds
 * its own Intent or AlertDialog, and most record a usage event through Analytics.logEvent. Dialog
 * callbacks run later, when the user picks an option, so the context passed in must be able to
 * host an AlertDialog.
 */
package com.lordania.whatssender.M;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lordania.whatssender.FeedbackActivity;
import com.lordania.whatssender.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Main {
    /**
     * Builds a plain-text ACTION_SEND intent whose text is the localized share message, a space,
     * then the store URL, and wraps it in a chooser so the user picks the target app; the event is
     * logged after the chooser is started.
     */
    public static void shareApp(Context context){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String msg = context.getResources().getString(R.string.share_app_message);
        String url = "https://play.google.com/store/apps/details?id=com.lordania.whatssender";
        String message = msg + " " + url;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.action_share_app));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        Analytics.logEvent("shareApp");
    }
    /**
     * Shows a list dialog built from R.array.languages; the clicked position picks the video link,
     * so the order of that array must match the branches below (positions 0 to 5), and any other
     * position opens and logs nothing.
     */
    public static void openTut(final Activity activity){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);

            builder.setTitle(R.string.selectTutLang);

            builder.setItems(R.array.languages, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == 0) {
                        Main.openURLInBrowser(activity,"https://youtu.be/LeWvmNSxUdM");
                        Analytics.logEvent("tut","eng");
                    }else if (which == 1){
                        Main.openURLInBrowser(activity,"https://youtu.be/nOSVXU0Hobs");
                        Analytics.logEvent("tut","it");
                    }else if(which == 2){
                        Main.openURLInBrowser(activity,"https://youtu.be/rpQd3e3nTbw");
                        Analytics.logEvent("tut","prt");
                    }else if(which == 3){
                        Main.openURLInBrowser(activity,"https://youtu.be/h8odLhl9yKU");
                        Analytics.logEvent("tut","esp");
                    }else if(which == 4){
                        Main.openURLInBrowser(activity,"https://youtu.be/fZNgvmH1dBE");
                        Analytics.logEvent("tut","rus");
                    }else if(which == 5){
                        Main.openURLInBrowser(activity,"https://youtu.be/7yQti7kjSg8");
                        Analytics.logEvent("tut","ger");
                    }




                }
            });
            builder.create().show();



    }
    /**
     * FLAG_ACTIVITY_NEW_TASK starts the viewer as its own task; if no app handles the URL,
     * startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public static void openURLInBrowser(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(browserIntent);
    }
    public static void openDeveloperPage(Context context){
        Uri uriUrl = Uri.parse("http://play.google.com/store/apps/dev?id=1000000000000000000");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        context.startActivity(launchBrowser);
    }
    /**
     * The first Runnable (positive button, "happy" label) sends the user to the store listing; the
     * second (negative, "confused") shows a toast and opens FeedbackActivity.
     */
    public static void rateApp(final Context context) {
        Dialog.messageYesNo(context,R.string.action_rate_App,R.string.msgAskForRatingContent,R.string.happy,R.string.confused,new Runnable() {
            @Override
            public void run() {
                Dialog.infoToast(context, R.string.toast_sendRate);
                final Uri uri = Uri.parse("market://details?id=com.lordania.whatssender");
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app handles the market: scheme; the web listing over http is
                    // opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.lordania.whatssender")));
                }
            }
        },
        new Runnable() {
            @Override
            public void run() {
                Dialog.infoToast(context, R.string.toast_sendFeedBack);
                context.startActivity(new Intent(context, FeedbackActivity.class));
            }
        });
    }
    /**
     * Reads only the NUMBER column of the call log, newest first by date, and lists every entry as
     * stored, so a number called several times appears several times; the query requires the
     * call-log read permission. If the cursor is null the dialog still opens, with no items.
     */
    public static void showCallLog(Context context, EditText noET){
        Analytics.logEvent("showCallLOg");
        List<String> numbers = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext())
                numbers.add(cursor.getString(0));
            cursor.close();
        }
        // Final so the click listener can index it; which is the row position in this same array,
        // so the tapped entry is copied into noET unchanged.
        final String[] items = numbers.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.selectCallLogNumber);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                noET.setText(items[which]);
            }
        });
        builder.create().show();
    }
    /**
     * The confirmation dialog appends the number and country lines to the content text; only the
     * "go" button runs openWhatsApp, while cancel passes null so nothing runs.
     */
    public static void openWhatsAppContact(final String number, final String message, String country, final Context context) {

        Analytics.logEvent("btnSend");
        String numberLine = "\nNumber: " + number + "\n";
        String countryLine = "Country: " + country + "\n";
        Runnable openWhatsApp = new Runnable() {
            @Override
            public void run() {
                try {
                    String url = null;
                    try {
                        url = "whatsapp://send/?text=" + URLEncoder.encode(message, "UTF-8") + "&phone=" + number.toString();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(i);
                } catch (Exception e) {
                    // Any exception while building or starting the intent, such as no app
                    // registered for the whatsapp scheme, ends here as an error alert instead of a
                    // crash.
                    Dialog.messageAlert(context, R.string.Error, R.string.MGSnoWhatsApp);
                }
            }
        };



        Dialog.messageYesNo(context,context.getResources().getString(R.string.msgGOtoWhatsAppTitle),context.getResources().getString(R.string.msgGOtoWhatsContent)+numberLine+countryLine,R.string.go,R.string.Cancel,openWhatsApp,null);



    }

}
