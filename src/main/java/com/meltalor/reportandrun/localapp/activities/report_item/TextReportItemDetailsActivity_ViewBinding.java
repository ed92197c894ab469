/*
 * Finds the views of TextReportItemDetailsActivity's layout after the base class's bindings, and
 * assigns expiredTrial, expiredTrialDelayProgress and paragraphButtons. It attaches a
 * DebouncedClickListener to the banner and to each of the seven markup buttons, and each listener
 * calls the matching activity method. Utils.findRequiredView fails, citing its description
 * argument, when a required view id is missing from the layout.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.View;
import android.widget.ProgressBar;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class TextReportItemDetailsActivity_ViewBinding extends BaseReportItemDetailsActivity_ViewBinding {
  /**
   * Holds the bound activity; the fields below keep each view that received a click listener.
   */
  private TextReportItemDetailsActivity target18;

  private View expiredTrialView;
  private View addHeading1Button;
  private View addHeading2Button;
  private View addHeading3Button;
  private View addHorizontalRuleButton;
  private View addKeyValuePairButton;
  private View addKeyEqualsValuePairButton;
  private View addPageBreakButton;

  public TextReportItemDetailsActivity_ViewBinding(TextReportItemDetailsActivity target,
      View source) {
    super(target, source);
    target18 = target;

    View view;
    // expired_trial is both a field and a click target; its click opens the upgrade flow through
    // onUpgrade.
    view = Utils.findRequiredView(source, R.id.expired_trial, "field 'expiredTrial' and method 'onUpgrade'");
    target.expiredTrial = view;
    expiredTrialView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onUpgrade(v);
      }
    });
    // Looked up with a type check as a ProgressBar, the only typed lookup here.
    target.expiredTrialDelayProgress = Utils.findRequiredViewAsType(source, R.id.expired_trial_delay_progress, "field 'expiredTrialDelayProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_heading_1, "method 'onAddHeading01'");
    addHeading1Button = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddHeading01();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_heading_2, "method 'onAddHeading02'");
    addHeading2Button = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddHeading02();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_heading_3, "method 'onAddHeading03'");
    addHeading3Button = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddHeading03();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_horizontal_rule, "method 'onAddHorizontalRule'");
    addHorizontalRuleButton = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddHorizontalRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_key_value_pair, "method 'onAddKeyValuePair'");
    addKeyValuePairButton = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddKeyValuePair();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_key_equals_value_pair, "method 'onAddKeyEqualsValuePair'");
    addKeyEqualsValuePairButton = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddKeyEqualsValuePair();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_page_break, "method 'onAddPageBreak'");
    addPageBreakButton = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onAddPageBreak();
      }
    });
    // Looks the same seven ids up again in the @BindViews order; this list is what the countdown
    // disables and re-enables.
    target.paragraphButtons = Utils.listFilteringNull(new View[] {
        Utils.findRequiredView(source, R.id.add_heading_1, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_heading_2, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_heading_3, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_horizontal_rule, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_key_value_pair, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_key_equals_value_pair, "field 'paragraphButtons'"),
        Utils.findRequiredView(source, R.id.add_page_break, "field 'paragraphButtons'")
    });
  }
}
