/*
 * Shared helpers that drive screens the way a user would. click finds a button by its exact label
 * with a depth-first search, asserts it exists, taps it, and then idles the main looper so dialogs
 * and started activities are in place for the next step. dialog gives the newest dialog's decor
 * view so it can be searched like a screen. nextStarted takes the next intent from Robolectric's
 * queue of started activities.
 */
package com.lordania.whatssender;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the screens as a user would: taps buttons by their text and reads what is shown. */
final class Ui {
    private Ui() {
    }

    /** Runs what the main thread has queued, such as the billing stand-in's answers. */
    static void idle() {
        // Looper tasks run only when idled, so every step that queues work must be followed by
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog.getWindow().getDecorView();
    }

    static void click(View root, String text) {
        Button button = find(root, text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    private static Button find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, including styled text. The
        // match is exact and case-sensitive, and with duplicate labels the first one in tree order
        // wins.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** All texts shown under the view, a line each. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    static Intent nextStarted() {
        // Each call takes one intent off the queue and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
