/*
 * Supplies the pieces one document-generation run needs for a single report session: string and
 * chunk sources, renderers, style sheets, file naming, template generators and a per-template
 * document builder. Every piece is built from the Android context, image and folder stores,
 * subscription service, session and group filter given to the constructor, so one instance serves
 * one session. Style sheets and base-document writing branch on the template's MIME type, with
 * "application/msword" treated as DOCX. Template generators are looked up through a supplier, so a
 * template with no generator fails only when that supplier is called.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import android.content.Context;

import builder.DocumentBuilder;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.exportation.filter.AndroidGroupFilter;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import settings.ContactCard;

import generator.GeneratorServices;

import document.StyleSheet;
import document.DocumentGenerator;

import app.docgen.factory.ReportHeaderStyles;

import app.imagestore.FolderStore;
import app.imagestore.ImageStore;

import java.io.File;
import java.io.IOException;

import app.labels.SharedPrefsLabelStrings;

import app.layout.DocumentSourceFactory;
import app.layout.RendererFactory;
import app.layout.ResourceStringProvider;

import data.model.Session;

import app.report.LabelFormatter;
import components.RowStyle;
import components.ChunkFactory;
import components.SectionNumbering;

import app.report.templates.ReportTemplateRegistry;

import app.sections.SectionSettings;

import app.settings.PdfSettings;

import app.report.ReportStyles;

import docgen.template.DocumentTemplate;

import text.util.Supplier;

import app.util.FileCopyUtils;

class DocumentComponentFactory implements GeneratorServices {
    private final Context context;
    private final FolderStore storage;
    private final Session report;
    private final AndroidGroupFilter groupFilter;
    private final ImageStore repository;
    private final SubscriptionService subscriptions;

    public DocumentComponentFactory(Context context,
                                    ImageStore repository,
                                    FolderStore storage,
                                    SubscriptionService subscriptions,
                                    Session report,
                                    AndroidGroupFilter groupFilter) {
        this.context = context;
        this.report = report;
        this.groupFilter = groupFilter;
        this.subscriptions = subscriptions;
        this.repository = repository;
        this.storage = storage;
    }

    /**
     * Asks the template registry for a generator, passing the shared PDF, section and label
     * settings singletons. A null result means no generator exists for the template, and it is
     * turned into a RuntimeException rather than returned.
     */
    private static DocumentGenerator findTemplateFactory(DocumentTemplate template) {
        DocumentGenerator generator = ReportTemplateRegistry.createTemplate(
                template,
                PdfSettings.getInstance(),
                SectionSettings.getInstance(),
                SharedPrefsLabelStrings.getInstance());
        if (generator != null) {
            return generator;
        }
        throw new RuntimeException("I do not have a factory associated with that template");
    }

    @Override
    public SectionNumbering getStringProvider() {
        return new ResourceStringProvider(context.getResources());
    }

    @Override
    public ChunkFactory createSourceFactory(ContactCard rh) {
        return new DocumentSourceFactory(rh, context);
    }

    /**
     * Each call returns a new ReportDocumentGenerator bound only to this session's id. That
     * builder reloads the session from the folder store when it starts, instead of using the
     * Session object held here.
     */
    @Override
    public DocumentBuilder createDocumentGenerator(DocumentTemplate template) {
        return new ReportDocumentGenerator(context,
                repository,
                storage,
                subscriptions,
                SharedPrefsLabelStrings.getInstance(),
                report.id,
                template);
    }

    @Override
    public RowStyle createRendererProvider() {
        return new RendererFactory(context);
    }

    /**
     * The date format is read from the PDF settings on every call. DOCX templates get report
     * header styles, and every other MIME type falls through to the report style sheet.
     */
    @Override
    public StyleSheet createFormatter(DocumentTemplate template) {
        String pattern = PdfSettings.getInstance().getDateFormat();
        if ("application/msword".equals(template.mimeType)) {
            return ReportHeaderStyles.createReportHeaderStyles(pattern);
        } else {
            return ReportStyles.createStyleSheet(pattern);
        }
    }

    /**
     * The lookup is deferred until the supplier's get is called, and it is repeated on each call.
     * A missing factory therefore throws from get, not from this method.
     */
    @Override
    public Supplier<DocumentGenerator> createGeneratorSupplier(DocumentTemplate template) {
        return () -> findTemplateFactory(template);
    }

    /**
     * The namer receives the same filter that getGroupFilter returns, so generated file names
     * follow whether group filtering is active for this export.
     */
    @Override
    public LabelFormatter createFileNamer() {
        return new ExportFileNamer(context.getResources(), storage, getGroupFilter(), report);
    }

    @Override
    public AndroidGroupFilter getGroupFilter() {
        return groupFilter;
    }

    /**
     * Only DOCX templates have a base document, and any other MIME type is rejected before a file
     * is touched. The raw base_report resource is copied to the given path, so the caller chooses
     * the destination file.
     */
    @Override
    public void writeBaseDocument(DocumentTemplate template, String path) throws IOException {
        if ("application/msword".equals(template.mimeType) == false) {
            throw new IllegalArgumentException("only DOCX is supported not " + template.mimeType);
        }
        FileCopyUtils.copyToFile(
                context.getResources().openRawResource(R.raw.base_report),
                new File(path));
     }
}
