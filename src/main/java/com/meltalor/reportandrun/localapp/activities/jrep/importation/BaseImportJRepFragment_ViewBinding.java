/*
 * ButterKnife binding for BaseImportJRepFragment. The constructor looks up the four required views
 * by id, assigns them to the fragment's fields and routes import button clicks to onImportJRep
 * through a debouncing listener. unbind clears those fields and the button's listener and drops
 * the target, so calling it a second time throws IllegalStateException.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class BaseImportJRepFragment_ViewBinding implements Unbinder {

	private BaseImportJRepFragment target;

	/**
	 * Kept so unbind can detach the click listener from the button.
	 */
	private View importJRepButtonView;

	public BaseImportJRepFragment_ViewBinding(final BaseImportJRepFragment target, View source) {
		this.target = target;

		View view;
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.locationText = Utils.findRequiredViewAsType(source, R.id.location_EditText, "field 'locationText'", AutoCompleteTextView.class);
		target.titleText = Utils.findRequiredViewAsType(source, R.id.title_EditText, "field 'titleText'", TextView.class);
		target.imagePreviewRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_preview_recycler_view, "field 'imagePreviewRecyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.import_jrep_button, "method 'onImportJRep'");
		importJRepButtonView = view;
		// A DebouncingOnClickListener ignores taps that come too close together, which guards
		// against starting two imports.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onImportJRep(p0);
			}
		});
	}

	@Override
	public void unbind() {
		BaseImportJRepFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Clearing the target first is what makes a repeated unbind fail on the null check above.
		this.target = null;

		target.progressBar = null;
		target.locationText = null;
		target.titleText = null;
		target.imagePreviewRecyclerView = null;

		importJRepButtonView.setOnClickListener(null);
		importJRepButtonView = null;

	}
}
