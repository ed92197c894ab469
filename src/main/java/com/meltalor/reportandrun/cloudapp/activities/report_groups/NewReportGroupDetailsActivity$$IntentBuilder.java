/*
 * Each step class writes one extra into the shared bundler and returns the next step, so the
 * required values can only be given in the fixed order. Only OptionsStep exposes build, which
 * copies the collected bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Step builder: containerId, details type, resourceId, space id and withinGroup, in that order,
 * then the optional membership string and build.
 */
public class NewReportGroupDetailsActivity$$IntentBuilder {
  private Intent intent;

  /**
   * Collects the extras across all the steps; nothing reaches the intent until build.
   */
  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public NewReportGroupDetailsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, NewReportGroupDetailsActivity.class);
  }

  public DetailsTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new DetailsTypeStep();
  }

  public class DetailsTypeStep {
    public ResourceIdStep mode(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      bundler.addSerializable("detailsType", detailsType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public WithinGroupStep space_id(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new WithinGroupStep();
    }
  }

  public class WithinGroupStep {
    public OptionsStep withinGroup(boolean withinGroup) {
      bundler.addBoolean("withinGroup", withinGroup);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    /**
     * Returns the same step, so the optional value can be set again, or skipped, before build.
     */
    public OptionsStep membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      // Calling build again adds the same bundle again and returns the same intent object.
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
