/*
 * Screen shown for a deleted user account, offering logout and contact actions. start launches it
 * as the only activity of a fresh task. Logout hands this activity to
 * DialogUtils.checkPendingLogout as its TermsListener. onReject shows a spinner, and onAccept or
 * onError go to the report group list.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.terms.TermsListener;

import app.util.DialogUtils;

public class DeletedUserAccountActivity extends AppCompatActivity implements TermsListener {

    private ProgressDialog progressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, DeletedUserAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The task is cleared so the report group list replaces this screen. progressDialog is only
     * set by onReject, so it can still be null when onAccept runs first.
     */
    protected void goToReportGroups() {
        Intent intent = new Intent(this, ReportGroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAccept() {
        goToReportGroups();
    }

    @Override
    public void onError(Throwable error) {
        goToReportGroups();
        // Navigation happens first, and then the failure message is shown.
        Toast.makeText(this, R.string.failed_logout_message, Toast.LENGTH_SHORT).show();
    }

    @OnClick
    public void onContactUs() {
        DialogUtils.contactDeveloper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleted_user_account);
        // Binding must follow setContentView, because the logout and contact buttons have to exist
        // before their click listeners are attached.
        ButterKnife.bind(this);
    }

    @OnClick
    public void onLogout() {
        DialogUtils.checkPendingLogout(this, this);
    }

    @Override
    public void onReject() {
        // The spinner cannot be cancelled by the user. It stays up until goToReportGroups
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.logging_out));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
