/*
 * Binds the activity's views and click handlers from a root view, and undoes that again in unbind.
 * The constructor sets the three required views, the one optional indicator, and the four buttons
 * whose clicks are forwarded to the activity's handler methods. The button views are kept in
 * fields so unbind can detach their listeners.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.text_templates.views.TemplateTextBox;

public class BaseReportItemDetailsActivity_ViewBinding implements Unbinder {
  private BaseReportItemDetailsActivity target;

  private View photoButton;

  private View addReportItemButton;

  private View nextButton;

  private View previousButton;

  public BaseReportItemDetailsActivity_ViewBinding(BaseReportItemDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.created = Utils.findRequiredViewAsType(source, R.id.created_text, "field 'created'", TextView.class);
    target.templateTextBox = Utils.findRequiredViewAsType(source, R.id.template_textbox, "field 'templateTextBox'", TemplateTextBox.class);
    target.groupsTextView = Utils.findRequiredViewAsType(source, R.id.group_text_view, "field 'groupsTextView'", AutoCompleteTextView.class);
    // The indicator is optional: a layout without it leaves the field null instead of failing.
    target.fullPageImageIndicator = source.findViewById(R.id.full_page_image_indicator);
    view = Utils.findRequiredView(source, R.id.photo_button, "method 'onAddPhoto'");
    photoButton = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, which keeps a quick double tap from starting two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddPhoto(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_report_item, "method 'onAddFromGallery'");
    addReportItemButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddFromGallery(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNext'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNext(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_button, "method 'onPrevious'");
    previousButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPrevious(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BaseReportItemDetailsActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.created = null;
    target.templateTextBox = null;
    target.groupsTextView = null;
    target.fullPageImageIndicator = null;

    photoButton.setOnClickListener(null);
    photoButton = null;
    addReportItemButton.setOnClickListener(null);
    addReportItemButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    previousButton.setOnClickListener(null);
    previousButton = null;
  }
}
