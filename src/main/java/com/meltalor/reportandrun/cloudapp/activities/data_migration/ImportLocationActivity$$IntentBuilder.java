/*
 * Builds the Intent that opens ImportLocationActivity through a fixed chain of step objects:
 * containerId, then withLocation, then withResourceId, then withSpaceId, after which withTitle may
 * be added before build. Each step writes one value into the shared BundleBuilder under its key
 * and returns the next step type, so a chain that skips a required value does not compile. build
 * copies the collected bundle into the Intent's extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImportLocationActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public ImportLocationActivity$$IntentBuilder(Context context) {
    // The inner step classes are non-static, so every step created from this builder writes to
    // this same bundler and intent.
    bundler = BundleBuilder.create();
    intent = new Intent(context, ImportLocationActivity.class);
  }

  public ImportLocationActivity$$IntentBuilder.LocationStep containerId(
      SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ImportLocationActivity$$IntentBuilder.LocationStep();
  }

  public class OptionalStep {
    /**
     * Calling build again puts the same bundle into the same Intent object and returns that
     * object, not a fresh Intent.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }

    /**
     * Returns this rather than a new step, so the title is optional and build is reachable with or
     * without it.
     */
    public ImportLocationActivity$$IntentBuilder.OptionalStep withTitle(String title) {
      bundler.addString("title", title);
      return this;
    }
  }

  public class SpaceIdStep {
    public ImportLocationActivity$$IntentBuilder.OptionalStep withSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new ImportLocationActivity$$IntentBuilder.OptionalStep();
    }
  }

  public class ResourceIdStep {
    public ImportLocationActivity$$IntentBuilder.SpaceIdStep withResourceId(
        SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ImportLocationActivity$$IntentBuilder.SpaceIdStep();
    }
  }

  public class LocationStep {
    public ImportLocationActivity$$IntentBuilder.ResourceIdStep withLocation(String location) {
      bundler.addString("location", location);
      return new ImportLocationActivity$$IntentBuilder.ResourceIdStep();
    }
  }
}
