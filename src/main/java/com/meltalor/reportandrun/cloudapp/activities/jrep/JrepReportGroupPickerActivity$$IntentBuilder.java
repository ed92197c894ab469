/*
 * Builds the Intent that starts JrepReportGroupPickerActivity. The step objects force containerId,
 * resourceId, spaceId and withinGroup to be given in order, each writing one extra into a shared
 * BundleBuilder. BuildStep adds the optional title and membershipString, then copies the bundle
 * into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.jrep;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Staged builder: containerId, resourceId, spaceId, withinGroup, then the optional title and
 * membershipString, and build.
 */
public class JrepReportGroupPickerActivity$$IntentBuilder {
  /**
   * Created at field initialisation, before the constructor body runs. The step classes write into
   * it through the enclosing builder.
   */
  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  private Intent intent;

  public JrepReportGroupPickerActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, JrepReportGroupPickerActivity.class);
  }

  public ResourceIdStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ResourceIdStep();
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public WithinGroupStep spaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new WithinGroupStep();
    }
  }

  public class WithinGroupStep {
    /**
     * Stored as a boolean under "withinGroup". The space and group pickers pass true when opening
     * a group.
     */
    public BuildStep withinGroup(boolean withinGroup) {
      bundler.addBoolean("withinGroup", withinGroup);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      // The same intent object is returned on each call.
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public BuildStep title(String title) {
      bundler.addString("title", title);
      return this;
    }

    public BuildStep membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }
  }
}
