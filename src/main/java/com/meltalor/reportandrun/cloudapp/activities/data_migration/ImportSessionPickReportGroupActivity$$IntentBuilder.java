/*
 * Builds the Intent that opens ImportSessionPickReportGroupActivity. The chain runs canPick, then
 * withContainerId, then withContainerType, then withIds, then withResourceId, then withSpaceId,
 * after which a membership string may be added before build. Every step writes one value into the
 * shared BundleBuilder and returns the next step type, so the required values must be given in
 * this order. For example, ImportSessionActivity supplies canPick true, the group's remote id,
 * Report.Container.ReportGroup, its ids, SharedResourceId.noId(), the member's space_id and its
 * membership string. build then copies the bundle into the Intent's extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImportSessionPickReportGroupActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public ImportSessionPickReportGroupActivity$$IntentBuilder(Context context) {
    bundler = BundleBuilder.create();
    intent = new Intent(context, ImportSessionPickReportGroupActivity.class);
  }

  public ImportSessionPickReportGroupActivity$$IntentBuilder.ContainerIdStep canPick(
      boolean canPick) {
    // Entry point of the chain; the later steps can only be reached from the object it returns.
    bundler.addBoolean("canPick", canPick);
    return new ImportSessionPickReportGroupActivity$$IntentBuilder.ContainerIdStep();
  }

  public class OptionalStep {
    public Intent build() {
      // build returns the same Intent object on every call, adding the bundle's extras again each
      // time.
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public ImportSessionPickReportGroupActivity$$IntentBuilder.OptionalStep withMembershipString(
        String membershipString) {
      // Returns this, so the membership string is optional and build may follow directly.
      bundler.addString("membershipString", membershipString);
      return this;
    }
  }

  public class SpaceIdStep {
    public ImportSessionPickReportGroupActivity$$IntentBuilder.OptionalStep withSpaceId(
        long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new ImportSessionPickReportGroupActivity$$IntentBuilder.OptionalStep();
    }
  }

  public class ResourceIdStep {
    public ImportSessionPickReportGroupActivity$$IntentBuilder.SpaceIdStep withResourceId(
        SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ImportSessionPickReportGroupActivity$$IntentBuilder.SpaceIdStep();
    }
  }

  public class IdsStep {
    public ImportSessionPickReportGroupActivity$$IntentBuilder.ResourceIdStep withIds(long[] id) {
      bundler.addLongArray("id", id);
      return new ImportSessionPickReportGroupActivity$$IntentBuilder.ResourceIdStep();
    }
  }

  public class ContainerTypeStep {
    public ImportSessionPickReportGroupActivity$$IntentBuilder.IdsStep withContainerType(
        Report.Container containerType) {
      // Stored with addSerializable rather than as a Parcelable, unlike the two SharedResourceId
      // values.
      bundler.addSerializable("containerType", containerType);
      return new ImportSessionPickReportGroupActivity$$IntentBuilder.IdsStep();
    }
  }

  public class ContainerIdStep {
    public ImportSessionPickReportGroupActivity$$IntentBuilder.ContainerTypeStep withContainerId(
        SharedResourceId containerId) {
      // Both containerId and resourceId take a SharedResourceId; callers of this step pass the
      // group's id here and noId() later for the resource.
      bundler.addParcelable("containerId", containerId);
      return new ImportSessionPickReportGroupActivity$$IntentBuilder.ContainerTypeStep();
    }
  }
}
