/*
 * Finds the measurement dialog's value field and unit label by id in the inflated layout and
 * assigns them to the fragment. unbind clears them, and a second unbind throws.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class MeasurementDialog_ViewBinding implements Unbinder {
  private MeasurementDialog target;

  public MeasurementDialog_ViewBinding(MeasurementDialog target, View source) {
    this.target = target;

    // Both lookups are required and type-checked, so a layout missing either id fails during
    // binding.
    target.measurementValue = Utils.findRequiredViewAsType(source, R.id.measurement_value, "field 'measurementValue'", EditText.class);
    target.measurementUnit = Utils.findRequiredViewAsType(source, R.id.measurement_unit, "field 'measurementUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasurementDialog target = this.target;
    // Nulling target marks this binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measurementValue = null;
    target.measurementUnit = null;
  }
}
