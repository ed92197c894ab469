/*
 * Binds the recycler view of a BaseSessionsImportActivity to the view with id recycler_view inside
 * the given source view, and clears that field again on unbind.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class BaseSessionsImportActivity_ViewBinding implements Unbinder {
  private BaseSessionsImportActivity target;

  public BaseSessionsImportActivity_ViewBinding(BaseSessionsImportActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseSessionsImportActivity target = this.target;
    // The target is nulled on the first unbind, so a second unbind on the same binding throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
