/*
 * Binds the image details views onto the target activity after the base binding has bound the
 * shared ones. Each lookup is required, so a layout missing any of these ids fails at bind time.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.report_item.NoteOverflowList;

import butterknife.internal.Utils;

public class ImageReportItemDetailsActivity_ViewBinding extends BaseReportItemDetailsActivity_ViewBinding {
	private ImageReportItemDetailsActivity activity2;

	public ImageReportItemDetailsActivity_ViewBinding(ImageReportItemDetailsActivity target, View source) {
		super(target, source);
		activity2 = target;

		target.annotationView = Utils.findRequiredViewAsType(source, R.id.annotation_view, "field 'annotationView'", AnnotationView.class);
		target.noteOverflowList = Utils.findRequiredViewAsType(source, R.id.note_overflows_lv, "field 'noteOverflowList'", NoteOverflowList.class);
		target.imageLoadingIcon = Utils.findRequiredViewAsType(source, R.id.image_loading_icon, "field 'imageLoadingIcon'", ImageView.class);
		target.imageLoadingMessage = Utils.findRequiredViewAsType(source, R.id.image_loading_message, "field 'imageLoadingMessage'", TextView.class);
		target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
	}
}
