/*
 * Builds the Intent that opens LocalDocumentGenerationActivity. build is only reachable through
 * the BundleStep returned by session_id, so a session id is always set before the collected bundle
 * is copied into the intent.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * Builder for {@link LocalDocumentGenerationActivity}
 */
public class LocalDocumentGenerationActivity$$IntentBuilder {
  private Intent intent;
  private BundleBuilder bundler;

  public LocalDocumentGenerationActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LocalDocumentGenerationActivity.class);
    bundler = BundleBuilder.create();
  }

  public BundleStep session_id(long session_id) {
    bundler.addLong("session_id", session_id);
    return new BundleStep();
  }

  /**
   * As an inner class it shares the outer builder's intent and bundle. Calling build twice puts
   * the same extras on the same Intent object.
   */
  public class BundleStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
