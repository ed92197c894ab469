/*
 * Builds the Intent that starts ImageImportReportPickerActivity. Extras are collected in one
 * BundleBuilder through a chain of step objects, so every required value must be given in a fixed
 * order before build can be reached. Each step writes one key and returns the next step. BuildStep
 * can add optional strings any number of times before build copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Staged builder: containerId, container, lastActivity, resourceId, spaceId, then the optional
 * title and membershipString, and build.
 */
public class ImageImportReportPickerActivity$$IntentBuilder {
  /**
   * Created here and then shared by all inner step classes, which write into it through the
   * enclosing builder instance.
   */
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ImageImportReportPickerActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ImageImportReportPickerActivity.class);
  }

  public ContainerStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerStep();
  }

  public class ContainerStep {
    /**
     * The value is stored under the key "containerType", not under the method's name, so the
     * receiving side must read that key.
     */
    public LastActivityStep container(Report.Container containerType) {
      bundler.addSerializable("containerType", containerType);
      return new LastActivityStep();
    }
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
     * The key is "space_id", with an underscore, unlike the camel-case keys of the other steps.
     */
    public BuildStep spaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      // The same intent object is returned on every call. Calling build again after adding more
      // optional values copies the bundle's current contents into it once more.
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
