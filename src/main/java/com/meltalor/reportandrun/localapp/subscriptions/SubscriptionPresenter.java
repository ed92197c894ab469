/*
 * Connects the subscription service, billing and app settings to an activity's UI. Feature
 * requests go through requestFeature, which reads the access level and remaining uses from the
 * service and then either records a use or starts the upgrade activity through openFeature; the
 * unlock button leads into the same flow. The list builders produce FeatureEntry rows with status
 * texts, and prioritize can move the selected feature's row to the front. Purchases start from a
 * server token and hand their outcome to a billing callback.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.PurchaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.subscriptions.SubscriptionConfig;

import app.util.StringUtils;
import app.util.DialogUtils;

import analytics.AnalyticsEvents;

import subscriptions.policy.PolicyRegistry;

/**
 * Provides a high level API for handling feature requests. Interacts directly with the UI.
 */
public class SubscriptionPresenter {
    private final SubscriptionService subscriptions;
    private final BillingApi billing;
    private final SubscriptionConfig appState;
    private final AppCompatActivity activity;

    public SubscriptionPresenter(AppCompatActivity activity, SubscriptionService subscriptions,
                                 BillingApi billing) {
        this.activity = activity;
        this.subscriptions = subscriptions;
        this.billing = billing;
        // The activity's application must be a ReportAndRunApplication, or this cast throws a
        // ClassCastException; the settings object it returns supplies the loyalty dates and the
        // product offers.
        this.appState = ((ReportAndRunApplication) activity.getApplication()).getDefaultPdfManager();
    }

    /**
     * Set only by the four-argument constructor, which refresh relies on; the three-argument
     * constructor leaves it null.
     */
    private PolicyRegistry policies;

    /**
     * A presenter whose refresh() re-applies the screen's feature policies.
     */
    public SubscriptionPresenter(AppCompatActivity activity, SubscriptionService subscriptions,
                                 BillingApi billing, PolicyRegistry policies) {
        this(activity, subscriptions, billing);
        this.policies = policies;
    }

    /**
     * Applies the screen's registered feature policies for the current access levels.
     */
    public void refresh() {
        policies.applyAll();
    }

    /**
     * True only for ReportCreation while the current time lies strictly between the loyalty start
     * and end dates, both of which must be set; requestFeature uses it to let report creation
     * through even with zero remaining uses.
     */
    private boolean isReportTrialActive(Feature feature) {
        return feature == Feature.ReportCreation && appState.getLoyaltyStart() != null
                && appState.getLoyaltyStart().before(new Date()) && appState.getLoyaltyEnd() != null
                && appState.getLoyaltyEnd().after(new Date());
    }

    /**
     * Click target for bindUnlockButton; the clicked view is ignored and the upgrade flow opens
     * for the bound feature.
     */
    private void onUnlockClicked(Feature feature, View unusedButton) {
        openFeature(feature);
    }

    /**
     * Builds every row in a fixed order whatever the pack; the report-creation row appears only
     * once the loyalty start date has passed, and the status texts come from getStatusText.
     */
    public List<FeatureEntry> getAllFeatures() {
        int docxStatusRes = getStatusText(Feature.DOCX);
        int templateStatusRes = getStatusText(Feature.TextTemplates);
        int paragraphsStatusRes = getStatusText(Feature.Paragraphs);
        int fullImgStatusRes = getStatusText(Feature.FullPageImage);

        // Unlike isReportTrialActive, this checks only that the loyalty period has started, not
        // that it has not yet ended.
        final boolean hasTrial = appState.getLoyaltyStart() != null
                && appState.getLoyaltyStart().before(new Date());
        List<FeatureEntry> features = new ArrayList<>();

        if (hasTrial) {
            features.add(new FeatureEntry(R.string.warning_denied_reports,
                    R.drawable.four_with_text, Feature.ReportCreation));
        }

        features.add(new FeatureEntry(R.string.warning_denied_header_logo,
                R.drawable.ic_add_logos, Feature.HeaderLogo, Feature.FooterLogo));
        features.add(new FeatureEntry(R.string.export_docx_feature, docxStatusRes,
                R.drawable.four_with_text_docx, Feature.DOCX));
        features.add(new FeatureEntry(R.string.dialog_message_full_page_images_explanation,
                fullImgStatusRes, R.drawable.ic_add_full_page_image, Feature.FullPageImage));
        features.add(new FeatureEntry(R.string.dialog_message_paragraphs_explanation,
                paragraphsStatusRes, R.drawable.ic_add_paragraphs, Feature.Paragraphs));
        features.add(new FeatureEntry(R.string.warning_denied_banners, R.drawable.ic_add_banner,
                Feature.Banners));
        features.add(new FeatureEntry(R.string.dialog_message_text_template_explanation,
                templateStatusRes, R.drawable.ic_add_template_text, Feature.TextTemplates));
        return features;
    }

