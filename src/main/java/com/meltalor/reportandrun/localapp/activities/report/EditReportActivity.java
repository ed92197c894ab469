/*
 * Edit screen for an existing report. onCreate loads the session named by the _id extra, fills the
 * shared form from it and shows its creation time. onPause writes the form back and saves it on
 * every pause. The group and add-to-top flags are stored as set only when the advanced switch is
 * also on.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import analytics.AnalyticsEvents;
import app.util.StringUtils;

import data.model.Session;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EditReportActivity extends AbstractReportDetailsActivity {
    /**
     * SimpleDateFormat is not thread-safe; this shared instance is used only from onCreate on the
     * UI thread.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("HH:mm - dd/MM/yy", Locale.getDefault());

    private TextView dateText;
    private Session report = null;
    private long reportId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_session;
    }

    @Override
    protected int getRootViewId() {
        return R.id.root_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReportAndRunApplication.analyticsTracker.trackScreen(AnalyticsEvents.screen("rep"), null);
        reportId = getIntent().getExtras().getLong("_id");
        report = getSessionRepository().get(reportId);

        locationText.setText(report.location);
        descriptionText.setText(report.description);
        introductionText.setText(report.introduction);
        // The advanced section opens when any advanced setting is in use; for example, a report
        // that only has an introduction text still shows it.
        advancedFeatureSwitch.setChecked(report.groupEnabled || report.addToTop
                || !StringUtils.isEmptyString(report.introduction));
        enableGroupsCheckbox.setChecked(report.groupEnabled);
        enableAddToTop.setChecked(report.addToTop);

        dateText = findViewById(R.id.date_text);
        dateText.setText(DATE_FORMAT.format(report.created));
        dateText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        report.location = locationText.getText().toString();
        report.description = descriptionText.getText().toString();
        report.groupEnabled = advancedFeatureSwitch.isChecked()
                && enableGroupsCheckbox.isChecked();
        report.addToTop = advancedFeatureSwitch.isChecked()
                && enableAddToTop.isChecked();
        report.introduction = introductionText.getText().toString();
        // A null from save is treated as failure: the report is reloaded from the repository so
        // the next pause works on stored data, and the user sees an error toast.
        report = getSessionRepository().save(report);

        if(report == null) {
            report = getSessionRepository().get(reportId);
            Toast.makeText(this,
                    R.string.edit_report_activity_error_message,
                    Toast.LENGTH_LONG).show();
        }
    }
}
