/*
 * ButterKnife binding for RepCloudImportJRepFragment. After the base binding, it binds the report
 * limit, space label, space text and space container views and routes taps on the find_space view
 * to onFindSpace.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class RepCloudImportJRepFragment_ViewBinding extends BaseImportJRepFragment_ViewBinding {

	private RepCloudImportJRepFragment target;

	private View findSpaceView;

	public RepCloudImportJRepFragment_ViewBinding(final RepCloudImportJRepFragment target, View source) {
		// The base binding runs first, so the shared views exist before onCreateView uses them.
		super(target, source);

		this.target = target;

		View view;
		// Plain View lookups, since the fragment only changes the visibility of these two views.
		target.reportLimit = Utils.findRequiredView(source, R.id.report_limit, "field 'reportLimit'");
		target.spaceLabel = Utils.findRequiredViewAsType(source, R.id.space_label, "field 'spaceLabel'", TextView.class);
		target.spaceText = Utils.findRequiredViewAsType(source, R.id.space_EditText, "field 'spaceText'", TextView.class);
		target.spaceEditTextContainer = Utils.findRequiredView(source, R.id.space_EditTextContainer, "field 'spaceEditTextContainer'");
		view = Utils.findRequiredView(source, R.id.find_space, "method 'onFindSpace'");
		findSpaceView = view;
		// Debounced, so a double tap does not open the space picker twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onFindSpace(p0);
			}
		});
	}
}
