/*
 * Supplies the collaborators that the report export pipeline requests through GeneratorServices,
 * each built from the context, filter settings, repository id and report held in the final fields.
 * The template-specific generator is built only when the supplier returned by getGeneratorSupplier
 * is invoked. That supplier waits for the section visibility and label settings to load, asks the
 * template registry for a generator, and wraps it together with the newest local modification time
 * of those settings. Document building goes through a fresh ReportPdfConverter wrapped in
 * ConverterDocumentBuilder, and file paths come from ReportPathProvider. The template's MIME type
 * selects the style sheet and decides whether a base document may be written.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.content.Context;

import components.ChunkFactory;
import app.report.LabelFormatter;
import components.RowStyle;
import components.SectionNumbering;

import app.layout.DocumentSourceFactory;
import app.layout.RendererFactory;
import app.layout.ResourceStringProvider;

import document.StyleSheet;
import document.DocumentGenerator;
import docgen.SubscriptionState;

import app.docgen.factory.ReportHeaderStyles;

import app.report.ReportStyles;
import settings.ContactCard;
import grouping.ItemFilter;
import app.report.templates.ReportTemplateRegistry;

import generator.GeneratorServices;

import converter.ReportConverter;

import app.settings.PdfSettings;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;

import docgen.template.DocumentTemplate;

import text.util.Supplier;

import app.util.FileCopyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

public class ReportConversionFactory implements GeneratorServices {

    private final Context context;
    private final ItemFilter settings;
    private final Long repositoryId;
    private final Report report;

    public ReportConversionFactory(Context context, ItemFilter settings, Long repositoryId, Report report) {
        this.context = context;
        this.settings = settings;
        this.repositoryId = repositoryId;
        this.report = report;
    }

    /**
     * Both settings loads are awaited with blockingGet, so the thread invoking the supplier waits
     * until they finish.
     */
    private DocumentGenerator createTemplateFactory(DocumentTemplate format) {
        SharedRepository sharedRepository = RepCloudAccount.getCurrent().getSharedRepository();
        com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.SectionVisibilityFilter sectionVisibilityFilter =
                com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.SectionVisibilityFilter.load(context.getApplicationContext(), sharedRepository, repositoryId).blockingGet();
        com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator labelTranslator =
                com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator.loadFromLocalAsync(context.getApplicationContext(), sharedRepository, repositoryId).blockingGet();
        DocumentGenerator sf = ReportTemplateRegistry.createTemplate(format, PdfSettings.getInstance(), sectionVisibilityFilter, labelTranslator);
        // The change stamp is the maximum of the three timestamps. For example, PDF settings
        // modified at 100, section visibility at 250 and labels at 180 give 250.
        long latestLocalChange = Collections.max(Arrays.asList(PdfSettings.getInstance().getModified(),
                sectionVisibilityFilter.getLatestUpdateTime(), labelTranslator.getLatestDate()));

        // The registry yields null for a template it has no generator for, and the export then
        // stops with this exception.
        if (sf==null) {
            throw new RuntimeException("I do not have a factory associated with that template");
        }

        // The wrapped generator travels together with the change stamp computed above.
        return new SubscriptionState(new FileExcludingAdapter(sf), latestLocalChange);
    }

    @Override
    public ItemFilter getGroupFilter() {
        return settings;
    }

    @Override
    public SectionNumbering createSectionNumbering() {
        return new ResourceStringProvider(context.getResources());
    }

    @Override
    public ChunkFactory createDocumentFactory(ContactCard pageLayout) {
        return new DocumentSourceFactory(pageLayout, context);
    }

    /**
     * A new converter is built on every call, because ReportPdfConverter.convert refuses to run
     * twice on the same instance.
     */
    public ReportConverter createConverter(DocumentTemplate template) {
        // getCurrent() is evaluated now, but getCurrentUser runs only when the converter invokes
        // the supplier.
        return new ReportPdfConverter(context, repositoryId, report.getSharedResourceId(), RepCloudAccount.getCurrent()::getCurrentUser,
                RepCloudAccount.getCurrent().getPermissionService(), template);
    }

    @Override
    public builder.DocumentBuilder createDocumentGenerator(DocumentTemplate template) {
        return new ConverterDocumentBuilder(createConverter(template));
    }

    @Override
    public RowStyle createRendererProvider() {
        return new RendererFactory(context);
    }

    @Override
    public StyleSheet getStyles(DocumentTemplate template) {
        // Templates with the "application/msword" MIME type get the report header styles, and
        // every other type gets the default report style sheet.
        return "application/msword".equals(template.mimeType)?
                ReportHeaderStyles.defaultReportHeaderStyles():
                ReportStyles.createDefaultStyleSheet();
    }

    @Override
    public Supplier<DocumentGenerator> getGeneratorSupplier(DocumentTemplate template) {
        return () -> createTemplateFactory(template);
    }

    @Override
    public LabelFormatter createOutputPathProvider() {
        return new ReportPathProvider(context, settings, repositoryId, report);
    }

    @Override
    public void writeBaseDocument(DocumentTemplate template, String outputPath) throws IOException {
        // Any other MIME type is rejected here, before anything is opened or written.
        if (!"application/msword".equals(template.mimeType)) {
            throw new IllegalArgumentException("only DOCX is supported not "+template.mimeType);
        }

        // The bundled raw resource base_report is copied byte for byte to outputPath.
        InputStream inputStream = context.getResources().openRawResource(R.raw.base_report);
        FileCopyUtils.copyToFile(inputStream, new File(outputPath));
    }
}
