package text;

import app.report.ReportGenerator;
import app.sections.SectionVisibility;
import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import docgen.template.DocumentTemplate;
import docgen.template.TemplateResolver;
import document.DocumentContext;
import document.DocumentGenerator;
import document.DocumentSettings;
import document.PdfDocumentGenerator;
import generator.GeneratorServices;
import handlers.LendingPdfTemplateHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The PDF templates: rows by columns of images per page ("2x1" is two rows of one image), with
 * the details beside ("s", "l") or below the images, and the full-page image template. Resolves
 * a PDF template to its generation request.
 */
public class TextTemplateHandler implements TemplateResolver {
    public static final String pdfMime = "application/pdf";

    /** The template used where none was chosen; not offered in the list. */
    public static final DocumentTemplate defaultTemplate = new DocumentTemplate("1x1l", "pdf", pdfMime);

    public static final List<DocumentTemplate> templates = Collections.unmodifiableList(Arrays.asList(
            defaultTemplate,
            new DocumentTemplate("1x1", "pdf", pdfMime),
            new DocumentTemplate("2x1", "pdf", pdfMime),
            new DocumentTemplate("2x1s", "pdf", pdfMime),
            new DocumentTemplate("3x1", "pdf", pdfMime),
            new DocumentTemplate("4x1", "pdf", pdfMime),
            new DocumentTemplate("2x2", "pdf", pdfMime),
            new DocumentTemplate("3x2", "pdf", pdfMime),
            LendingPdfTemplateHandler.TEMPLATE));

    private final GeneratorServices services;

    public TextTemplateHandler(GeneratorServices services) {
        this.services = services;
    }

    /** The settings of a PDF template, or null for any other template. */
    public static DocumentGenerator createGenerator(DocumentTemplate template, DocumentContext context, SectionVisibility visibility, DocumentSettings labels) {
        if (!pdfMime.equals(template.mimeType)) {
            return null;
        }
        return new PdfDocumentGenerator(template, context, visibility, labels);
    }

    @Override
    public IGenerationRequestProducer resolve(DocumentTemplate template) {
        if (!pdfMime.equals(template.mimeType)) {
            return null;
        }
        return new ReportGenerator(services, template,
                services.createDocumentGenerator(template),
                services.getGeneratorSupplier(template),
                services.createFileNamer().getFileName(template),
                services.getGroupFilter());
    }
}
