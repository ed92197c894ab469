/*
 * Binds the six views of a proposed-feature row (title, description, vote count, vote button, done
 * icon and progress bar) to the holder's fields by id, and unbind sets all of them back to null.
 */
package com.meltalor.reportandrun.common.support;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class ProposedFeatureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProposedFeatureAdapter.ViewHolder target;

    public ProposedFeatureAdapter$ViewHolder_ViewBinding(ProposedFeatureAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the inflated row, and the AsType
        // variants also throw if the view has a different class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.voteCount = Utils.findRequiredViewAsType(source, R.id.vote_count, "field 'voteCount'", TextView.class);
        target.voteButton = Utils.findRequiredView(source, R.id.vote_button, "field 'voteButton'");
        target.doneIcon = Utils.findRequiredView(source, R.id.done_icon, "field 'doneIcon'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ProposedFeatureAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because target is nulled after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.voteCount = null;
        target.voteButton = null;
        target.doneIcon = null;
        target.progressBar = null;
    }
}
