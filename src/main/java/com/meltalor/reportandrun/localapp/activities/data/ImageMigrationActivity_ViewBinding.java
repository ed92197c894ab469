/*
 * Binds the migration screen's views into its public fields and routes clicks on the continue view
 * to onTapContinue through a debounced listener. unbind clears those fields and the listener, and
 * may run only once.
 */
package com.meltalor.reportandrun.localapp.activities.data;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ImageMigrationActivity_ViewBinding implements Unbinder {

    private ImageMigrationActivity target;
    private View continueView;

    public ImageMigrationActivity_ViewBinding(ImageMigrationActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.errorCode = Utils.findRequiredViewAsType(source, R.id.error_code, "field 'errorCode'", TextView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);

        // A single lookup serves both the continuu field and the click handler, and that view is
        // kept so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.continuu, "field 'continuu' and method 'onTapContinue'");
        target.continuu = Utils.castView(view, R.id.continuu, "field 'continuu'", TextView.class);
        continueView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.onTapContinue(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ImageMigrationActivity target = this.target;
        // A second unbind throws, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.title = null;
        target.errorCode = null;
        target.errorMessage = null;
        target.continuu = null;

        continueView.setOnClickListener(null);
        continueView = null;
    }
}
