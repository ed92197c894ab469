package com.meltalor.reportandrun.localapp.text_templates.views;

import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * An item in the template chooser. We need this because
 * ArrayAdapter uses {@link #toString} to display
 * the value inside the list.
 */
class TemplateItem {

    public final Template template;

    public TemplateItem(Template template) {
        this.template = template;
    }

    /**
     * Keeps the input order. An empty list gives an empty list.
     */
    public static List<TemplateItem> wrapTemplates(List<Template> templates) {
        List<TemplateItem> items = new ArrayList<>();
        for (Template template : templates) {
            items.add(new TemplateItem(template));
        }
        return items;
    }

    @Override
    public String toString() {
        // Shows short_title, falling back to contents when the title is blank. The adapter's
        // search also matches against this text.
        return StringUtils.defaultIfBlank(template.short_title, template.contents);
    }
}
