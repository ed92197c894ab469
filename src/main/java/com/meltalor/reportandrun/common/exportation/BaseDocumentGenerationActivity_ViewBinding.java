/*
 * Binds the views of BaseDocumentGenerationActivity into its fields and routes four button clicks
 * to its methods, each through a DebouncedClickListener. The constructor fills the fields and
 * listeners, and unbind reverses that, releasing the activity and its views.
 */
package com.meltalor.reportandrun.common.exportation;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.exportation.filter.GroupFilterLine;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class BaseDocumentGenerationActivity_ViewBinding implements Unbinder {
    private BaseDocumentGenerationActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View viewButton;
    private View shareButton;
    private View customiseButton;
    private View pdfBrokenButton;

    public BaseDocumentGenerationActivity_ViewBinding(final BaseDocumentGenerationActivity target, View source) {
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view has another type, so the layout
        // must keep every one of these ids.
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.pdf_status, "field 'statusTextView'", TextView.class);
        target.filenameEditText = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filenameEditText'", EditText.class);
        target.extensionTextView = Utils.findRequiredViewAsType(source, R.id.filename_extension, "field 'extensionTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.groupFilterLine = Utils.findRequiredViewAsType(source, R.id.group_filter_line, "field 'groupFilterLine'", GroupFilterLine.class);
        target.warningRecyclerView = Utils.findRequiredViewAsType(source, R.id.warning_list, "field 'warningRecyclerView'", WarningRecyclerView.class);
        target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.pdfIssueExplanation = Utils.findRequiredView(source, R.id.pdf_issue_explanation, "field 'pdfIssueExplanation'");
        target.documentChooser = Utils.findRequiredViewAsType(source, R.id.document_chooser, "field 'documentChooser'", RecyclerView.class);

        // Each click reaches the activity only through onDebouncedClick; the view is passed on as
        // the method argument.
        viewButton = Utils.findRequiredView(source, R.id.view_button, "method 'viewDocument'");
        viewButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View c) {
                target.viewDocument(c);
            }
        });

        shareButton = Utils.findRequiredView(source, R.id.share_button, "method 'shareDocument'");
        shareButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View c) {
                target.shareDocument(c);
            }
        });

        customiseButton = Utils.findRequiredView(source, R.id.customise_button, "method 'customise'");
        customiseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View c) {
                target.customise(c);
            }
        });

        pdfBrokenButton = Utils.findRequiredView(source, R.id.pdf_broken, "method 'documentBroken'");
        pdfBrokenButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View c) {
                target.documentBroken(c);
            }
        });
    }

    @Override
    public void unbind() {
        BaseDocumentGenerationActivity target = this.target;
        // A second unbind throws, since the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so a failure below still leaves the binding
        // marked as cleared.
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.statusTextView = null;
        target.filenameEditText = null;
        target.extensionTextView = null;
        target.progressBar = null;
        target.groupFilterLine = null;
        target.warningRecyclerView = null;
        target.topView = null;
        target.pdfIssueExplanation = null;
        target.documentChooser = null;

        // Removing the listeners drops the views' references back to the activity through the
        // anonymous classes.
        viewButton.setOnClickListener(null);
        viewButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        customiseButton.setOnClickListener(null);
        customiseButton = null;
        pdfBrokenButton.setOnClickListener(null);
        pdfBrokenButton = null;
    }
}
