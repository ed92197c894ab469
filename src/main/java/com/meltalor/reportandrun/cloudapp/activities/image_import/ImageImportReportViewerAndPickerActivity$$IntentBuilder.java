/*
 * Builds the Intent that starts ImageImportReportViewerAndPickerActivity. Each step object writes
 * one extra into a shared BundleBuilder and returns the next step, so the required values must be
 * given in a fixed order. Build can only be reached after spaceId. The optional title and
 * membershipString can be chained on BuildStep before build copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Staged builder: containerId, container, lastActivity, reportId, resourceId, spaceId, then the
 * optional title and membershipString, and build.
 */
public class ImageImportReportViewerAndPickerActivity$$IntentBuilder {
  /**
   * Written by every inner step through the enclosing instance. Nothing reaches the intent until
   * build runs.
   */
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ImageImportReportViewerAndPickerActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ImageImportReportViewerAndPickerActivity.class);
  }

  public ContainerStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerStep();
  }

  public class ContainerStep {
    /**
     * This takes a ReportItem.Container, unlike the report picker builder's Report.Container, and
     * stores it under "containerType".
     */
    public LastActivityStep container(ReportItem.Container containerType) {
      bundler.addSerializable("containerType", containerType);
      return new LastActivityStep();
    }
  }

  public class LastActivityStep {
    public ReportIdStep lastActivity(String lastActivity) {
      bundler.addString("lastActivity", lastActivity);
      return new ReportIdStep();
    }
  }

  public class ReportIdStep {
    /**
     * This step is added in this builder, between lastActivity and resourceId. The report picker
     * passes the tapped report's id here.
     */
    public ResourceIdStep reportId(SharedResourceId reportId) {
      bundler.addParcelable("reportId", reportId);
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
    /**
     * Stored under "space_id", with an underscore, unlike the other keys.
     */
    public BuildStep spaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      // Returns the same intent on each call, with the bundle's current contents copied into it.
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
