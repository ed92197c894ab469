/*
 * Fills the list activity's recyclerView field from the view with id recycler_view and clears it
 * on unbind.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class TemplateListActivity_ViewBinding implements Unbinder {

    private TemplateListActivity target;

    public TemplateListActivity_ViewBinding(TemplateListActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TemplateListActivity target = this.target;
        // Repeated unbind calls return here once the target has been cleared.
        if (target == null) {
            return;
        }
        this.target = null;

        target.recyclerView = null;
    }
}
