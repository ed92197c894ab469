/*
 * Asks each resolver in list order for a producer and returns the first non-null one, so earlier
 * resolvers take precedence. When none answers, or the list is empty, it throws
 * IllegalArgumentException naming the template.
 */
package docgen.template;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;

import java.util.List;

public class CompositeTemplateResolver implements TemplateResolver {

    private final List<TemplateResolver> resolvers;

    public CompositeTemplateResolver(List<TemplateResolver> resolvers) {
        this.resolvers = resolvers;
    }

    @Override
    public IGenerationRequestProducer resolve(DocumentTemplate template) {
        for (TemplateResolver resolver : resolvers) {
            IGenerationRequestProducer resolved = resolver.resolve(template);
            if (resolved != null) {
                return resolved;
            }
        }

        throw new IllegalArgumentException("unsupported template: " + template);
    }
}
