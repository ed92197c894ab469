package com.meltalor.reportandrun.cloudapp.activities.spaces;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;

import ui.click.b_2;
import ui.click.d_2;

public class SpaceDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private SpaceDetailsActivity activity;

  private View upgradeSpaceView;
  private View contactUsView;
  private View cancelSpaceView;
  private View headerSettingsView;
  private View footerSettingsView;

  public SpaceDetailsActivity_ViewBinding(SpaceDetailsActivity target, View source) {
    super(target, source);

    activity = target;

    target.remoteImage = d_2.f(source, R.id.icon, "field 'remoteImage'", RemoteImage.class);
    target.title = d_2.f(source, R.id.title, "field 'title'", TextView.class);
    target.longTitle = d_2.f(source, R.id.long_title, "field 'longTitle'", TextView.class);
    target.endText = d_2.f(source, R.id.end_text, "field 'endText'", TextView.class);
    target.footerRemoteImage = d_2.f(source, R.id.footer_icon, "field 'footerRemoteImage'", RemoteImage.class);
    target.footerText = d_2.f(source, R.id.footer_text, "field 'footerText'", TextView.class);
    // Upgrade, contact and cancel each use one looked-up view both to fill the field and to
    // receive the click listener, so the field and the handler always refer to the same view.
    upgradeSpaceView = d_2.e(source, R.id.upgrade_space, "field 'upgradeSpace' and method 'onUpgradeSpace'");
    target.upgradeSpace = d_2.c(upgradeSpaceView, R.id.upgrade_space, "field 'upgradeSpace'", TextView.class);
    upgradeSpaceView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onUpgradeSpace();
      }
    });
    contactUsView = d_2.e(source, R.id.contact_us, "field 'contactUs' and method 'onContactUs'");
    target.contactUs = d_2.c(contactUsView, R.id.contact_us, "field 'contactUs'", TextView.class);
    contactUsView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onContactUs();
      }
    });
    target.manualUpgradeNotice = d_2.f(source, R.id.manual_upgrade_required_notice, "field 'manualUpgradeNotice'", TextView.class);
    cancelSpaceView = d_2.e(source, R.id.cancel_space, "field 'cancelSpace' and method 'onCancelSpace'");
    target.cancelSpace = d_2.c(cancelSpaceView, R.id.cancel_space, "field 'cancelSpace'", TextView.class);
    cancelSpaceView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onCancelSpace();
      }
    });
    // cancelProgressBar is bound as a plain View, matching its declared type in the activity.
    target.cancelProgressBar = d_2.e(source, R.id.cancel_space_progress_bar, "field 'cancelProgressBar'");
    target.activeCancelled = d_2.f(source, R.id.active_cancelled, "field 'activeCancelled'", TextView.class);
    target.spaceImageCountText = d_2.f(source, R.id.space_image_count, "field 'spaceImageCountText'", TextView.class);
    target.spaceImageCountProgressBar = d_2.f(source, R.id.space_image_count_progress, "field 'spaceImageCountProgressBar'", ProgressBar.class);
    target.spaceUserCountText = d_2.f(source, R.id.space_user_count, "field 'spaceUserCountText'", TextView.class);
    target.spaceUserCountProgressBar = d_2.f(source, R.id.space_user_count_progress, "field 'spaceUserCountProgressBar'", ProgressBar.class);
    target.headerLogoType = d_2.f(source, R.id.header_logo_type_spinner, "field 'headerLogoType'", Spinner.class);
    target.footerLogoType = d_2.f(source, R.id.footer_logo_type_spinner, "field 'footerLogoType'", Spinner.class);
    // The two settings views get only click handlers and no fields. The clicked view is passed to
    // the handler, though the handlers never read it.
    headerSettingsView = d_2.e(source, R.id.settings_header_logo, "method 'onShowSettingsHeaderLogo'");
    headerSettingsView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onShowSettingsHeaderLogo(clickedView);
      }
    });
    footerSettingsView = d_2.e(source, R.id.settings_footer_logo, "method 'onShowSettingsFooterLogo'");
    footerSettingsView.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onShowSettingsFooterLogo(clickedView);
      }
    });
  }
}
