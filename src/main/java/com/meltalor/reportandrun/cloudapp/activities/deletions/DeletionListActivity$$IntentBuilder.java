/*
 * Builds the Intent that opens DeletionListActivity through a fixed chain of steps: containerId,
 * then resourceId, then spaceId, then any number of membership calls, then build. Each step writes
 * one extra into the single shared bundler and returns the next step object, so the return types
 * enforce the order. build copies the collected bundle into the intent and returns that same
 * Intent instance.
 */
package com.meltalor.reportandrun.cloudapp.activities.deletions;

import android.content.Context;
import android.content.Intent;

public class DeletionListActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public DeletionListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, DeletionListActivity.class);
  }

  public ResourceIdStep containerId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ResourceIdStep();
  }

  public class MembershipStep {

    /**
     * Stores under the same "membershipString" key as membership, so whichever call comes last
     * wins.
     */
    public MembershipStep membershipString(String membershipString) {

      return membership(membershipString);

    }

    public MembershipStep membership(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {

    /**
     * Delegates to spaceId, so both names store the value under "space_id" with addLong.
     */
    public MembershipStep space_id(long space) {

      return spaceId(space);

    }

    public MembershipStep spaceId(long space) {
      bundler.addLong("space_id", space);
      return new MembershipStep();
    }
  }
}
