/*
 * Builds the Intent that opens ImportSessionPickSpaceActivity. The chain runs canPick, then
 * withContainerId, then withIds, then withResourceId, then withSpaceId, then withWithinGroup,
 * after which a membership string may be added before build. Each step stores one value in the
 * shared BundleBuilder and returns the next step type, so the required values come in this order.
 * For example, ImportSessionActivity passes canPick true, the space's remote id, its ids, noId(),
 * the member's scope_id, withinGroup false and its membership string.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImportSessionPickSpaceActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public ImportSessionPickSpaceActivity$$IntentBuilder(Context context) {
    bundler = BundleBuilder.create();
    intent = new Intent(context, ImportSessionPickSpaceActivity.class);
  }

  public ImportSessionPickSpaceActivity$$IntentBuilder.ContainerIdStep canPick(boolean canPick) {
    // Entry point; the later steps are reachable only from the object returned here.
    bundler.addBoolean("canPick", canPick);
    return new ImportSessionPickSpaceActivity$$IntentBuilder.ContainerIdStep();
  }

  public class OptionalStep {
    public Intent build() {
      // Each call adds the bundle's extras again to the same Intent and returns that same object.
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public ImportSessionPickSpaceActivity$$IntentBuilder.OptionalStep withMembershipString(
        String membershipString) {
      bundler.addString("membershipString", membershipString);
      // Returns this, which makes the membership string optional.
      return this;
    }
  }

  public class WithinGroupStep {
    public ImportSessionPickSpaceActivity$$IntentBuilder.OptionalStep withWithinGroup(
        boolean withinGroup) {
      // Unlike the report group builder, this chain has a required withinGroup flag between the
      // space id and the optional step.
      bundler.addBoolean("withinGroup", withinGroup);
      return new ImportSessionPickSpaceActivity$$IntentBuilder.OptionalStep();
    }
  }

  public class SpaceIdStep {
    public ImportSessionPickSpaceActivity$$IntentBuilder.WithinGroupStep withSpaceId(
        long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new ImportSessionPickSpaceActivity$$IntentBuilder.WithinGroupStep();
    }
  }

  public class ResourceIdStep {
    public ImportSessionPickSpaceActivity$$IntentBuilder.SpaceIdStep withResourceId(
        SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ImportSessionPickSpaceActivity$$IntentBuilder.SpaceIdStep();
    }
  }

  public class IdsStep {
    public ImportSessionPickSpaceActivity$$IntentBuilder.ResourceIdStep withIds(long[] id) {
      bundler.addLongArray("id", id);
      return new ImportSessionPickSpaceActivity$$IntentBuilder.ResourceIdStep();
    }
  }

  public class ContainerIdStep {
    public ImportSessionPickSpaceActivity$$IntentBuilder.IdsStep withContainerId(
        SharedResourceId containerId) {
      bundler.addParcelable("containerId", containerId);
      return new ImportSessionPickSpaceActivity$$IntentBuilder.IdsStep();
    }
  }
}
