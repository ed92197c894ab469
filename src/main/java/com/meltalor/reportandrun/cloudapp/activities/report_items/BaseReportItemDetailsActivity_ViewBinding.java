/*
 * Binds the report item details layout to the activity. It looks up the group field, title box,
 * navigation buttons and optional full-page indicator, and routes four views' clicks through
 * debounced listeners to the activity's handlers.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.RepCloudTemplateTextBox;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Assigns the bound views to the activity and wires its click handlers. Lookups through Utils
 * name the field or method they serve.
 */
public class BaseReportItemDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private BaseReportItemDetailsActivity target;

  /**
   * References to the clickable views, kept beside the activity fields; the photo and add views
   * exist only here.
   */
  private View previousButtonView;

  private View nextButtonView;

  private View photoButtonView;

  private View addReportItemView;

  public BaseReportItemDetailsActivity_ViewBinding(final BaseReportItemDetailsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, naming the field in
    // the message.
    target.reportItemGroup = Utils.findRequiredViewAsType(source, R.id.report_item_group, "field 'reportItemGroup'", AutoCompleteTextView.class);
    target.longTitle = Utils.findRequiredViewAsType(source, R.id.long_title, "field 'longTitle'", RepCloudTemplateTextBox.class);
    view = Utils.findRequiredView(source, R.id.previous_button, "field 'previousButton' and method 'onPreviousButton'");
    target.previousButton = view;
    previousButtonView = view;
    // Clicks reach onPreviousButton only through DebouncedClickListener.onDebouncedClick.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onPreviousButton(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButton'");
    target.nextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onNextButton(clickedView);
      }
    });
    // A plain findViewById, so the indicator may be missing from the layout; clearUi checks it for
    // null.
    target.fullPageImageIndicator = source.findViewById(R.id.full_page_image_indicator);
    view = Utils.findRequiredView(source, R.id.photo_button, "method 'onPhotoButton'");
    photoButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onPhotoButton(clickedView);
      }
    });
    // onAddReportItem takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.add_report_item, "method 'onAddReportItem'");
    addReportItemView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddReportItem();
      }
    });
  }
}
