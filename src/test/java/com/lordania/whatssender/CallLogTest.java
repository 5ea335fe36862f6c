/*
 * Checks the call-log button against a real CallLogProvider under Robolectric. The first tap,
 * without the permission, must request READ_CALL_LOG and show no dialog. After the grant, the list
 * must hold every inserted call, newest first, and picking one must fill the number field.
 */
package com.lordania.whatssender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.providers.contacts.CallLogProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes one row with only a number and a date in milliseconds, so the order the list shows
     * can come only from the date.
     */
    private void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void callLogButtonFillsTheNumberNewestFirst() {
        // The provider is registered before the activity is built, so the resolver's insert and
        // query reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // The calls are inserted out of date order, 1000, 3000, 2000. Newest-first must give 333,
        // 222, 111, so the order cannot come from insertion.
        call("111", 1000);
        call("333", 3000);
        call("222", 2000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();

        Ui.click(screen, "Call log");
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // The grant is what makes checkSelfPermission pass on the second tap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Ui.click(screen, "Call log");
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, numbers.getCount());
        assertEquals("333", numbers.getItemAtPosition(0));
        assertEquals("111", numbers.getItemAtPosition(2));
        // Position 1 is the middle call, 222, the one written into editTextNumber.
        numbers.performItemClick(null, 1, 1);
        assertEquals("222", ((EditText) activity.findViewById(R.id.editTextNumber)).getText().toString());
    }
}
