/*
 * Binds the activity's annotation view, overflow note list and scroll view to views found by id in
 * the given source, after the superclass constructor binds the fields it declares. Butterknife's
 * findRequiredViewAsType fails when a view is absent or has the wrong type.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.R;

public class ImageReportItemDetailsActivity_ViewBinding extends BaseReportItemDetailsActivity_ViewBinding
{
	private ImageReportItemDetailsActivity target;

	public ImageReportItemDetailsActivity_ViewBinding(final ImageReportItemDetailsActivity target, View source)
	{
		super(target, source);
		this.target = target;
		target.annotationView = Utils.findRequiredViewAsType(source, R.id.item_imageView, "field 'annotationView'", AnnotationView.class);
		target.noteOverflowList = Utils.findRequiredViewAsType(source, R.id.note_overflows_lv, "field 'noteOverflowList'", NoteOverflowList.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
	}

}
