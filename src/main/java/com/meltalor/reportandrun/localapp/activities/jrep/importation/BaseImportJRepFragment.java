/*
 * Screen that previews a JREP file and lets the user import it. On creation it inflates the
 * layout, disables every view tagged "disable_on_load", binds views, and starts a
 * ReportFileLoadTask for the URI passed in the arguments. When loading succeeds, the archive and
 * parsed report are stored and shown; when it fails, a dialog suited to the error type is shown.
 * The import button switches back to the loading state and hands off to performImport, which
 * subclasses implement, and they also call hideLoading when they stay on screen.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.jrep.UnsupportedVersionException;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;

import jrep.JRepContext;

import app.util.ActivityLocator;
import app.util.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseImportJRepFragment extends Fragment implements DialogUtils.QuitListener {
	/**
	 * Archive context taken from the loader. Subclasses read it through getExportTask to import,
	 * and the preview adapter reads it to show item images.
	 */
	private JRepContext exportTask;
	private Report report;
	/**
	 * Views that are disabled while loading or importing and enabled again once the report is
	 * shown or an import returns.
	 */
	private ArrayList<View> contentViews;

	@BindView(R.id.progress_bar) ProgressBar progressBar;
	@BindView(R.id.location_EditText) AutoCompleteTextView locationText;
	@BindView(R.id.title_EditText) TextView titleText;
	@BindView(R.id.image_preview_recycler_view) RecyclerView imagePreviewRecyclerView;

	/**
	 * Bundle key for the JREP URI. Both subclasses' newInstance methods store it, and onCreateView
	 * reads it back.
	 */
	protected static final String JREP_ARGUMENT = "JREP_ARGUMENT";

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content_import_jrep, container, false);

		// Looks up tagged views in the freshly inflated tree, so the form starts locked until the
		// file has loaded.
		contentViews = ActivityLocator.findViewsWithTag(view.findViewById(R.id.top_view), "disable_on_load");
		ActivityLocator.setViewsEnabled(contentViews, false);

		// Binding must come before loadReport, because that method uses progressBar right away.
		ButterKnife.bind(this, view);

		// Needs the arguments bundle set by newInstance. Without it, getArguments returns null.
		loadReport((Uri) getArguments().getParcelable(JREP_ARGUMENT));

		return view;
    }

    @OnClick(R.id.import_jrep_button)
	public void onImportJRep(View view) {
		// The form is locked before the subclass starts its import, so repeat taps and edits are
		// blocked while it runs.
		showLoading();
		performImport();
	}

	protected abstract void performImport();

	@Override
	public void close() {
		getActivity().finish();
	}

	private void loadReport(Uri uri) {
		progressBar.setIndeterminate(true);
		ReportFileLoadTask loader = new ReportFileLoadTask(getActivity(), uri);
		// Both callbacks capture the loader, so the handlers can read its error or results once it
		// completes.
		loader.setOnErrorCallback(() -> handleLoadFailure(loader))
				.setOnFinishedCallback(() -> handleLoadResult(loader))
				.execute();
	}

	private void handleLoadResult(ReportFileLoadTask loader) {
		onLoaded(loader);
	}

	private void handleLoadFailure(ReportFileLoadTask loader) {
		showLoadError(loader.getError());
	}

	protected void showLoading() {
		progressBar.setIndeterminate(true);
		ActivityLocator.setViewsEnabled(contentViews, false);
	}

	protected void hideLoading() {
		progressBar.setIndeterminate(false);
		ActivityLocator.setViewsEnabled(contentViews, true);
	}

	private void onLoaded(ReportFileLoadTask loaderTask) {
		progressBar.setIndeterminate(false);
		// On failure only the spinner stops. The form stays disabled, and the error callback shows
		// the dialog.
		if (loaderTask.getError() != null) {
			return;
		}

		ActivityLocator.setViewsEnabled(contentViews, true);

		// Both fields must be set before bindReport, which reads them.
		exportTask = loaderTask.getArchive();
		report = loaderTask.getReport();
		bindReport();
	}

	private void showLoadError(Throwable error) {
		// The loader can finish after the fragment is detached; without an Activity, no dialog can
		// be shown.
		if (getActivity() == null) {
			return;
		}

		// Files that are not JREP show their file name and a message. Read errors open a dialog
		// that can quit, and unsupported versions get their own message. Any other error type
		// shows no dialog.
		if (error instanceof ReportFileLoadTask.NonJrepFileException) {
			Uri uri = ((ReportFileLoadTask.NonJrepFileException) error).getUri();
			DialogUtils.showMessageDialog(getActivity(), getString(R.string.activity_import_jrep_unsupported_file_type_error_title), uri.getLastPathSegment() + "\n\n" + getString(R.string.activity_import_jrep_unsupported_file_type_error_message));
		} else if (error instanceof IOException) {
			DialogUtils.showErrorDialogQuit(getActivity(), getString(R.string.activity_import_jrep_error_message), error.getMessage(), true);
		} else if (error instanceof UnsupportedVersionException) {
			DialogUtils.showMessageDialog(getActivity(), getString(R.string.activity_import_jrep_unsupported_version_error_title), getString(R.string.activity_import_jrep_unsupported_version_error_message));
		}
	}

	public Report getReport() {
		return report;
	}

	public JRepContext getExportTask() {
		return exportTask;
	}

	/**
	 * Fills the fields with the report's group name and short explanation. Subclasses extend it,
	 * and it must run only after a successful load.
	 */
	protected void bindReport() {
		locationText.setText(report.reportGroup.name);
		titleText.setText(report.shortExplanation);
		imagePreviewRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

		imagePreviewRecyclerView.setAdapter(new ReportItemImagePreviewAdapter(getActivity(), exportTask, report.reportItems));
	}

}
