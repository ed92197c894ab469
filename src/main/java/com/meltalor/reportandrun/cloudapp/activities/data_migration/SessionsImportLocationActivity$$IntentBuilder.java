/*
 * Builds the intent that opens SessionsImportLocationActivity through a fixed chain: importOnOpen,
 * then location, then space id, then build. Each step is an inner class sharing the outer intent
 * and bundle, so build cannot be reached until every extra has been set; the with methods are
 * aliases.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class SessionsImportLocationActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public SessionsImportLocationActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SessionsImportLocationActivity.class);
  }

  public LocationStep importOnOpen(boolean importOnOpen) {
    bundler.addBoolean("importOnOpen", importOnOpen);
    return new LocationStep();
  }

  public class LocationBuildStep {
    public Intent build() {
      // Copies the accumulated extras onto the same intent each time, so calling build twice
      // returns one object.
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  public class LocationSpaceStep {
    public LocationBuildStep setSpaceId(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new LocationBuildStep();
    }

    public LocationBuildStep withSpaceId(long spaceId) {
      return setSpaceId(spaceId);
    }
  }

  public class LocationStep {
    public LocationSpaceStep setLocation(String location) {
      bundler.addString("location", location);
      return new LocationSpaceStep();
    }

    public LocationSpaceStep withLocation(String location) {
      return setLocation(location);
    }
  }
}
