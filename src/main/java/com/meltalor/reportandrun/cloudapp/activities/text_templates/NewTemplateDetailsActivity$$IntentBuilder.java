/*
 * Builds the Intent that opens NewTemplateDetailsActivity as a chain of steps. Each step returns
 * the next one, so containerId, details type, resource id, scope and space id must be given in
 * that order. After that, an optional membership string can be added and build called. Every step
 * writes into the one BundleBuilder owned by the enclosing builder, and build copies that bundle
 * into the intent as extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class NewTemplateDetailsActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public NewTemplateDetailsActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, NewTemplateDetailsActivity.class);
  }

  public DetailsTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new DetailsTypeStep();
  }

  /**
   * The step classes are inner and non-static, so each step reaches the outer bundler and intent.
   */
  public class DetailsTypeStep {
    public ResourceIdStep withDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      bundler.addSerializable("detailsType", detailsType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    public ScopeStep withResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ScopeStep();
    }
  }

  public class ScopeStep {
    public SpaceIdStep withScope(TextTemplate.Scopes scope) {
      bundler.addSerializable("scope", scope);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public OptionsStep withSpaceId(long spaceId) {
      // This key is "space_id", unlike the camel-case keys of the other steps.
      bundler.addLong("space_id", spaceId);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    public OptionsStep withMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    /**
     * Only SpaceIdStep returns an OptionsStep, so build is reachable only after every required
     * value has been given.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
