/*
 * Lists the reports held by one container, either a space or a report group, chosen by
 * containerType, and plugs them into the list machinery inherited from RepListActivity. Items are
 * loaded from the current account's shared repository, each report is turned into row data for
 * display, and tapping a row opens that report's item list. The options menu opens the container's
 * details, sorts, adds a report or invites a member, while multi-selection drives an action mode
 * offering PDF export for a single report and removal. containerType must be injected from the
 * intent before these methods run, since several branch on it or call its toModelClass.
 */
package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.export.DateFormats;

import app.reports.RepListActivity;
import app.reports.ListItemHelpers;

import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import feedback.FeedbackDialog;

public class ReportListActivity extends RepListActivity<Report> implements DataListAdapter.SelectionListener{

    //region instance vars ------------------------------------------------------------------------
    private ActionMode actionMode;
    /**
     * Public so the extra injector can assign it; it decides which container the list, menus and
     * details screens refer to.
     */
    public Report.Container containerType;
    /**
     * Filled as a side effect of getSearchQueryStream when the container is a space; reportGroup
     * is filled the same way when it is a report group.
     */
    protected Space space;
    protected ReportGroup reportGroup;
    //endregion
    //region inherited interface ------------------------------------------------------------------
    @Override
    protected String getEmptyListText() {
        return getString(R.string.report_list_activity_empty_message);
    }

    @Override
    protected Drawable getEmptyListIcon() {
        return getResources().getDrawable(R.drawable.ic_note_add_black_48dp);
    }

    @Override
    protected boolean isItemTouchEnabled() {
        return true;
    }

    @Override
    public void onEmptyListActionClicked() {
        // Uses the same create flow as the add_report menu item, so an empty list offers the same
        // action as the menu.
        startCreateFlow(containerType);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_report;
    }
    @Override
    protected Flowable<List<Report>> loadItems() {
        // Indexes reports under the container: containerType.toModelClass() gives the container's
        // model class and the inherited containerId picks the instance.
        return RepCloudAccount.getCurrent().getSharedRepository().index(containerType.toModelClass(), containerId, Report.class);
    }

    /**
     * These helpers declare throws Exception so they fit the RxJava map and doOnSuccess lambdas,
     * whose functional interfaces allow checked exceptions.
     */
    private static CharSequence spaceTitle(Space c) throws Exception {
        return c.short_title;
    }

    private static CharSequence groupTitle(ReportGroup rg) throws Exception{
        return rg.short_title;
    }

    private void setSpace(Space s) throws Exception{
        this.space = s;
    }

    private void setReportGroup(ReportGroup rg) throws Exception{
        this.reportGroup = rg;
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // Loads the container, caches it in space or reportGroup through doOnSuccess, then emits
        // its short title; any other container type completes empty with no text.
        if(this.containerType == Report.Container.Space){
            return RepCloudAccount.getCurrent().getSharedRepository().get(Space.class, containerId).doOnSuccess(c -> this.setSpace(c)).map(c -> spaceTitle(c));
        }
        else if(this.containerType == Report.Container.ReportGroup){
            return RepCloudAccount.getCurrent().getSharedRepository().get(ReportGroup.class, containerId).doOnSuccess(rg -> this.setReportGroup(rg)).map(rg -> groupTitle(rg));
        }
        else{
            return Maybe.empty();
        }
    }
    //endregion

    //region lifecycle methods --------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here routes the adapter's selection changes to onSelectionChanged, which
        // opens, updates and closes the action mode.
        getAdapter().setSelectionListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_report_list, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate_me:
                FeedbackDialog.show(this, R.string.feedback_dialog_regular_feedback, "session_details");
                return true;
            case R.id.show_details:
                Intent intent = null;

                // The details screen opens in Edit mode on this container; a space is given no
                // container id, while a report group's container is the remote id built from
                // space_id. Any other container type throws before startActivity, so intent is
                // never null there.
                if(this.containerType == Report.Container.Space)
                    intent = Henson.with(this).spaceDetails().containerId(SharedResourceId.noId())
                            .setDetailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                            .setResourceId(this.containerId)
                            .setSpaceId(this.space_id)
                            .setMembershipString(this.membershipString)
                            .build();
                else if (this.containerType == Report.Container.ReportGroup)
                    intent = Henson.with(this).reportGroupDetails().containerId(SharedResourceId.remoteId(this.space_id))
                            .setDetailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                            .setResourceId(this.containerId)
                            .setSpaceId(this.space_id)
                            .setMembershipString(this.membershipString)
                            .build();
                else
                    throw new IllegalStateException("unknown enum value");

