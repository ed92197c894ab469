/*
 * Plain data record for one text template: an id, a short title, the template text, a default flag
 * and creation and update times, all printed field by field by toString.
 */
package com.meltalor.reportandrun.localapp.text_templates.data.models;

import java.util.Date;

public class Template {

    public int id;

    public String short_title;

    public String contents;

    public boolean is_default;

    public Date created_at;

    public Date updated_at;

    @Override
    public String toString() {
        return "Template{" +
                "id=" + id +
                ", short_title='" + short_title + '\'' +
                ", contents='" + contents + '\'' +
                ", is_default=" + is_default +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                '}';
    }
}
