/*
 * Starts building an Intent that opens CommentListActivity and collects its extras in a Bundler;
 * commentableId stores the id under the key the extra injector reads, then returns the next step
 * object.
 */
package com.meltalor.reportandrun.cloudapp.activities.comments;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class CommentListActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public CommentListActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, CommentListActivity.class);
  }

  public commentableTypeStep commentableId(long commentableId) {
    bundler.put("commentableId", commentableId);
    return new commentableTypeStep();
  }

  public class commentableTypeStep {
  }
}
