/*
 * Lets the user pick a document template in a horizontal chooser, generates that document through
 * ExportViewModel, and then views, shares or saves the result. Selecting a template calls
 * generateDocument. That call skips the request when a cached, still-valid, already-loaded file
 * exists or when generation is already running. The view model's state LiveData drives the UI
 * through onStateChanged, which maps idle, generating, successful and error to the show methods. A
 * non-blank filename typed by the user yields a renamed copy in the cache before viewing or
 * sharing. Subclasses supply the template registry, the outdated check and a hook that runs just
 * before each request.
 */
package com.meltalor.reportandrun.common.exportation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import com.blixtbit.docgen.generation.TooMuchTextException;
import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.dialogs.ReportIssueDialogFragment;
import com.meltalor.reportandrun.common.exportation.filter.AndroidGroupFilter;
import com.meltalor.reportandrun.common.exportation.filter.GroupFilterLine;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.ReportSettingsActivity;

import analytics.AnalyticsEvents;

import base.BaseActivity;

import grouping.ItemFilter;

import app.docgen.GenerationResult;

import app.report.templates.ReportTemplateRegistry;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import docgen.template.DocumentTemplate;

import app.util.ActivityLocator;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.FileCopyUtils;
import app.util.FileUtils;
import util.FilenameTextWatcher;
import app.util.ObjectUtils;
import app.util.StringUtils;
import data.model.Item;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

/**
 * Base activity for choosing a document template, generating the document and then viewing,
 * sharing or saving it.
 */
