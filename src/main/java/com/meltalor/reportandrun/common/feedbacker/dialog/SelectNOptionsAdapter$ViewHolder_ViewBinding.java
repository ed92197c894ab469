/*
 * Binds a SelectNOptionsAdapter row holder to its views. The title and checkbox are looked up by
 * id. The checkbox gets two listeners: a checked-change listener that calls onCheckChange, and a
 * debounced click listener that calls onCheckPressed. unbind clears the fields and listeners and
 * may run only once.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class SelectNOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectNOptionsAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the listeners after the holder's checkBox field has been nulled.
   */
  private View checkBoxView;

  public SelectNOptionsAdapter$ViewHolder_ViewBinding(final SelectNOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Required lookup: a layout without this id fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox', method 'onCheckChange', and method 'onCheckPressed'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChange();
      }
    });
    // Debounced, so a burst of quick clicks reaches onCheckPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SelectNOptionsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkBox = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}
