/*
 * Builds the launch Intent for ReportGroupPickerActivity as a chain of step objects. Each step
 * exposes one setter that returns the next step, so the extras are supplied in a fixed order:
 * canPick, containerId, containerType, resourceId, space_id, and then the optional
 * membershipString and title. Every step writes into the one BundleBuilder owned by the outer
 * builder. build() copies that bundle onto the Intent created in the constructor.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * The builder used to create an intent to start the {@link ReportGroupPickerActivity} activity.
 *
 * @see ReportGroupPickerActivity
 */
public class ReportGroupPickerActivity$$IntentBuilder {

  /**
   * The step classes are inner (non-static) classes, so all of them add to this single bundle.
   */
  private BundleBuilder bundler = BundleBuilder.create();

  private Intent intent;

  public ReportGroupPickerActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, ReportGroupPickerActivity.class);
  }

/**
 * Sets the value of the <code>canPick</code> field.
 *
 * @return the builder for the next step
 */
public CanPickStep canPick(boolean value) {
  bundler.addBoolean("canPick", value);
  return new CanPickStep();
}

public class CanPickStep {
  public ContainerTypeStep withContainerId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ContainerTypeStep();
  }
}

public class ContainerTypeStep {
  public ResourceIdStep withContainerType(com.meltalor.reportandrun.cloudapp.repcloud.models.Report.Container containerType) {
    bundler.addSerializable("containerType", containerType);
    return new ResourceIdStep();
  }
}

public class ResourceIdStep {
  public SpaceIdStep withResourceId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId resourceId) {
    bundler.addParcelable("resourceId", resourceId);
    return new SpaceIdStep();
  }
}

public class SpaceIdStep {
  public BuildStep withSpaceId(long spaceId) {
    // The key is 'space_id', in snake case, unlike the camelCase keys around it, so readers must
    // use exactly this key.
    bundler.addLong("space_id", spaceId);
    return new BuildStep();
  }
}

public class BuildStep {
  /**
   * Optional, and it returns the same step, so it can be skipped, repeated (the last value wins)
   * or combined with withTitle in any order before build().
   */
  public BuildStep withMembershipString(String membershipString) {
    bundler.addString("membershipString", membershipString);
    return this;
  }

  public BuildStep withTitle(String title) {
    bundler.addString("title", title);
    return this;
  }

  /**
   * Calling build() again puts the extras once more and returns the same Intent instance.
   */
  public Intent build() {
    intent.putExtras(bundler.getBundle());
    return intent;
  }
}
}
