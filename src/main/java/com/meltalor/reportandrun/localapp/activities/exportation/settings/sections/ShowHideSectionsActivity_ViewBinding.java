/*
 * Fills the activity's recyclerView field from the given view and clears it again on unbind. It
 * fails with an exception if show_hide_recycler_view is absent or is not a RecyclerView.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.sections;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ShowHideSectionsActivity_ViewBinding implements Unbinder {
    private ShowHideSectionsActivity target;
    public ShowHideSectionsActivity_ViewBinding(ShowHideSectionsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.show_hide_recycler_view,
                "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowHideSectionsActivity target = this.target;
        // Unbinding twice throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

    }
}
