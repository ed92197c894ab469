/*
 * A settings row for diagnosing uploads. A tap exports the pending operations stored in the
 * account database as a CSV file under the cache's logs directory and shares it together with a
 * short text summary; a long press opens the pending operation list instead. The export runs on
 * the computation scheduler behind a non-cancelable progress dialog, then posts back to the main
 * thread to dismiss the dialog and call LogSharer. Read and write failures do not abort the
 * export. Each one is appended as a line to the summary that is shared.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.debug.PendingOperationListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;

import text.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.LogSharer;
import app.util.ObjectUtils;
import io.reactivex.schedulers.Schedulers;

public class ExportPendingOperationsPreference extends Preference {

    public ExportPendingOperationsPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExportPendingOperationsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on the main thread. The summary and the file path are passed on even if writing the
     * file failed.
     */
    private void onLogExported(ProgressDialog pd,
                               StringBuilder builder,
                               String logFilePath) {
        pd.dismiss();
        LogSharer.share(getContext(), "Upload Log", builder.toString(), logFilePath);
    }

    /**
     * Runs off the main thread. builder gathers the summary and error lines, while sb further down
     * gathers the CSV body.
     */
    private void buildAndExportLogs(ProgressDialog pd) {
        StringBuilder builder = new StringBuilder();
        List<PendingOperation> attempted = new ArrayList<>();
        List<PendingOperation> attached = new ArrayList<>();
        try {
            // Reads at most 10000 rows, so the CSV can hold fewer rows than the total count below.
            attached = RepCloudAccount.getDb().getPendingOperationDAO().all(10000);
            // A null result is treated as an empty list, so the loop and size() below never see
            // null.
            if (attached == null) {
                attached = new ArrayList<>();
            }
        } catch (Exception e) {
            builder.append("failed to retrieve all pending uploads: ").append(e.getMessage()).append("\n");
        }

        // -1 marks an unknown count, whether the query failed or returned null. The line then
        // reads 'Total Uploads  = -1'.
        Integer totalPending = -1;
        try {
            totalPending = RepCloudAccount.getDb().getPendingOperationDAO().countAll();
            if (totalPending == null) {
                totalPending = -1;
            }
        } catch (Exception e) {
            builder.append("failed to retrieve count pending uploads: ").append(e.getMessage()).append("\n");
        }
        builder.append("###").append("\n");
        builder.append("Total Uploads  = ").append(totalPending).append("\n");
        // If the read failed, this shows 0, because attached is still the empty list it started
        // as.
        builder.append("Total Attached = ").append(attached.size()).append("\n");

        // The header lists 16 columns, and each row below appends its 16 values in the same order.
        StringBuilder sb = new StringBuilder();
        sb.append("operation_id").append(",");
        sb.append("space_id").append(",");
        sb.append("operation_type").append(",");
        sb.append("operation_weight").append(",");
        sb.append("container_type").append(",");
        sb.append("container_remote_id").append(",");
        sb.append("container_local_id").append(",");
        sb.append("resource_type").append(",");
        sb.append("local_resource_id").append(",");
        sb.append("remote_resource_id").append(",");
        sb.append("created_at").append(",");
        sb.append("attempted_at").append(",");
        sb.append("no_attempts").append(",");
        sb.append("last_error_message").append(",");
        sb.append("finished_at").append(",");
        sb.append("transaction_guid").append("\n");

        for (PendingOperation operation : attached) {
            // The nullable id fields go through longOrDefault with a fallback of -1.
            sb.append(ObjectUtils.longOrDefault(operation.id, -1L)).append(",");
            sb.append(ObjectUtils.longOrDefault(operation.space_id, -1L)).append(",");
            sb.append(operation.operation_type).append(",");
            sb.append(operation.operation_weight).append(",");
            sb.append(operation.container_type).append(",");
            sb.append(ObjectUtils.longOrDefault(operation.container_remote_id, -1L)).append(",");
            sb.append(ObjectUtils.longOrDefault(operation.container_local_id, -1L)).append(",");
            sb.append(operation.resource_type).append(",");
            sb.append(ObjectUtils.longOrDefault(operation.local_resource_id, -1L)).append(",");
            sb.append(ObjectUtils.longOrDefault(operation.remote_resource_id, -1L)).append(",");
            sb.append(operation.created_at).append(",");
            sb.append(operation.attempted_at).append(",");
            sb.append(operation.no_attempts).append(",");
            // Only the error message is quoted, and its embedded quotes are doubled in CSV style:
            // a message x"y is written as "x""y". A null message is written as the text null,
            // through String.valueOf.
            sb.append("\"").append(String.valueOf(operation.last_error_message).replace("\"", "\"\"")).append("\",");
            sb.append(operation.finished_at).append(",");
            sb.append(operation.transaction_guid).append("\n");
        }
        // Files go to <cache dir>/logs. The cache directory can be cleared by the system.
        String path = getContext().getCacheDir() + "/logs";
        File directory = new File(path);
        if (!directory.exists()) {
            // A failed mkdirs is only noted in the summary, and the write is still attempted.
            if (!directory.mkdirs()) {
                builder.append("could not create path for logs\n");
            }
        }
        // Uses the default locale and time zone. Files written within the same second get the same
        // name.
        DateFormat dateFormat = new SimpleDateFormat("yy_MM_dd__HH_mm_ss");
        Date date = new Date();
        String dateString = dateFormat.format(date);
        String filePath = path + '/' + dateString + "_logs.txt";
        try {
            FileUtils.writeFilePath(filePath, sb.toString());
        } catch (IOException e) {
            // On failure the path is still handed to the sharer, even though the file may not
            // exist.
            builder.append("could not save logs to file");
        }
        // Dismissing the dialog and starting the share touch the UI, so they are posted to the
        // main thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> this.onLogExported(pd, builder, filePath));
    }

    private void startExport(View view) {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.setCancelable(false);
        pd.setTitle(R.string.rename);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        // Not disposed, so the export carries on even if the screen goes away.
        Schedulers.computation().scheduleDirect(() -> buildAndExportLogs(pd));
    }

    private boolean openPendingOperations(View view) {
        getContext().startActivity(new Intent(getContext(), PendingOperationListActivity.class));
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button button = view.findViewById(R.id.preference_button);
        button.setText(R.string.app_crash_send_report);
        button.setOnClickListener(v -> this.startExport(v));
        button.setOnLongClickListener(v -> this.openPendingOperations(v));
    }


}
