/*
 * Gives one chained entry point for getting builder objects for the app's activities:
 * with(context) wraps the context in a Navigator, and each Navigator method returns a new builder
 * of the matching $$IntentBuilder type, constructed with that same context. Henson has no state of
 * its own, and the Navigator's only state is the context it receives once at creation. Callers
 * must go through with(), since both constructors are private. The builders come from the cloudapp
 * and localapp packages, plus two from the common package.
 */
package com.meltalor.reportandrun;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.activities.RepCloudLoaderActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.SMSGenerateActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.SettingsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.accounts.GoogleLoginActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.BuyNewCloudSubscriptionActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.ResubscribeCloudActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.UpgradeCloudSubscriptionActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.ImportLocationActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.ImportSessionActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.ImportSessionPickReportGroupActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.ImportSessionPickSpaceActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.LocalReportGroupPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.SessionsImportLocationActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.SessionsImportSessionActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.deletions.DeletionListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.deletions.LocalDeletionsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.exportation.RepCloudDocumentGeneratorActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.ReportSettingsRepCloudActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.TranslationActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.ShowHideSectionsRepCloudActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportMemberPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportGroupPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportViewerAndPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportSpacePickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.jrep.JrepMemberPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.jrep.JrepReportGroupPickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.jrep.JrepSpacePickerActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.MoveReportOrReportGroupActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.NewReportGroupDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_item_groups.EditReportItemGroupDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_item_groups.NewReportItemGroupDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_item_groups.ReportItemGroupListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_items.EditImageReportItemDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ParagraphReportItemDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.reports.EditReportDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.reports.NewReportDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.reports.ReportListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.spaces.SpaceDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.NewTemplateDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.TemplateDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.TemplateListActivity$$IntentBuilder;
import com.meltalor.reportandrun.cloudapp.activities.users.UserDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.common.activities.notifications.NotificationsViewerActivity$$IntentBuilder;
import com.meltalor.reportandrun.common.support.SupportCentreActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.exportation.LocalDocumentGenerationActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.exportation.picker.LocalDocumentGenerationWithReturnActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.image_importer.ImageImporterLocationsListActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.jrep.exportation.ExportJRepActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.jrep.exportation.RepCloudExportJRepActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.report_item.ImageReportItemDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.activities.report_item.TextReportItemDetailsActivity$$IntentBuilder;
import com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity$$IntentBuilder;

public class Henson {
  /**
   * Private so that the class is used only through its static with method.
   */
  private Henson() {}

  /**
   * No null check is made here or in Navigator, so a null context reaches every builder unchanged.
   */
  public static Navigator with(Context context) {
    return new Navigator(context);
  }

  /**
   * Every method below follows one pattern: a new builder on each call, never cached, each given
   * the same context reference. Adding a screen means adding a method of this shape together with
   * the builder's import.
   */
  public static class Navigator {
    /**
     * Set only by the constructor and never reassigned, so all builders from one Navigator receive
     * the same context object.
     */
    private Context context;

    /**
     * Private so that instances come only from Henson.with.
     */
    private Navigator(Context context) {
      this.context = context;
    }

    /**
     * Despite the local prefix, this builder is imported from the cloudapp data_migration package.
     */
    public LocalReportGroupPickerActivity$$IntentBuilder localReportGroupPicker() {
      return new LocalReportGroupPickerActivity$$IntentBuilder(context);
    }

    public MoveReportOrReportGroupActivity$$IntentBuilder moveReportOrReportGroup() {
      return new MoveReportOrReportGroupActivity$$IntentBuilder(context);
    }

    public NewReportDetailsActivity$$IntentBuilder newReportDetails() {
      return new NewReportDetailsActivity$$IntentBuilder(context);
    }

    public NewReportGroupDetailsActivity$$IntentBuilder newReportGroupDetails() {
      return new NewReportGroupDetailsActivity$$IntentBuilder(context);
    }

    public NewReportItemGroupDetailsActivity$$IntentBuilder newReportItemGroupDetails() {
      return new NewReportItemGroupDetailsActivity$$IntentBuilder(context);
    }

    public NewTemplateDetailsActivity$$IntentBuilder newTemplateDetails() {
      return new NewTemplateDetailsActivity$$IntentBuilder(context);
    }

    /**
     * One of the two builders from the common package; the other is supportCentre.
     */
    public NotificationsViewerActivity$$IntentBuilder notificationsViewer() {
      return new NotificationsViewerActivity$$IntentBuilder(context);
    }

    /**
     * Imported from cloudapp report_items; textReportItemDetails is a separate builder from
     * localapp report_item.
     */
    public ParagraphReportItemDetailsActivity$$IntentBuilder paragraphReportItemDetails() {
      return new ParagraphReportItemDetailsActivity$$IntentBuilder(context);
    }

