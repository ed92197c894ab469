/*
 * Builds the intent that starts ReportListActivity as a fixed chain of steps: containerId, then
 * container type, resource id and space id, each returning the next step. OptionsStep then takes
 * the optional membership string and title in any order, and build copies the shared bundle into
 * the intent. Every step writes into the one bundler owned by the outer builder, so the intent
 * holds the collected extras only once build has run.
 */
package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ReportListActivity$$IntentBuilder {
  public ContainerTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerTypeStep();
  }

  public class ContainerTypeStep {

    /**
     * container and setContainerType are two names for the same step; the other short-named
     * methods likewise just delegate to their set counterparts.
     */
    public ResourceIdStep container(Report.Container containerType) {

      return setContainerType(containerType);

    }

    public ResourceIdStep setContainerType(Report.Container containerType) {
      // The key must match the one ReportListActivity's extra injector reads, which throws when it
      // is absent.
      bundler.addSerializable("containerType", containerType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {

    public SpaceIdStep resourceId(SharedResourceId resourceId) {

      return setResourceId(resourceId);

    }

    public SpaceIdStep setResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {

    public OptionsStep space_id(long spaceId) {

      return setSpaceId(spaceId);

    }

    public OptionsStep setSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new OptionsStep();
    }
  }

  /**
   * Last step: its setters return this, so the optional extras can be chained, repeated or left
   * out before build.
   */
  public class OptionsStep {

    public OptionsStep membershipString(String membershipString) {

      return setMembershipString(membershipString);

    }


    public OptionsStep title(String title) {

      return setTitle(title);

    }

    public OptionsStep setMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public OptionsStep setTitle(String title) {
      bundler.addString("title", title);
      return this;
    }

    /**
     * Extras reach the intent only here, when the accumulated bundle is put into it.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  private Intent intent;

  public ReportListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ReportListActivity.class);
  }
}
