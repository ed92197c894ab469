/*
 * Builds the Intent that opens TemplateListActivity, forcing containerId, resource id, scope and
 * space id in that order before build. There is no details type or membership step. Each step adds
 * to the outer builder's shared bundle, which build copies into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class TemplateListActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public TemplateListActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, TemplateListActivity.class);
  }

  public ResourceIdStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ResourceIdStep();
  }

  public class ResourceIdStep {
    public ScopeStep withResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ScopeStep();
    }
  }

  public class ScopeStep {
    public SpaceIdStep withScope(TextTemplate.Scopes scope) {
      // "scope" is the key that TemplateListActivity's injector requires.
      bundler.addSerializable("scope", scope);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    /**
     * Only BuildStep can build, so an intent cannot be made with any of the four values left out.
     */
    public BuildStep withSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new BuildStep();
    }
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