    /**
     * Imported from cloudapp exportation, while localDocumentGeneration comes from localapp
     * exportation.
     */
    public RepCloudDocumentGeneratorActivity$$IntentBuilder repCloudDocumentGenerator() {
      return new RepCloudDocumentGeneratorActivity$$IntentBuilder(context);
    }

    /**
     * Imported from the localapp jrep exportation package, the same one as exportJRep, not from
     * cloudapp.
     */
    public RepCloudExportJRepActivity$$IntentBuilder repCloudExportJRep() {
      return new RepCloudExportJRepActivity$$IntentBuilder(context);
    }

    public RepCloudLoaderActivity$$IntentBuilder repCloudLoader() {
      return new RepCloudLoaderActivity$$IntentBuilder(context);
    }

    public ReportGroupDetailsActivity$$IntentBuilder reportGroupDetails() {
      return new ReportGroupDetailsActivity$$IntentBuilder(context);
    }

    public ReportGroupListActivity$$IntentBuilder reportGroupList() {
      return new ReportGroupListActivity$$IntentBuilder(context);
    }

    public ReportItemGroupListActivity$$IntentBuilder reportItemGroupList() {
      return new ReportItemGroupListActivity$$IntentBuilder(context);
    }

    public ReportItemListActivity$$IntentBuilder reportItemList() {
      return new ReportItemListActivity$$IntentBuilder(context);
    }

    public ReportListActivity$$IntentBuilder reportList() {
      return new ReportListActivity$$IntentBuilder(context);
    }

    public ReportSettingsRepCloudActivity$$IntentBuilder reportSettingsRepCloud() {
      return new ReportSettingsRepCloudActivity$$IntentBuilder(context);
    }

    public ResubscribeCloudActivity$$IntentBuilder resubscribeCloud() {
      return new ResubscribeCloudActivity$$IntentBuilder(context);
    }

    public SMSGenerateActivity$$IntentBuilder smsGenerate() {
      return new SMSGenerateActivity$$IntentBuilder(context);
    }

    /**
     * sessionsImportLocation and importLocation both come from cloudapp data_migration but are
     * distinct builder types; the same holds for sessionsImportSession and importSession.
     */
    public SessionsImportLocationActivity$$IntentBuilder sessionsImportLocation(
        ) {
      return new SessionsImportLocationActivity$$IntentBuilder(context);
    }

    public SessionsImportSessionActivity$$IntentBuilder sessionsImportSession() {
      return new SessionsImportSessionActivity$$IntentBuilder(context);
    }

    public SettingsActivity$$IntentBuilder settings() {
      return new SettingsActivity$$IntentBuilder(context);
    }

    public ShowHideSectionsRepCloudActivity$$IntentBuilder showHideSectionsRepCloud(
        ) {
      return new ShowHideSectionsRepCloudActivity$$IntentBuilder(context);
    }

    public SpaceDetailsActivity$$IntentBuilder spaceDetails() {
      return new SpaceDetailsActivity$$IntentBuilder(context);
    }

    public SupportCentreActivity$$IntentBuilder supportCentre() {
      return new SupportCentreActivity$$IntentBuilder(context);
    }

    public TemplateDetailsActivity$$IntentBuilder templateDetails() {
      return new TemplateDetailsActivity$$IntentBuilder(context);
    }

    /**
     * Subscription builders are split: buyNewCloudSubscription, claimFeaturePackCloudSubscription,
     * resubscribeCloud and upgradeCloudSubscription come from cloudapp accounts subscriptions,
     * while featureUpgrade comes from localapp subscriptions.
     */
    public BuyNewCloudSubscriptionActivity$$IntentBuilder buyNewCloudSubscription() {
      return new BuyNewCloudSubscriptionActivity$$IntentBuilder(context);
    }

    public TemplateListActivity$$IntentBuilder templateList() {
      return new TemplateListActivity$$IntentBuilder(context);
    }

    public ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder claimFeaturePackCloudSubscription(
        ) {
      return new ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder(context);
    }

    public TextReportItemDetailsActivity$$IntentBuilder textReportItemDetails() {
      return new TextReportItemDetailsActivity$$IntentBuilder(context);
    }

    /**
     * deletionList and localDeletions both come from the cloudapp deletions package.
     */
    public DeletionListActivity$$IntentBuilder deletionList() {
      return new DeletionListActivity$$IntentBuilder(context);
    }

    public TranslationActivity$$IntentBuilder translation() {
      return new TranslationActivity$$IntentBuilder(context);
    }

    /**
     * Imported from cloudapp report_items; imageReportItemDetails is the separate builder from
     * localapp report_item.
     */
    public EditImageReportItemDetailsActivity$$IntentBuilder editImageReportItemDetails(
        ) {
      return new EditImageReportItemDetailsActivity$$IntentBuilder(context);
    }

