/*
 * Import screen for a cloud account. It hides the report limit view and shows a space picker. When
 * the fragment view is created, it reads the current user's memberships. If exactly one unrevoked
 * membership is scoped to a space and grants Create, that space is filled in. Otherwise the user
 * picks a space through the picker, whose result sets the space title, location and id.
 * performImport requires a space id above zero, runs a CloudReportImportTask, and opens the new
 * report's item list on success.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import java.util.List;

import analytics.AnalyticsEvents;
import app.util.DialogUtils;
import app.util.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RepCloudImportJRepFragment extends BaseImportJRepFragment {
	@BindView(R.id.report_limit) View reportLimit;
	@BindView(R.id.space_label) TextView spaceLabel;
	@BindView(R.id.space_EditTextContainer) View spaceEditTextContainer;
	@BindView(R.id.space_EditText) TextView spaceText;

	/**
	 * -1 means no space chosen yet. performImport treats any value of 0 or below as missing.
	 */
	private long spaceId = -1;

	/**
	 * Kept so onDestroyView can dispose the query before the bound views go away.
	 */
	private Disposable membersSubscription;

	public static RepCloudImportJRepFragment newInstance(Uri jrep) {
		RepCloudImportJRepFragment fragment = new RepCloudImportJRepFragment();

		Bundle args = new Bundle();
		args.putParcelable(JREP_ARGUMENT, jrep);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		reportLimit.setVisibility(View.GONE);
		spaceLabel.setVisibility(View.VISIBLE);
		spaceEditTextContainer.setVisibility(View.VISIBLE);

		// Fetches the user's Member records once, removes revoked ones, and delivers the list on
		// the main thread. Errors are ignored, so the space field then stays empty.
		membersSubscription = RepCloudAccount.getCurrent()
				.getSharedRepository()
				.within(User.class, SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
				.getStore(Member.class)
				.search(Query.all())
				.firstElement()
				.map(MemberHelpers::filterOutRevoked)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onMembersLoaded, RepCloudImportJRepFragment::ignoreError);

		return view;
	}

	@Override
	public void onDestroyView() {
		if (membersSubscription != null) {
			membersSubscription.dispose();
			membersSubscription = null;
		}
		super.onDestroyView();
	}

	@OnClick(R.id.find_space)
	public void onFindSpace(View view) {
		// Request code 10000 must match the check in onActivityResult. The picker is opened with
		// no container, resource or space.
		startActivityForResult(Henson.with(getActivity()).jrepSpacePicker()
						.containerId(SharedResourceId.noId())
						.resourceId(SharedResourceId.noId())
						.spaceId(-1L)
						.title(getString(R.string.import_session_activity_title))
						.build(),
				10000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
			// Title and location are optional extras, each applied only when present.
			if (data.hasExtra("space_title")) {
				setSpaceTitle(data.getStringExtra("space_title"));
			}
			if (data.hasExtra("location_title")) {
				setLocation(data.getStringExtra("location_title"));
			}
			// A missing space_id gives -1, which performImport later rejects.
			loadSpace(data.getLongExtra("space_id", -1));
		}
	}

	@Override
	protected void performImport() {
		if (spaceId <= 0) {
			DialogUtils.showMessageDialog(getActivity(), getString(R.string.information_dialog_title), getString(R.string.select_space_dialog));
			// onImportJRep locked the form before calling this method, so it must be unlocked when
			// the method returns early.
			hideLoading();
			return;
		}

		CloudReportImportTask task = new CloudReportImportTask(getActivity().getApplicationContext(),
				getExportTask(),
				getReport(),
				spaceId,
				locationText.getText().toString(),
				titleText.getText().toString());
		task.setOnErrorCallback(() -> onImportError(task))
				.setOnFinishedCallback(() -> onImportResult(task));
		ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.event("jrep_import"), null);
		task.execute();
	}

	private void onImportError(SimpleAsyncTask task) {
		// The task can finish after the fragment is detached. Without an Activity, no dialog is
		// shown.
		if (getActivity() == null){
			return;
		}

		DialogUtils.showErrorDialog(getActivity(), getString(R.string.activity_import_jrep_error_dialog_title), ErrorReporter.getStackTraceText(task.getError()));

		hideLoading();
	}

	private void onImportResult(SimpleAsyncTask task) {
		// On error only the spinner stops. onImportError already showed the dialog and unlocked
		// the form.
		progressBar.setIndeterminate(false);
		if (task.getError() != null) {
			return;
		}

		openReport(task);
	}

	public void openReport(SimpleAsyncTask task) {
		// The cast is valid because performImport only sets up CloudReportImportTask instances.
		Report report = ((CloudReportImportTask) task).getResult();

		SharedResourceId reportResourceId = report.getSharedResourceId();
		ReportItem.Container container = ReportItem.Container.Report;
		// The report serves as both container and report id, with its space and short title passed
		// along.
		startActivity(Henson.with(getActivity()).reportItemList()
				.containerId(reportResourceId)
				.containerType(container)
				.reportId(reportResourceId)
				.resourceId(SharedResourceId.noId())
				.spaceId(report.space_id.longValue())
				.title(report.short_title)
				.build());
		getActivity().finish();
	}

	private void onMembersLoaded(List<Member> members) throws Exception {
		// Pre-fills only when the single membership is scoped to a space and grants Create. With
		// zero or several memberships the user must pick a space.
		if (members.size() == 1) {
			if (members.get(0).scope_type == Member.ScopeType.Space) {
				if (MemberHelpers.hasPrivilege(Privileges.Create, members.get(0))) {
					showSpace((Space)members.get(0).scope);
				}
			}
		}
	}

	private static void ignoreError(Throwable throwable) throws Exception {
	}

	private void showSpace(Space space) {
		spaceText.setText(space.short_title);
		spaceId = space.id;
	}

	public void setSpaceTitle(String title) {
		spaceText.setText(title);
	}

	public void loadSpace(long spaceId) {
		// The id is set at once, so an import can proceed before the title lookup below returns.
		this.spaceId = spaceId;
		RepCloudAccount.getCurrent()
				.getSharedRepository()
				.getLocalDatabase()
				.getSpaceDAO()
				.getOnce(spaceId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onSpaceLoaded, RepCloudImportJRepFragment::ignoreSpaceError);
	}

	/**
	 * Replaces the picker's title with the stored space's short title.
	 */
	private void onSpaceLoaded(Space space) throws Exception {
		setSpaceTitle(space.short_title);
	}

	private static void ignoreSpaceError(Throwable throwable) throws Exception {
	}

	public void setLocation(String location) {
		locationText.setText(location);
	}
}
