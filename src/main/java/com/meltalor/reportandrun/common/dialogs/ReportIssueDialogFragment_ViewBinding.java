/*
 * Binds the two answer fields of ReportIssueDialogFragment, while the base class binding handles
 * the shared contact dialog views.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.view.View;
import android.widget.EditText;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ReportIssueDialogFragment_ViewBinding  extends BaseContactDialogFragment_ViewBinding {
    private ReportIssueDialogFragment target;

    public ReportIssueDialogFragment_ViewBinding(ReportIssueDialogFragment target, View source) {
        // The base binding runs first, so the inherited contact fields are set before the subclass
        // fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or is not an
        // EditText, so the layout must keep both ids.
        target.whatIsHappeningText = Utils.findRequiredViewAsType(source, R.id.what_is_happening, "field 'whatIsHappeningText'", EditText.class);
        target.whatShouldBeHappeningText = Utils.findRequiredViewAsType(source, R.id.what_should_be_happening, "field 'whatShouldBeHappeningText'", EditText.class);
    }
}
