/*
 * Binds one import row: the title TextView and the progress_bar ProgressBar found in the row view
 * are stored in the holder, and ButterKnife throws if either is missing. unbind nulls both fields
 * and the target, so repeated calls return early.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class BaseSessionsImportActivity$ImportSessionStatusAdapter$ImportViewHolder_ViewBinding implements Unbinder {
  private BaseSessionsImportActivity.ImportSessionStatusAdapter.ImportViewHolder target;

  public BaseSessionsImportActivity$ImportSessionStatusAdapter$ImportViewHolder_ViewBinding(BaseSessionsImportActivity.ImportSessionStatusAdapter.ImportViewHolder target,
      View source) {
    this.target = target;

    // The row view comes from item_import_session, which must contain both ids.
    target.textView = Utils.findRequiredViewAsType(source, R.id.title, "field 'textView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseSessionsImportActivity.ImportSessionStatusAdapter.ImportViewHolder target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.textView = null;
    target.progressBar = null;
  }
}
