/*
 * Builds the launch Intent for SpacePickerActivity as a chain of single-method steps that fix the
 * order of the extras: canPick, containerId, resourceId, space_id, withinGroup, and then the
 * optional membershipString and title. All steps write into the outer builder's one BundleBuilder,
 * which build() copies onto the Intent made in the constructor. Unlike the report-group picker
 * builder, it has no containerType step.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * The builder used to create an intent to start the {@link SpacePickerActivity} activity.
 *
 * @see SpacePickerActivity
 */
public class SpacePickerActivity$$IntentBuilder {

  /**
   * Shared by every inner step class, so each setter adds to this one bundle.
   */
  private BundleBuilder bundler = BundleBuilder.create();

  private Intent intent;

  public SpacePickerActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, SpacePickerActivity.class);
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
  public ResourceIdStep withContainerId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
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
  public WithinGroupStep withSpaceId(long spaceId) {
    // The key is 'space_id', in snake case, unlike the camelCase keys beside it.
    bundler.addLong("space_id", spaceId);
    return new WithinGroupStep();
  }
}

public class WithinGroupStep {
  /**
   * The last required step. Only the BuildStep it returns offers build().
   */
  public BuildStep withWithinGroup(boolean withinGroup) {
    bundler.addBoolean("withinGroup", withinGroup);
    return new BuildStep();
  }
}

public class BuildStep {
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
