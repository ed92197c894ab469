package com.meltalor.reportandrun.localapp.activities.image_importer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportViewerAndPickerActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.activities.report.SessionListActivity;
import com.meltalor.reportandrun.localapp.activities.report_group.AbstractReportGroupListActivity;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogUtils;
import app.util.ErrorReporter;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Where images shared with the app (ACTION_SEND or ACTION_SEND_MULTIPLE with EXTRA_STREAM) are
 * imported to: the local locations, and while a cloud account is signed in a cloud row above them.
 * A location lists its reports; the picked report's item list opens and imports the images as it
 * does a gallery pick. The cloud row runs the image import pickers, from the user's memberships
 * down to one report; the images then become image items at the end of that report, which opens.
 */
public class ImageImporterLocationsListActivity extends AbstractReportGroupListActivity {

    /** Request code of the picker chain; its result holds "resource_id" and "space_id". */
    static final int PICK_CLOUD_REPORT = 10000;

    /** Request code of the location's report list; its result holds the report's "_id". */
    static final int PICK_LOCAL_REPORT = 1000;

    private Disposable importTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The startup check may have sent the user to the launcher before any layout was set; the
        // cloud row shows only while a cloud account is signed in.
        if (isFinishing() || !RepCloudAccount.isLoggedIn()) return;
        TextView cloudRow = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, sessionListView, false);
        cloudRow.setText(R.string.image_import_cloud_report);
        cloudRow.setOnClickListener(view -> pickCloudReport());
        sessionListView.addHeaderView(cloudRow, null, false);
    }

    @Override
    public void openReport(String location) {
        Intent reports = new Intent(this, SessionListActivity.class);
        reports.putExtra("location", location);
        startActivityForResult(reports, PICK_LOCAL_REPORT);
    }

    /**
     * The images of the intent that started this screen, in their order; none without any.
     */
    List<Uri> getSharedImages() {
        Intent intent = getIntent();
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) uris.addAll(streams);
        } else {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) uris.add(stream);
        }
        return uris;
    }

    void pickCloudReport() {
        startActivityForResult(Henson.with(this).imageImportMemberPicker()
                .containerId(SharedResourceId.noId())
                .lastActivity(ImageImportReportViewerAndPickerActivity.class.getName())
                .resourceId(SharedResourceId.noId())
                .spaceId(-1L)
                .title(getString(R.string.image_import_cloud_report))
                .build(), PICK_CLOUD_REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CLOUD_REPORT && resultCode == RESULT_OK && data != null) {
            SharedResourceId reportId = data.getParcelableExtra("resource_id");
            importIntoReport(reportId, data.getLongExtra("space_id", -1));
        } else if (requestCode == PICK_LOCAL_REPORT && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, ReportItemListActivity.class)
                    .putExtra("_id", data.getLongExtra("_id", -1))
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(getSharedImages())));
            finish();
        }
    }

    private void importIntoReport(SharedResourceId reportId, long spaceId) {
        importTask = BaseRepCloudActivity.prepareReportItems(Maybe.just(getSharedImages()),
                        ReportItem.Container.Report, reportId, reportId, spaceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> onImported(reportId, spaceId, items), this::onImportFailed);
    }

    private void onImported(SharedResourceId reportId, long spaceId, List<ReportItem> items) {
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().tryForceSyncAll();
        Toast.makeText(this, getResources().getQuantityString(R.plurals.image_import_images_imported, items.size(), items.size()),
                Toast.LENGTH_SHORT).show();
        startActivity(Henson.with(this).reportItemList()
                .containerId(reportId)
                .containerType(ReportItem.Container.Report)
                .reportId(reportId)
                .resourceId(SharedResourceId.noId())
                .spaceId(spaceId)
                .build());
        finish();
    }

    private void onImportFailed(Throwable error) {
        DialogUtils.showErrorDialog(this, getString(R.string.error_occurred), ErrorReporter.getStackTraceText(error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (importTask != null) importTask.dispose();
    }
}
