/*
 * Routes debug and error messages to Logcat under fixed tags, gated by the compile-time
 * isLogEnabled switch. The showToast overloads also pop a toast through Dialog, and that toast
 * appears whether or not logging is on.
 */
package com.lordania.whatssender.M;

import android.content.Context;
import android.util.Log;

public class Debug {

    private static final boolean isLogEnabled = true;
    private static final boolean isToastEnabled = false;
    private static final boolean isAnalyticsEnabled = false;


    /**
     * The context is not read by this overload.
     */
    public static void e(Context context, String message) {
        if (isLogEnabled)
            Log.e("*** - Error",message);

    }

    public static void e(Context context, String message, boolean showToast) {
        if (showToast)
            Dialog.errorDebugToast(context, message);
        if (isLogEnabled)
            Log.e("*** - Error",message);
    }

    public static void d(Context context, String message) {
        if (isLogEnabled)
            Log.d("*** - Debug", message);
    }

    public static void d(Context context, String message, boolean showToast) {
        if (showToast)
            Dialog.infoDebugToast(context, message);
        if (isLogEnabled)
            Log.d("*** - Debug", message);
    }



}
