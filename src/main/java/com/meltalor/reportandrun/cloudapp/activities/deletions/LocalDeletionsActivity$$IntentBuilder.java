package com.meltalor.reportandrun.cloudapp.activities.deletions;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent in a fixed order: containerId, then resourceId, then spaceId, then an optional
 * membership, then build. The extra keys must match the ones the activity reads.
 */
public class LocalDeletionsActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler = g3.a_2.a();

  public LocalDeletionsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LocalDeletionsActivity.class);
  }

  public ResourceIdStep containerId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId containerId) {
    bundler.e("containerId", containerId);
    return new ResourceIdStep();
  }

  public class MembershipStep {
    public MembershipStep membership(String membershipString) {
      bundler.g("membershipString", membershipString);
      return this;
    }

    /**
     * The same Intent instance is returned on every call.
     */
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId resourceId) {
      bundler.e("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public MembershipStep spaceId(long space) {
      bundler.d("space_id", space);
      return new MembershipStep();
    }
  }
}
