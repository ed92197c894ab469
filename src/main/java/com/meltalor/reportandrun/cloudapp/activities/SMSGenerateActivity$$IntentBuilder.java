/*
 * Builds the Intent that starts SMSGenerateActivity as a fixed chain: ids, then report id, then
 * space id, then the optional is_raw, then build. Each step is an inner class that writes into the
 * same outer intent and bundle. Only OptionsStep exposes build, so the three extras that the
 * injector requires cannot be skipped when this chain is followed.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;

public class SMSGenerateActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public SMSGenerateActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SMSGenerateActivity.class);
  }

  public ReportIdStep ids(ArrayList<SharedResourceId> ids) {
    bundler.getBundle().putParcelableArrayList("ids", ids);
    return new ReportIdStep();
  }

  public class OptionsStep {
    public Intent build() {
      // The keys written by the steps must match the ones that SMSGenerateActivity$$ExtraInjector
      // reads.
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public OptionsStep setIsRaw(Boolean is_raw) {
      bundler.addSerializable("is_raw", is_raw);
      return this;
    }
  }

  public class SpaceIdStep {
    public OptionsStep setSpaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new OptionsStep();
    }

    public OptionsStep spaceId(long space_id) {
      return setSpaceId(space_id);
    }
  }

  public class ReportIdStep {
    public SpaceIdStep setReportId(SharedResourceId report_id) {
      bundler.addParcelable("report_id", report_id);
      return new SpaceIdStep();
    }

    public SpaceIdStep reportId(SharedResourceId report_id) {
      return setReportId(report_id);
    }
  }
}
