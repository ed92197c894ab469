/*
 * Binds the activity's recycler view, search view, progress bar and no-data message by id, and
 * unbind sets them back to null.
 */
package com.meltalor.reportandrun.common.support;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class ProposedFeatureListActivity_ViewBinding implements Unbinder {
    private ProposedFeatureListActivity target;

    public ProposedFeatureListActivity_ViewBinding(ProposedFeatureListActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing, and the
        // AsType variants also check the view's class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.noDataMessage = Utils.findRequiredView(source, R.id.no_data_message, "field 'noDataMessage'");
    }

    @Override
    public void unbind() {
        ProposedFeatureListActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchView = null;
        target.progressBar = null;
        target.noDataMessage = null;
    }
}
