/*
 * Runs the launcher screen. onCreate shows the saved default country code, then starts analytics,
 * toasts, a purchase check, ads and the launch counter for the rating prompt. The call-log button
 * only asks for READ_CALL_LOG while it is missing, and shows the picker on a later tap once it is
 * granted. Send reads the code at tap time and wraps the chat call in a Runnable. On the first
 * send that Runnable waits behind a one-time question about keeping the code as the default.
 */
package com.lordania.whatssender;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordania.whatssender.M.Ads;
import com.lordania.whatssender.M.Analytics;
import com.lordania.whatssender.M.CountryPicker;
import com.lordania.whatssender.M.Dialog;
import com.lordania.whatssender.M.IAP;
import com.lordania.whatssender.M.Main;
import com.lordania.whatssender.M.Rating;

/**
 * The launcher: a country code, a number and a message to open a chat with, and the options menu.
 */
public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_CALL_LOG = 1;
    EditText editTextCode;
    EditText editTextNumber;
    EditText editTextMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.editTextCode = findViewById(R.id.editTextCode);
        this.editTextNumber = findViewById(R.id.editTextNumber);
        this.editTextMessage = findViewById(R.id.editTextMessage);
        // getDefCodeValue's result is shown without a plus sign. MainActivityTest sees 1 on a
        // fresh install, and the saved 44 once a default has been chosen.
        this.editTextCode.setText(String.valueOf(CountryPicker.getDefCodeValue(this)));
        Analytics.loadAnalytics(this);
        Dialog.toastConfig(this);
        // This runs before Ads.init. In MainActivityTest a premium flag set beforehand keeps ads
        // from starting on that launch. The check finds no purchase in the store and clears the
        // flag, so the next launch starts ads.
        IAP.checkProductIsPurchased(this, IAP.KEY_REMOVE_ADS_TAG);
        Ads.init(this);
        // The tests see the "Enjoying the app?" prompt on the fifth start. After "Remind me later"
        // it comes again ten starts later.
        Rating.rating(this);
    }

    public void btnCallLog(View view) {
        // With the permission held, the picker writes the chosen number into editTextNumber.
        // Without it, this tap only raises the system request, and the list appears on a tap made
        // after the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            Main.showCallLog(this, this.editTextNumber);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CALL_LOG);
        }
    }

    public void btnSend(View view) {
        // The code is read once, at the tap, and kept final for the Runnables below. The number
        // and message are read later, when send runs, which can be after the dialog is answered.
        final String code = String.valueOf(this.editTextCode.getText());
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                // The number goes out as code plus digits with no plus sign, and the country with
                // one. For example, "39" and "3331234567" give "393331234567" and "+39".
                Main.openWhatsAppContact(code + editTextNumber.getText(), String.valueOf(editTextMessage.getText()), "+" + code, MainActivity.this);
            }
        };
        if (!CountryPicker.isShowDefRequest(this)) {
            send.run();
            return;
        }
        // Asked once, on the first send: either answer stops the question.
        Dialog.messageYesNo(this, R.string.noString, R.string.msgSetDefaultCode, R.string.ok, R.string.noThanks, new Runnable() {
            @Override
            public void run() {
                // parseInt throws NumberFormatException on an empty or non-digit code, before
                // anything is saved or sent. Leading zeros are lost, so "044" is stored as 44.
                CountryPicker.setDefCodeValue(MainActivity.this, Integer.parseInt(code));
                // This comes before send so that a second send does not ask again.
                CountryPicker.dontReqAgain(MainActivity.this);
                send.run();
            }
        }, new Runnable() {
            @Override
            public void run() {
                CountryPicker.dontReqAgain(MainActivity.this);
                send.run();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the tap, and any other id falls through to the
        // base class.
        switch (item.getItemId()) {
            case R.id.action_share_app:
                Main.shareApp(this);
                return true;
            case R.id.action_rate_App:
                Main.rateApp(this);
                return true;
            case R.id.action_tutorial:
                Main.openTut(this);
                return true;
            case R.id.action_more_apps:
                Main.openDeveloperPage(this);
                return true;
            case R.id.action_premium:
                // The tests see a dialog here whose "More details" button opens IAPActivity.
                IAP.showRequestSubscribe(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
