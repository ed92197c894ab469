package com.meltalor.reportandrun.localapp.activities.image_importer;

import android.content.Context;
import android.content.Intent;

/**
 * The navigator's builder for the image importer's destination list; the images come with the
 * intent as EXTRA_STREAM, as a share does.
 */
public class ImageImporterLocationsListActivity$$IntentBuilder {
  private final Intent intent;

  public ImageImporterLocationsListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, ImageImporterLocationsListActivity.class);
  }

  public Intent build() {
    return intent;
  }
}
