/*
 * Wires a ShowHideSectionAdapter.ViewHolder to its row layout. It fills the three view fields,
 * forwards checkbox state changes to checkChanged, and forwards clicks on the whole row to
 * onClick. The source view and the checkbox are kept so unbind can detach both listeners and null
 * the fields. unbind may run only once.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.sections;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ShowHideSectionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShowHideSectionAdapter.ViewHolder target;
    
    private View sectionCheckboxView;
    
    private View sourceView;

    public ShowHideSectionAdapter$ViewHolder_ViewBinding(final ShowHideSectionAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the quoted field if the id is absent or the
        // view has another type.
        target.sectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header_label,
                "field 'sectionHeader'", TextView.class);
        target.sectionBody = Utils.findRequiredViewAsType(source, R.id.section_body_label,
                "field 'sectionBody'", TextView.class);
        view = Utils.findRequiredView(source, R.id.section_check_box,
                "field 'sectionCheckbox' and method 'checkChanged'");
        target.sectionCheckbox = Utils.castView(view,
                R.id.section_check_box, "field 'sectionCheckbox'", CheckBox.class);
        // Kept so unbind can remove the listener from the same view.
        sectionCheckboxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Every check change reaches checkChanged with the button cast to CheckBox,
                // including changes from setChecked during bind and from a row click.
                target.checkChanged(Utils.castParam(button,
                        "onCheckedChanged", 0, "checkChanged", 0,
                        CheckBox.class));
            }
        });
        sourceView = source;
        // The whole row is the click target, routed through DebouncedClickListener to onClick.
        source.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowHideSectionAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionHeader = null;
        target.sectionBody = null;
        target.sectionCheckbox = null;

        ((CompoundButton) sectionCheckboxView).setOnCheckedChangeListener(null);
        sectionCheckboxView = null;
        sourceView.setOnClickListener(null);
        sourceView = null;

    }
}
