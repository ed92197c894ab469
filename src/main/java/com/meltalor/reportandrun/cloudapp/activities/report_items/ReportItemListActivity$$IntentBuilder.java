/*
 * Builds the Intent that starts ReportItemListActivity as a chain of step objects. Each step
 * stores one value in a shared BundleBuilder and returns the next step, which forces the order
 * containerId, containerType, reportId, resourceId, spaceId. FinalStepBuilder then takes the
 * optional title and membershipString and copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ReportItemListActivity$$IntentBuilder {
  private Intent intent;
  /**
   * The step classes are inner, non-static classes, so every step of one builder writes into this
   * same bundler and intent.
   */
  private BundleBuilder bundler = BundleBuilder.create();

  public ReportItemListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ReportItemListActivity.class);
  }

  public ContainerTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerTypeStep();
  }

  public class ContainerTypeStep {

    /**
     * Each with* method only delegates to its plain-named twin, so both spellings store the value
     * under the same key.
     */
    public ReportIdStep withContainer(ReportItem.Container containerType) {

      return containerType(containerType);

    }

    public ReportIdStep containerType(ReportItem.Container containerType) {
      bundler.addSerializable("containerType", containerType);
      return new ReportIdStep();
    }
  }

  public class ReportIdStep {

    public ResourceIdStep withReportId(SharedResourceId reportId) {

      return reportId(reportId);

    }

    public ResourceIdStep reportId(SharedResourceId reportId) {
      bundler.addParcelable("reportId", reportId);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {

    public SpaceIdStep withResourceId(SharedResourceId resourceId) {

      return resourceId(resourceId);

    }

    public SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {

    public FinalStepBuilder withSpaceId(long spaceId) {

      return spaceId(spaceId);

    }

    public FinalStepBuilder spaceId(long spaceId) {
      // The space id goes under the snake_case key "space_id", unlike the camelCase keys of the
      // other values, so whatever reads it must use that exact key.
      bundler.addLong("space_id", spaceId);
      return new FinalStepBuilder();
    }
  }

  public class FinalStepBuilder {

    public FinalStepBuilder withTitle(String title) {

      return title(title);

    }


    public FinalStepBuilder withMembershipString(String membershipString) {

      return membershipString(membershipString);

    }

    /**
     * Each call copies the bundle's current entries into the same Intent object and returns it, so
     * calling build again after adding a title also adds the title to the intent returned earlier.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public FinalStepBuilder title(String title) {
      bundler.addString("title", title);
      return this;
    }

    public FinalStepBuilder membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }
  }
}
