/*
 * Binds the image preview cell's view to the ViewHolder's imageView field and clears it again on
 * unbind. Construction fails through findRequiredViewAsType if the layout has no ImageView with id
 * image_view. unbind may be called only once, and a second call throws IllegalStateException.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class ReportItemImagePreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportItemImagePreviewAdapter.ViewHolder target;

  public ReportItemImagePreviewAdapter$ViewHolder_ViewBinding(ReportItemImagePreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  public void unbind() {
    ReportItemImagePreviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
