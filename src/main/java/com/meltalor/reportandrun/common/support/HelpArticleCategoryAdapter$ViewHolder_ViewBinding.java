/*
 * Binds the text, icon and row views of a help category list item to the holder's fields, and
 * unbind sets them back to null.
 */
package com.meltalor.reportandrun.common.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class HelpArticleCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HelpArticleCategoryAdapter.ViewHolder target;

    public HelpArticleCategoryAdapter$ViewHolder_ViewBinding(HelpArticleCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the inflated layout lacks that id or
        // the view has the wrong type.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.row = Utils.findRequiredView(source, R.id.row, "field 'row'");
    }

    @Override
    public void unbind() {
        HelpArticleCategoryAdapter.ViewHolder target = this.target;
        // A second unbind call throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.icon = null;
        target.row = null;
    }
}
