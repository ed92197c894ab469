/*
 * Builds the Intent that starts LocalDocumentGenerationWithReturnActivity. The session id goes
 * into a shared BundleBuilder, and session_id returns a SessionIdStep whose build copies that
 * bundle into the intent. Because build exists only on SessionIdStep, session_id must be called
 * before build.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class LocalDocumentGenerationWithReturnActivity$$IntentBuilder {
  private BundleBuilder bundler = BundleBuilder.create();
  private Intent intent;

  public LocalDocumentGenerationWithReturnActivity$$IntentBuilder(Context context) {
    intent = new android.content.Intent(context, LocalDocumentGenerationWithReturnActivity.class);
  }

  public LocalDocumentGenerationWithReturnActivity$$IntentBuilder.SessionIdStep session_id(long session_id) {
    bundler.addLong("session_id", session_id);
    return new LocalDocumentGenerationWithReturnActivity$$IntentBuilder.SessionIdStep();
  }

  /**
   * An inner class, so build writes to the same intent and bundler as the builder that created it.
   */
  public class SessionIdStep {
    public android.content.Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
