/*
 * Dialog body where the user picks a standard or a grouped report and, for a grouped one, which
 * groups and whether ungrouped items are included. setGroupFilter must run before the selection
 * methods or getGroupFilter, because those use the adapter it creates. It builds the adapter
 * around this.groupFilter and sets the radio buttons while the listening flag is off. Row taps,
 * Select all and Select none then edit that one filter object in place. updateReportMode dims and
 * disables the list controls in standard mode, and getGroupFilter hands back a new filter carrying
 * the current radio choice.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.meltalor.reportandrun.R;

import java.util.List;

import app.util.ViewActions;

/** ViewGroup for filtering by groups. */
public class GroupFilterDialogContent extends LinearLayout {

  @BindView(R.id.group_list)
  RecyclerView recyclerView;

  @BindView(R.id.standard_report_radio)
  RadioButton standardReportRadioButton;

  @BindView(R.id.grouped_report_radio)
  RadioButton groupedReportRadioButton;

  /**
   * The select-all and select-none buttons plus the list, disabled and dimmed together while the
   * standard report is chosen.
   */
  @BindViews({R.id.select_all, R.id.select_none, R.id.group_list})
  List<View> groupedReportViews;

  private GroupCheckBoxRecyclerAdapter adapter;
  private AndroidGroupFilter groupFilter;
  /**
   * False only inside setGroupFilter, so setting the radios from a filter skips the select-all
   * that a user's switch to grouped mode causes.
   */
  private boolean listening = true;

  public GroupFilterDialogContent(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.dialog_group_filter_contents, this);
    ButterKnife.bind(this);

