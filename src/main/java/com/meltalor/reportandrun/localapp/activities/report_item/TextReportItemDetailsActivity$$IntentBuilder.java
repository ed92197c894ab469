/*
 * Builds the launch intent for TextReportItemDetailsActivity as a fixed chain of steps, each
 * returning the next. Callers must therefore set groups_enabled, initially_focus, is_new and
 * item_id in that order before build(). All values go into one shared bundle that build() copies
 * into the intent as extras.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class TextReportItemDetailsActivity$$IntentBuilder {
  private BundleBuilder bundler = BundleBuilder.create();
  private Intent intent;

  public TextReportItemDetailsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, TextReportItemDetailsActivity.class);
  }

  public InitiallyFocusStep groups_enabled(Boolean groups_enabled) {
    bundler.addSerializable("groups_enabled", groups_enabled);
    return new InitiallyFocusStep();
  }

  public class InitiallyFocusStep {
    public IsNewStep setInitiallyFocus(Boolean initially_focus) {
      bundler.addSerializable("initially_focus", initially_focus);
      return new IsNewStep();
    }
  }

  public class IsNewStep {
    public ItemIdStep setIsNew(boolean is_new) {
      // Stored as a primitive boolean; the extra injector requires this key to be present.
      bundler.addBoolean("is_new", is_new);
      return new ItemIdStep();
    }
  }

  public class ItemIdStep {
    public BuildStep setItemId(long item_id) {
      bundler.addLong("item_id", item_id);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
