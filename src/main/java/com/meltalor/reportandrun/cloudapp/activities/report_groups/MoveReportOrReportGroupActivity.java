/*
 * The picker's rows come from loadItems, which searches every report group in the current
 * account's shared repository under containerId and passes each emitted list through toTargets
 * before it is shown. Each row is drawn by toRowData, and bindItem turns a tap into the result and
 * finishes. The lazily built spaceEntry is shared by toTargets, bindItem and the row icon, which
 * all recognise it by identity. Both withinGroup and currentContainerId are read each time
 * toTargets filters a list.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.content.Intent;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.List;

import app.reports.ListItemHelpers;
import app.reports.RepListActivity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Picks where a report or a report group goes: one of the report groups of the container given
 * by containerId (a report group when withinGroup is true, otherwise the space), or, in a space,
 * the space itself. The group given by currentContainerId is left out. The result carries
 * "resource_id" and "resource_local_id" of the picked group (-1 for the space) and "withinGroup".
 */
public class MoveReportOrReportGroupActivity extends RepListActivity<ReportGroup> {

    /**
     * Compared with equals against each group's shared id, so the group the item is being moved
     * out of never appears as a target.
     */
    public SharedResourceId currentContainerId;
    /**
     * Chooses both the container class searched under containerId and whether the space row is
     * offered.
     */
    public boolean withinGroup;

    /**
     * The row standing for the space itself; it has no id.
     */
    private ReportGroup spaceEntry;

    /**
     * The same instance is returned on every call, which the identity checks in bindItem and
     * getImageUrlStream rely on.
     */
    private ReportGroup getSpaceEntry() {
        if (spaceEntry == null) {
            spaceEntry = new ReportGroup();
            spaceEntry.short_title = getString(R.string.space);
        }
        return spaceEntry;
    }

    @Override
    protected Flowable<List<ReportGroup>> loadItems() {
        // For example, withinGroup false searches the report groups of the space whose id is
        // containerId.
        Class<? extends BaseRepCloudModel> containerClass = withinGroup ? ReportGroup.class : Space.class;
        return RepCloudAccount.getCurrent().getSharedRepository()
                .within(containerClass, containerId)
                .getStore(ReportGroup.class)
                .search(Query.all())
                .map(this::toTargets);
    }

    /**
     * The space row is added first when not within a group. Deleted groups, groups pending
     * deletion and the current container are skipped. For example, a space with groups [A deleted,
     * B, C current] yields [space row, B].
     */
    private List<ReportGroup> toTargets(List<ReportGroup> groups) {
        List<ReportGroup> targets = new ArrayList<>();
        if (!withinGroup) {
            targets.add(getSpaceEntry());
        }
        for (ReportGroup group : groups) {
            if (group.is_deleted || group.will_be_deleted
                    || group.getSharedResourceId().equals(currentContainerId)) {
                continue;
            }
            targets.add(group);
        }
        return targets;
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        return Maybe.just(getString(R.string.move));
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_location;
    }

    /**
     * Tapping a row picks it.
     */
    @Override
    protected void bindItem(ReportGroup group, int position) {
        Intent data = new Intent();
        // An identity check, so only the space row counts as not a group, even if another group
        // has the same title.
        boolean isGroup = group != getSpaceEntry();
        // A group whose id is null still sends -1 here but passes its local_id below.
        data.putExtra("resource_id", isGroup && group.id != null ? group.id : -1L);
        data.putExtra("resource_local_id", isGroup ? group.local_id : -1L);
        // True tells the caller a report group was picked, and false tells it the space was.
        data.putExtra("withinGroup", isGroup);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(final ReportGroup group) {
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public CharSequence getTitle() {
                return group.short_title;
            }

            @Override
            public String getSubtitle() {
                return ListItemHelpers.getItemTitle(this);
            }

            @Override
            public CharSequence getDescription() {
                return group.long_title;
            }

            @Override
            public Maybe<String> getImageUrlStream() {
                // The icon is chosen by the same identity check: all-reports for the space row,
                // the default group icon otherwise.
                return Maybe.just(resourceUri(group == getSpaceEntry()
                        ? R.drawable.ic_all_reports : R.drawable.ic_default_report_group).toString());
            }

            @Override
            public String getDate() {
                return ListItemHelpers.getItemSubtitle(this);
            }

            @Override
            public String getCoverText() {
                return null;
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }
        };
    }
}