    public List<FeatureEntry> getFeaturesPrioritized(Feature selected) {
        // getAllFeatures builds a new list on each call, so prioritize can reorder it without
        // affecting any other caller.
        return prioritize(selected, getAllFeatures());
    }

    /**
     * Turns the service's remaining-use count into a status string: 0 gives the upgrade prompt, a
     * positive count such as 3 gives the free-trial prompt, and any negative count gives the empty
     * string.
     */
    int getStatusText(Feature feature) {
        final int remainingUses = subscriptions.getRemainingUses(feature);
        if (remainingUses == 0)
            return R.string.module_status_upgrade_for_unlimited_access;
        else if (remainingUses > 0)
            return R.string.module_status_try_it_for_free;
        else
            return R.string.empty_string;
    }

    /**
     * Lists the rows for the current pack, in an order that depends on the pack. FooterUnlocked
     * shows no report or logo rows, PreComPack shows the footer logo alone with its own icon,
     * PostComPack shows both logos in one row, and ComPack or any unlisted pack gets an empty
     * list.
     */
    public List<FeatureEntry> getPackFeatures() {
        int docxStatusRes = getStatusText(Feature.DOCX);
        int templateStatusRes = getStatusText(Feature.TextTemplates);
        int paragraphsStatusRes = getStatusText(Feature.Paragraphs);
        int fullImgStatusRes = getStatusText(Feature.FullPageImage);

        final boolean hasTrial = appState.getLoyaltyStart() != null
                && appState.getLoyaltyStart().before(new Date());
        List<FeatureEntry> features = new ArrayList<>();
        switch (subscriptions.getPack()) {
            case FooterUnlocked:
                features.add(new FeatureEntry(R.string.export_docx_feature, docxStatusRes,
                        R.drawable.four_with_text_docx, Feature.DOCX));
                features.add(new FeatureEntry(R.string.dialog_message_full_page_images_explanation,
                        fullImgStatusRes, R.drawable.ic_add_full_page_image, Feature.FullPageImage));
                features.add(new FeatureEntry(R.string.warning_denied_banners,
                        R.drawable.ic_add_banner, Feature.Banners));
                features.add(new FeatureEntry(R.string.dialog_message_paragraphs_explanation,
                        paragraphsStatusRes, R.drawable.ic_add_paragraphs, Feature.Paragraphs));
                features.add(new FeatureEntry(R.string.dialog_message_text_template_explanation,
                        templateStatusRes, R.drawable.ic_add_template_text, Feature.TextTemplates));
                break;
            case PreComPack:
                if (hasTrial) {
                    features.add(new FeatureEntry(R.string.warning_denied_reports,
                            R.drawable.four_with_text, Feature.ReportCreation));
                }
                features.add(new FeatureEntry(R.string.warning_denied_header_logo,
                        R.drawable.ic_add_logo_footer, Feature.FooterLogo));
                features.add(new FeatureEntry(R.string.export_docx_feature, docxStatusRes,
                        R.drawable.four_with_text_docx, Feature.DOCX));
                features.add(new FeatureEntry(R.string.warning_denied_banners,
                        R.drawable.ic_add_banner, Feature.Banners));
                features.add(new FeatureEntry(R.string.dialog_message_paragraphs_explanation,
                        paragraphsStatusRes, R.drawable.ic_add_paragraphs, Feature.Paragraphs));
                features.add(new FeatureEntry(R.string.dialog_message_full_page_images_explanation,
                        fullImgStatusRes, R.drawable.ic_add_full_page_image, Feature.FullPageImage));
                features.add(new FeatureEntry(R.string.dialog_message_text_template_explanation,
                        templateStatusRes, R.drawable.ic_add_template_text, Feature.TextTemplates));
                break;
            case PostComPack:
                if (hasTrial) {
                    features.add(new FeatureEntry(R.string.warning_denied_reports,
                            R.drawable.four_with_text, Feature.ReportCreation));
                }
                features.add(new FeatureEntry(R.string.warning_denied_header_logo,
                        R.drawable.ic_add_logos, Feature.HeaderLogo, Feature.FooterLogo));
                features.add(new FeatureEntry(R.string.export_docx_feature, docxStatusRes,
                        R.drawable.four_with_text_docx, Feature.DOCX));
                features.add(new FeatureEntry(R.string.dialog_message_full_page_images_explanation,
                        fullImgStatusRes, R.drawable.ic_add_full_page_image, Feature.FullPageImage));
                features.add(new FeatureEntry(R.string.dialog_message_paragraphs_explanation,
                        paragraphsStatusRes, R.drawable.ic_add_paragraphs, Feature.Paragraphs));
                features.add(new FeatureEntry(R.string.warning_denied_banners,
                        R.drawable.ic_add_banner, Feature.Banners));
                features.add(new FeatureEntry(R.string.dialog_message_text_template_explanation,
                        templateStatusRes, R.drawable.ic_add_template_text, Feature.TextTemplates));
                break;
            case ComPack:
            default:
                // Collections.emptyList is immutable, but prioritize never writes to an empty
                // list, so getPackFeaturesPrioritized still works for ComPack.
                return Collections.emptyList();
        }

        return features;
    }

