/*
 * Extends the base view binding: after the base fields are bound, it looks up scroll_view in the
 * source view and assigns it to the activity's scrollView field. Butter Knife's
 * findRequiredViewAsType throws when the layout has no such view or its type differs.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class EditImageReportItemDetailsActivity_ViewBinding extends ImageReportItemDetailsActivity_ViewBinding {
    private EditImageReportItemDetailsActivity target;

    public EditImageReportItemDetailsActivity_ViewBinding(EditImageReportItemDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    }
}
