package docgen.template;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;

/**
 * Returns a producer for the given template, or null if the template is not supported.
 */
public interface TemplateResolver {
    /**
     * Return null so that a composite resolver goes on to the next one.
     */
    IGenerationRequestProducer resolve(DocumentTemplate template);
}
