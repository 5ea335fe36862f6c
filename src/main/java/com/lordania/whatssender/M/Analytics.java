/*
 * Static wrapper over Firebase Analytics: loadAnalytics stores one shared instance, and every
 * logEvent overload packs a category, and optionally a value as a string, into a Bundle before
 * logging. loadAnalytics must run first, because until then the field is null. In that case the
 * logging call throws NullPointerException and the catch only prints the stack trace, so the event
 * is dropped.
 */
package com.lordania.whatssender.M;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void loadAnalytics(Activity context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The int value is stored as a string, e.g. 3 becomes "3", so both value overloads send the
     * same parameter type.
     */
    public static void logEvent(String eventName,String category,int value) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("value", String.valueOf(value));
        try {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEvent(String eventName,String category,String value) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("value", String.valueOf(value));
        try {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEvent(String eventName,String category) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        try {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        // Events logged without a category get the fixed category "noCategory".
        bundle.putString("category", "noCategory");
        try {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
