/*
 * Binds the report details views and the label click handlers onto an
 * AbstractReportDetailsActivity, and undoes both on unbind. Every view is looked up as required,
 * so a layout missing any of the ids makes construction fail. Each label is looked up once and
 * serves both as the field value and as the click source, whose listener forwards to
 * onClickLocationLabel or onClickTitleLabel.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.text_templates.views.TemplateTextBox;

public class AbstractReportDetailsActivity_ViewBinding implements Unbinder {
  private AbstractReportDetailsActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewLocationLabel;

  private View viewTitleLabel;

  public AbstractReportDetailsActivity_ViewBinding(final AbstractReportDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.advancedFeatureSwitch = Utils.findRequiredViewAsType(source, R.id.advanced_features_switch, "field 'advancedFeatureSwitch'", Switch.class);
    target.enableGroupsCheckbox = Utils.findRequiredViewAsType(source, R.id.group_enabled_checkbox, "field 'enableGroupsCheckbox'", CheckBox.class);
    target.enableAddToTop = Utils.findRequiredViewAsType(source, R.id.add_new_items_to_top, "field 'enableAddToTop'", CheckBox.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_EditText, "field 'locationText'", AutoCompleteTextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_EditText, "field 'descriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_label, "field 'locationLabel' and method 'onClickLocationLabel'");
    target.locationLabel = Utils.castView(view, R.id.location_label, "field 'locationLabel'", TextView.class);
    viewLocationLabel = view;
    // A debounced listener, so a quick burst of taps does not open several prompts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocationLabel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_label, "field 'titleLabel' and method 'onClickTitleLabel'");
    target.titleLabel = Utils.castView(view, R.id.title_label, "field 'titleLabel'", TextView.class);
    viewTitleLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleLabel(p0);
      }
    });
    target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction_template_textbox, "field 'introductionText'", TemplateTextBox.class);
  }

  /**
   * Allowed once: target is nulled first, so a second call throws IllegalStateException. The
   * fields and listeners are cleared so the views no longer call back into the activity.
   */
  public void unbind() {
    AbstractReportDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advancedFeatureSwitch = null;
    target.enableGroupsCheckbox = null;
    target.enableAddToTop = null;
    target.locationText = null;
    target.descriptionText = null;
    target.locationLabel = null;
    target.titleLabel = null;
    target.introductionText = null;

    // Listener removal goes through the saved views because the activity's fields were already
    // nulled above.
    viewLocationLabel.setOnClickListener(null);
    viewLocationLabel = null;
    viewTitleLabel.setOnClickListener(null);
    viewTitleLabel = null;
  }
}
