/*
 * Binds the view and share buttons of LocalDocumentGenerationWithReturnActivity on top of the
 * parent binding.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.exportation.BaseDocumentGenerationActivity_ViewBinding;

import butterknife.internal.Utils;

public class LocalDocumentGenerationWithReturnActivity_ViewBinding extends BaseDocumentGenerationActivity_ViewBinding {
  private LocalDocumentGenerationWithReturnActivity target;

  public LocalDocumentGenerationWithReturnActivity_ViewBinding(LocalDocumentGenerationWithReturnActivity target,
      View source) {
    // The parent binding runs first so the inherited fields are set before these two are added.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id. The quoted text names the field in
    // that error.
    target.viewButton = Utils.findRequiredViewAsType(source, R.id.view_button, "field 'viewButton'", Button.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButton'", Button.class);
  }
}