public abstract class BaseDocumentGenerationActivity
        extends BaseActivity
        implements GroupFilterLine.Delegate
{
    /**
     * Matches the result of the create-document picker launched by saveDocumentAs in
     * onActivityResult.
     */
    private static final int CREATE_DOCUMENT_REQUEST_CODE = 11111;

    private ExportViewModel viewModel;

    /**
     * Views tagged "disable_on_gen" under topView. They are disabled while generating and
     * re-enabled in the idle, error and up-to-date states.
     */
    private ArrayList<View> disableOnGenViews;
    /**
     * Views tagged "disable_on_none". They are disabled in the idle state and when a filter is
     * applied.
     */
    private ArrayList<View> disableOnNoneViews;
    /**
     * Set through setForceMode. When true, showIdleState disables the chooser and clears its
     * selection.
     */
    private boolean forceGeneration = false;

    private DocumentChooserAdapter documentChooserAdapter;

    @BindView(R.id.document_chooser)            protected RecyclerView documentChooser;
    @BindView(R.id.pdf_status)                  protected TextView statusTextView;
    @BindView(R.id.filename)                    protected EditText filenameEditText;
    @BindView(R.id.filename_extension)          protected TextView extensionTextView;
    @BindView(R.id.progressBar)                 protected ProgressBar progressBar;
    @BindView(R.id.group_filter_line)           protected GroupFilterLine groupFilterLine;
    @BindView(R.id.warning_list)                protected WarningRecyclerView warningRecyclerView;
    @BindView(R.id.top_view)                    protected View topView;
    @BindView(R.id.pdf_issue_explanation) protected View pdfIssueExplanation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained through ViewModelProviders, so the same view model and its running generation
        // survive a configuration change.
        viewModel = ViewModelProviders.of(this).get(ExportViewModel.class);
        setContentView(R.layout.activity_generate_document);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Dart.inject(this);
        // Binding must happen before the tag lookups below, because topView is one of the bound
        // fields.
        ButterKnife.bind(this);

        disableOnGenViews = ActivityLocator.findViewsWithTag(topView, "disable_on_gen");
        disableOnNoneViews = ActivityLocator.findViewsWithTag(topView, "disable_on_none");

        // The group filter line is only useful when at least one group exists.
        if (!hasItems()) {
            groupFilterLine.setVisibility(View.GONE);
        }

        groupFilterLine.setDelegate(this);

        // Observers are registered after binding because their callbacks update the bound views.
        viewModel.getState().observe(this, this::onStateChanged);
        viewModel.getProgress().observe(this, this::updateProgress);

        // The adapter shows every template from ReportTemplateRegistry.TEMPLATES, each column
        // sized by computeColumnWidth.
        documentChooserAdapter = new DocumentChooserAdapter(ReportTemplateRegistry.TEMPLATES, getApp().getUiEvents(), computeColumnWidth());
        documentChooser.setAdapter(documentChooserAdapter);
        documentChooserAdapter.setOnTemplateSelectedListener(this::onDocumentTypeSelected);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        documentChooser.setLayoutManager(lm);

        filenameEditText.addTextChangedListener(new FilenameTextWatcher());
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Opens the editor for the item named in the exception. The item is looked up by id in the
     * media store, and hasItems decides whether groups are enabled in that editor.
     */
    private void onEditItemClicked(TooMuchTextException tooMuchTextException, DialogInterface dialog, int which) {
        editItem(getMediaStore().get(tooMuchTextException.getItem().id), hasItems());
    }

    /**
     * Does nothing on purpose; the dialog closes on its own when the button is pressed.
     */
    private static void onErrorAccepted(DialogInterface dialog, int which) {

    }

    private boolean onForceGenerationClicked(MenuItem item) {
        // Passing false for allowCached makes generateDocumentIfNeeded ignore any existing file
        // and always request a fresh generation.
        generateDocument(getSelectedDocumentType(), false);
        return true;
    }

    private boolean onSaveDocumentClicked(MenuItem item) {
        saveDocumentAs();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_generate_pdf, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the current state on every return to the screen, so the UI matches the view
        // model even if the state changed while paused.
        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();

        filenameEditText.clearFocus();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem forceGenMenuItem = menu.findItem(R.id.force_pdf_generation);
        if (forceGenMenuItem != null) {
            // Force generation is offered only while a template is selected.
            forceGenMenuItem.setVisible(isForceGenerationAllowed());
            forceGenMenuItem.setOnMenuItemClickListener(this::onForceGenerationClicked);
        }

        // ACTION_CREATE_DOCUMENT exists only from KitKat, so the save item is handled only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MenuItem saveDocumentItem = menu.findItem(R.id.save_document);
            if (saveDocumentItem != null) {
                // Save is shown only once a generation result exists, and then only if a template
                // is selected.
                if (getViewModel().getResult() != null) {
                    saveDocumentItem.setVisible(isForceGenerationAllowed());
                    saveDocumentItem.setOnMenuItemClickListener(this::onSaveDocumentClicked);
                }
                else {
                    saveDocumentItem.setVisible(false);
                }
            }
        }

        return true;
    }

    @OnClick(R.id.share_button)
    public void shareDocument(View view) {
        GenerationResult result = getViewModel().getResult();

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.documentShared(result.getDocumentType().extension), null);
        ReportAndRunApplication.analyticsTracker.logAction("share");

        // Sharing uses getDocumentFile, so a filename typed by the user is applied to the shared
        // copy.
        Uri uri = getShareableUri(this, getDocumentFile());
        Intent the_intent = new Intent();
        the_intent.setAction(Intent.ACTION_SEND);
        the_intent.putExtra(Intent.EXTRA_STREAM, uri);
        the_intent.setType(result.getDocumentType().mimeType);

        // If no app can handle ACTION_SEND for this MIME type, a message dialog is shown instead
        // of the chooser.
        if (getPackageManager().resolveActivity(the_intent, PackageManager.MATCH_ALL) != null) {
            Intent chooser = Intent.createChooser(the_intent, getString(R.string.generate_document_share_intent_title));

            // We need to grant URI permissions for all potential targets the user can open the shared
            // file with.  If we didn't do this one selected activities will be able to view the shared file
            List<ResolveInfo> resolvedIntentActivities = getPackageManager()
                    .queryIntentActivities(the_intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivity(chooser);
        } else {
            DialogUtils.showMessageDialog(
                    this,
                    getString(R.string.information_dialog_title),
                    getString(R.string.generate_document_missing_email_client));
        }
    }


    @OnClick(R.id.view_button)
    public void viewDocument(View view) {
        GenerationResult result = getViewModel().getResult();

        ReportAndRunApplication.analyticsTracker.logEvent(
                AnalyticsEvents.documentViewed(result.getDocumentType().extension), null);

        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.reportandrun.android.fileprovider", getDocumentFile());
        Intent openDocument = new Intent(Intent.ACTION_VIEW);
        openDocument.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openDocument.setDataAndType(uri, result.getDocumentType().mimeType);

        Intent chooser = Intent.createChooser(openDocument, null);

        // If the chooser cannot be started, Android Q and later shows a missing-reader message.
        // Older versions retry with openWithAnyApp.
        try {
            startActivity(chooser);
        }
        catch (Exception ex) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DialogUtils.showMessageDialog(
                        this,
                        getString(R.string.information_dialog_title),
                        getString(R.string.generate_document_missing_reader));
            }
            else {
                openWithAnyApp();
            }
        }
    }

    /**
     * Fallback viewer launch without a chooser. The intent is started directly once at least one
     * activity resolves it.
     */
    private void openWithAnyApp() {
        GenerationResult result = getViewModel().getResult();

        Uri uri = FileProvider.getUriForFile(this, "com.reportandrun.android.fileprovider", getDocumentFile());
        Intent the_intent = new Intent(Intent.ACTION_VIEW);
        the_intent.setDataAndType(uri, result.getDocumentType().mimeType);

        if (getPackageManager().resolveActivity(the_intent, PackageManager.MATCH_ALL) != null) {
            the_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // We need to grant URI permissions for all potential targets the user can open the PDF
            // with.  If we didn't do this one selected activities will be able to view the file
            List<ResolveInfo> resolvedIntentActivities = getPackageManager()
                    .queryIntentActivities(the_intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivity(the_intent);
        } else {
            DialogUtils.showMessageDialog(
                    this,
                    getString(R.string.information_dialog_title),
                    getString(R.string.generate_document_missing_reader));
        }
    }
    /**
     * Supplies the producer for each template. The producer gives the output path, checks the
     * cached context and builds the request.
     */
    protected abstract ReportTemplateRegistry getDocumentGenerator();

    /**
     * A null value is ignored. The first positive value switches the bar from the indeterminate
     * mode set by showGeneratingState to determinate; a value of 0 leaves it spinning.
     */
    private void updateProgress(Integer progress) {
        if (progress != null) {
            if (progress > 0 && progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
            }

            progressBar.setProgress(progress);
        }
    }

    /**
     * When the type of document to create is selected, request document generation.  This method
     * also updates the hint (default name for the document) and the extension
     *
     * @param documentType The document type
     */
    private void onDocumentTypeSelected(DocumentTemplate documentType) {
        // Request document generation if needed
        generateDocument(documentType, true);

        // Set the hint to the file name
        IGenerationRequestProducer generationRequestProducer = getDocumentGenerator().getProducer(documentType);
        // The hint is the output file name without its extension, passed through sanitizeName with
        // a limit of 50. For example, an output path ending in "Report.pdf" gives the hint
        // "Report".
        File outputFile = new File(generationRequestProducer.getOutputPath());
        String defaultFilename = StringUtils.getFileNameWithoutExtension(outputFile.getName());
        String sanitizedName = StringUtils.sanitizeName(defaultFilename, 50);
        filenameEditText.setHint(sanitizedName);
        // For example, a template extension "pdf" shows ".pdf" next to the filename field.
        extensionTextView.setText(String.format(".%s", documentType.extension));

        // Clear the focus and scroll to the first document
        filenameEditText.clearFocus();
        documentChooser.scrollToPosition(0);
    }

    /**
     * Opens the system create-document picker, suggesting the MIME type and getDocumentName. The
     * bytes are written in onActivityResult. If no picker activity exists, the error is only
     * logged.
     */
    protected void saveDocumentAs() {
        final GenerationResult result = getViewModel().getResult();

        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(result.getDocumentType().mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, getDocumentName());
            startActivityForResult(intent, CREATE_DOCUMENT_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e("AbstractBaseActivity", "saveDocument: ", e);
        }
    }

    /**
     * Handles the state changed sent by the view-model
     *
     * @param newState The new state
     */
    private void onStateChanged(ExportViewModel.GenerationState newState) {
        Log.i("AbstractBaseActivity", "onStateChange: " + newState);

        // A null state, for example before the view model has posted any value, is handled as
        // idle.
        switch ((ExportViewModel.GenerationState)ObjectUtils.firstNonNull(newState, ExportViewModel.GenerationState.idle)) {
            case successful:
                showUpToDateState();
                break;
            case generating:
                showGeneratingState();
                break;
            case error:
                // The exception shown comes from the view model's stored result, not from the
                // state value.
                showError(viewModel.getResult().getError());
                break;
            case idle:
                showIdleState();
                break;
        }
    }

    /**
     * Shows the document generation state: the document chooser is disabled, the progress bar
     * becomes indeterminate and the views that must be disabled while generating are disabled
     */
    protected void showGeneratingState() {
        documentChooserAdapter.setSelectionEnabled(false);
        documentChooserAdapter.setDimWhenDisabled(true);

        // generateDocumentIfNeeded clears the status just before requesting, so the first
        // generating pass shows the "creating document" text. A text already present is kept.
        if (StringUtils.isEmptyString(statusTextView.getText().toString())) {
            statusTextView.setText(R.string.document_generation_status_creating_document);
        }

        // The current progress is applied before switching to indeterminate. updateProgress turns
        // indeterminate off again at the first positive value.
        progressBar.setProgress(getViewModel().getCurrentProgress());
        progressBar.setIndeterminate(true);
        ActivityLocator.setViewsEnabled(disableOnGenViews, false);
    }

    /**
     * Displays the error in an interactive manner.  If a too much text error was raised, the details
     * are provided to the user.
     *
     * @param ex The reason
     */
    protected void showError(Exception ex) {
        // On error the chooser is re-enabled and its selection cleared, so picking a template
        // again starts a new request.
        documentChooserAdapter.setSelectionEnabled(true);
        documentChooserAdapter.setDimWhenDisabled(false);
        statusTextView.setText(ex.getMessage());
        documentChooserAdapter.clearSelection();
        progressBar.setProgress(0);

        // There are three dialog variants. A too-much-text error with an item offers an edit
        // button that opens that item. Without an item, it offers only an accept button. Any other
        // error shows its localized message.
        if (ex instanceof TooMuchTextException) {
            TooMuchTextException tmte = (TooMuchTextException)ex;

            if (tmte.getItem() != null) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.generate_document_generation_error_dialog_title)
                        .setMessage(getString(R.string.generate_document_generation_error_dialog_message, ex.getMessage()))
                        .setPositiveButton(R.string.generate_document_edit_item, (dialog, which) -> onEditItemClicked(tmte, dialog, which))
                        .setNeutralButton(R.string.cancel, null)
                        .create()
                        .show();
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.generate_document_generation_error_dialog_title)
                        .setMessage(getString(R.string.generate_document_generation_error_dialog_message, ex.getMessage()))
                        .setPositiveButton(R.string.accept, BaseDocumentGenerationActivity::onErrorAccepted)
                        .create()
                        .show();
            }
        }
        else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.generate_document_generation_error_dialog_title)
                    .setMessage(ex.getLocalizedMessage())
                    .setPositiveButton(R.string.accept, null)
                    .create()
                    .show();
        }

        ActivityLocator.setViewsEnabled(disableOnGenViews, true);
    }

    /**
     * Informs if there is at least one group available
     */
    protected boolean hasItems() {
        // True only for a non-null list with at least one group.
        return getGroups() != null && getGroups().size() > 0;
    }

    /**
     * Informs if force generation is allowed
     *
     * @return Yes if document can be forced to generate again
     */
    protected boolean isForceGenerationAllowed() {
        // Also controls whether the save menu item is shown, in onPrepareOptionsMenu.
        return documentChooserAdapter.hasSelection();
    }

    /**
     * Displays the idle state, asking the user to select a template
     */
    public void showIdleState() {
        documentChooserAdapter.setSelectionEnabled(true);
        documentChooserAdapter.setDimWhenDisabled(false);
        statusTextView.setText(R.string.document_generation_status_select_template);
        clearWarnings();

        ActivityLocator.setViewsEnabled(disableOnGenViews, true);
        ActivityLocator.setViewsEnabled(disableOnNoneViews, false);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);

        // Runs after the select-template text is set, so a warning of error level replaces it with
        // the require-forced message.
        if (warningRecyclerView.hasErrorWarning()) {
            statusTextView.setText(R.string.document_generation_status_require_forced);
        }

        // In force mode the chooser is locked and emptied even though the rest of the idle state
        // was applied above.
        if (forceGeneration)
        {
            documentChooserAdapter.setSelectionEnabled(false);
            documentChooserAdapter.clearSelection();
            documentChooserAdapter.setDimWhenDisabled(true);
        }
    }

    /**
     * Displays the up-to-date state, i.e. the document is ready and the buttons are enabled
     */
    protected void showUpToDateState() {
        documentChooserAdapter.setSelectionEnabled(true);
        documentChooserAdapter.setDimWhenDisabled(false);
        // A finished document shows a full bar, whatever the last reported progress was.
        progressBar.setProgress(progressBar.getMax());
        statusTextView.setText(getResources().getText(R.string.document_generation_status_up_to_date));
        ActivityLocator.setViewsEnabled(disableOnGenViews, true);
    }

    /**
     * When the activity is shown, documents only need to be generated if:
     *
     * <ul>
     *     <li>The file does not currently exist</li>
     *     <li>Data was changed since the last time the document was generated</li>
     *     <li>The document generation context has changed (i.e. the document generation configuration)</li>
     * </ul>
     *
     * @param documentType The document to generate
     * @param allowCached Indicates whether cached results are allowed
     */
    public void generateDocumentIfNeeded(DocumentTemplate documentType, boolean allowCached) {
        // Cleared so that showGeneratingState puts its "creating document" text in.
        statusTextView.setText(null);

        IGenerationRequestProducer generationRequest = getDocumentGenerator().getProducer(documentType);

        File outputFile = new File(generationRequest.getOutputPath());
        // A missing file gives 0, which is what isOutdated receives in that case.
        long fileLastModified = outputFile.exists() ? outputFile.lastModified() : 0;

        // Cached output counts only if caching is allowed, the file exists, the producer accepts
        // its stored context, and isOutdated says no. For example, allowCached false always gives
        // false, so createRequest(false) is used.
        boolean docExists = allowCached
                && outputFile.exists()
                && generationRequest.isContextValid(generationRequest.getOutputPath())
                && !isOutdated(fileLastModified);

        // Only when the cached file is also the one the view model has loaded is the request
        // skipped entirely.
        if (docExists && outputFile.exists() && viewModel.isLoaded(generationRequest.getOutputPath())) {
            // Document already loaded, nothing to do
            return;
        }

        if (viewModel.isGenerating()) {
            // Only one request can be active at a time
            return;
        }

        // The subclass hook runs just before every request that is actually sent.
        onBeforeGenerate();
        viewModel.requestGeneration(getApplicationContext(), generationRequest.createRequest(docExists));
    }

    protected abstract boolean isOutdated(long fileLastModified);

    protected abstract void onBeforeGenerate();

    /**
     * Generates the selected document if the given document type can be generated
     */
    public void generateDocument(DocumentTemplate documentType, boolean allowCached) {
        // canGenerate is checked against the argument, while the request below is built for the
        // chooser's current selection.
        if (!canGenerate(documentType)) {
            return;
        }

        generateDocumentIfNeeded(getSelectedDocumentType(), allowCached);
    }

    /**
     * Default allows every template; subclasses can override to block some.
     */
    protected boolean canGenerate(DocumentTemplate template) {
        return true;
    }

    /**
     * Informs if force generation mode is enabled
     *
     * @param force Yes to enable force generation mode, otherwise no
     */
    public void setForceMode(boolean force) {
        this.forceGeneration = force;
    }

    /**
     * Clears the document selection
     */
    public void clearWarnings() {
        documentChooserAdapter.clearSelection();
    }

    public void refreshState() {
        // Re-dispatches the current LiveData value through the same path the observer uses.
        onStateChanged((ExportViewModel.GenerationState) getViewModel().getState().getValue());
    }

    @OnClick(R.id.customise_button)
    public void customise(View view) {
        startActivity(new Intent(this, ReportSettingsActivity.class));
    }

    @OnClick(R.id.pdf_broken)
    public void documentBroken(View view) {
        ReportIssueDialogFragment.show(this, "document_gen");
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();

        // Posted to the UI thread because refreshState updates views.
        runOnUiThread(this::refreshState);
    }

    @Override
    public void onFilterApplied(ItemFilter filter) {
        // Resets to the select-template state like showIdleState, but leaves the "disable_on_gen"
        // views as they are.
        statusTextView.setText(R.string.document_generation_status_select_template);
        clearWarnings();
        ActivityLocator.setViewsEnabled(disableOnNoneViews, false);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(0);
    }

    public ExportViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The width comes from the whole display, not the activity window. For example, a 1080x1920
     * display in portrait gives 1080 / 3.5 = 308 px. In landscape it gives (1920 / 2) / 3.5 = 274
     * px.
     */
    private int computeColumnWidth() {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int displayWidth;
        double displayMultiplier = 3.5;

        // In landscape only half of the longer side is used
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayWidth = Math.max(metrics.widthPixels, metrics.heightPixels) / 2;
        }
        else {
            displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        }

        return (int) (displayWidth / displayMultiplier);
    }

    /**
     * With a non-blank filename, the result is copied to cache/named_pdf/<sanitized name, max
     * 50>.<extension>, after the folder and earlier copies are deleted. If the copy fails, or no
     * name is typed, the generated file itself is returned.
     */
    protected File getDocumentFile() {
        GenerationResult result = getViewModel().getResult();

        File realOutputFile = new File(result.getPath());
        String filename = filenameEditText.getText().toString();

        if (!StringUtils.isBlankString(filename)) {
            File namedFile = new File(getCacheDir(), "/named_pdf/" + StringUtils.sanitizeFileName(filename, 50) + "." + result.getDocumentType().extension);
            FileUtils.deleteRecursively(new File(getCacheDir(), "/named_pdf/"));

            if (FileCopyUtils.copyFile(realOutputFile, namedFile)) {
                realOutputFile = namedFile;
            }
        }

        return realOutputFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only results for the save picker are handled here; the generated file at its original
        // path is copied into the chosen URI.
        if (requestCode == CREATE_DOCUMENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && resultData != null && resultData.getData() != null) {
                try {
                    // try-with-resources closes the output stream even when the copy throws. Any
                    // failure then shows an error dialog with the stack trace.
                    try (OutputStream stream = getContentResolver().openOutputStream(resultData.getData())) {
                        String path = viewModel.getResult().getPath();
                        File pdf = new File(path);
                        FileCopyUtils.copyFileToStream(pdf, stream);
                    }
                } catch (Exception e) {
                    DialogUtils.showErrorDialogQuit(
                            this,
                            getString(R.string.error_occurred),
                            ErrorReporter.getStackTraceText(e),
                            false);
                }
            }

            // Returning here keeps this request code away from the base class handler.
            return;
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public void onBackPressed() {
        // While a generation runs, leaving needs confirmation; confirming calls finish.
        if (!viewModel.isGenerating()) {
            super.onBackPressed();
        }
        else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.generate_document_cancel_generation_dialog_title)
                    .setMessage(R.string.generate_document_cancel_generation_dialog_message)
                    .setPositiveButton(R.string.confirm, this::onExitConfirmed)
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    protected DocumentTemplate getSelectedDocumentType() {
        return documentChooserAdapter.getSelectedTemplate();
    }

    protected AndroidGroupFilter getGroupFilter() {
        return groupFilterLine.getGroupFilter();
    }

    /**
     * Uses the same naming rule as getDocumentFile but copies nothing. A blank filename gives the
     * generated file's own name; otherwise the name is <sanitized name, max 50>.<extension>.
     */
    protected String getDocumentName() {
        GenerationResult result = getViewModel().getResult();

        File realOutputFile = new File(result.getPath());
        String filename = filenameEditText.getText().toString();

        return StringUtils.isBlankString(filename) ? realOutputFile.getName() :
                StringUtils.sanitizeFileName(filename, 50) + "." + result.getDocumentType().extension;
    }

    /**
     * Opens the editor of the item: the paragraph editor for a paragraph, the image editor for any
     * other item.
     */
    protected void editItem(Item item, boolean groupsEnabled) {
        // Paragraph items open the text editor, marked as not new. Every other item type opens the
        // image editor.
        if (item.itemType == ReportItem.ItemType.Paragraph) {
            startActivity(Henson.with(this).textReportItemDetails().groups_enabled(groupsEnabled)
                    .setInitiallyFocus(true).setIsNew(false).setItemId(item.itemId).build());
        } else {
            startActivity(Henson.with(this).imageReportItemDetails().groups_enabled(groupsEnabled)
                    .setInitiallyFocus(true).setItemId(item.itemId).build());
        }
    }
}
