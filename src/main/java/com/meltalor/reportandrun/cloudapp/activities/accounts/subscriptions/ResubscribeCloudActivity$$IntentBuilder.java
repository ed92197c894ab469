package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

public class ResubscribeCloudActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler;

  public ResubscribeCloudActivity$$IntentBuilder(Context context) {
    bundler = g3.a_2.a();
    intent = new Intent(context, ResubscribeCloudActivity.class);
  }

  /**
   * build() is only reachable after space_id is set. closeOnBack is optional and may be added
   * before build().
   */
  public OptionalBuilder space_id(long space_id) {
    bundler.d("space_id", space_id);
    return new OptionalBuilder();
  }

  public class OptionalBuilder {
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }

    public OptionalBuilder closeOnBack(Boolean closeOnBack) {
      bundler.f("closeOnBack", closeOnBack);
      return this;
    }
  }
}
