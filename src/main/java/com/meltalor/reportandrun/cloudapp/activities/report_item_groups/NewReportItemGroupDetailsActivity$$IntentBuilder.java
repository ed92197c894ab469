/*
 * Builds the launch Intent for the group creation screen in a fixed order: container id, details
 * type, resource id, space id, then an optional membership string and build. Each step class
 * writes into the outer builder's one bundle, and only build moves that bundle into the intent as
 * extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.bundle.BundleBuilder;

public class NewReportItemGroupDetailsActivity$$IntentBuilder {
  private Intent intent;
  private BundleBuilder bundler;

  public NewReportItemGroupDetailsActivity$$IntentBuilder(Context context) {
    this.bundler = BundleBuilder.create();
    this.intent = new Intent(context, NewReportItemGroupDetailsActivity.class);
  }

  public DetailsTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new DetailsTypeStep();
  }

  public class DetailsTypeStep {
    public ResourceIdStep withDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      bundler.addSerializable("detailsType", detailsType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep withResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public BuildStep withSpaceId(long spaceId) {
      // Stored under "space_id", not camel case like the other keys, so the receiving side must
      // use that exact key.
      bundler.addLong("space_id", spaceId);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public BuildStep withMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      // Returning the same step lets the membership string be set or omitted before build.
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
