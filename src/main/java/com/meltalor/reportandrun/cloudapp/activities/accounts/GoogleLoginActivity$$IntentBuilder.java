/*
 * Collects the two optional flags through chained setters into a bundle and, in build, puts them
 * as extras on an intent aimed at GoogleLoginActivity, under the same keys the extra injector
 * reads back.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * Builds the launch intent for GoogleLoginActivity. Both extras are optional.
 */
public class GoogleLoginActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public GoogleLoginActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, GoogleLoginActivity.class);
  }

  public GoogleLoginActivity$$IntentBuilder showMembershipOnSuccess(Boolean showMembershipOnSuccess) {
    bundler.addSerializable("showMembershipOnSuccess", showMembershipOnSuccess);
    return this;
  }

  public GoogleLoginActivity$$IntentBuilder disableBack(Boolean disableBack) {
    bundler.addSerializable("disableBack", disableBack);
    return this;
  }

  public Intent build() {
    // The bundle is copied onto the intent only here, so setters called after build reach it only
    // if build runs again.
    intent.putExtras(bundler.getBundle());
    return intent;
  }
}
