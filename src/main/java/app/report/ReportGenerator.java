/*
 * Bridges the generation framework to the report layout. The base request keeps the template,
 * builder, filter and compression flag, and services supplies the style sheet, chunk factory,
 * section numbering and row style for each run. createHandler hands back a callback that, once
 * given a file name, builds these pieces fresh and runs a ReportLayoutEngine to write the file.
 * copyWithCompression yields an equal request that differs only in the compression flag.
 */
package app.report;

import com.blixtbit.docgen.generation.AbstractGenerationRequest;
import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import com.blixtbit.docgen.generation.ReportGenerationException;

import components.ChunkFactory;
import components.RowStyle;
import components.SectionNumbering;
import settings.ContactCard;
import grouping.ItemFilter;
import model.ReportData;
import builder.DocumentBuilder;
import document.StyleSheet;
import document.DocumentGenerator;
import generator.GenerationHandler;
import generator.GenerationListener;
import generator.GeneratorServices;
import docgen.template.DocumentTemplate;
import text.util.Supplier;

public class ReportGenerator extends AbstractGenerationRequest {

    private final GeneratorServices services;

    /**
     * Package-private constructor that sets compression explicitly; its supplier and resources
     * parameters come in the opposite order to the public constructor, so callers must follow this
     * order.
     */
    ReportGenerator(
            GeneratorServices services,
            DocumentTemplate template,
            Supplier<DocumentGenerator> supplier,
            DocumentBuilder resources,
            String mapperName,
            ItemFilter constraints,
            boolean compress) {
        super(template, resources, supplier, mapperName, constraints, compress);
        this.services = services;
    }

    /**
     * Builds a new style sheet, chunk factory, section numbering and row style from services on
     * every call, so repeated handler runs share no layout state; the result is whatever
     * writeReport returns for the file.
     */
    private boolean generate(DocumentGenerator context, GenerationListener listener, String fileName)
            throws ReportGenerationException {
        ContactCard sectionConfig = this.resources.getContactCard();
        ReportData resources = this.resources.getReportData();
        ItemFilter resourceManager = this.filter;
        StyleSheet documentStyle = this.services.createStyle(this.template);
        ChunkFactory chunkFactory = this.services.createChunkFactory(this.resources.getContactCard());
        SectionNumbering sectionNumbering = this.services.createSectionNumbering();
        RowStyle rowStyle = this.services.createRowStyle();

        ReportLayoutEngine engine = new ReportLayoutEngine(
                sectionConfig,
                resources,
                resourceManager,
                context,
                documentStyle,
                chunkFactory,
                sectionNumbering,
                rowStyle,
                listener);
        return engine.writeReport(fileName);

    }

    @Override
    protected GenerationHandler createHandler(final GenerationListener listener, final DocumentGenerator context) {
        // Defers all work until the framework supplies a file name; the captured context and
        // listener are reused for every invocation of the handler.
        return (fileName) -> generate(context, listener, fileName);
    }

    @Override
    public IGenerationRequestProducer copyWithCompression(boolean shouldCompress) {
        return new ReportGenerator(
                this.services,
                this.template,
                this.supplier,
                this.resources,
                this.name,
                this.filter,
                shouldCompress
        );
    }

    public ReportGenerator(
            GeneratorServices services,
            DocumentTemplate template,
            DocumentBuilder resources,
            Supplier<DocumentGenerator> supplier,
            String mapperName,
            ItemFilter constraints) {
        // The public constructor always starts with compression off; copyWithCompression is the
        // way to get a compressed variant.
        super(template, resources, supplier, mapperName, constraints, false);
        this.services = services;
    }
}
