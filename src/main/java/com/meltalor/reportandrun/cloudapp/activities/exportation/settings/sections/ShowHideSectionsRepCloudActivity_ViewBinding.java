/*
 * Binds the recycler view and progress bar of ShowHideSectionsRepCloudActivity from the inflated
 * layout by id, after the base binding handles the inherited views. Butter Knife's findRequired
 * calls fail with an exception naming the field if either id is absent from the layout.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

public class ShowHideSectionsRepCloudActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private ShowHideSectionsRepCloudActivity target;

  public ShowHideSectionsRepCloudActivity_ViewBinding(ShowHideSectionsRepCloudActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.show_hide_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }
}
