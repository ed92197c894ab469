package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Step builder: containerId, details type, resourceId and space id, in that order, then the
 * optional membership string and build. Each step has the two names its callers use.
 */
public class ReportGroupDetailsActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public ReportGroupDetailsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ReportGroupDetailsActivity.class);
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

    public ResourceIdStep setDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      return mode(detailsType);
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }

    public SpaceIdStep setResourceId(SharedResourceId resourceId) {
      return resourceId(resourceId);
    }
  }

  public class SpaceIdStep {
    public OptionsStep space_id(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new OptionsStep();
    }

    public OptionsStep setSpaceId(long spaceId) {
      return space_id(spaceId);
    }
  }

  public class OptionsStep {
    public OptionsStep membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public OptionsStep setMembershipString(String membershipString) {
      return membershipString(membershipString);
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