    public List<FeatureEntry> getPackFeaturesPrioritized(Feature selected) {
        return prioritize(selected, getPackFeatures());
    }

    /**
     * Reorders the given list in place and returns it: the first entry that contains the selected
     * feature swaps places with entry 0. For [A, B, C] with the feature in C, index 2 receives A
     * and index 0 receives C, giving [C, B, A]. With no match or an empty list nothing changes.
     */
    public List<FeatureEntry> prioritize(Feature selected,
                                          List<FeatureEntry> entries) {
        final int count = entries.size();
        for (int i = 0; i < count; ++i) {
            FeatureEntry entry = entries.get(i);
            if (entry.containsFeature(selected)) {
                // Writing entry 0 into slot i before putting the match at 0 keeps the former first
                // entry in the list; the loop stops at the first match.
                entries.set(i, entries.get(0));
                entries.set(0, entry);
                break;
            }
        }
        return entries;
    }

    /**
     * Returns the offers for the current pack, keyed by string, as the settings object provides
     * them.
     */
    public Map<String, DatedToken> getPrices() {
        return appState.getProductOffers(subscriptions.getPack());
    }

    public PackType getPack() {
        return subscriptions.getPack();
    }

    /**
     * Turns a button into an unlock button for one feature; each call replaces any earlier click
     * listener on that button.
     */
    public void bindUnlockButton(Feature feature, Button unlockBtn) {
        // show a lock icon; clicking opens the unlock flow
        Drawable img = activity.getResources().getDrawable(R.drawable.ic_lock_black_24dp);
        final int iconSize = img.getIntrinsicHeight();
        // setCompoundDrawables draws within the drawable's own bounds, so without setting them to
        // the intrinsic size the icon would not show.
        img.setBounds(0, 0, img.getIntrinsicWidth(), iconSize);
        unlockBtn.setCompoundDrawables(img, null, null, null);
        unlockBtn.setText(R.string.unlock);
        unlockBtn.setOnClickListener(view -> onUnlockClicked(feature, view));
    }

