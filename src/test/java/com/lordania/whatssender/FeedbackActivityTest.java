/*
 * Drives FeedbackActivity's form. JUnit builds a new test instance for each test, so every test
 * gets a fresh activity and fresh field references. Empty fields must take the alert colour, and
 * the dialog must name what is missing. A filled and confirmed form must reach a chooser wrapping
 * a mailto intent. When nothing can take that intent, a toast must say so.
 */
package com.lordania.whatssender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    private final View screen = activity.getWindow().getDecorView();
    private final EditText title = activity.findViewById(R.id.textViewTitle);
    private final EditText content = activity.findViewById(R.id.textViewContent);

    /**
     * The background must be a ColorDrawable here, or the cast throws ClassCastException.
     */
    private int color(EditText field) {
        return ((ColorDrawable) field.getBackground()).getColor();
    }

    @Test
    public void emptyFieldsTurnRedAndTheAlertNamesWhatIsMissing() {
        int alert = activity.getColor(R.color.colorvalidateAlert);
        Ui.click(screen, "Send feedback");
        assertEquals(alert, color(title));
        assertEquals(alert, color(content));
        assertTrue(Ui.texts(Ui.dialog()).contains(activity.getString(R.string.msgValidateTypeContentAndTile)));

        // With only the title left empty, the content field must go back to its normal colour, and
        // the message must name the title alone.
        content.setText("Crashes on start");
        Ui.click(screen, "Send feedback");
        assertEquals(alert, color(title));
        assertEquals(activity.getColor(R.color.textBoxColors), color(content));
        assertTrue(Ui.texts(Ui.dialog()).contains(activity.getString(R.string.msgValidateTypeTitle)));
        // nextStarted gives null when no activity was started, which proves that an invalid form
        // sends nothing.
        assertEquals(null, Ui.nextStarted());
    }

    @Test
    public void confirmedFeedbackGoesToAMailApp() {
        title.setText("Start");
        content.setText("Crashes on start");
        // With the issue option and the phone-data box ticked, the mail checked below must carry
        // the "Issue report" subject and a "MODEL:" line.
        activity.findViewById(R.id.rb_issue).performClick();
        activity.findViewById(R.id.checkbox_phoneData).performClick();
        Ui.click(screen, "Send feedback");
        Ui.click(Ui.dialog(), "OK");

        Intent chooser = Ui.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" Feedback - Issue report"));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Start") && text.contains("Crashes on start") && text.contains("MODEL:"));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves. The same send therefore must end in the no-mail-client
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.click(screen, "Send feedback");
        Ui.click(Ui.dialog(), "OK");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
