/*
 * Builds the Intent that opens ImportSessionActivity through a fixed chain: containerId, then
 * withIds, then withResourceId, then withSpaceId, after which an optional title may be added
 * before build. Each step writes one value into the shared BundleBuilder and returns the next step
 * type, so a required value cannot be skipped without a compile error. build copies the bundle
 * into the Intent's extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImportSessionActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public ImportSessionActivity$$IntentBuilder(Context context) {
    bundler = BundleBuilder.create();
    intent = new Intent(context, ImportSessionActivity.class);
  }

  /**
   * The chain must start here; the other steps are only reachable from the object this returns.
   */
  public ImportSessionActivity$$IntentBuilder.IdsStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ImportSessionActivity$$IntentBuilder.IdsStep();
  }

  public class OptionalStep {
    public Intent build() {
      // Repeated calls reuse the same Intent object and add the same extras to it again.
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    public ImportSessionActivity$$IntentBuilder.OptionalStep withTitle(String title) {
      bundler.addString("title", title);
      // Returning this makes the title optional and lets build follow directly.
      return this;
    }
  }

  public class SpaceIdStep {
    public ImportSessionActivity$$IntentBuilder.OptionalStep withSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new ImportSessionActivity$$IntentBuilder.OptionalStep();
    }
  }

  public class ResourceIdStep {
    public ImportSessionActivity$$IntentBuilder.SpaceIdStep withResourceId(
        SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ImportSessionActivity$$IntentBuilder.SpaceIdStep();
    }
  }

  public class IdsStep {
    public ImportSessionActivity$$IntentBuilder.ResourceIdStep withIds(long[] id) {
      bundler.addLongArray("id", id);
      return new ImportSessionActivity$$IntentBuilder.ResourceIdStep();
    }
  }
}
