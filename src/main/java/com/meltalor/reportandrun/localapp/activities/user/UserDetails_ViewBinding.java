/*
 * Wires the UserDetails views to its public fields and routes their events to its handler methods.
 * The constructor looks up each view by id in source, assigns or casts it into the target, and
 * attaches debouncing click listeners or a checked-change listener that forward to the matching
 * method. Each view that gets a listener is also kept in a private field so that unbind can detach
 * it; unbind nulls every target field and may run only once.
 */
package com.meltalor.reportandrun.localapp.activities.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class UserDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private UserDetails target;

  /**
   * These fields hold the views that carry listeners, kept only so unbind can remove them.
   */
  private View addLogoView;

  private View headerLogoSettingsView;

  private View removeLogoView;

  private View footerLogoSettingsView;

  private View endTextCheckboxView;

  private View addFooterLogoView;

  private View removeFooterLogoView;

  /**
   * The description strings name the field and method for the error raised when a required view is
   * missing or has the wrong type; each view is fetched once and then used both for the field and
   * for its listener.
   */
  public UserDetails_ViewBinding(final UserDetails target, View source) {
    this.target = target;

    View view;
    target.nameText = Utils.findRequiredViewAsType(source, R.id.full_name_text, "field 'nameText'", EditText.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", EditText.class);
    target.companyText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyText'", EditText.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo_image_view, "field 'logoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_logo_button, "field 'addLogoButton' and method 'onClickAddLogo'");
    target.addLogoButton = view;
    addLogoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // does not open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddLogo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_logo_button, "field 'removeLogoButton' and method 'onClickRemoveLogo'");
    target.removeLogoButton = Utils.castView(view, R.id.remove_logo_button, "field 'removeLogoButton'", ImageButton.class);
    removeLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveLogo(v);
      }
    });
    target.unlockHeader = Utils.findRequiredView(source, R.id.unlock_header, "field 'unlockHeader'");
    target.headerLogoType = Utils.findRequiredViewAsType(source, R.id.header_logo_type_spinner, "field 'headerLogoType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.settings_header_logo, "field 'headerLogoSettings' and method 'onShowSettingsHeaderLogo'");
    target.headerLogoSettings = view;
    headerLogoSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSettingsHeaderLogo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_text_checkbox, "field 'endTextCheckbox' and method 'onCheckedChanged'");
    target.endTextCheckbox = Utils.castView(view, R.id.end_text_checkbox, "field 'endTextCheckbox'", CheckBox.class);
    endTextCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.endTextText = Utils.findRequiredViewAsType(source, R.id.end_text_text, "field 'endTextText'", EditText.class);
    target.enableAnalytics = Utils.findRequiredViewAsType(source, R.id.enable_analytics_checkbox, "field 'enableAnalytics'", CheckBox.class);
    target.footerText = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footerText'", EditText.class);
    target.footerLogoImageView = Utils.findRequiredViewAsType(source, R.id.footer_logo_image_view, "field 'footerLogoImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_footer_logo_button, "field 'addFooterLogoButton' and method 'onAddFooterLogo'");
    target.addFooterLogoButton = view;
    addFooterLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFooterLogo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_footer_logo_button, "field 'removeFooterLogoButton' and method 'onRemoveFooterLogo'");
    target.removeFooterLogoButton = view;
    removeFooterLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveFooterLogo(v);
      }
    });
    target.unlockFooter = Utils.findRequiredView(source, R.id.unlock_footer, "field 'unlockFooter'");
    target.footerLogoType = Utils.findRequiredViewAsType(source, R.id.footer_logo_type_spinner, "field 'footerLogoType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.settings_footer_logo, "field 'footerLogoSettings' and method 'onShowSettingsFooterLogo'");
    target.footerLogoSettings = view;
    footerLogoSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSettingsFooterLogo(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time. Once it has run, the target's view
   * fields are null, so the activity's handlers must not run afterwards.
   */
  @Override
  public void unbind() {
    UserDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameText = null;
    target.phoneText = null;
    target.emailText = null;
    target.companyText = null;
    target.logoImageView = null;
    target.addLogoButton = null;
    target.removeLogoButton = null;
    target.unlockHeader = null;
    target.headerLogoType = null;
    target.headerLogoSettings = null;
    target.endTextCheckbox = null;
    target.endTextText = null;
    target.enableAnalytics = null;
    target.footerText = null;
    target.footerLogoImageView = null;
    target.addFooterLogoButton = null;
    target.removeFooterLogoButton = null;
    target.unlockFooter = null;
    target.footerLogoType = null;
    target.footerLogoSettings = null;

    // Detaching the listeners drops the references from the views back to the target.
    addLogoView.setOnClickListener(null);
    addLogoView = null;
    removeLogoView.setOnClickListener(null);
    removeLogoView = null;
    headerLogoSettingsView.setOnClickListener(null);
    headerLogoSettingsView = null;
    ((CompoundButton) endTextCheckboxView).setOnCheckedChangeListener(null);
    endTextCheckboxView = null;
    addFooterLogoView.setOnClickListener(null);
    addFooterLogoView = null;
    removeFooterLogoView.setOnClickListener(null);
    removeFooterLogoView = null;
    footerLogoSettingsView.setOnClickListener(null);
    footerLogoSettingsView = null;

    // Clearing the target marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
