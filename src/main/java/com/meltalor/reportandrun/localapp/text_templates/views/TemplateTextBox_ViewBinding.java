/*
 * Connects the label, edit text and add button of a TemplateTextBox to their views in the inflated
 * layout, and routes clicks on the add button to the view's onClick. Calling unbind clears those
 * fields and the click listener, and a second call throws.
 */
package com.meltalor.reportandrun.localapp.text_templates.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class TemplateTextBox_ViewBinding implements Unbinder {
    private TemplateTextBox target;

    private View addTemplateButtonView;

    public TemplateTextBox_ViewBinding(final TemplateTextBox target, View source) {
        this.target = target;

        View view;
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_template_button, "field 'addTemplateButton' and method 'onClick'");
        target.addTemplateButton = Utils.castView(view, R.id.add_template_button, "field 'addTemplateButton'", ImageButton.class);
        addTemplateButtonView = view;
        // The debouncing listener drops rapid repeated clicks, so the picker is not opened twice
        // by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        TemplateTextBox target = this.target;
        // Clearing target first marks the binding as released, so any later unbind fails here
        // instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;
        target.addTemplateButton = null;
        target.editText = null;

        addTemplateButtonView.setOnClickListener(null);
        addTemplateButtonView = null;
    }
}
