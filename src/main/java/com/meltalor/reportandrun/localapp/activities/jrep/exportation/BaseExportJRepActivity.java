/*
 * Base screen that converts a report into a cached .jrep file and shares it through the system
 * chooser, while subclasses supply the report source, the default filename and the conversion
 * task. onCreate either sets up the filename field directly or first runs the subclass's
 * Completable behind a spinner dialog and sets up the field when it completes. A tap on the export
 * button starts a conversion task when exportReady is false, and shares the finished file when it
 * is true. Editing the filename, picking another image quality or starting a new export sets
 * exportReady back to false, so the next tap converts again.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;

import analytics.AnalyticsEvents;
import jrep.JRepBuilder;
import app.util.ActivityLocator;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseExportJRepActivity extends AppCompatActivity implements DialogUtils.QuitListener {
    /**
     * Options shown in the image-quality dialog, in display order; the dialog's item index maps
     * straight back into this array, so the order of the labels and of this array must match. Each
     * value is passed unchanged as the maximum image size, and -1 is the one paired with the
     * maximum-quality label.
     */
    private static final QualityOption[] qualityOptions = new QualityOption[]{
            new QualityOption(-1, R.string.activity_export_jrep_maximum_quality),
            new QualityOption(2048, R.string.activity_export_jrep_high_quality),
            new QualityOption(1024, R.string.activity_export_jrep_standard_quality),
            new QualityOption(600, R.string.activity_export_jrep_low_quality),};
    /**
     * Non-null only while the remote load runs, which is how onBackPressed and onDestroy tell that
     * a load is in progress.
     */
    private Disposable loadSubscription;
    private ProgressDialog loadingDialog;
    /**
     * Non-null from the start of an export until its success callback, which lets onBackPressed
     * ask before cancelling a running conversion.
     */
    private BaseExportJRepTask conversionTask;
    private String exportPath;
    private int maxImageSize;
    /**
     * True only after a conversion finished with no error, and only until the filename or quality
     * changes; it decides whether onClick shares or converts.
     */
    private boolean exportReady = false;
    /**
     * Views tagged "disable_on_load", disabled during a conversion; assigned only in
     * setupFilenameField.
     */
    private ArrayList<View> disabledOnLoadViews;
    @BindView(R.id.image_size_link)
    TextView imageSizeLink;
    @BindView(R.id.export_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.jrep_filename_editText)
    EditText jrepFilenameEditText;
    @BindView(R.id.warning_text)
    TextView warningText;

    /**
     * Builds <cacheDir>/jrep_cache/<name><extension>, creating the folder if needed; for example
     * "SiteVisit" with ".jrep" gives .../cache/jrep_cache/SiteVisit.jrep. A file already at that
     * path is reused as the target.
     */
    private static String buildCachePath(Context context, String name, String extension) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath(), "jrep_cache/");
        cacheDir.mkdirs();
        return new File(cacheDir, name + extension).getAbsolutePath();
    }

    /**
     * Runs once the report is available, either directly from onCreate or after the remote load,
     * because getDefaultFilename may need the loaded data.
     */
    private void setupFilenameField() {
        // Set before the watcher is attached, so filling in the default name does not count as a
        // user edit.
        jrepFilenameEditText.setText(getDefaultFilename());
        jrepFilenameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the name means the cached file no longer matches, so the next tap
                // converts again.
                resetExportReady();
            }
        });
        // Standard quality (1024) is the default for every export.
        selectQualityByLabel(R.string.activity_export_jrep_standard_quality);
        disabledOnLoadViews = ActivityLocator.findViewsWithTag(findViewById(R.id.top_view), "disable_on_load");
    }

    private void resetExportReady() {
        exportReady = false;
    }

    /**
     * Runs on both completion and error; clearing loadSubscription first stops a later back press
     * from disposing a finished load.
     */
    private void dismissLoading() throws Exception {
        loadSubscription = null;
        loadingDialog.dismiss();
    }

    private void showLoadError(Throwable t) throws Exception {
        DialogUtils.showErrorDialog(this, getString(R.string.error_occurred),
                ErrorReporter.getStackTraceText(t));
    }

    /**
     * Shows a non-cancellable-by-progress spinner while the subclass's Completable runs; the
     * filename field is set up only on success, while an error leaves it unset and shows a dialog
     * with the stack trace.
     */
    private void loadRemoteReport() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setProgress(0);
        loadingDialog.setMessage(getString(R.string.downloading_from_remote));
        loadingDialog.show();

        // Work runs on the IO scheduler and results come back on the main thread, because the
        // callbacks touch views and dialogs.
        loadSubscription = createReportSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::dismissLoading)
                .subscribe(this::setupFilenameField, this::showLoadError);
    }

    /**
     * Index comes from the quality dialog's item position, so it must be within qualityOptions.
     */
    private void applyQualityIndex(int index) {
        imageSizeLink.setText(qualityOptions[index].labelResId);
        maxImageSize = qualityOptions[index].value;
    }

    /**
     * Finds an option by its label resource id and applies it; for example the standard-quality
     * label selects index 2 and sets maxImageSize to 1024.
     */
    private void selectQualityByLabel(int resId) {
        int selectedIndex = -1;

        for (int i = 0; i < qualityOptions.length; i++) {
            if (resId == qualityOptions[i].labelResId) {
                selectedIndex = i;
                break;
            }
        }

        // Only a label from qualityOptions is accepted, so an unknown id fails fast here.
        if (selectedIndex == -1) {
            throw new IllegalArgumentException();
        }

        imageSizeLink.setText(qualityOptions[selectedIndex].labelResId);
        maxImageSize = qualityOptions[selectedIndex].value;
    }

    /**
     * Labels are built in qualityOptions order, so dialog item i corresponds to qualityOptions[i].
     */
    private String[] qualityLabels() {
        String[] choices = new String[qualityOptions.length];

        for (int i = 0; i < qualityOptions.length; i++) {
            choices[i] = getString(qualityOptions[i].labelResId);
        }

        return choices;
    }

    private void startExport() {
        // Don't start if missing images are detected.
        if (!hasNoMissingImages()) {
            return;
        }

        // The trimmed name is rejected when removeIllegalChars would change it, rather than
        // silently exporting under an altered name.
        String filename = jrepFilenameEditText.getText().toString().trim();

        // Can't export without a valid filename.
        if (!StringUtils.removeIllegalChars(filename).equals(filename)) {
            DialogUtils.showMessageDialog(this, getString(R.string.activity_export_jrep_invalid_filename_dialog_title),
                    getString(R.string.activity_export_jrep_invalid_filename_dialog_message, filename));
            return;
        }

        // Prepare the conversion task.
        exportPath = buildCachePath(this, filename, ".jrep");
        // Each progress update resets the bar's maximum, so item 3 of 10 shows the bar at 3/10.
        conversionTask = createConversionTask(this, exportPath, maxImageSize, (currentItem, totalItems) -> {
            progressBar.setMax(totalItems);
            progressBar.setProgress(currentItem);
        });
        conversionTask.setErrorCallback(new Runnable() {
            private void finishOnAccept(DialogInterface dialog, int which) {
                finish();
            }

            @Override
            public void run() {
                // An InternalConversionException that carries a real message resource gets a
                // readable dialog, and accepting it closes the screen; anything else shows the
                // stack-trace error dialog.
                Exception e = conversionTask.getError();
                if (e instanceof InternalConversionException
                        && ((InternalConversionException) e).getErrorResId() != R.string.empty_string) {
                    final InternalConversionException ice = (InternalConversionException) e;
                    new AlertDialog.Builder(BaseExportJRepActivity.this)
                            .setTitle(R.string.generate_document_generation_error_dialog_title)
                            .setMessage(ice.getErrorResId())
                            .setPositiveButton(R.string.accept, this::finishOnAccept)
                            .create()
                            .show();
                } else {
                    DialogUtils.showErrorDialogWithCause(BaseExportJRepActivity.this,
                            getString(R.string.activity_export_jrep_error_dialog_title),
                            ErrorReporter.getStackTraceText(e), e);
                }
                progressBar.setProgress(0);
            }
        });
        conversionTask.setSuccessCallback(new Runnable() {
            @Override
            public void run() {
                // Runs when the task finishes; the error is checked again, so exportReady is true
                // only for an error-free run.
                exportReady = conversionTask.getError() == null;
                boolean hasMissingImages = conversionTask.getItemCount() > 0;

                // A non-zero item count from the task is treated as missing images; the user is
                // told, and the file is not shared automatically.
                if (hasMissingImages && exportReady) {
                    DialogUtils.showMessageDialog(BaseExportJRepActivity.this,
                            getString(R.string.activity_export_jrep_missing_images_dialog_title),
                            getString(R.string.activity_export_cloud_jrep_missing_images_dialog_message));
                }
                // canExport lets a subclass block the automatic share even after a clean
                // conversion.
                if (!hasMissingImages && exportReady && canExport()) {
                    shareExportedFile();
                }

                // Clearing the task lets back presses leave the screen directly again, and the
                // tagged views are re-enabled for another export.
                conversionTask = null;
                ActivityLocator.setViewsEnabled(disabledOnLoadViews, true);
            }
        });

        // Execute the conversion task.
        resetExportReady();
        // The bar and the tagged views are reset before execute so that the user cannot start a
        // second export while one is running.
        progressBar.setProgress(0);
        ActivityLocator.setViewsEnabled(disabledOnLoadViews, false);
        conversionTask.execute();
    }

    @OnClick
    public void onClick(View view) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.buttonClicked("jrep_export"), null);

        // After a successful conversion a second tap reshares the existing file without converting
        // again.
        if (exportReady) {
            shareExportedFile();
        } else {
            startExport();
        }
    }

    /**
     * Hook that subclasses can override to veto the automatic share after conversion.
     */
    protected boolean canExport() {
        return true;
    }

    protected void shareExportedFile() {
        // Sharing requires a finished, unchanged export, since exportPath would otherwise point to
        // a stale or missing file.
        if (!exportReady) {
            throw new IllegalStateException();
        }

        // The file is exposed through a FileProvider URI with a temporary read grant, so the
        // receiving app can read it from this app's cache.
        Uri fileUri = FileProvider.getUriForFile(this, "com.reportandrun.android.fileprovider", new File(exportPath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/x-jrep");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Send JREP with: "));
    }

    @OnClick
    public void onChangeImageSize() {
        createImageSizeDialog().show();
    }

    @Override
    public void onBackPressed() {
        // Handle load in progress.
        if (loadSubscription != null) {
            // A running load is cancelled and its dialog closed before the screen is left.
            loadSubscription.dispose();
            loadSubscription = null;
            loadingDialog.dismiss();

            super.onBackPressed();
            return;
        }

        // Pass through the event if a conversion is not in progress.
        if (conversionTask == null) {
            super.onBackPressed();
            return;
        }

        // Ask to cancel an in-progress conversion.
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_export_jrep_cancel_generation_dialog_title)
                .setMessage(R.string.activity_export_jrep_cancel_generation_dialog_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task is checked again because it may have finished while the dialog
                        // was open.
                        if (conversionTask != null) {
                            conversionTask.cancel(true);
                        }
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Choosing an item applies that quality, logs the chosen size and clears exportReady so the
     * next tap reconverts at the new size.
     */
    public Dialog createImageSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pick_image_quality).setItems(qualityLabels(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyQualityIndex(which);
                ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.optionSelected("jrep_export",
                        String.valueOf(maxImageSize)), null);
                resetExportReady();
            }
        });
        return builder.create();
    }

    /**
     * Work that loads the report for a remote source; used only when isRemoteSource returns true.
     */
    protected abstract Completable createReportSource();

    protected abstract boolean isRemoteSource();

    /**
     * Pre-check run before each export; returning false stops startExport, and the subclass shows
     * any message itself.
     */
    protected abstract boolean hasNoMissingImages();

    protected abstract String getDefaultFilename();

    /**
     * Builds the task that writes the .jrep file to outputPath, reporting progress through the
     * listener.
     */
    protected abstract BaseExportJRepTask createConversionTask(Context context, String outputPath, int maxImageSize,
                                                               JRepBuilder.ProgressListener progressListener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_jrep);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Views are bound and extras injected before the source check, because subclasses read
        // injected ids when they load the report or build the default filename.
        ButterKnife.bind(this);
        Dart.inject(this);
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.screenOpened("jrep_export"), null);

        if (isRemoteSource()) {
            loadRemoteReport();
        } else {
            setupFilenameField();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing the load here stops its callbacks from reaching a destroyed activity and
        // closes its dialog.
        if (loadSubscription != null) {
            loadSubscription.dispose();
            loadSubscription = null;
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Pairs an image-size value with the string resource that labels it in the quality dialog.
     */
    private static class QualityOption {
        int value;
        int labelResId;

        public QualityOption(int value, int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }
    }
}
