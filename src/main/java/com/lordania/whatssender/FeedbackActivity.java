/*
 * Collects a feedback title, body, type and optional device details, checks them, and opens an
 * email chooser with a prefilled message once the user confirms. The view fields are bound in
 * onCreate and read by the click handler btnSendFeedback. That handler calls isFeedbackComplete
 * and stops on a failure. Otherwise it builds the subject and body strings and wraps the email
 * launch in a Runnable, which it hands to Dialog.messageOK with a confirmation message.
 */
package com.lordania.whatssender;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordania.whatssender.M.Analytics;
import com.lordania.whatssender.M.Debug;
import com.lordania.whatssender.M.Dialog;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * These four views are bound in onCreate, so btnSendFeedback must not run before onCreate has
     * finished.
     */
    CheckBox checkBox;
    EditText editTextContent;
    EditText editTextTitle;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.editTextContent = findViewById(R.id.textViewContent);
        this.editTextTitle = findViewById(R.id.textViewTitle);
        this.checkBox = findViewById(R.id.checkbox_phoneData);
        this.radioGroup = findViewById(R.id.radioGroub);
    }

    /**
     * Recolors each field on every call: the alert color if it is empty, the normal color if not,
     * so a field filled since the last attempt loses its alert color. Returns true only when both
     * have at least one character, so whitespace counts as content.
     */
    private boolean isFeedbackComplete(EditText editTextTitle,EditText editTextContent) {
        boolean titleEmpty,contentEmpty;
        if (editTextTitle.getText() == null || editTextTitle.getText().length() < 1) {
            editTextTitle.setBackgroundColor(getResources().getColor(R.color.colorvalidateAlert));
            titleEmpty = true;
        } else {
            editTextTitle.setBackgroundColor(getResources().getColor(R.color.textBoxColors));
            titleEmpty = false;
        }

        if (editTextContent.getText() == null || editTextContent.getText().length() < 1) {
            editTextContent.setBackgroundColor(getResources().getColor(R.color.colorvalidateAlert));
            contentEmpty=true;
        } else {
            editTextContent.setBackgroundColor(getResources().getColor(R.color.textBoxColors));
            contentEmpty=false;
        }

        // If both are empty the combined message is shown; otherwise the message names the one
        // empty field.
        if (titleEmpty&&contentEmpty){
            Dialog.messageAlert(this,R.string.noString,R.string.msgValidateTypeContentAndTile);
            Debug.e(FeedbackActivity.this, "Both Not Complete");
            return false;
        }else if (titleEmpty){
            Dialog.messageAlert(this,R.string.noString,R.string.msgValidateTypeTitle);
            Debug.e(FeedbackActivity.this, "Title Complete");
            return false;
        }else if (contentEmpty){
            Debug.e(FeedbackActivity.this, "Content Complete");
            Dialog.messageAlert(this,R.string.noString,R.string.msgValidateTypeContent);
            return false;
        }else {
            Debug.d(FeedbackActivity.this, "Feedback Complete");
            return true;
        }
    }
    public void btnSendFeedback(View view) {
        // The validation method has already shown the alert, so this only logs and leaves the
        // screen for editing.
        if (!isFeedbackComplete(this.editTextTitle,this.editTextContent)){
            Analytics.logEvent("Feedback","notComplete");
            return;
        }
        Analytics.logEvent("Feedback","Complete");

        // The text is copied now, so the email carries what was typed at click time even if the
        // fields change while the dialog is open.
        final String title=String.valueOf(this.editTextTitle.getText());
        final String content=String.valueOf(this.editTextContent.getText());
        final  Context context = this;
        final String finalFeedbackType;
        // With no radio button checked the id is -1 and the default case applies, so the subject
        // ends with "- " and no type.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_issue:
                finalFeedbackType = "Issue report";
                break;
            case R.id.rb_suggestion:
                finalFeedbackType = "Suggestion";
                break;
            default:
                finalFeedbackType = "";
                break;
        }

        // The mask keeps only the size bits, so extra-large (4) and undefined (0) reach the
        // default text. The raw number is appended in the body as well, for example "Normal screen
        // 2".
        int screenSizeData=(getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK);
        String screenSize;
        switch(screenSizeData) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize="Small screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize="Normal screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize="Large screen";
                break;
            default:
                screenSize="Screen size is neither large, normal or small";
                break;
        }
        final String modelData ;
        // Device details go into the body only when the user has ticked the checkbox; otherwise a
        // fixed placeholder is sent.
        if (this.checkBox.isChecked()) {
            modelData=
                    "MODEL: "+ Build.MODEL
                            +"\n Manufacturer: "+Build.MANUFACTURER
                            +"\n Display: "+Build.DISPLAY
                            +"\n Display Size: "+screenSize+" "+screenSizeData
                            +"\n AndroidSDK: "+Build.VERSION.SDK_INT;
        }else {
            modelData="--Not Allowed";
        }
        // Building the intent is deferred to this Runnable, so nothing is launched until whoever
        // runs it, here Dialog.messageOK, does so.
        Runnable runnableFeedBack = new Runnable() {
            @Override
            public void run() {
                // ACTION_SENDTO with a mailto Uri limits the matching apps to ones that handle
                // email addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "WhatsSender Feedback - "+finalFeedbackType);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "title: \n"+ title
                                +"\n\ncontent: \n" +content
                                + "\n\nMobile Type: \n" +modelData);
                try {
                    // If no app can handle the chooser intent, startActivity throws
                    // ActivityNotFoundException, which is caught below and shown as a short toast.
                    context.startActivity(Intent.createChooser(intent, getResources().getString(R.string.selectEmailApp)));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Dialog.messageOK(this,R.string.btn_SendFeedback,R.string.confirmSendFeedbackMessageContent,R.string.ok,runnableFeedBack);
    }
}
