/*
 * Builds the Intent that starts ImageImportSpacePickerActivity. Each step object adds one extra to
 * a shared BundleBuilder and returns the next step, so containerId, lastActivity, resourceId,
 * spaceId and withinGroup must be given in order. BuildStep then accepts the optional strings and
 * copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Staged builder, as the group picker's: containerId, lastActivity, resourceId, spaceId,
 * withinGroup, then the optional title and membershipString, and build.
 */
public class ImageImportSpacePickerActivity$$IntentBuilder {
  /**
   * Shared by all step classes, which write into it through the enclosing builder.
   */
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ImageImportSpacePickerActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ImageImportSpacePickerActivity.class);
  }

  /**
   * There is no container type step here, so containerId leads straight to lastActivity.
   */
  public LastActivityStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new LastActivityStep();
  }

  public class LastActivityStep {
    public ResourceIdStep lastActivity(String lastActivity) {
      bundler.addString("lastActivity", lastActivity);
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
    public WithinGroupStep spaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new WithinGroupStep();
    }
  }

  public class WithinGroupStep {
    public BuildStep withinGroup(boolean withinGroup) {
      // Stored as a boolean under "withinGroup".
      bundler.addBoolean("withinGroup", withinGroup);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      // The same intent object is returned each time, with the bundle's current contents copied
      // into it.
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
