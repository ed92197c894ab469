/*
 * Maps document templates to Word-specific objects when the template's mimeType equals wordMime: a
 * static helper builds a WordDocumentGenerator, and resolve builds a DocxGenerationRequestProducer
 * from the GeneratorServices given at construction. Five fixed templates share the docx extension
 * and the same MIME type and are gathered in allLayoutTypes. Any other MIME type makes both paths
 * return null, so callers must check the result.
 */
package app.docgen.factory;

import com.blixtbit.docgen.docx.DocxGenerationRequestProducer;
import com.blixtbit.docgen.generation.IGenerationRequestProducer;

import docgen.template.DocumentTemplate;
import docgen.template.TemplateResolver;

import document.DocumentContext;
import document.DocumentGenerator;
import document.DocumentSettings;
import app.sections.SectionVisibility;
import document.WordDocumentGenerator;

import generator.GeneratorServices;

import java.util.Arrays;
import java.util.List;

public class DocxGeneratorFactory implements TemplateResolver {
  private final GeneratorServices generatorServices;

  public DocxGeneratorFactory(GeneratorServices generatorServices) {
    this.generatorServices = generatorServices;
  }
  /**
   * Both factory paths compare against this string exactly, so a template only matches when its
   * mimeType is equal, case included.
   */
  public static final String wordMime = "application/msword";

  public static final DocumentTemplate layout1x1Type = new DocumentTemplate ("1x1d", "docx", wordMime);
  public static final DocumentTemplate layout2x1Type = new DocumentTemplate ("2x1d", "docx", wordMime);
  public static final DocumentTemplate layout2x1sType = new DocumentTemplate ("2x1ds", "docx", wordMime);
  public static final DocumentTemplate layout4x1Type = new DocumentTemplate ("4x1d", "docx", wordMime);
  public static final DocumentTemplate layout3x2Type = new DocumentTemplate ("3x2d", "docx", wordMime);

  /**
   * Arrays.asList gives a fixed-size list: set works, but add or remove throws
   * UnsupportedOperationException.
   */
  public static final List<DocumentTemplate> allLayoutTypes = Arrays.asList(layout1x1Type, layout2x1Type, layout2x1sType, layout4x1Type, layout3x2Type);

  public static DocumentGenerator createWordGenerator(DocumentTemplate template, DocumentContext context, SectionVisibility report, DocumentSettings settings) {
    String mimeType = template.mimeType;
    // With the constant on the left, a null mimeType reaches the null return instead of throwing;
    // a null template still throws.
    if (wordMime.equals(mimeType)) {
      return new WordDocumentGenerator(template, context, report, settings);
    }
    return null;
  }

  @Override
  public IGenerationRequestProducer resolve(DocumentTemplate template) {
    String mimeType = template.mimeType;
    if (wordMime.equals(mimeType)) {
      // Each call fetches the opened template, its styles, its assets and the configuration again,
      // so repeated resolves for one template repeat every lookup.
      return new DocxGenerationRequestProducer(generatorServices, template, generatorServices.openTemplate(template), generatorServices.getStyles(template), generatorServices.getTemplateAssets().forTemplate(template), generatorServices.getConfiguration());
    }
    return null;
  }
}
