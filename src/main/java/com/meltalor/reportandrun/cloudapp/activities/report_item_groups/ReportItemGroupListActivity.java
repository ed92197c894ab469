/*
 * Lists the item groups of one report, named by containerId, from the shared repository and shows
 * each as a two-line row with its short title and last update date. bindItem opens the report item
 * list scoped to a group. The menu's new item and the empty-list action both pass a
 * create-permission check before opening the creation screen. The search query stream is the
 * parent report's short title, and a selection controller for groups within reports is attached in
 * onCreate.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.SelectionModeController;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import app.export.DateFormats;

import app.reports.RepListActivity;
import app.reports.ListItemHelpers;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class ReportItemGroupListActivity extends RepListActivity<ReportItemGroup> {

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_report_item_group;
    }

    @Override
    protected String getEmptyListText() {
        return getString(R.string.empty_action_text_report_item_group);
    }

    @Override
    protected Drawable getEmptyListIcon() {
        return getResources().getDrawable(R.drawable.ic_add_element);
    }

    @Override
    protected void bindItem(ReportItemGroup group, int position) {
        // The group becomes the container of the next list, and this screen's containerId is
        // passed on as the report id together with the current space id and membership string.
        startActivity(
                Henson.with(this)
                        .reportItemList()
                        .containerId(SharedResourceId.from(group))
                        .withContainer(ReportItem.Container.ReportItemGroup)
                        .withReportId(containerId)
                        .withResourceId(SharedResourceId.noId())
                        .withSpaceId(space_id)
                        .withTitle(group.short_title)
                        .withMembershipString(membershipString)
                        .build());
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(final ReportItemGroup group) {
        // Rows have no cover text; the description formats updated_at with the short date format,
        // and the image, flag, date and subtitle values come from ListItemHelpers with the row
        // itself as argument.
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public String getCoverText() {
                return null;
            }

            @Override
            public Maybe getImageUrlStream() {
                return ListItemHelpers.getItemOptional(this);
            }

            @Override
            public CharSequence getTitle() {
                return group.short_title;
            }

            @Override
            public CharSequence getDescription() {
                return DateFormats.SHORT_DATE_FORMAT.format(group.updated_at);
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }

            @Override
            public String getDate() {
                return ListItemHelpers.getItemSubtitle(this);
            }

            @Override
            public String getSubtitle() {
                return ListItemHelpers.getItemTitle(this);
            }
        };
    }

    @Override
    protected Flowable<List<ReportItemGroup>> loadItems() {
        // Indexes ReportItemGroup entries under the Report whose id is containerId.
        return RepCloudAccount.getCurrent().getSharedRepository()
                .index(Report.class, containerId, ReportItemGroup.class);
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // Looks up the parent report and maps it to its short title through reportTitle.
        return RepCloudAccount.getCurrent()
                .getSharedRepository()
                .get(Report.class, containerId)
                .map(ReportItemGroupListActivity::reportTitle);
    }

    private static CharSequence reportTitle(Report report) throws Exception {
        return report.short_title;
    }

    private void launchNewGroupScreen() throws Exception {
        // Opens the creation screen in Create mode under the same report; noId stands for the
        // group that does not exist yet.
        startActivity(
                Henson.with(this)
                        .newReportItemGroupDetails()
                        .containerId(containerId)
                        .withDetailsType(BaseRepCloudDetailsActivity.DetailsType.Create)
                        .withResourceId(SharedResourceId.noId())
                        .withSpaceId(space_id)
                        .withMembershipString(membershipString)
                        .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_list_new_item, menu);
        // Calling super after inflating lets the base class add its own items and decide the
        // return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the click as handled; other items go to the superclass.
        if(item.getItemId() == R.id.new_element){
            startNewGroupFlow();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onEmptyListActionClicked() {
        // Same permission-checked path as the menu's new item, so both entry points behave alike.
        startNewGroupFlow();
    }

    // Opens the creation screen only if the user may create groups in this report.
    private void startNewGroupFlow() {
        // No scheduler is set here, so the callbacks run wherever the permission stream signals;
        // on completion launchNewGroupScreen runs, and on error handleError.
        getPermissionService().in(Report.class, containerId)
                .can(Privileges.Create, ReportItemGroup.class)
                .subscribe(
                        this::launchNewGroupScreen,
                        this::handleError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the base class setup has already run; the controller is
        // keyed to groups inside reports.
        getAdapter().setSelectionListener(new SelectionModeController(this, Report.class, ReportItemGroup.class));
    }
}
