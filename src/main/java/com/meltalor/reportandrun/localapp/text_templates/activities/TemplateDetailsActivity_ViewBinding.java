/*
 * Fills the editor activity's shortTitle and contents fields from the views with ids short_title
 * and contents, and clears them again on unbind.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class TemplateDetailsActivity_ViewBinding implements Unbinder {

    private TemplateDetailsActivity target;

    public TemplateDetailsActivity_ViewBinding(TemplateDetailsActivity target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or of another type, and names the field in the
        // message.
        target.shortTitle = Utils.findRequiredViewAsType(source, R.id.short_title, "field 'shortTitle'", EditText.class);
        target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", EditText.class);
    }

    @Override
    public void unbind() {
        TemplateDetailsActivity target = this.target;
        // A second unbind returns here, because the first one cleared the target reference.
        if (target == null) {
            return;
        }
        this.target = null;

        target.shortTitle = null;
        target.contents = null;
    }
}
