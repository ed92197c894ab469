/*
 * Assigns ImageTwoLineViewHolder's fields from a row view and clears them again. Only the title is
 * required; the other fields are looked up as optional and stay null when the layout lacks the id.
 * The local-version indicator uses a plain findViewById with no type check.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ImageTwoLineViewHolder_ViewBinding implements Unbinder {
  private ImageTwoLineViewHolder target;

  @UiThread
  public ImageTwoLineViewHolder_ViewBinding(ImageTwoLineViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.date = Utils.findOptionalViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.localVersionIndicator = source.findViewById(R.id.local_version_indicator);
    target.coverText = Utils.findOptionalViewAsType(source, R.id.cover, "field 'coverText'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageTwoLineViewHolder target = this.target;
    // Nulling target before the fields are cleared means a second call to unbind throws
    // IllegalStateException instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.imageView = null;
    target.checkBox = null;
    target.date = null;
    target.localVersionIndicator = null;
    target.coverText = null;
  }
}
