/*
 * Binds BaseExportJRepActivity's views and click handlers from a root view: it assigns the
 * progress bar, filename field, quality link and warning text, and routes clicks on the quality
 * link to onChangeImageSize and on the export button to onClick. Each lookup fails if the layout
 * lacks that id, and unbind detaches both listeners and drops the references.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class BaseExportJRepActivity_ViewBinding implements Unbinder {
    private BaseExportJRepActivity target;

    private View imageSizeLinkView;
    private View exportButtonView;

    public BaseExportJRepActivity_ViewBinding(final BaseExportJRepActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.export_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.jrepFilenameEditText = Utils.findRequiredViewAsType(source, R.id.jrep_filename_editText, "field 'jrepFilenameEditText'", EditText.class);
        // The quality link is looked up once and used both as a field and as a click target.
        View v = Utils.findRequiredView(source, R.id.image_size_link, "field 'imageSizeLink' and method 'onChangeImageSize'");
        target.imageSizeLink = Utils.castView(v, R.id.image_size_link, "field 'imageSizeLink'", TextView.class);
        imageSizeLinkView = v;
        // Debouncing listeners ignore rapid repeat taps, so a double tap does not open two dialogs
        // or start two exports.
        imageSizeLinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChangeImageSize();
            }
        });
        target.warningText = Utils.findRequiredViewAsType(source, R.id.warning_text, "field 'warningText'", TextView.class);
        exportButtonView = Utils.findRequiredView(source, R.id.export_jrep_button, "method 'onClick'");
        exportButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing the listeners and references lets the activity and its views be collected after
        // unbinding.
        target = null;
        imageSizeLinkView.setOnClickListener(null);
        imageSizeLinkView = null;
        exportButtonView.setOnClickListener(null);
        exportButtonView = null;
    }
}
