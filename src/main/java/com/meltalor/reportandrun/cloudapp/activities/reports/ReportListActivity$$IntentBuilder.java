package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Step builder that forces the order containerId, containerType, resourceId, spaceId. After that,
 * membershipString and title are optional in any order, followed by build.
 */
public class ReportListActivity$$IntentBuilder {
  public ContainerTypeStep containerId(SharedResourceId containerId) {
    bundler.e("containerId", containerId);
    return new ContainerTypeStep();
  }

  public class ContainerTypeStep {
    public ResourceIdStep setContainerType(Report.Container containerType) {
      bundler.f("containerType", containerType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep setResourceId(SharedResourceId resourceId) {
      bundler.e("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public OptionsStep setSpaceId(long spaceId) {
      // This key is "space_id", not "spaceId" like the method parameter.
      bundler.d("space_id", spaceId);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    public OptionsStep setMembershipString(String membershipString) {
      bundler.g("membershipString", membershipString);
      return this;
    }

    public OptionsStep setTitle(String title) {
      bundler.g("title", title);
      return this;
    }

    /**
     * Returns the same Intent instance on every call; no new intent is created.
     */
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }

  private g3.a_2 bundler = g3.a_2.a();

  private Intent intent;

  public ReportListActivity$$IntentBuilder(Context context) {
    // The intent is created once here, targeting ReportListActivity.
    intent = new Intent(context, ReportListActivity.class);
  }
}
