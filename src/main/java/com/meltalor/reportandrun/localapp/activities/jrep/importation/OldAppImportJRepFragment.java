/*
 * Import screen for local, non-cloud use. It adds location and title labels that show
 * user-editable names and opens a prompt to rename them when tapped. Before importing it checks
 * the ReportCreation feature through the host BaseActivity's subscription presenter. The import
 * itself runs a LocalReportImportTask with the edited location and title and the loaded archive.
 * On success it opens the report item list for the new record and finishes.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import analytics.AnalyticsEvents;
import base.BaseActivity;
import app.labels.ResourceLabelStrings;
import app.labels.SharedPrefsLabelStrings;
import app.util.DialogUtils;
import app.util.StringUtils;
import app.util.ErrorReporter;

public class OldAppImportJRepFragment extends BaseImportJRepFragment {
	/**
	 * Bound by OldAppImportJRepFragment_ViewBinding. Both labels open a rename prompt when tapped.
	 */
	@BindView(R.id.location_label) TextView locationLabel;
	@BindView(R.id.title_label) TextView titleLabel;

	public static OldAppImportJRepFragment newInstance(Uri jrep) {
		OldAppImportJRepFragment fragment = new OldAppImportJRepFragment();

		Bundle args = new Bundle();
		args.putParcelable(JREP_ARGUMENT, jrep);
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("SetTextI18n")
	private void updateLabels() {
		locationLabel.setText(translate("Location") + ":");
		titleLabel.setText(translate("Title") + ":");
		locationLabel.setPaintFlags(locationLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		titleLabel.setPaintFlags(titleLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void performImport() {
		// The cast needs the app's Application class to be ReportAndRunApplication, which supplies
		// the DAOs.
		ReportAndRunApplication application = (ReportAndRunApplication) getActivity().getApplication();
		// Reads the location and title as they stand in the fields when the button is tapped, so
		// user edits are imported.
		LocalReportImportTask task = new LocalReportImportTask(
				getActivity().getContentResolver(),
				application.getReadDao(),
				application.getFolderDao(),
				locationText.getText().toString(),
				titleText.getText().toString(),
				getReport(),
				getExportTask());

		task.setOnErrorCallback(() -> onImportError(task))
				.setOnFinishedCallback(() -> onImportResult(task));
		// The event is logged when the import starts, before its result is known.
		ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.event("jrep_import"), null);
		task.execute();
	}

	private void onImportError(SimpleAsyncTask task) {
		DialogUtils.showErrorDialog(getActivity(), getString(R.string.activity_import_jrep_error_dialog_title), ErrorReporter.getStackTraceText(task.getError()));
	}

	private void onImportResult(SimpleAsyncTask task) {
		// On error only the spinner stops here. onImportError shows the dialog.
		progressBar.setIndeterminate(false);
		if (task.getError() != null) {
			return;
		}

		openReportItemList(task);
	}

	public void openReportItemList(SimpleAsyncTask task) {
		Intent intent = new Intent(getActivity(), ReportItemListActivity.class);
		// The new record's id goes to ReportItemListActivity as the "_id" extra.
		intent.putExtra("_id", ((LocalReportImportTask) task).getResult().id);
		startActivity(intent);
		// Finishing the Activity keeps Back from returning to the import screen.
		getActivity().finish();
	}

	@Override
	protected void bindReport() {
		super.bindReport();
		// Offers the entries from getImageDao().index() as dropdown suggestions for the location
		// field.
		locationText.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, ((ReportAndRunApplication) getActivity().getApplication()).getImageDao().index()));
		updateLabels();
	}

	@OnClick(R.id.location_label)
	public void onClickLocationLabel(View view) {
		// The prompt edits the "Location" label in SharedPrefsLabelStrings and then calls
		// updateLabels to redraw both labels.
		DialogUtils.showEditPrompt(getActivity(), "Location", getString(R.string.change_report_group_label_message), this::updateLabels, SharedPrefsLabelStrings.getInstance());
	}

	@OnClick(R.id.title_label)
	public void onClickTitleLabel(View view) {
		DialogUtils.showEditPrompt(getActivity(), "Title", getString(R.string.change_report_title_label_message), this::updateLabels, SharedPrefsLabelStrings.getInstance());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Safe only after super.onCreateView, because the labels are bound there.
		updateLabels();

		return view;
	}

	@Override
	public void onImportJRep(View view) {
		// When the feature check fails, the import is skipped before the loading state is shown.
		// Hosts that are not a BaseActivity skip the check.
		if (getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).getSubscriptionPresenter().useFeatureOrPrompt(Feature.ReportCreation)) {
			return;
		}
		super.onImportJRep(view);
	}

	/**
	 * Prefers a saved label from shared preferences and falls back to the resource string when
	 * that is blank. For example, an empty saved "Title" uses the resource value.
	 */
	protected String translate(String name) {
		String cachedValue = SharedPrefsLabelStrings.getInstance().lookup(name);
		if (StringUtils.isBlankString(cachedValue)) {
			return new ResourceLabelStrings(getResources()).lookup(name);
		}
		return cachedValue;
	}
}
