/*
 * Defines a template store contract for adding, reading, updating, deleting and bulk repopulation,
 * plus a provider interface that supplies a starting set of templates.
 */
package templates;

import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.io.IOException;
import java.util.List;

public interface TemplateStore {

    interface TemplateProvider {
        List<Template> getTemplates();
    }

    boolean update(Template template) throws IOException;

    void add(Template template) throws IOException;

    List<Template> getAll() throws IOException;

    boolean delete(Template template) throws IOException;

    void populate(TemplateProvider provider) throws IOException;
}
