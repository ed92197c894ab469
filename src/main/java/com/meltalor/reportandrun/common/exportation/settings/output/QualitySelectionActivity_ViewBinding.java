/*
 * Connects the view fields of QualitySelectionActivity to views found under a source view, and
 * routes clicks on the four quality radio buttons to its radioSelected method. The radio views are
 * kept in fields of this object so that unbind can remove the click listeners attached here. The
 * other views only need their activity fields set and later cleared. The constructor fails through
 * ButterKnife's required lookups when an id is missing or has the wrong type, and unbind may be
 * called only once.
 */
package com.meltalor.reportandrun.common.exportation.settings.output;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class QualitySelectionActivity_ViewBinding implements Unbinder {
  private QualitySelectionActivity target;

  /**
   * These four fields hold the radio views whose click listeners this object attaches, so unbind
   * can detach them.
   */
  private View highQualityView;

  private View standardQualityView;

  private View lowQualityView;

  private View customQualityView;

  public QualitySelectionActivity_ViewBinding(final QualitySelectionActivity target, View source) {
    this.target = target;

    View view;
    // Each radio is looked up once as a plain View, cast for the activity field and kept for
    // unbind. Its listener is ButterKnife's DebouncingOnClickListener, which ignores repeat clicks
    // in quick succession and passes the clicked view to radioSelected.
    view = Utils.findRequiredView(source, R.id.high_quality_radio, "field 'highQuality' and method 'radioSelected'");
    target.highQuality = Utils.castView(view, R.id.high_quality_radio, "field 'highQuality'", RadioButton.class);
    highQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.standard_quality_radio, "field 'standardQuality' and method 'radioSelected'");
    target.standardQuality = Utils.castView(view, R.id.standard_quality_radio, "field 'standardQuality'", RadioButton.class);
    standardQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.low_quality_radio, "field 'lowQuality' and method 'radioSelected'");
    target.lowQuality = Utils.castView(view, R.id.low_quality_radio, "field 'lowQuality'", RadioButton.class);
    lowQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_quality_radio, "field 'customQuality' and method 'radioSelected'");
    target.customQuality = Utils.castView(view, R.id.custom_quality_radio, "field 'customQuality'", RadioButton.class);
    customQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioSelected(p0);
      }
    });
    target.filterEmojiCheckbox = Utils.findRequiredViewAsType(source, R.id.filter_emoji_checkbox, "field 'filterEmojiCheckbox'", CheckBox.class);
    target.logoDPI = Utils.findRequiredViewAsType(source, R.id.logo_dpi_edit, "field 'logoDPI'", EditText.class);
    target.imageDPI = Utils.findRequiredViewAsType(source, R.id.image_dpi_edit, "field 'imageDPI'", EditText.class);
    target.jpegQuality = Utils.findRequiredViewAsType(source, R.id.jpeg_quality_edit, "field 'jpegQuality'", EditText.class);
    // The list is built from fresh lookups of the same three ids, so it holds the same EditText
    // objects as logoDPI, imageDPI and jpegQuality. Required lookups never yield null, so the null
    // filter keeps all three.
    target.customQualityControls = Utils.listFilteringNull(new EditText[]{
      Utils.findRequiredViewAsType(source, R.id.logo_dpi_edit, "field 'customQualityControls'", EditText.class),
      Utils.findRequiredViewAsType(source, R.id.image_dpi_edit, "field 'customQualityControls'", EditText.class),
      Utils.findRequiredViewAsType(source, R.id.jpeg_quality_edit, "field 'customQualityControls'", EditText.class)
    });
  }

  @Override
  public void unbind() {
    QualitySelectionActivity target = this.target;
    // Clearing target first makes any repeated unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highQuality = null;
    target.standardQuality = null;
    target.lowQuality = null;
    target.customQuality = null;
    target.filterEmojiCheckbox = null;
    target.logoDPI = null;
    target.imageDPI = null;
    target.jpegQuality = null;
    target.customQualityControls = null;

    // The listeners are detached so the radios no longer hold callbacks that reference the
    // activity after unbinding.
    highQualityView.setOnClickListener(null);
    highQualityView = null;
    standardQualityView.setOnClickListener(null);
    standardQualityView = null;
    lowQualityView.setOnClickListener(null);
    lowQualityView = null;
    customQualityView.setOnClickListener(null);
    customQualityView = null;
  }
}