    /**
     * Starts the unlock flow for the given feature.
     */
    public void openFeature(Feature feature) {
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.event("info",
                feature.toString()), null);
        Intent intent = Henson.with(activity)
                .featureUpgrade()
                .module(feature)
                .build();
        // The request code 9999 lets the activity's onActivityResult tell this result apart from
        // others.
        activity.startActivityForResult(intent, 9999);
    }

    public void showExplanation(Feature feature) {
        ModuleExplanationDialogFragment.newInstance(feature).show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Shows a connection message and returns false when StringUtils.isBlankString reports the
     * token blank. Otherwise it starts the subscribe flow and returns true, which means only that
     * the flow was launched; the outcome goes to purchaseCallback.
     */
    public boolean purchaseOnServer(String token, Feature feature,
                                    BillingApi.ResultCallback<PurchaseResult> purchaseCallback) {
        if (StringUtils.isBlankString(token)) {
            // connection issue
            DialogUtils.showMessageDialog(this.activity, this.activity
                            .getString(R.string.information_dialog_title),
                    this.activity.getString(R.string.could_not_connect_to_server));
            // Both branches log an event that carries the feature name under subs_from, labelled
            // unknown here and try below, so the two outcomes can be counted apart.
            ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.paramEvent("unknown",
                    "subs_from", feature.toString()), null);
            return false;
        }
        // launch the purchase flow
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.paramEvent("try",
                "subs_from", feature.toString()), null);
        billing.launchSubscribeFlow(this.activity, token, purchaseCallback);
        return true;
    }


    /**
     * Records a use of the feature, or launches the unlock flow when the feature is denied or
     * its free uses are exhausted.
     */
    public boolean useFeatureOrPrompt(Feature feature) {
        return requestFeature(feature, false);
    }

    /**
     * Like {@link #useFeatureOrPrompt(Feature)}, but can also show the feature explanation on
     * its first use.
     */
    public boolean requestFeature(Feature feature, boolean showDetailsIfUnlimitedDenied) {
        // Denied or Hidden opens the upgrade flow and returns false. A metered feature with zero
        // uses left does the same, unless it is report creation during the loyalty period.
        // Otherwise a trial begins and a toast shows the count read after beginTrial. Full and
        // allowed metered requests then reach recordUse and return true.
        final AccessLevel access = subscriptions.getAccessLevel(feature);
        // Read before recordUse, so the explanation shows only on the feature's first recorded
        // use, and only when the flag is set.
        final boolean previouslyRequested = subscriptions.wasPreviouslyUsed(feature);
        if (access.isDenied()) {
            openFeature(feature);
            return false;
        } else if (access.isMetered()) {
            // A negative count is not 0, so it lets the request through in the same way as a
            // positive one.
            if (subscriptions.getRemainingUses(feature) == 0 && !isReportTrialActive(feature)) {
                openFeature(feature);
                return false;
            } else {
                subscriptions.beginTrial(feature);
                Toast.makeText(this.activity,
                        activity.getResources().getString(R.string.free_uses_remaining,
                                subscriptions.getRemainingUses(feature)),
                        Toast.LENGTH_LONG).show();
            }
        }
        subscriptions.recordUse(feature);
        if (!previouslyRequested && showDetailsIfUnlimitedDenied)
            showExplanation(feature);
        return true;
    }

    /**
     * The current access level of every feature.
     */
    public Map<Feature, AccessLevel> getStatus() {
        // EnumMap keeps its entries in Feature declaration order, with one entry per constant,
        // each read fresh from the service.
        final Map<Feature, AccessLevel> status = new java.util.EnumMap<>(Feature.class);
        for (Feature feature : Feature.values()) {
            status.put(feature, subscriptions.getAccessLevel(feature));
        }
        return status;
    }
}
