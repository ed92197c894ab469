package app.importer;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies local text templates into a space's text templates, each with the given scopes.
 */
public class TemplateImporter {
    private final IStore<TextTemplate> store;
    private final long spaceId;
    private final List<TextTemplate.Scopes> scopes;
    private final List<Template> templates;

    public TemplateImporter(IStore<TextTemplate> store, long spaceId, List<TextTemplate.Scopes> scopes, List<Template> templates) {
        this.store = store;
        this.spaceId = spaceId;
        this.scopes = scopes;
        this.templates = templates;
    }

    /**
     * Creates one text template per local template, in order; the first failure stops the run.
     */
    public void run() {
        for (Template template : templates) {
            TextTemplate textTemplate = new TextTemplate();
            textTemplate.short_title = template.short_title;
            textTemplate.long_title = template.contents;
            textTemplate.scopes_array = new ArrayList<>(scopes);
            textTemplate.space_id = spaceId;
            store.create(textTemplate).blockingGet();
        }
    }
}