                startActivity(intent);
                return true;
            case R.id.change_order:
                showSortDialog();
                return true;
            case R.id.add_report:
                startCreateFlow(this.containerType);
                return true;
            case R.id.invite_member:
                // Invitations target this same container, identified by its model class and the
                // inherited containerId.
                inviteMember(containerType.toModelClass(), containerId);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(this.containerType == Report.Container.ReportGroup) {
            watchResource(ReportGroup.class, containerId);

        }
    }
    //endregion

    //region actionmode ---------------------------------------------------------------------------
    @Override
    public void onSelectionChanged(Set<SharedResourceId> selectedItems) {
        // Selection emptied while the mode is active: finishing it runs onDestroyActionMode, which
        // nulls actionMode and clears the adapter selection, so nothing is left to update here.
        if(selectedItems.size() == 0 && this.actionMode != null){
            actionMode.finish();
            return;
        }

        // The first selection starts the mode; later non-empty changes reuse it and only update
        // its title and menu below.
        if(selectedItems.size() > 0 && this.actionMode == null){
            this.actionMode = startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    getMenuInflater().inflate(R.menu.menu_action_mode_report, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return ReportListActivity.this.handleActionItem(mode, item);
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // actionMode is nulled before clearSelection, so a later empty selection finds
                    // no mode to finish.
                    ReportListActivity.this.actionMode = null;
                    ReportListActivity.this.getAdapter().clearSelection();
                }
            });

        }

        //change menus, and titles here
        if(this.actionMode != null){
            // The title carries the count, e.g. three selected reports pass 3 into
            // report_list_no_selected; PDF export is shown only when exactly one report is
            // selected.
            this.actionMode.setTitle(getString(R.string.report_list_no_selected, selectedItems.size()));
            this.actionMode.getMenu().findItem(R.id.export_pdf).setVisible(getAdapter().getSelectedCount() == 1);
        }
    }
    private boolean handleActionItem(ActionMode mode, MenuItem item){
        if(item.getItemId() == R.id.export_pdf){
            // Takes the first id of the selected set; since export_pdf is visible only for a
            // single selection, that is the one selected report.
            SharedResourceId id = (SharedResourceId)getAdapter().getSelectedIds().toArray()[0];
            exportPdf(id);
            // Finishing closes the mode and, through onDestroyActionMode, clears the selection
            // once the export has been started.
            if(mode != null)
                mode.finish();
            return true;
        }
        else if(item.getItemId() == R.id.remove_report){
            // The delete flow receives the mode together with the container's model class and
            // Report as the item class; true is returned as soon as it is started.
            startDeleteFlow(mode, containerType.toModelClass(), Report.class);
            return true;
        }


        // Items other than export and removal return false, leaving them unhandled by this
        // callback.
        return false;
    }
    //endregion

    //region inherited interface ------------------------------------------------------------------
    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(Report item) {
        // Title is the report's short_title and description its updated_at in SHORT_DATE_FORMAT,
        // while the image, local flag, date and subtitle come from ListItemHelpers given this row
        // object rather than the report; cover text is always null.
        return new ImageTwoLineViewHolder.RowData() {

            @Override
            public Maybe getImageUrlStream() {
                return ListItemHelpers.getItemOptional(this);
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }

            @Override
            public String getCoverText() {
                return null;
            }

            @Override
            public String getDate() {
                return ListItemHelpers.getItemSubtitle(this);
            }

            @Override
            public String getSubtitle() {
                return ListItemHelpers.getItemTitle(this);
            }

            @Override
            public CharSequence getDescription() {
                return DateFormats.SHORT_DATE_FORMAT.format(item.updated_at);
            }

            @Override
            public CharSequence getTitle() {
                return item.short_title;
            }
        };
    }

    @Override
    protected void bindItem(Report report, int position) {
        // Opens the report's item list with the report as both container and report id, no
        // resource id, and this list's space id and membership string carried over, titled with
        // the report's short_title.
        startActivity(Henson.with(this).reportItemList().containerId(SharedResourceId.from(report))
                .containerType(ReportItem.Container.Report)
                .reportId(SharedResourceId.from(report))
                .resourceId(SharedResourceId.noId())
                .spaceId(this.space_id)
                .title(report.short_title)
                .membershipString(this.membershipString)
                .build());
    }

    @Override
    protected String getModelText(Report model) {
        // Returns the trimmed, lower-cased short title, e.g. "  Q1 Audit " becomes "q1 audit".
        return model.short_title.trim().toLowerCase();
    }
}
//endregion
