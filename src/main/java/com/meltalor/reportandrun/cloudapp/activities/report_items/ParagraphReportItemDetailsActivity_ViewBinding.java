/*
 * Wires the seven formatting buttons of the paragraph item details screen to handler methods on
 * the activity, after the base binding has set up the shared views. Each button is looked up by id
 * as a required view, stored in its own field, and given a DebouncedClickListener whose
 * onDebouncedClick calls the matching target method. The super call must run first, and
 * construction throws if any of the seven ids is missing from the source view.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.view.View;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ParagraphReportItemDetailsActivity_ViewBinding extends BaseReportItemDetailsActivity_ViewBinding {
  /**
   * Activity that receives every click callback bound below.
   */
  private ParagraphReportItemDetailsActivity target;

  private View addHeading1View;

  private View addHeading2View;

  private View addHeading3View;

  private View addHorizontalRuleView;

  private View addKeyValuePairView;

  private View addKeyEqualsValuePairView;

  private View addPageBreakView;

  public ParagraphReportItemDetailsActivity_ViewBinding(final ParagraphReportItemDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    // One local variable is reused for every lookup; the field assignment right after each lookup
    // is what keeps a reference to each button.
    View view;
    // findRequiredView throws an IllegalStateException when the id is absent; the description text
    // names the handler in that error message.
    view = Utils.findRequiredView(source, R.id.add_heading_1, "method 'onAddHeading01'");
    addHeading1View = view;
    // The handlers take no arguments, so clickedView is not passed on.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddHeading01();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_heading_2, "method 'onAddHeading02'");
    addHeading2View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddHeading02();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_heading_3, "method 'onAddHeading03'");
    addHeading3View = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddHeading03();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_horizontal_rule, "method 'onAddHorizontalRule'");
    addHorizontalRuleView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddHorizontalRule();
      }
    });
    // The key-value and key-equals-value buttons are separate ids bound to separate handlers.
    view = Utils.findRequiredView(source, R.id.add_key_value_pair, "method 'onAddKeyValuePair'");
    addKeyValuePairView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddKeyValuePair();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_key_equals_value_pair, "method 'onAddKeyEqualsValuePair'");
    addKeyEqualsValuePairView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddKeyEqualsValuePair();
      }
    });
    // Last of the seven bindings; the page-break button calls onAddPageBreak.
    view = Utils.findRequiredView(source, R.id.add_page_break, "method 'onAddPageBreak'");
    addPageBreakView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAddPageBreak();
      }
    });
  }
}