    public UpgradeCloudSubscriptionActivity$$IntentBuilder upgradeCloudSubscription(
        ) {
      return new UpgradeCloudSubscriptionActivity$$IntentBuilder(context);
    }

    public EditReportDetailsActivity$$IntentBuilder editReportDetails() {
      return new EditReportDetailsActivity$$IntentBuilder(context);
    }

    public UserDetailsActivity$$IntentBuilder userDetails() {
      return new UserDetailsActivity$$IntentBuilder(context);
    }

    public EditReportItemGroupDetailsActivity$$IntentBuilder editReportItemGroupDetails(
        ) {
      return new EditReportItemGroupDetailsActivity$$IntentBuilder(context);
    }

    public ExportJRepActivity$$IntentBuilder exportJRep() {
      return new ExportJRepActivity$$IntentBuilder(context);
    }

    public FeatureUpgradeActivity$$IntentBuilder featureUpgrade() {
      return new FeatureUpgradeActivity$$IntentBuilder(context);
    }

    /**
     * Imported from the cloudapp accounts package, alongside the subscription builders' parent
     * package.
     */
    public GoogleLoginActivity$$IntentBuilder googleLogin() {
      return new GoogleLoginActivity$$IntentBuilder(context);
    }

    /**
     * The five imageImport builders come from cloudapp image_import, whereas
     * imageImporterLocationsList comes from localapp image_importer.
     */
    public ImageImportMemberPickerActivity$$IntentBuilder imageImportMemberPicker(
        ) {
      return new ImageImportMemberPickerActivity$$IntentBuilder(context);
    }

    public ImageImportReportGroupPickerActivity$$IntentBuilder imageImportReportGroupPicker(
        ) {
      return new ImageImportReportGroupPickerActivity$$IntentBuilder(context);
    }

    public ImageImportReportPickerActivity$$IntentBuilder imageImportReportPicker(
        ) {
      return new ImageImportReportPickerActivity$$IntentBuilder(context);
    }

    public ImageImportReportViewerAndPickerActivity$$IntentBuilder imageImportReportViewerAndPicker(
        ) {
      return new ImageImportReportViewerAndPickerActivity$$IntentBuilder(context);
    }

    public ImageImportSpacePickerActivity$$IntentBuilder imageImportSpacePicker(
        ) {
      return new ImageImportSpacePickerActivity$$IntentBuilder(context);
    }

    public ImageImporterLocationsListActivity$$IntentBuilder imageImporterLocationsList(
        ) {
      return new ImageImporterLocationsListActivity$$IntentBuilder(context);
    }

    public ImageReportItemDetailsActivity$$IntentBuilder imageReportItemDetails(
        ) {
      return new ImageReportItemDetailsActivity$$IntentBuilder(context);
    }

    public ImportLocationActivity$$IntentBuilder importLocation() {
      return new ImportLocationActivity$$IntentBuilder(context);
    }

    public ImportSessionActivity$$IntentBuilder importSession() {
      return new ImportSessionActivity$$IntentBuilder(context);
    }

    public ImportSessionPickReportGroupActivity$$IntentBuilder importSessionPickReportGroup(
        ) {
      return new ImportSessionPickReportGroupActivity$$IntentBuilder(context);
    }

    public ImportSessionPickSpaceActivity$$IntentBuilder importSessionPickSpace(
        ) {
      return new ImportSessionPickSpaceActivity$$IntentBuilder(context);
    }

    /**
     * These three jrep pickers come from cloudapp jrep, while the jrep export builders come from
     * localapp.
     */
    public JrepMemberPickerActivity$$IntentBuilder jrepMemberPicker() {
      return new JrepMemberPickerActivity$$IntentBuilder(context);
    }

    public JrepReportGroupPickerActivity$$IntentBuilder jrepReportGroupPicker() {
      return new JrepReportGroupPickerActivity$$IntentBuilder(context);
    }

    public JrepSpacePickerActivity$$IntentBuilder jrepSpacePicker() {
      return new JrepSpacePickerActivity$$IntentBuilder(context);
    }

    public LocalDeletionsActivity$$IntentBuilder localDeletions() {
      return new LocalDeletionsActivity$$IntentBuilder(context);
    }

    public LocalDocumentGenerationActivity$$IntentBuilder localDocumentGeneration(
        ) {
      return new LocalDocumentGenerationActivity$$IntentBuilder(context);
    }

    /**
     * A different builder type from localDocumentGeneration, imported from the exportation picker
     * subpackage of localapp.
     */
    public LocalDocumentGenerationWithReturnActivity$$IntentBuilder localDocumentGenerationWithReturn(
        ) {
      return new LocalDocumentGenerationWithReturnActivity$$IntentBuilder(context);
    }
  }
}
