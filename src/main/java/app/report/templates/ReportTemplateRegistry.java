package app.report.templates;

import docgen.template.CompositeTemplateResolver;
import docgen.template.DocumentTemplate;

import app.docgen.factory.DocxGeneratorFactory;

import document.DocumentContext;
import document.DocumentGenerator;
import document.DocumentSettings;
import app.sections.SectionVisibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;

import generator.GeneratorServices;

import text.TextTemplateHandler;

/**
 * Combines a {@link TextTemplateHandler} and a {@link DocxGeneratorFactory}.
 */
public class ReportTemplateRegistry extends CompositeTemplateResolver {

    /**
     * Templates offered to callers: every text template except the text handler's default one,
     * followed by every docx layout, in that order.
     */
    public static final List<DocumentTemplate> templates = new ArrayList<>();

    static {
        // add the text templates
        templates.addAll(TextTemplateHandler.templates);
        // except the default one
        templates.remove(TextTemplateHandler.defaultTemplate);
        // add the docx templates
        templates.addAll(DocxGeneratorFactory.allLayoutTypes);
    }

    /**
     * The same list under the name the document screen uses.
     */
    public static final List<DocumentTemplate> TEMPLATES = templates;

    public ReportTemplateRegistry(GeneratorServices generatorServices) {
        super(Arrays.asList(
                new TextTemplateHandler(generatorServices),
                new DocxGeneratorFactory(generatorServices))
        );
    }

    /**
     * The generation request for the template; throws for a template no handler knows.
     */
    public IGenerationRequestProducer getProducer(DocumentTemplate template) {
        return resolve(template);
    }

    /**
     * The text handler is tried first, so a template that both handlers accept is built as text.
     * Only a null from both leads to the IllegalArgumentException.
     */
    public static DocumentGenerator createTemplate(DocumentTemplate documentTemplate, DocumentContext documentContext, SectionVisibility reportData, DocumentSettings documentSettings) {
        DocumentGenerator generator = TextTemplateHandler.createGenerator(documentTemplate, documentContext, reportData, documentSettings);
        if (generator != null) {
            return generator;
        }
        generator = DocxGeneratorFactory.createWordGenerator(documentTemplate, documentContext, reportData, documentSettings);
        if (generator != null) {
            return generator;
        }
        throw new IllegalArgumentException("unsupported template: "+documentTemplate);
    }


}
