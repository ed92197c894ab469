/*
 * Screen that generates documents for one locally stored report session, identified by the
 * session_id extra. It gives the shared generation base class a DocumentComponentFactory, the
 * session's group names and an outdated check, and it gates DOCX output and the lending PDF
 * template behind subscription features. Warnings are rebuilt from the session, the profile
 * settings and feature access whenever the view model's document list changes. Clicking a warning
 * opens the screen that resolves it. The session is cached in a field and reloaded in onResume.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.common.exportation.BaseDocumentGenerationActivity;
import com.meltalor.reportandrun.common.exportation.filter.AndroidGroupFilter;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.activities.user.UserDetails;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import grouping.ItemFilter;

import feedback.FeedbackDialog;

import handlers.LendingPdfTemplateHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.labels.SharedPrefsLabelStrings;

import data.model.Item;
import data.model.Session;

import app.report.templates.ReportTemplateRegistry;

import app.sections.SectionSettings;

import app.settings.PdfSettings;

import app.storage.ReportSettings;

import docgen.template.DocumentTemplate;

import app.util.DialogUtils;

import textlayout.DocumentWarning;

public class LocalDocumentGenerationActivity extends BaseDocumentGenerationActivity {
    /**
     * Set once the DOCX feature request has been granted, so later DOCX runs in this activity skip
     * the request. It is kept across recreation through the saved instance state.
     */
    private boolean consumedDocx = false;
    /**
     * Plays the same role for the lending PDF template, but it is not saved, so it resets to false
     * when the activity is recreated.
     */
    private boolean consumedPdf = false;
    /**
     * Filled from the intent extras by the extra injector; every session lookup and the
     * missing-image warning use it.
     */
    long session_id;
    protected Session report;

    /**
     * Checks if the user profile has enough information to be usable by default.
     */
    public static boolean isUserProfileComplete(ReportSettings settings) {
        // All four of name, company, phone and email must be present. A missing logo does not make
        // the profile incomplete.
        return settings.hasName &&
                settings.hasCompany &&
                settings.hasPhone &&
                settings.hasEmail;
    }

    /**
     * A missing-image warning short-circuits the method: when any image item in the filtered set
     * is not cached, the list holds only that warning. Otherwise profile, logo and feature
     * warnings are added. The numeric codes are the values that handleWarningClick and
     * containsImageWarning switch on, so all three places must agree.
     */
    private List<DocumentWarning> buildWarnings() {
        Session report = getReport();
        AndroidGroupFilter groupFilter = getGroupFilter();
        ReportSettings settings = ReportSettings.load(this);

        List<DocumentWarning> warnings = new ArrayList<>();

        int missingPicture = countMissingImages(report, groupFilter);
        if (missingPicture > 0) {
            warnings.add(new DocumentWarning(getResources().getQuantityString(R.plurals.warning_missing_images, missingPicture, missingPicture),
                    R.drawable.ic_error_outline_black_24dp,
                    20100));
            return warnings;
        }

        if (!isUserProfileComplete(settings)) {
            warnings.add(new DocumentWarning(getString(R.string.warning_incomplete_user_profile),
                    R.drawable.ic_account_circle_black_24dp,
                    110));
        }

        // The no-logo hint appears only while the header logo feature is usable. When that feature
        // is restricted, the denied-header-logo warning below is shown instead.
        if (!settings.hasLogo && !isFeatureRestricted(Feature.HeaderLogo)) {
            warnings.add(new DocumentWarning(getString(R.string.warning_no_logo_set),
                    R.drawable.ic_photo_library_black_24dp,
                    130));
        }

        // At most one denial warning is added: the banner denial shows only when the header logo
        // is not restricted.
        if (isFeatureRestricted(Feature.HeaderLogo)) {
            warnings.add(new DocumentWarning(getString(R.string.warning_denied_header_logo),
                    R.drawable.ic_error_outline_black_24dp,
                    10100));
        } else if (isFeatureRestricted(Feature.Banners)) {
            warnings.add(new DocumentWarning(getString(R.string.warning_denied_banners),R.drawable.ic_error_outline_black_24dp,
                    10200));
        }

        return warnings;
    }

    /**
     * The set drops repeated names while the list keeps first-seen order, and null or empty groups
     * are skipped. For the groups A, B, A, "", null the result is [A, B].
     */
    private static List<String> distinctGroupNames(Item[] items) {
        Set<String> set = new HashSet<>();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            if (item.group != null &&
                    !item.group.isEmpty() &&
                    !set.contains(item.group)) {
                set.add(item.group);
                out.add(item.group);
            }
        }
        return out;
    }

    /**
     * Scans the whole list and returns true when any warning carries the missing-image code 20100.
     */
    private boolean containsImageWarning(List<DocumentWarning> warnings) {
        boolean contains = false;
        for (DocumentWarning warning : warnings) {
            if (warning.code == 20100) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Codes 110 and 130 both open the user details screen, and the two feature codes open the
     * subscription offer for that feature. Code 20100 opens this session's item list so the
     * missing images can be dealt with. Any other code does nothing.
     */
    private void handleWarningClick(DocumentWarning warning) {
        switch (warning.code) {
            case 110:
            case 130:
                startActivity(new Intent(this, UserDetails.class));
                break;
            case 10100:
                getSubscriptionPresenter().openFeature(Feature.HeaderLogo);
                break;
            case 10200:
                getSubscriptionPresenter().openFeature(Feature.Banners);
                break;
            case 20100:
                Intent intent = new Intent(this, ReportItemListActivity.class);
                intent.putExtra("_id", session_id);
                startActivity(intent);
                break;
        }
    }

    // The observed list is ignored; the warnings are always rebuilt from the current report.
    private void showWarnings(List<DocumentWarning> warnings) {
        warnings = buildWarnings();
        warningRecyclerView.showWarnings(this, this::handleWarningClick, warnings);
        pdfIssueExplanation.setVisibility(warningRecyclerView.hasWarnings() ?
                View.VISIBLE :
                View.GONE);
        // Force mode is turned on exactly when the missing-image warning is present, and turned
        // off otherwise.
        setForceMode(containsImageWarning(warnings));
    }

    /**
     * Counts image items whose picture is not cached in the image store, limited to items whose
     * group the filter matches. A null filter counts every item, and non-image items never count.
     */
    public int countMissingImages(Session report, ItemFilter groupFilter) {
        int count = 0;
        for (int i = 0; i < report.items.length; i++) {
            Item item = report.items[i];
            boolean check = groupFilter == null || groupFilter.matches(item.group);
            if (check && item.itemType == ReportItem.ItemType.Image) {
                boolean found = getImageStore().isCached(item);
                if (!found) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A new registry and factory are built on each call, capturing the session and group filter
     * current at that moment.
     */
    @Override
    protected ReportTemplateRegistry getDocumentGenerator() {
        return new ReportTemplateRegistry(new DocumentComponentFactory(this, getImageStore(), getFolderStore(), getSubscriptionService(), getReport(), getGroupFilter()));
    }

    /**
     * Loads the session from the folder store only on first use; onResume later replaces it with a
     * fresh copy.
     */
    public Session getReport() {
        if (report == null) {
            report = getFolderStore().findById(session_id);
        }
        return report;
    }

    @Override
    protected void onBeforeGenerate() {
        getFolderStore().findByUuid(session_id);
        FeedbackDialog.showAutomaticFeedback(this, R.string.feedback_dialog_from_document);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSubscriptionPresenter().refresh();
        // Each emission of the view model's document list rebuilds the warnings. The direct call
        // below shows them once before anything has been emitted.
        getViewModel().getDocuments().observe(this, (warnings -> {
            showWarnings(warnings);
        }));
        showWarnings(Collections.emptyList());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While generation runs, every menu item is answered with a toast and consumed, so no
        // other screen opens mid-generation.
        if (getViewModel().isGenerating()) {
            Toast.makeText(this, R.string.document_generation_status_creating_document, Toast.LENGTH_LONG).show();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.rate_me:
                FeedbackDialog.show(this, R.string.feedback_dialog_regular_feedback, "pdf");
                return true;
            // contact_developer and share_app pass on to the base class after their own action,
            // while the other handled items return true.
            case R.id.contact_developer:
                DialogUtils.contactDeveloper(this);
                break;
            case R.id.show_help:
                startActivity(Henson.with(this).supportCentre().showLegacyHelp(true).build());
                return true;
            case R.id.show_user:
                startActivity(new Intent(this, UserDetails.class));
                return true;
            case R.id.share_app:
                DialogUtils.shareApp(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the DOCX flag under the same key that onSaveInstanceState writes, defaulting to
        // false when the key is absent.
        consumedDocx = savedInstanceState.getBoolean("hasConsumedDOCX", false);
    }

    @Override
    protected void onResume() {
        // The session is reloaded before super.onResume runs, so resume logic in the base class
        // and isOutdated see the latest stored copy.
        report = getFolderStore().findById(session_id);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasConsumedDOCX", consumedDocx);
    }

    @Override
    protected boolean isOutdated(long documentTimestamp) {
        ReportSettings settings = ReportSettings.load(this);
        return documentTimestamp < SharedPrefsLabelStrings.getInstance().getModified() ||
                documentTimestamp < PdfSettings.getInstance().getModified() ||
                documentTimestamp < SectionSettings.getInstance().getModified() ||
                documentTimestamp < settings.modified.getTime() ||
                documentTimestamp < report.modified.getTime();
    }

    @Override
    public List<String> getGroups() {
        Session report = getReport();
        return distinctGroupNames(report.items);
    }

    /**
     * Each feature is requested at most once while its flag stays set. The first lending-template
     * or DOCX run asks the subscription presenter; a grant sets the flag, and a refusal clears the
     * warnings and blocks generation. A null template skips both checks. The lending template is
     * matched by id, ignoring case.
     */
    @Override
    protected boolean canGenerate(DocumentTemplate template) {
        if (consumedPdf == false && template != null && LendingPdfTemplateHandler.TEMPLATE.templateId.equalsIgnoreCase(template.templateId)) {
            if (getSubscriptionPresenter().requestFeature(Feature.FullPageImage, false)) {
                consumedPdf = true;
            } else {
                clearWarnings();
                return false;
            }
        }
        if (consumedDocx == false && template != null && template.mimeType.equalsIgnoreCase("application/msword")) {
            if (getSubscriptionPresenter().requestFeature(Feature.DOCX, false)) {
                consumedDocx = true;
            } else {
                clearWarnings();
                return false;
            }
        }

        return true;
    }
}
