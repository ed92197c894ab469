/*
 * ButterKnife binding for OldAppImportJRepFragment. It lets the base binding wire the shared views
 * first, then binds the location and title labels and routes taps on each to its rename handler.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class OldAppImportJRepFragment_ViewBinding extends BaseImportJRepFragment_ViewBinding {

	private OldAppImportJRepFragment target;

	private View locationLabelView;
	private View titleLabelView;

	public OldAppImportJRepFragment_ViewBinding(final OldAppImportJRepFragment target, View source) {
		// Runs the base binding first, so the inherited fields and the import button are set
		// before the labels.
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.location_label, "field 'locationLabel' and method 'onClickLocationLabel'");
		// castView checks that the view found for the id is a TextView before assigning it.
		target.locationLabel = Utils.castView(view, R.id.location_label, "field 'locationLabel'", TextView.class);
		locationLabelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickLocationLabel(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.title_label, "field 'titleLabel' and method 'onClickTitleLabel'");
		target.titleLabel = Utils.castView(view, R.id.title_label, "field 'titleLabel'", TextView.class);
		titleLabelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTitleLabel(p0);
			}
		});
	}
}
