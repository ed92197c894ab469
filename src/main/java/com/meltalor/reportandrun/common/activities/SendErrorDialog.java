/*
 * Shows a dialog-styled screen offering to email an error report to the support address. The error
 * text and a flag for putting it in the body are read from the intent extras. The send button
 * builds one of two ACTION_SEND intents through a chooser, and both buttons finish the screen. Any
 * exception during setup finishes the screen at once.
 */
package com.meltalor.reportandrun.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import java.io.File;

import app.util.ErrorReporter;
import app.util.LogSharer;

import base.BaseActivity;

public class SendErrorDialog extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Stays empty when the intent has no "error" extra.
     */
    private String errorText = "";
    /**
     * Chooses the send path: true puts the raw error text in the body, false writes it to a log
     * file and attaches that file.
     */
    private boolean includeInBody = false;

    /**
     * The whole error text goes in EXTRA_TEXT and nothing is attached.
     */
    private void sendTextReport() {
        String emailTo = LogSharer.getSupportEmail(this);
        android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.fatal_error_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, errorText);
        startActivity(android.content.Intent.createChooser(emailIntent,
                getString(R.string.send_error_report_intent_title)));
    }

    /**
     * Writes the error text to a log file, attaches it as a content URI and fills the body from a
     * template that says whether a log is attached.
     */
    private void sendReportWithLog() {
        String emailTo = LogSharer.getSupportEmail(this);
        android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.fatal_error_subject));

        boolean logAttached = false;
        String outputFilePath = ErrorReporter.writeErrorLog(this, errorText);
        // A null or empty path means no file was written; the email is still sent, and the body
        // says that no log is attached.
        if (outputFilePath != null && outputFilePath.length() > 0) {
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, BaseActivity.getFileUri(this,
                    new File(outputFilePath)));
            // The receiving email app needs this read grant to open the attached content URI.
            emailIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            logAttached = true;
        }

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                this.getString(R.string.error_report_body, logAttached ?
                        this.getString(R.string.error_report_log_attached) :
                        this.getString(R.string.error_report_no_log_attached)));
        startActivity(android.content.Intent.createChooser(emailIntent,
                getString(R.string.send_error_report_intent_title)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logged before the try block, so the event is recorded even when setup fails and the
        // screen closes.
        ReportAndRunApplication.analytics.logEvent("error", null);
        try {
            // The title feature must be requested before the content view is set, so this comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // Keeps a touch outside the dialog from dismissing it, so the user has to choose send
            // or ignore.
            setFinishOnTouchOutside(false);

            setContentView(R.layout.activity_send_error);

            if (getIntent().hasExtra("error")) {
                errorText = getIntent().getStringExtra("error");
            }

            if (getIntent().hasExtra("inBody")) {
                includeInBody = getIntent().getBooleanExtra("inBody", false);
            }

            View sendButton = findViewById(R.id.send_report);
            sendButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Exceptions from either send path are swallowed, so the screen still
                        // finishes below.
                        if (includeInBody) {
                            sendTextReport();
                        } else {
                            sendReportWithLog();
                        }
                    } catch (Exception ex) {

                    }
                    // Finishes right after starting the chooser, whichever path ran and even if it
                    // threw.
                    SendErrorDialog.this.finish();
                }
            });

            View cancelButton = findViewById(R.id.ignore);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SendErrorDialog.this.finish();
                }
            });
        } catch (Exception ex) {
            // Any setup failure, such as a missing view, closes the screen instead of leaving it
            // half built.
            finish();
        }
    }
}
