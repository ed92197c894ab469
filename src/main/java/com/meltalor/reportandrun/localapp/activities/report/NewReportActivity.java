/*
 * Screen for creating a report from the shared details form. Empty location and description fields
 * fall back to the hint defaults. The description default is the name of a ReportTitleFormat that
 * the user can pick from the menu, and that choice is stored as a UI event for later visits.
 * Saving checks the report creation feature with the subscription presenter, stores the session
 * and records the report count for analytics. Unless the launching intent says otherwise, it then
 * opens the new report's item list before closing.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import analytics.AnalyticsEvents;
import app.report2.ReportTitleFormat;
import app.util.ListDialogBuilder;
import app.util.ObjectUtils;
import app.util.StringUtils;

import data.model.Session;

public class NewReportActivity extends AbstractReportDetailsActivity {
    /**
     * Replaced in onCreate by the stored choice, which is null when nothing has been saved yet.
     */
    private ReportTitleFormat groupFilter = ReportTitleFormat.simple;
    private String defaultLocation;
    private String defaultDescription;
    private String initialLocation;
    /**
     * Defaults to true when the intent carries no showDetailsOnClose extra.
     */
    private boolean showDetailsOnClose;

    private String getGroupFilterName() {
        return ReportTitleFormat.formatTitle(groupFilter, getResources());
    }

    private void onGroupFilterSelected(ReportTitleFormat format, int position) {
        groupFilter = format;
        resetDefaults();
        saveDefaultGroupFilter(format);
    }

    /**
     * The hints show the values that saveReport uses when the fields are left blank.
     */
    private void resetDefaults() {
        defaultLocation = getString(R.string.default_report_group_short_title);
        defaultDescription = getGroupFilterName();
        locationText.setHint(defaultLocation);
        descriptionText.setHint(defaultDescription);
    }

    //region Obtain defaults
    private ReportTitleFormat loadDefaultGroupFilter() {
        // The stored name is the one saveDefaultGroupFilter wrote; a blank value gives null, and a
        // name that matches no constant makes valueOf throw.
        String defaultGroupFilter = getApp().getUiEvents().getEventData(
                "new_report_default_title");

        return StringUtils.isBlankString(defaultGroupFilter)
                ? null
                : ReportTitleFormat.valueOf(defaultGroupFilter);
    }
    //endregion

    private void saveReport() {
        final Session session = new Session();

        // A location passed in the intent wins. Otherwise a blank field becomes the default
        // location, and the result is trimmed; for example, a field holding two spaces and no
        // intent location stores the default short title.
        session.location = ObjectUtils.firstNonNull(
                initialLocation,
                StringUtils.defaultIfBlank(locationText.getText().toString(), defaultLocation).trim()
        );
        session.description = StringUtils.defaultIfBlank(
                descriptionText.getText().toString(), defaultDescription
        ).trim();
        session.groupEnabled = advancedFeatureSwitch.isChecked()
                && enableGroupsCheckbox.isChecked();
        session.addToTop = advancedFeatureSwitch.isChecked()
                && enableAddToTop.isChecked();
        session.introduction = introductionText.getText().toString();

        // The check comes after the session is built but before anything is stored; if it fails,
        // the screen stays open and nothing is saved.
        if(!getSubscriptionPresenter().useFeatureOrPrompt(Feature.ReportCreation)) {
            return;
        }

        // Persists the session through resolveFolder, whose result supplies the id that is passed
        // to the item list.
        final Session saved = getSessionRepository().resolveFolder(session);
        int sessionCount = getSessionRepository().count();
        ReportAndRunApplication.analyticsTracker.trackEvent(
                "user_usage",
                AnalyticsEvents.reportCount(sessionCount)
        );

        if(showDetailsOnClose) {
            final Intent intent = new Intent(this, ReportItemListActivity.class);
            intent.putExtra("_id", saved.id);

            startActivity(intent);
        }

        finish();
    }

    private void showGroupFilterDialog() {
        ListDialogBuilder builder = new ListDialogBuilder(this);
        builder.setTitleRes(R.string.default_title);

        for(final ReportTitleFormat format : ReportTitleFormat.values()) {
            // The blank format is labelled as having no groups instead of showing its formatted
            // title.
            final String display = format == ReportTitleFormat.blank
                    ? getString(R.string.group_filter_no_groups)
                    : ReportTitleFormat.formatTitle(format, getResources());

            builder.addItem(R.id.no_id, display, (int position) -> onGroupFilterSelected(format,
                            position)
            );
        }

        builder.create().show();
    }

    //region Set defaults
    private void saveDefaultGroupFilter(ReportTitleFormat format) {
        getApp().getUiEvents().recordEventWithData(
                "new_report_default_title", format.toString()
        );
    }
    //endregion

    @Override
    public boolean onSupportNavigateUp() {
        // Closes without saving; a report is stored only through the save menu item.
        finish();
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_session;
    }

    @Override
    protected int getRootViewId() {
        return R.id.root_view;
    }

    //region Life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getExtras() != null) {
            // A location from the intent fixes the field: it is shown and disabled, and saveReport
            // uses it over whatever the field holds.
            initialLocation = getIntent().getExtras().getString("location", null);

            if(initialLocation != null) {
                locationText.setEnabled(false);
                locationText.setText(initialLocation);
            }
        }

        showDetailsOnClose = getIntent().getBooleanExtra("showDetailsOnClose", true);
        // Must run before resetDefaults, which builds the description hint from groupFilter.
        groupFilter = loadDefaultGroupFilter();
        resetDefaults();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_session, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.save_session:
                saveReport();
                return true;
            case R.id.change_title_default:
                showGroupFilterDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion
}
