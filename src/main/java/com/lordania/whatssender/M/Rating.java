/*
 * Decides on each app start whether to show a rating prompt, keeping its state in the private
 * preferences file runAppCountPref: a run counter, an ask-again flag and the run number at which
 * to ask. rating() must be called once per launch; it increments the counter first, then shows
 * askForRating only while the flag is true and the counter equals the stored target exactly. The
 * prompt leads to nested three-button dialogs whose answers open the store, push the target ten
 * runs later, turn the prompt off, or open feedback or the tutorial. Writes use apply(), so they
 * reach memory at once and disk later.
 */
package com.lordania.whatssender.M;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lordania.whatssender.FeedbackActivity;
import com.lordania.whatssender.R;

public class Rating {
        private static final String RUN_COUNT_PREF_NAME = "runAppCountPref";
        private static final String START_APP_COUNT_PREF = "startAppCount";
        private static final String SHOULD_ASK_FOR_RATING = "shouldAskForRating";
        /**
         * Run number at which the prompt appears; reads default to 5 while it has never been
         * written.
         */
        private static final String WHEN_TO_ASK_FOR_RATING = "whenToAsk";
        /**
         * Equality rather than >= means a target already passed is never met again: with the
         * default 5, runs 1 to 4 skip and run 5 asks; after "remind later" the target becomes 15
         * and run 15 asks. An answer that leaves the target unchanged lets the counter run past
         * it, so no further prompt follows.
         */
        public static void rating(final Activity activity) {
            // Incremented before the flag check, so the counter tracks every launch even after
            // prompting is turned off.
            int currentRunCount = getAndIncreaseRunCount(activity);
            if (!shouldAskForRating(activity)){
                return;
            }
            if (currentRunCount == getTimeToAskForRating(activity)) {
                askForRating(activity);

            }



        }

        /**
         * Read-only counterpart of getAndIncreaseRunCount; returns 0 before any launch has been
         * counted.
         */
        private static int getRunCount(Context context) {
            int runCount = context.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).getInt(START_APP_COUNT_PREF, 0);
            Debug.d(context,"getRunCount: "+runCount,false);
            return runCount;
        }

        /**
         * Returns the new count: apply() updates the in-memory preferences immediately, so
         * re-reading them gives the incremented value; a stored 4 becomes 5, and 5 is returned.
         */
        private static int getAndIncreaseRunCount(Context context) {
            SharedPreferences.Editor editor = context.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).edit();
            SharedPreferences prefs = context.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE);
            int currentCount = prefs.getInt(START_APP_COUNT_PREF, 0);
            editor.putInt(START_APP_COUNT_PREF,++currentCount);
            editor.apply();
            int value =  prefs.getInt(START_APP_COUNT_PREF, 0);
            Debug.d(context,"getAndIncreaseRunCount: "+value,false);
            return value;
        }

        /**
         * Defaults to true, so prompting stays allowed until setShouldAskForRating stores false.
         */
        private static boolean shouldAskForRating(Activity activity) {
            boolean value = activity.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).getBoolean(SHOULD_ASK_FOR_RATING, true);
            Debug.d(activity,"should ask for rating "+value,false);
            return value;
        }

        /**
         * Called only from the "no thanks" answer in the happy branch, always with false, so
         * prompting is never switched back on.
         */
        private static void setShouldAskForRating(Activity activity, boolean shouldAsk) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(SHOULD_ASK_FOR_RATING, shouldAsk);
            editor.apply();
            Debug.d(activity,"set should ask for rating: "+shouldAsk);
        }

        /**
         * Adds ten to the stored target, not to the run count: a target of 5 becomes 15, then 25.
         * Because this runs only from a prompt shown when the count equals the target, both give
         * the same result.
         */
        private static void delayTimeToAskForRating(Activity activity){
            SharedPreferences prefs = activity.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = activity.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).edit();
            int value = prefs.getInt(WHEN_TO_ASK_FOR_RATING,5);
            editor.putInt(WHEN_TO_ASK_FOR_RATING,(value+10));
            editor.apply();
            Debug.d(activity,"Ask For Rating Delayed to "+(value+10),false);
        }

        private static int getTimeToAskForRating(Activity activity) {
            int value = activity.getSharedPreferences(RUN_COUNT_PREF_NAME, Context.MODE_PRIVATE).getInt(WHEN_TO_ASK_FOR_RATING, 5);
            Debug.d(activity,"timetoAskForRatingis "+value,false);
            return value;
        }

        /**
         * Public, so it can be called directly, bypassing the run-count and flag checks. The first
         * dialog splits users into happy and confused; each choice opens a three-button dialog,
         * and only the answers there change the stored state.
         */
        public static void askForRating(final Activity activity) {
            Analytics.logEvent("askRating", "shawn");
            Dialog.messageTwoButtons(activity, R.string.msgAskForRatingTitle, R.string.msgAskForRatingContent, R.string.happy, R.string.confused,
                    new Runnable(){
                        @Override
                        public void run() {
                            Analytics.logEvent("askRating", "happyClk");
                            Dialog.messagethreebutton(activity,R.string.noString, R.string.msgHappy, R.string.rateNow, R.string.remindLater, R.string.noThanks,
                                    new Runnable(){
                                        @Override
                                        public void run() {
                                        Analytics.logEvent("askRating", "happyClk", "ok");
                                        // Tries the market: scheme first and falls back to the web
                                        // listing when no app handles it; the flags keep the store
                                        // screen out of this app's back stack.
                                        final Uri uri = Uri.parse("market://details?id=com.lordania.whatssender");
                                        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        try {
                                            activity.startActivity(rateAppIntent);
                                        } catch (ActivityNotFoundException e) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id=com.lordania.whatssender")));}}},
                                    new Runnable(){
                                        @Override
                                        public void run() {

                                            Analytics.logEvent("askRating", "happyClk", "later");
                                            // Remind later: the next prompt moves ten runs on.
                                            delayTimeToAskForRating(activity);
                                            }},
                                    new Runnable(){
                                        @Override
                                        public void run() {
                                        Analytics.logEvent("askRating", "happyClk", "noRate");
                                        // No thanks: rating() will return early on every later
                                        // launch.
                                        setShouldAskForRating(activity, false);
                                    }
                            });

                        }
                    },
                    new Runnable(){
                        @Override
                        public void run() {
                            Analytics.logEvent("askRating", "ConfusedClk");
                            Dialog.messagethreebutton(activity,R.string.noString, R.string.msgAskForFeedbackContent, R.string.leaveFeedback, R.string.whatchTutorial, R.string.noThanks,
                                    new Runnable(){
                                        @Override
                                        public void run() {
                                            // Leaving feedback does not touch the target, so the
                                            // counter passes it and no further prompt appears.
                                            activity.startActivity(new Intent(activity, FeedbackActivity.class));
                                            Analytics.logEvent("askRating", "ConfusedClk", "yesFeedback");}},
                                    new Runnable(){
                                        @Override
                                        public void run() {
                                            // Shows the tutorial language dialog, then moves the
                                            // next prompt ten runs later.
                                            Main.openTut(activity);
                                            delayTimeToAskForRating(activity);
                                            Analytics.logEvent("askRating", "ConfusedClk", "OpenTut");
                                        }},
                                    new Runnable(){
                                        @Override
                                        public void run() {

                                            // Declining feedback only logs the choice; the target
                                            // stays where it is, so no further prompt appears.
                                            Analytics.logEvent("askRating", "ConfusedClk", "noFeedback");
                                        }
                                    });
                        }
                    });
        }

}
