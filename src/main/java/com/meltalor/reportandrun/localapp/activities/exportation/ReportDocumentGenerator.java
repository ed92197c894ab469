/*
 * Builds the data model for one document in a single start call. It reloads the session by id,
 * copies every item into report rows with image details, derives a document id and applies the
 * template. It then builds a header and footer contact card from the saved report settings and the
 * subscription feature levels. Progress is reported once per item, once for the document and once
 * for the header. The getters throw until start has finished, and start can run only once per
 * instance.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import android.content.Context;

import builder.DocumentBuilder;
import builder.DocumentBuilders;

import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import settings.ContactCard;
import settings.Handle;
import model.ImageType;
import model.ReportData;
import model.ReportItem2;

import document.DocumentSettings;

import app.layout2.LayoutSize;

import app.image.ImageRotator;
import app.image.ImageSize;

import app.imagestore.FolderStore;
import app.imagestore.ImageStore;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.layout.BlurFilter;

import data.model.Item;
import data.model.Session;

import notes.NoteLabelProvider;

import app.storage.ReportSettings;

import docgen.template.DocumentTemplate;

import text.util.Length;
import text.util.StringUtils;
import text.util.Supplier;

public class ReportDocumentGenerator implements DocumentBuilder {
    private final Context context;
    private final SubscriptionService subscriptions;
    private final DocumentSettings translator;
    private final long sessionId;
    private final NoteLabelProvider noteResolver;
    private final DocumentTemplate template;
    private final ImageStore repository;
    private final FolderStore storage;
    private ContactCard headerData;
    private Session report;
    private ReportSettings profile;
    private Listener listener;
    private ReportData document;
    /**
     * The item count plus two: one step per item in buildItems, one at the end of buildDocument
     * and one at the end of buildHeader. A session with 3 items reports 1/5 through 5/5.
     */
    private int totalSteps;
    private int currentStep = 0;

    public ReportDocumentGenerator(Context context,
                                   ImageStore repository,
                                   FolderStore storage,
                                   SubscriptionService subscriptions,
                                   DocumentSettings translator,
                                   long sessionId,
                                   DocumentTemplate template) {
        this.context = context;
        this.subscriptions = subscriptions;
        this.translator = translator;
        this.sessionId = sessionId;
        // Note labels for blur annotations are resolved through the translator's "Note-#" pattern,
        // with the note value as the argument.
        this.noteResolver = s -> translateNote(translator, s);
        this.repository = repository;
        this.storage = storage;
        this.template = template;
    }

    /**
     * Pre-increment makes the first report step 1 rather than 0. The listener must already be set,
     * which start does before any step runs.
     */
    private void advanceProgress() {
        listener.onProgress(++currentStep, totalSteps);
    }

    /**
     * Rows match session items one-to-one by index. A null item type is treated as Image; any
     * other type's name must also exist in ImageType, or valueOf throws. Image fields are filled
     * only for image types, and the blur filter only when the item has at least one annotation.
     */
    private ReportItem2[] buildItems(Session report) {
        ReportItem2[] out = new ReportItem2[report.items.length];
        for (int i = 0; i < out.length; i++) {
            Item in = report.items[i];
            ReportItem2 row = new ReportItem2();
            out[i] = row;
            row.itemId = in.itemId;
            row.description = in.description;
            row.group = in.group;
            row.created = in.created;
            row.textLabels = in.annotations != null ? in.annotations.getTextLabels() : null;
            row.cacheState = repository.getCacheState(in);
            row.itemType = in.itemType == null ?
                    ImageType.Image :
                    ImageType.valueOf(in.itemType.toString());
            if (ImageType.isImage(row.itemType)) {
                row.sourcePath = repository.getSourcePath(in);
                row.imageKey = repository.getImageKey(in);
                row.imageSize = readImageSize(repository.getSourcePath(in));
                row.blurFilter = in.annotations != null && in.annotations.annotations.length > 0 ?
                        new BlurFilter(repository.getCacheState(in), in.annotations, noteResolver) :
                        null;
            }
            advanceProgress();
        }
        return out;
    }

    /**
     * Items are built first, and the document's progress step fires only after they finish. The
     * version is "id.versionCount" when the session has no folder; otherwise it is the folder's
     * last path segment, "-" and versionCount. For example, id 7 with version 3 gives "7.3", and
     * folder "a/b/site" with version 3 gives "site-3". If the translated "Doc. Id." label is null
     * or empty, the bare version is used; otherwise the result is "label: version".
     */
    private ReportData buildDocument() {
        ReportData data = new ReportData();
        data.location = report.location;
        data.introduction = report.introduction;
        data.description = report.description;
        data.created = report.created;
        data.groupEnabled = report.groupEnabled;
        data.items = buildItems(report);

        String version = null;
        if (StringUtils.isBlank(report.folder)) {
            version = String.format(Locale.getDefault(), "%d.%d", report.id, report.versionCount);
        } else {
            version = String.format(Locale.getDefault(), "%s-%d",
                    report.folder.substring(report.folder.lastIndexOf('/') + 1),
                    report.versionCount);
        }
        final String documentIdField = translator.translate("Doc. Id.");
        data.documentId = StringUtils.isNullOrEmpty(documentIdField) ?
                version :
                String.format(Locale.getDefault(), "%s: %s", documentIdField, version);
        data.modified = report.modified;
        advanceProgress();
        return data;
    }

    /**
     * Copies the contact and footer fields from the profile, then overrides some of them by
     * feature access. Restricted banners force icon handles for both footer and header, and a
     * restricted header logo turns the header logo off whatever the profile says.
     */
    private ContactCard buildHeader() {
        ContactCard data = new ContactCard();
        data.name = profile.name;
        data.phone = profile.phone;
        data.email = profile.email;
        data.company = profile.company;
        data.showEndText = profile.showEndText;
        data.endText = profile.endText;
        data.hideFooterLogo = isFeatureRestricted(Feature.FooterLogo) == false;
        data.footerText = profile.footerText;
        data.footerIcon = profile.footerIcon;
        data.rootDirectory = repository.getRootDirectory();
        data.footerHandle = isFeatureRestricted(Feature.Banners) ?
                Handle.icon :
                profile.footerLogoType;
        // Sizes are stored as text lengths and converted from millimetres to points.
        data.footerIconSize = Length.parse(profile.footerIconSize,
                new Length(0, Length.Unit.millimeters))
                .convertTo(Length.Unit.millimeters)
                *
                2.8346457f;
        // Each size is parsed with a zero-millimetre default and then scaled; for example, 10 mm
        // becomes about 28.35 points.
        data.footerBannerSize = Length.parse(profile.footerBannerSize, new Length(0, Length.Unit.millimeters))
                .convertTo(Length.Unit.millimeters)
                * 2.8346457f;
        if (isFeatureRestricted(Feature.HeaderLogo)) {
            data.hasHeaderLogo = false;
        } else {
            data.hasHeaderLogo = profile.hasLogo;
            // Logo path, size, handle and sizes are set only when the profile has a logo, and stay
            // unset otherwise.
            if (data.hasHeaderLogo) {
                data.headerLogoPath = repository.getCacheDirectory();
                data.headerLogoSize = readImageSize(repository.getCacheDirectory());
                data.headerHandle = isFeatureRestricted(Feature.Banners) ?
                        Handle.icon :
                        profile.logoType;
                data.headerIconSize = Length.parse(profile.headerIconSize, new Length(0, Length.Unit.millimeters))
                        .convertTo(Length.Unit.millimeters)
                        * 2.8346457f;
                data.headerBannerSize = Length.parse(profile.headerBannerSize, new Length(0, Length.Unit.millimeters))
                        .convertTo(Length.Unit.millimeters)
                        * 2.8346457f;
            }
        }
        data.modified = profile.modified;
        advanceProgress();
        return data;
    }

    /**
     * Access is read from the subscription service on every call rather than cached.
     */
    private boolean isFeatureRestricted(Feature feature) {
        return subscriptions.getAccessLevel(feature).isRestricted();
    }

    /**
     * Reads the width and height of the file at the path through ImageRotator and wraps them in a
     * layout size.
     */
    private static LayoutSize readImageSize(String filePath) {
        ImageSize is = ImageRotator.readImageSize(new File(filePath));
        return new LayoutSize(is.getWidth(), is.getHeight());
    }

    private static String translateNote(DocumentSettings translator, String value) {
        return translator.translateWithArg("Note-#", value);
    }


    @Override
    public List getWarnings() {
        return DocumentBuilders.collectWarnings(this);
    }

    @Override
    public void start(Listener listener) {
        // A second start on the same instance throws, so each run needs a new generator.
        if (headerData != null || document != null) {
            throw new IllegalStateException();
        }
        this.listener = listener;
        // Session and profile are loaded here rather than in the constructor, so the document
        // reflects data saved just before generation.
        this.report = storage.findById(sessionId);
        this.profile = ReportSettings.load(context);
        this.totalSteps = report.items.length + 2;
        this.currentStep = 0;
        document = buildDocument();
        // The template may replace the built document; with a null template the built document is
        // kept as it is.
        if (template != null) {
            document = template.applyTo(document);
        }
        headerData = buildHeader();
    }

    @Override
    public ReportData getDocument() {
        // getDocument and getHeaderData throw IllegalStateException until start has completed;
        // isReady tells whether both are available.
        if (document == null) {
            throw new IllegalStateException();
        }
        return document;
    }

    @Override
    public void setCancelCheck(Supplier<Boolean> supplier) {
    }

    @Override
    public ContactCard getHeaderData() {
        if (headerData == null) {
            throw new IllegalStateException();
        }
        return headerData;
    }

    @Override
    public boolean isReady() {
        return document != null && headerData != null;
    }
}
