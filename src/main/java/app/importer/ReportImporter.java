/*
 * Runs a migration of local data into one space of the shared account. The setters choose which
 * steps run, and setListener must be called before run. run goes through user, company details,
 * reports, templates and print settings in that fixed order, announcing each step to the listener.
 * The user, company, report and template steps check the MigrationStore before working and mark
 * their work done afterwards, so a repeated run skips finished parts. Sessions with missing images
 * are counted rather than imported and make run end with onError; any other exception ends it with
 * onFailure.
 */
package app.importer;

import android.content.Context;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.MigrationStore;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.MissingImageException;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.SectionSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import app.imagestore.ImageStore;
import app.imagestore.StoreProvider;
import app.labels.SharedPrefsLabelStrings;
import app.storage.ReportSettings;
import data.model.Session;
import templates.FileTemplateStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReportImporter {
    private final Context context;
    private final SharedRepository sharedRepository;
    private final MigrationStore migrator;
    private final long spaceId;
    private final StoreProvider source;
    /**
     * All step flags default to false, so a step runs only when its setter has enabled it.
     */
    private boolean importUser = false;
    private boolean importCompanyDetails = false;
    private boolean importReports = false;
    private boolean importTemplates = false;
    private boolean importPrintSettings = false;
    /**
     * run and importReports call the listener directly, so it must be set before run.
     */
    private ImportListener listener;

    public ReportImporter(
        Context context, SharedRepository sharedRepository, MigrationStore migrator, long spaceId,
        StoreProvider source) {
        this.context = context;
        this.migrator = migrator;
        this.sharedRepository = sharedRepository;
        this.spaceId = spaceId;
        this.source = source;
    }

    /**
     * Label strings are pushed first through LabelSettingsImporter, then section settings through
     * SubscriptionFeature, both against the current account's repository. PDF settings are marked
     * migrated only after both finish without an exception.
     */
    private void importPrintSettings(Context context, long spaceId) {
        RepCloudAccount current = RepCloudAccount.getCurrent();
        SharedRepository repository = current.getSharedRepository();
        // blockingGet waits until the translator for this space has loaded.
        LabelTranslator translator = LabelTranslator.loadFromLocalAsync(context, repository, spaceId).blockingGet();

        new LabelSettingsImporter(
            repository, SharedPrefsLabelStrings.getInstance(), translator, spaceId)
            .run();


        SectionSettings sectionSettings = SectionSettings.load(context, repository, spaceId).blockingGet();
        new SubscriptionFeature(
            repository, app.sections.SectionSettings.getInstance().loadSections(),
            sectionSettings, spaceId).run();

        migrator.markPdfSettingsMigrated(spaceId);
    }

    /**
     * Returns the number of sessions skipped for missing images. Sessions are gathered by looking
     * up each search index entry by name in the folder store. Any session already migrated to this
     * space is skipped, so a rerun imports only the rest.
     */
    private int importReports() throws Exception {
        LocationImporter locationImporter =
            new LocationImporter(
                this::openImage, sharedRepository, SharedResourceId.remoteId(spaceId));
        GroupImporter groupImporter = new GroupImporter(sharedRepository);
        ItemImporter itemImporter = new ItemImporter(
            sharedRepository, groupImporter, source.getImageStore());
        SessionImporter importer =
            new SessionImporter(
                sharedRepository, this::findSession, SharedResourceId.remoteId(spaceId), locationImporter,
                itemImporter, RepCloudAccount.getCurrentUserId());

        // With the duplicate check off, a session is imported even when the target already holds
        // an active report with the same title. The MigrationStore mark is what prevents repeat
        // imports.
        importer.setSkipDuplicateCheck(true);

        int faults = 0;
        for (String index : source.getSearchIndex().index()) {
            for (Session session : source.getFolderStore().findByName(index)) {
                if (migrator.hasSessionsMigrated(session.id, spaceId)) {
                    continue;
                }

                listener.onStatus(R.string.import_reports, session.description);

                try {
                    // Sessions with missing images are skipped and counted as faults
                    if (source.getImageStore().countMissingImages(source.getFolderStore().findById(session.id)) > 0) {
                        throw new MissingImageException();
                    }

                    // A null progress listener is passed; SessionImporter and ItemImporter then
                    // skip progress calls.
                    importer.importSession(session, null);
                    // The mark is set only after importSession returns. An exception other than
                    // MissingImageException leaves the session unmarked and ends the whole run
                    // through onFailure.
                    migrator.markSessionsMigrated(session.id, spaceId);
                } catch (MissingImageException e) {
                    faults++;
                }
            }
        }

        return faults;
    }

    private void importTemplates() throws Exception {
        importTemplateStore(
            R.string.introduction_file_template_store_name, TextTemplate.Scopes.introduction,
            TextTemplate.Scopes.paragraph);
        importTemplateStore(R.string.item_file_template_store_name, TextTemplate.Scopes.image);
    }

    /**
     * Each store covers a set of scopes that the MigrationStore tracks together. The introduction
     * store covers both the introduction and paragraph scopes.
     */
    private void importTemplateStore(int storeNameId, TextTemplate.Scopes... scopes) throws Exception {
        if (!migrator.hasTemplatesMigrated(scopes, spaceId)) {
            // The store is opened under the localized name read from the given string resource.
            final FileTemplateStore introductionTemplateStore =
                FileTemplateStore.open(context, Collections::emptyList, context.getString(storeNameId));

            List<Template> templates;
            try {
                templates = introductionTemplateStore.getAll();
            } catch (FileNotFoundException e) {
                migrator.markTemplatesMigrated(scopes, spaceId);
                return;
            }

            // Templates are written into the TextTemplate store inside this space.
            new TemplateImporter(RepCloudAccount.getCurrent()
                .getSharedRepository()
                .within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(TextTemplate.class), spaceId, Arrays.asList(scopes), templates).run();

            migrator.markTemplatesMigrated(scopes, spaceId);
        }
    }

    /**
     * Company details are tracked per space, so each space gets its own import.
     */
    private void importCompanyDetails() throws Exception {
        if (!migrator.hasUserCompany(spaceId)) {
            new CompanyDetailsImporter(
                sharedRepository, spaceId,
                ReportSettings.load(context), source.getImageStore())
                .run();
            migrator.markUserCompany(spaceId);
        }
    }

    /**
     * The user contact is tracked without a space id, so it is imported at most once, whichever
     * space is targeted.
     */
    private void importUser() throws Exception {
        if (!migrator.hasContact()) {
            new UserImporter(RepCloudAccount.getCurrent(), ReportSettings.load(context)).run();
            migrator.markContact();
        }
    }

    /**
     * Maps a file name to its cache path in the image store and opens that file. A null path and a
     * missing file both return null, which LocationImporter treats as no image.
     */
    public static InputStream openImageStream(ImageStore store, String fileName) {
        final String path = store.toCachePath(fileName);
        if (path == null) {
            return null;
        }

        try {
            return new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Serves as LocationImporter's ImageStreamProvider.
     */
    private InputStream openImage(String fileName) {
        return openImageStream(source.getImageStore(), fileName);
    }

    /**
     * Serves as SessionImporter's SessionProvider, so each session is re-read from the folder
     * store by id before it is imported.
     */
    private Session findSession(long id) {
        return source.getFolderStore().findById(id);
    }

    public void run() {
        try {
            if (importUser) {
                listener.onStepStarted(R.string.import_user);
                importUser();
            }

            if (importCompanyDetails) {
                listener.onStepStarted(R.string.import_company_details);
                importCompanyDetails();
            }

            // faults stays 0 when reports are not imported, so only the reports step can lead to
            // onError.
            int faults = 0;
            if (importReports) {
                listener.onStepStarted(R.string.import_reports);
                faults = importReports();
            }

            if (importTemplates) {
                listener.onStepStarted(R.string.import_templates);
                importTemplates();
            }

            if (importPrintSettings) {
                listener.onStepStarted(R.string.import_pdf_settings);
                importPrintSettings(context, spaceId);
            }

            // Steps after the report step still run when faults were found; the outcome is decided
            // only here at the end.
            if (faults > 0) {
                listener.onError(new MissingImageException());
            } else {
                listener.onComplete();
            }
        } catch (Exception e) {
            // An exception stops the remaining steps. Steps already marked in the MigrationStore
            // stay marked.
            listener.onFailure(e);
        }
    }

    public void setListener(ImportListener listener) {
        this.listener = listener;
    }

    public void setImportCompanyDetails(boolean importCompanyDetails) {
        this.importCompanyDetails = importCompanyDetails;
    }

    public void setImportPrintSettings(boolean importPrintSettings) {
        this.importPrintSettings = importPrintSettings;
    }

    public void setImportReports(boolean importReports) {
        this.importReports = importReports;
    }

    public void setImportTemplates(boolean importTemplates) {
        this.importTemplates = importTemplates;
    }

    public void setImportUser(boolean importUser) {
        this.importUser = importUser;
    }

    /**
     * Callbacks: onStepStarted fires per step and onStatus fires per session during reports. The
     * run then ends with onComplete, onError or onFailure.
     */
    public interface ImportListener {
        void onComplete();

        void onError(Throwable e);

        void onStatus(int status, String data);

        void onStepStarted(int title);

        void onFailure(Throwable error);
    }
}
