/*
 * Binds SpaceDetailsActivity's views. After the base binding runs, each required id in the source
 * view is looked up, checked against its expected class and stored in the matching activity field;
 * five clickable views get listeners that forward to the activity's handlers. A lookup throws if
 * an id is missing or has the wrong type, naming the quoted field or method, so a layout lacking
 * any of these ids fails here rather than on first use. The clickable views are also kept in
 * fields of this binding.
 */
package com.meltalor.reportandrun.cloudapp.activities.spaces;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpaceDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  /**
   * Holds the bound activity, alongside the five clickable views kept below.
   */
  private SpaceDetailsActivity activity;

  private View upgradeSpaceView;
  private View contactUsView;
  private View cancelSpaceView;
  private View headerSettingsView;
  private View footerSettingsView;

  /**
   * source must be the inflated activity layout. The base constructor binds its shared views
   * first, then the fields declared in SpaceDetailsActivity are filled.
   */
  public SpaceDetailsActivity_ViewBinding(SpaceDetailsActivity target, View source) {
    super(target, source);

    activity = target;

    target.remoteImage = Utils.findRequiredViewAsType(source, R.id.icon, "field 'remoteImage'", RemoteImage.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.longTitle = Utils.findRequiredViewAsType(source, R.id.long_title, "field 'longTitle'", TextView.class);
    target.endText = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'endText'", TextView.class);
    target.footerRemoteImage = Utils.findRequiredViewAsType(source, R.id.footer_icon, "field 'footerRemoteImage'", RemoteImage.class);
    target.footerText = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footerText'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast,
    // so the listener and the typed field refer to the same object.
    upgradeSpaceView = Utils.findRequiredView(source, R.id.upgrade_space, "field 'upgradeSpace' and method 'onUpgradeSpace'");
    target.upgradeSpace = Utils.castView(upgradeSpaceView, R.id.upgrade_space, "field 'upgradeSpace'", TextView.class);
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap starts only one owner check.
    upgradeSpaceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUpgradeSpace();
      }
    });
    contactUsView = Utils.findRequiredView(source, R.id.contact_us, "field 'contactUs' and method 'onContactUs'");
    target.contactUs = Utils.castView(contactUsView, R.id.contact_us, "field 'contactUs'", TextView.class);
    contactUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContactUs();
      }
    });
    target.manualUpgradeNotice = Utils.findRequiredViewAsType(source, R.id.manual_upgrade_required_notice, "field 'manualUpgradeNotice'", TextView.class);
    cancelSpaceView = Utils.findRequiredView(source, R.id.cancel_space, "field 'cancelSpace' and method 'onCancelSpace'");
    target.cancelSpace = Utils.castView(cancelSpaceView, R.id.cancel_space, "field 'cancelSpace'", TextView.class);
    cancelSpaceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelSpace();
      }
    });
    // cancelProgressBar is declared as a plain View, so it is found without a type check.
    target.cancelProgressBar = Utils.findRequiredView(source, R.id.cancel_space_progress_bar, "field 'cancelProgressBar'");
    target.activeCancelled = Utils.findRequiredViewAsType(source, R.id.active_cancelled, "field 'activeCancelled'", TextView.class);
    target.spaceImageCountText = Utils.findRequiredViewAsType(source, R.id.space_image_count, "field 'spaceImageCountText'", TextView.class);
    target.spaceImageCountProgressBar = Utils.findRequiredViewAsType(source, R.id.space_image_count_progress, "field 'spaceImageCountProgressBar'", ProgressBar.class);
    target.spaceUserCountText = Utils.findRequiredViewAsType(source, R.id.space_user_count, "field 'spaceUserCountText'", TextView.class);
    target.spaceUserCountProgressBar = Utils.findRequiredViewAsType(source, R.id.space_user_count_progress, "field 'spaceUserCountProgressBar'", ProgressBar.class);
    target.headerLogoType = Utils.findRequiredViewAsType(source, R.id.header_logo_type_spinner, "field 'headerLogoType'", Spinner.class);
    target.footerLogoType = Utils.findRequiredViewAsType(source, R.id.footer_logo_type_spinner, "field 'footerLogoType'", Spinner.class);
    // The two settings views have no field in the activity; only listeners are attached, and the
    // tapped view is passed on to the handler.
    headerSettingsView = Utils.findRequiredView(source, R.id.settings_header_logo, "method 'onShowSettingsHeaderLogo'");
    headerSettingsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowSettingsHeaderLogo(clickedView);
      }
    });
    footerSettingsView = Utils.findRequiredView(source, R.id.settings_footer_logo, "method 'onShowSettingsFooterLogo'");
    footerSettingsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowSettingsFooterLogo(clickedView);
      }
    });
  }
}
