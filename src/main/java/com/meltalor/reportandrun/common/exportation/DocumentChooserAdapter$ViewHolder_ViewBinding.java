/*
 * Connects a DocumentChooserAdapter.ViewHolder to its item view. The constructor fills the
 * holder's icon and radio button fields and installs debounced click listeners, and unbind undoes
 * all of it. A click on the radio button goes to onClickRadioButton and a click on the item root
 * goes to onClick, so both reach the same selection logic.
 */
package com.meltalor.reportandrun.common.exportation;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class DocumentChooserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DocumentChooserAdapter.ViewHolder target;

    private View viewTemplateRadioButton;

    private View viewSource;

    public DocumentChooserAdapter$ViewHolder_ViewBinding(final DocumentChooserAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.iconView = Utils.findRequiredViewAsType(source, R.id.document_template_icon, "field 'iconView'", DocumentTemplateIconView.class);
        view = Utils.findRequiredView(source, R.id.template_radio_button, "field 'radioButton' and method 'onClickRadioButton'");
        target.radioButton = Utils.castView(view, R.id.template_radio_button, "field 'radioButton'", RadioButton.class);
        viewTemplateRadioButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickRadioButton(clicked);
            }
        });
        // The item root gets its own listener, so a tap on the row outside the radio button still
        // reaches onClick.
        view = source;
        viewSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DocumentChooserAdapter.ViewHolder target = this.target;
        // Clearing target below means a second unbind throws here instead of touching views whose
        // fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.radioButton = null;

        viewTemplateRadioButton.setOnClickListener(null);
        viewTemplateRadioButton = null;
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
