/*
 * Supplies the built-in templates for a named template store, built from string resources. The
 * store name is matched against resource strings: the item store gets two item templates, the
 * introduction and paragraph stores each get one report template, and any other name gets none.
 * Each template is flagged as default and stamped with the current time, and its id stays unset
 * for the store to assign.
 */
package templates;

import android.content.Context;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DefaultTemplates implements TemplateStore.TemplateProvider {

    private final Context context;
    private final String name;

    public DefaultTemplates(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private boolean isItemStore() {
        // Compared with equals, so the name must match the resource text exactly, including letter
        // case.
        return name.equals(context.getString(R.string.item_file_template_store_name));
    }

    private boolean isDocumentStore() {
        return name.equals(context.getString(R.string.introduction_file_template_store_name)) ||
                name.equals(context.getString(R.string.paragraph_file_template_store_name));
    }

    @Override
    public List<Template> getTemplates() {
        if (isItemStore()) {
            // Arrays.asList returns a fixed-size list and the other branches return immutable
            // lists, so callers must copy the result before adding or removing.
            return Arrays.asList(createItemTemplate1(), createItemTemplate2());
        } else if (isDocumentStore()) {
            return Collections.singletonList(createReportTemplate());
        }
        return Collections.emptyList();
    }

    Template createItemTemplate1() {
        Template template = new Template();
        template.short_title = context.getString(R.string.default_item_template_01_short_title);
        template.contents = context.getString(R.string.default_item_template_01_contents);
        template.is_default = true;
        // created_at and updated_at come from separate Date calls and may differ by a millisecond.
        template.created_at = new Date();
        template.updated_at = new Date();
        return template;
    }

    Template createItemTemplate2() {
        Template template = new Template();
        template.short_title = context.getString(R.string.default_item_template_02_short_title);
        template.contents = context.getString(R.string.default_item_template_02_contents);
        template.is_default = true;
        template.created_at = new Date();
        template.updated_at = new Date();
        return template;
    }

    Template createReportTemplate() {
        Template template = new Template();
        template.short_title = context.getString(R.string.default_report_template_01_short_title);
        template.contents = context.getString(R.string.default_report_template_01_contents);
        template.is_default = true;
        template.created_at = new Date();
        template.updated_at = new Date();
        return template;
    }
}
