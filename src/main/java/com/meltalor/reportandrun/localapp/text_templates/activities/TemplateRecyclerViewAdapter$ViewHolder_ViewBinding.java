/*
 * Fills a list row holder's shortTitle and contents fields from the row views with ids title and
 * subtitle, and clears them on unbind.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class TemplateRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {

    private TemplateRecyclerViewAdapter.ViewHolder target;

    public TemplateRecyclerViewAdapter$ViewHolder_ViewBinding(TemplateRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.shortTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'shortTitle'", TextView.class);
        // The contents field is looked up by the subtitle id, not by an id named contents.
        target.contents = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'contents'", TextView.class);
    }

    @Override
    public void unbind() {
        TemplateRecyclerViewAdapter.ViewHolder target = this.target;
        // Returns early after the first unbind, because target is null by then.
        if (target == null) {
            return;
        }
        this.target = null;

        target.shortTitle = null;
        target.contents = null;
    }
}
