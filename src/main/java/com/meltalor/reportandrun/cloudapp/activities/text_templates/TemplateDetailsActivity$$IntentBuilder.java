/*
 * Builds the Intent that opens TemplateDetailsActivity through chained steps. The steps force
 * containerId, details type, resource id and space id in that order, after which a membership
 * string may be added before build. All steps write to the one BundleBuilder owned by the outer
 * builder, and build copies it into the intent's extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class TemplateDetailsActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public TemplateDetailsActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, TemplateDetailsActivity.class);
  }

  public DetailsTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new DetailsTypeStep();
  }

  public class DetailsTypeStep {
    public ResourceIdStep withDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      bundler.addSerializable("detailsType", detailsType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    /**
     * There is no scope step here: resource id leads straight to space id, unlike the new-template
     * builder.
     */
    public SpaceIdStep withResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public OptionsStep withSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    public OptionsStep withMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
