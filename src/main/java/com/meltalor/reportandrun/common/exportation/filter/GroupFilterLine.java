/*
 * A row that summarizes the current group filter in a label and opens the group filter dialog from
 * its button. groupFilter stays null until a filter is accepted or restored. Until then
 * getGroupFilter builds a default from the Delegate's group names, so setDelegate has to come
 * before any label update or dialog. Accepting stores the dialog's filter, refreshes the label and
 * passes the filter to the delegate, and each way of closing re-enables the button.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;

import java.util.List;

import app.util.ActivityLocator;
import app.util.StringUtils;

import grouping.ItemFilter;

public class GroupFilterLine extends LinearLayout {

  private AndroidGroupFilter groupFilter = null;
  private Delegate delegate;

  @BindView(R.id.group_filter_button)
  View groupFilterButton;

  @BindView(R.id.group_label)
  TextView groupLabel;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  public GroupFilterLine(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView(context, attrs, 0);
  }

  /**
   * Grouped with two selected groups plus ungrouped items gives numSelected 3, so the label names
   * getGroupName(0), shortened by StringUtils.truncate with 30 and "...", and adds 2 more. Grouped
   * with only the ungrouped flag gives the ungrouped text. A filter that is not grouped, or
   * grouped with nothing selected, shows the standard report text.
   */
  private String buildLabel(ItemFilter groupFilter) {
    int numSelectedGroups = groupFilter.getSelectedGroupCount();
    int numSelected =
        numSelectedGroups + (groupFilter.isUngroupedSelected() ? 1 : 0);
    return groupFilter.isGrouped()
            && (numSelectedGroups > 0 || groupFilter.isUngroupedSelected())
        ? numSelectedGroups == 0 && groupFilter.isUngroupedSelected()
            ? getContext().getString(R.string.generate_pdf_group_dialog_show_ungrouped_items)
            : numSelected == 1
                ? getContext()
                    .getString(
                        R.string.generate_pdf_group_dialog_show_one_group,
                        StringUtils.truncate(groupFilter.getGroupName(0), 30, "..."))
                : numSelected > 1
                    ? getContext()
                        .getString(
                            R.string.generate_pdf_group_dialog_show_multiple,
                            StringUtils.truncate(groupFilter.getGroupName(0), 30, "..."),
                            numSelected - 1)
                    : getContext().getString(R.string.generate_pdf_standard_report)
        : getContext().getString(R.string.generate_pdf_standard_report);
  }

  private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_group_filter_line, this);

    ButterKnife.bind(this);
  }

  private void onFilterAccepted(
      GroupFilterDialogContent dialogContent,
      View anchorView,
      DialogInterface dialog,
      int which) {
    // The delegate must be set, since it is told of the new filter after the label is refreshed.
    groupFilter = dialogContent.getGroupFilter();
    updateLabel();
    delegate.onFilterApplied(groupFilter);
    anchorView.setEnabled(true);
  }

  private static void onFilterCancelled(
      View anchorView, DialogInterface dialog, int which) {
    anchorView.setEnabled(true);
  }

  /**
   * Dismissal covers back presses and outside touches, and also follows a button press, so the
   * button is re-enabled however the dialog closes.
   */
  private static void onFilterDismissed(View anchorView, DialogInterface dialog) {
    anchorView.setEnabled(true);
  }

  /**
   * Swaps the filter button for the progress bar; hideProgress reverses it.
   */
  public void showProgress() {
    groupFilterButton.setVisibility(GONE);
    progressBar.setVisibility(VISIBLE);
  }

  public void hideProgress() {
    groupFilterButton.setVisibility(VISIBLE);
    progressBar.setVisibility(GONE);
  }

  @OnClick
  void filterByGroup(View view) {
    // Without an Activity behind the context no dialog can be built, so the tap is ignored and the
    // button stays enabled.
    Activity activity = ActivityLocator.findActivity(getContext());
    if (activity == null) return;

    // Inflate the dialog layout
    LayoutInflater layoutInflater = activity.getLayoutInflater();
    View dialogView = layoutInflater.inflate(R.layout.dialog_group_filter, null);

    // Get dialog body view
    GroupFilterDialogContent dialogContent =
        (GroupFilterDialogContent) dialogView.findViewById(R.id.body);

    // Seed the dialog content view with the last group filter
    dialogContent.setGroupFilter(getGroupFilter());

    // Set the anchor view enabled state to prevent re-opening this dialog
    view.setEnabled(false);

    // Cancelling or dismissing leaves groupFilter unchanged; only the positive button takes the
    // dialog's filter.
    new AlertDialog.Builder(activity)
        .setView(dialogView)
        .setTitle(R.string.generate_pdf_group_filter_dialog_title)
        .setPositiveButton(R.string.accept, (dialog, which) -> this.onFilterAccepted(dialogContent, view, dialog, which))
        .setNegativeButton(R.string.cancel, (dialog, which) -> onFilterCancelled(view, dialog, which))
        .setOnDismissListener(dialog -> onFilterDismissed(view, dialog))
        .create()
        .show();
  }

  public boolean hasGroupFilter() {
    // True only for a stored filter with at least one selected group. The ungrouped flag is not
    // consulted, so a default or ungrouped-only filter gives false.
    return groupFilter != null && groupFilter.getSelectedGroups().size() > 0;
  }

  public AndroidGroupFilter getGroupFilter() {
    // While none is stored, each call builds a fresh default, so changes to the returned filter
    // are not kept.
    return groupFilter == null ? new AndroidGroupFilter(delegate.getGroups()) : groupFilter;
  }

  public void clearGroupFilter() {
    groupFilter = null;
    updateLabel();
  }

  public void updateLabel() {
    groupLabel.setText(buildLabel(getGroupFilter()));
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Bundle bundle = (Bundle) state;
    // The keys must match those written in onSaveInstanceState; the label is refreshed only when a
    // filter was saved.
    Parcelable superState = bundle.getParcelable("super");
    super.onRestoreInstanceState(superState);
    groupFilter = (AndroidGroupFilter) bundle.getParcelable("_groupFilter");
    if (groupFilter != null) updateLabel();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    Parcelable superState = super.onSaveInstanceState();
    state.putParcelable("super", superState);
    state.putParcelable("_groupFilter", groupFilter);
    return state;
  }

  public void setDelegate(Delegate delegate) {
    this.delegate = delegate;
    updateLabel();
  }

  /**
   * getGroups supplies all group names for the default filter; onFilterApplied receives each
   * accepted filter.
   */
  public interface Delegate {
    List<String> getGroups();

    void onFilterApplied(ItemFilter groupFilter);
  }
}
