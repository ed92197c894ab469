/*
 * Binds the select-options fragment's recycler view and counter text by id when its view is
 * created. unbind nulls both fields and throws IllegalStateException if called a second time.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

@SuppressWarnings("ConstantConditions")
public class SelectNOptionsStepFragment_ViewBinding implements Unbinder {
  private SelectNOptionsStepFragment target;

  public SelectNOptionsStepFragment_ViewBinding(SelectNOptionsStepFragment target, View source) {
    this.target = target;

    // Required lookups: a layout missing either id fails at bind time instead of leaving a null
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectionCount = Utils.findRequiredViewAsType(source, R.id.selection_count, "field 'selectionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectNOptionsStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selectionCount = null;
  }
}
