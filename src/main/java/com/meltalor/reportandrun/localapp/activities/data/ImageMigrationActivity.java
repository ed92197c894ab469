/*
 * Screen that runs a one-time image migration in the background after checking the storage write
 * permission. Without the permission it hands off to the permissions explanation screen and
 * closes. The task reports progress to the progress bar, then either marks the files as moved and
 * shows a Complete button, or shows the error code, marks the migration as failed and offers the
 * same button. The Back key is ignored while migrationTask is non-null, so the continue button is
 * the exit after success.
 */
package com.meltalor.reportandrun.localapp.activities.data;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.activities.LauncherActivity;
import com.meltalor.reportandrun.localapp.activities.help.ExplainPermissions;

import java.lang.ref.WeakReference;

import app.items.storage.ImageMigration;

public class ImageMigrationActivity extends AppCompatActivity {

    /**
     * Holds the activity only through a WeakReference, so each callback fetches it again and does
     * nothing once it is gone.
     */
    private static class MigrationTask extends AsyncTask<Void, ImageMigration.MigrationProgress, ImageMigration.MigrationResult> {

        private final WeakReference<ImageMigrationActivity> activityRef;
        /**
         * When set from the "forceFailure" intent extra, the task returns a failure coded "TEST"
         * before doing any work.
         */
        private boolean forceFailure = false;

        MigrationTask(ImageMigrationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Lets the progress callback passed to ImageMigration publish through this task.
         */
        private static void reportProgress(MigrationTask task, ImageMigration.MigrationProgress progress) {
            task.publishProgress(progress);
        }

        @Override
        protected ImageMigration.MigrationResult doInBackground(Void... params) {
            if (forceFailure)
                return ImageMigration.MigrationResult.failure("TEST");
            ImageMigrationActivity activity = activityRef.get();

            // A lost activity leaves no application to migrate with, so the task reports failure
            // with a null code.
            if (activity == null) {
                return ImageMigration.MigrationResult.failure(null);
            }
            else {
                ReportAndRunApplication app = (ReportAndRunApplication) activity.getApplication();

                // Migration runs only while files are not yet in the app directory; otherwise the
                // task succeeds at once.
                if (! app.isFilesInAppDirectory()) {
                    ImageMigration imageMigration = new ImageMigration(
                            app.getDatabaseV2(),
                            app.getDatabaseV1(),
                            progress -> reportProgress(this, progress));

                    ImageMigration.MigrationResult result = imageMigration.doMigration();
                    return result;
                }
                else {
                    return ImageMigration.MigrationResult.success();
                }
            }
        }

        @Override
        protected void onPostExecute(ImageMigration.MigrationResult result) {
            ImageMigrationActivity activity = activityRef.get();
            if (activity == null)
                return;

            ReportAndRunApplication app = (ReportAndRunApplication) activity.getApplication();

            // On success migrationTask stays set, so Back stays blocked and the continue button is
            // the way out.
            if (result.ok) {
                app.markFilesInAppDirectory();
                ReportAndRunApplication.analyticsTracker.logEvent("image_migration", null);
                activity.continuu.setText(R.string.complete);
                activity.continuu.setVisibility(View.VISIBLE);
            }
            else {
                // Clearing the task reference on failure lets Back return to the launcher again.
                activity.migrationTask = null;
                activity.progressBar.setVisibility(View.GONE);
                activity.errorCode.setText(result.errorCode);
                activity.errorCode.setVisibility(View.VISIBLE);
                activity.errorMessage.setVisibility(View.VISIBLE);
                activity.errorMessage.setText(R.string.error_operation_incomplete);
                activity.continuu.setVisibility(View.VISIBLE);
                app.markMigrationFailed();
            }
        }

        @Override
        protected void onProgressUpdate(ImageMigration.MigrationProgress... values) {
            super.onProgressUpdate(values);

            ImageMigrationActivity activity = activityRef.get();
            if (activity != null && values.length != 0) {
                ImageMigration.MigrationProgress progress = values[0];
                // A total of zero or less leaves the bar indeterminate.
                if (progress.total <= 0)
                    return;
                activity.progressBar.setMax(values[0].total);
                // The bar shows total minus current; total 50 and current 20 set it to 30 of 50.
                activity.progressBar.setProgress(progress.total - progress.current);
                activity.progressBar.setIndeterminate(false);
            }
        }
    }

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.error_code)
    public TextView errorCode;
    @BindView(R.id.error_message)
    public TextView errorMessage;
    @BindView(R.id.continuu)
    public TextView continuu;

    private MigrationTask migrationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_images);
        ButterKnife.bind(this);

        // The task is created and started only when permission is already granted; otherwise
        // checkStoragePermission has already closed this screen.
        if (checkStoragePermission()) {
            migrationTask = new MigrationTask(this);
            if (getIntent().getBooleanExtra("forceFailure", false))
                migrationTask.forceFailure = true;
            migrationTask.execute();
        }
    }

    protected boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, ExplainPermissions.class);
            // Starts the explanation screen in a fresh task and passes this class name as
            // "returnClass".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("returnClass", "com.meltalor.reportandrun.localapp.activities.data.ImageMigrationActivity");
            startActivity(intent);
            finish();
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a task reference is held.
        if (migrationTask == null)
            returnToLauncher();
    }

    @OnClick
    public void onTapContinue(View view) {
        returnToLauncher();
    }

    /**
     * CLEAR_TOP returns to an existing launcher instance in the stack, clearing the activities
     * above it.
     */
    private void returnToLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
