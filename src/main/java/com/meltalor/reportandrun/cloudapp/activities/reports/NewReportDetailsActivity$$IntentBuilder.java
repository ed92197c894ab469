package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Step builder: containerId, container, details type, resourceId and space id, in that order,
 * then the optional membership string and build.
 */
public class NewReportDetailsActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public NewReportDetailsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, NewReportDetailsActivity.class);
  }

  public ContainerStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerStep();
  }

  public class ContainerStep {
    public DetailsTypeStep container(Report.Container container) {
      bundler.addSerializable("container", container);
      return new DetailsTypeStep();
    }
  }

  public class DetailsTypeStep {
    public ResourceIdStep detailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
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
    public OptionsStep spaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    public OptionsStep membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
