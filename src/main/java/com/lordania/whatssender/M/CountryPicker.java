/*
 * Persists two country picker settings in the private "prefes" preferences file. One is whether
 * the app should still ask the user to choose a default country; the other is the chosen default
 * code as an int. Writes use apply, so they are saved in the background while readers in the same
 * process see the new value at once.
 */
package com.lordania.whatssender.M;

import android.content.Context;
import android.content.SharedPreferences;

public class CountryPicker {
    private static final String PICKER_VALUE = "pickerValue";
    private static final String SHOW_SETTING_REQUEST = "setCountry";
    private static final String PREF_NAME = "prefes";

    public static void dontReqAgain(Context context) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(SHOW_SETTING_REQUEST, false);
        editor.apply();
    }

    public static boolean isShowDefRequest(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the request keeps showing until dontReqAgain has run once.
        return settings.getBoolean(SHOW_SETTING_REQUEST, true);

    }

    public static int getDefCodeValue(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns 1 when no code has been saved yet.
        return settings.getInt(PICKER_VALUE, 1);

    }

    public static void setDefCodeValue(Context context, int value) {

        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PICKER_VALUE, value);
        editor.apply();
        Debug.d(context,"set Code");
    }
}
