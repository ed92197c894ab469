/*
 * Requires a TextView with id title inside the given view; if it is missing or of another type,
 * the ButterKnife lookup throws.
 */
package com.meltalor.reportandrun.cloudapp.activities.comments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class CommentPreviewView_ViewBinding implements Unbinder {
  public CommentPreviewView_ViewBinding(CommentPreviewView target, View view) {
    Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}
