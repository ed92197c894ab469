/*
 * Builds the Intent for the resubscribe activity. space_id must be given first, after which
 * closeOnBack may optionally be set before build copies the shared bundle into the intent's
 * extras. The flag goes in as a serializable Boolean.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

public class ResubscribeCloudActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler;

  public ResubscribeCloudActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ResubscribeCloudActivity.class);
  }

  public OptionalBuilder space_id(long space_id) {
    bundler.addLong("space_id", space_id);
    return new OptionalBuilder();
  }

  public class OptionalBuilder {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public OptionalBuilder closeOnBack(Boolean closeOnBack) {
      bundler.addSerializable("closeOnBack", closeOnBack);
      return this;
    }
  }
}