    // These calls fire onCheckChanged before any adapter exists. The grouped button is unchecked,
    // so no select-all runs, and updateReportMode returns at its adapter null check.
    standardReportRadioButton.setChecked(true);
    groupedReportRadioButton.setChecked(false);
  }

  /** Update the enabled state of all views to match the selected report mode. */
  private void updateReportMode() {
    if (adapter == null) return;

    // Standard mode keeps the filter's selections but shows every row unchecked at half opacity;
    // grouped mode restores full opacity and the stored check states.
    if (standardReportRadioButton.isChecked()) {
      adapter.setGroupingEnabled(false);
      ViewCollections.run(groupedReportViews, ViewActions.DISABLE);
      ViewCollections.set(groupedReportViews, View.ALPHA, 0.5f);
    } else if (groupedReportRadioButton.isChecked()) {
      adapter.setGroupingEnabled(true);
      ViewCollections.run(groupedReportViews, ViewActions.ENABLE);
      ViewCollections.set(groupedReportViews, View.ALPHA, 1f);
    }
  }

  public AndroidGroupFilter getGroupFilter() {
    AndroidGroupFilter filter = adapter.copyFilter();
    // The grouped flag is taken from the radio button at call time, not from the adapter's filter.
    filter.setGrouped(groupedReportRadioButton.isChecked());
    return new AndroidGroupFilter(filter);
  }

  @OnCheckedChanged
  public void onCheckChanged(RadioButton button) {
    // Both buttons report each switch, one unchecking and one checking. Only the grouped button
    // becoming checked selects all groups, and only when the change did not come from
    // setGroupFilter.
    if (listening) {
      // groupFilter is the same object the adapter edits, so this keeps its grouped flag in step
      // with the radios.
      if (groupFilter != null) groupFilter.setGrouped(groupedReportRadioButton.isChecked());

      // If user selected grouped report, select all groups
      if (button == groupedReportRadioButton && groupedReportRadioButton.isChecked())
        adapter.selectAll();
    }

    // Runs even while not listening, so the dimming always follows the radio state.
    updateReportMode();
  }

  @OnClick
  public void onSelectAll(View view) {
    adapter.selectAll();
  }

  @OnClick
  public void onSelectNone(View view) {
    adapter.selectNone();
  }

  /**
   * The adapter is built on this.groupFilter, the new AndroidGroupFilter made from the argument,
   * and later row taps and radio switches edit that object.
   */
  public void setGroupFilter(AndroidGroupFilter groupFilter) {
    // Copy filter
    this.groupFilter = new AndroidGroupFilter(groupFilter);

    // Setup recyclerview
    adapter = new GroupCheckBoxRecyclerAdapter(this.groupFilter);
    recyclerView.setAdapter(adapter);
    LinearLayoutManager dateRecyclerLayoutManager = new LinearLayoutManager(getContext());
    dateRecyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(dateRecyclerLayoutManager);
    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(recyclerView.getContext(), dateRecyclerLayoutManager.getOrientation());
    recyclerView.addItemDecoration(dividerItemDecoration);

    // Set initial selected report mode
    listening = false;
    // The checked-change events raised here skip the select-all and grouped-flag updates;
    // updateReportMode below still applies the mode.
    standardReportRadioButton.setChecked(!this.groupFilter.isGrouped());
    groupedReportRadioButton.setChecked(this.groupFilter.isGrouped());
    listening = true;

    updateReportMode();
  }

  /** Recycler adapter for list of groups and the ungrouped items. */
  public class GroupCheckBoxRecyclerAdapter
      extends RecyclerView.Adapter<GroupCheckBoxRecyclerAdapter.ViewHolder> {

    private final String ungroupedLabel =
        getContext().getString(R.string.group_filter_ungrouped_items_label);
    /**
     * Index of the extra last row for ungrouped items: with three groups, rows 0 to 2 are groups
     * and row 3 is ungrouped.
     */
    private int ungroupedPosition = 0;
    /**
     * While false, the list shows all rows unchecked and the next row tap switches to grouped
     * mode.
     */
    private boolean groupingEnabled = true;
    private AndroidGroupFilter filter;

    public GroupCheckBoxRecyclerAdapter(AndroidGroupFilter filter) {
      this.filter = filter;
      ungroupedPosition = filter.getAllGroups().size();
    }

    public AndroidGroupFilter copyFilter() {
      return new AndroidGroupFilter(filter);
    }

    public boolean isGroupingEnabled() {
      return groupingEnabled;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      // If the position is after the last item group, bind to ungrouped items
      holder.checkedText.setText(
          position == ungroupedPosition ? ungroupedLabel : filter.getGroupLabel(position));
      holder.checkedText.setChecked(
          groupingEnabled
              && (position == ungroupedPosition
                  ? filter.isUngroupedSelected()
                  : filter.isGroupSelected(position)));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The platform simple_list_item_checked layout has a CheckedTextView as its root, which the
      // ViewHolder casts to.
      View itemView =
          LayoutInflater.from(parent.getContext())
              .inflate(android.R.layout.simple_list_item_checked, parent, false);
      return new ViewHolder(itemView);
    }

    public void selectAll() {
      filter.selectAllGroups();
      notifyDataSetChanged();
    }

    public void selectNone() {
      filter.clearGroups();
      notifyDataSetChanged();
    }

    public void setGroupingEnabled(boolean groupingEnabled) {
      this.groupingEnabled = groupingEnabled;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // One row per group plus the ungrouped row; with no groups the list still shows the
      // ungrouped row.
      return filter.getAllGroups().size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      CheckedTextView checkedText;

      public ViewHolder(View itemView) {
        super(itemView);
        this.checkedText = (CheckedTextView) itemView;

        // Binding attaches the click handler below to the whole row view.
        ButterKnife.bind(this, itemView);
      }

      @SuppressWarnings("unused")
      @OnClick
      public void onClick(View view) {
        // Tapping a row in standard mode first switches to grouped mode. The radio change selects
        // all groups, so selectNone clears them before the tapped row is toggled.
        int position = getAdapterPosition();
        if (!isGroupingEnabled()) {
          standardReportRadioButton.setChecked(false);
          groupedReportRadioButton.setChecked(true);

          // New selected groups, deselect everything
          setGroupingEnabled(true);
          selectNone();
        }

        // toggle flips the row's shown state, and the result is written to the filter, to the
        // ungrouped flag when the row is the last one.
        checkedText.toggle();
        if (position == ungroupedPosition) {
          filter.setUngroupedSelected(checkedText.isChecked());
        } else {
          filter.setGroupSelected(position, checkedText.isChecked());
        }
      }
    }
  }
}
