/*
 * Shows the signed-in user's cloud memberships and sends each tap to the right screen. loadItems
 * searches the Member store held under the current user. N4 may put a local "offline" row first,
 * and M4 then fetches each usable membership's scope model in the background so the rows can show
 * scope titles and logos. bindItem routes a tap to the local report groups, the space screen, the
 * member screen or an accept/reject dialog. The account event "last-opened-space" holds the last
 * choice: K4 and L4 write it, invalidateMemberList clears it, and canOpenMember and
 * isLocalOnlyMode read it.
 */
package com.meltalor.reportandrun.cloudapp.activities.members;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.PendingImageOperationListActivity;
import com.meltalor.reportandrun.cloudapp.activities.SettingsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.activities.debug.InternalImageListActivity;
import com.meltalor.reportandrun.cloudapp.activities.debug.PendingOperationListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.common.activities.DebugActivity;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.navigation.ActivityLauncher;
import app.reports.ListItemHelpers;
import app.reports.RepListActivity;
import app.tracking.NetworkType;
import app.util.ObjectUtils;
import feedback.FeedbackDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MemberListActivity extends RepListActivity<Member> {
    /**
     * Copies the searched list into a new ArrayList before adding, so the emitted list is left as
     * it was; the offline row, when there is one, goes at index 0 so it shows as the first row.
     */
    private List<Member> N4(List<Member> models) {
        List<Member> items = new ArrayList<>(models);

        Member offlineVersion = z4();

        if (offlineVersion != null) {
            items.add(0, offlineVersion);
        }

        return items;
    }

    /**
     * Builds the offline row, or returns null when it must not be shown. The row sets no id, and
     * bindItem sends rows with a null id to the local report groups.
     */
    private Member z4() {
        // Both must hold: the subclass allows no selection, and the phone settings turn on
        // show_local_version.
        if (allowsNoSelection() && RepCloudAccount.getCurrent().getLocalPhoneSettings().show_local_version) {
            Member localModel = new Member();

            localModel.short_title = getString(R.string.offline_version);
            localModel.long_title = getString(R.string.message_local_from_cloud);
            localModel.icon_url = resourceUri(R.drawable.ic_local_phone).toString();
            // With is_active true, getInactiveMessage returns null, so this row never shows an
            // inactive subtitle.
            localModel.is_active = true;

            return localModel;
        }

        return null;
    }

    /**
     * Whether the list may offer the offline row, which picks no cloud membership; pickers that
     * need a membership answer false.
     */
    protected boolean allowsNoSelection() {
        return true;
    }

    /**
     * Runs after each list emission. For every accepted membership that is not revoked, not marked
     * for deletion and not deleted, it loads the scope model on a new thread and hands it to G4 on
     * the main thread. A missing scope or a failed load leaves the row on its own titles, because
     * errors are turned into completion.
     */
    protected void M4(List<Member> models) {
        for (Member member : models) {
            if (member.accepted != null &&
                !MemberHelpers.isRevoked(member) &&
                !member.will_be_deleted &&
                !member.is_deleted) { // only load data if there is a membership
                RepCloudAccount.getCurrent().getSharedRepository()
                    .get(member.scope_type.toModelClass(), SharedResourceIdHelpers.scopeId(member))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(scope -> G4(member, scope))
                    .ignoreElement()
                    .onErrorComplete()
                    .subscribe();
            }
        }
    }

    /**
     * Sets the scope on the same Member object the adapter holds, then redraws all rows so that
     * toRowData's getters, which read item.scope at draw time, pick up the scope's titles.
     */
    private void G4(Member member, BaseRepCloudModel scope) throws Exception {
        member.scope = scope;

        getAdapter().notifyDataSetChanged();
    }

    /**
     * Shown for memberships not yet accepted whose user is not the space owner. Accept goes to E4
     * and reject to F4; cancel has no listener and just closes the dialog.
     */
    private void I4(Member member) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_accept_membership)
            .setMessage(R.string.dialog_message_accept_membership)
            .setPositiveButton(R.string.accept_membership, (dialog, which) -> E4(member, dialog, which))
            .setNegativeButton(R.string.reject_membership, (dialog, which) -> F4(member, dialog, which))
            .setNeutralButton(R.string.cancel, null)
            .show();
    }

    /**
     * Rejecting is not done at once; it first asks for a second confirmation through x4.
     */
    private void F4(Member member, DialogInterface dialogInterface, int i) {
        x4(member);
    }

    private void x4(Member member) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.reject_membership)
            .setMessage(R.string.analytics_are_you_sure_dialog_title)
            .setNeutralButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm, (dialog, which) -> C4(member, dialog, which))
            .show();
    }

    /**
     * Revokes on the io scheduler and comes back to the main thread. On success B4 runs; any error
     * goes to showError.
     */
    private void C4(Member member, DialogInterface dialogInterface, int i) {
        RepCloudAccount.getCurrent().revokeMembership(member)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> B4(member), this::showError);
    }

    /**
     * Accepts on the io scheduler. On success D4 may open the membership; errors go to showError.
     */
    private void E4(Member member, DialogInterface dialogInterface, int i) {
        RepCloudAccount.getCurrent().acceptMembership(member)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> D4(member), this::showError);
    }

    /**
     * After acceptance, an offline space membership is not opened; every other kind opens through
     * P4.
     */
    private void D4(Member member) throws Exception {
        if (!MemberHelpers.isOfflineSpaceMembership(member)) {
            P4(member);
        }
    }

    /**
     * Confirms the rejection with a toast, then passes a one-element set holding the rejected
     * member's shared id to collectSelectedModels.
     */
    private void B4(Member member) throws Exception {
        Toast.makeText(this, R.string.rejected_membership, Toast.LENGTH_LONG).show();

        collectSelectedModels(new HashSet<>(Arrays.asList(member.getSharedResourceId())));
    }

    /**
     * Used for inactive space memberships, which open the space screen by id instead of the member
     * screen.
     */
    private void J4(long spaceId) {
        ActivityLauncher.openReportSpace(this, spaceId);
    }

    /**
     * Records "offline" as the last opened space before the local report group list starts, with
     * from_cloud set to true, so isLocalOnlyMode returns true afterwards.
     */
    protected void O4() {
        L4();

        Intent intent = new Intent(this, ReportGroupListActivity.class);

        intent.putExtra("from_cloud", true);

        startActivity(intent);
    }

    /**
     * Stores scope_type and scope_id joined by "-". canOpenMember builds the same string to
     * compare, so the two formats must change together.
     */
    public static void K4(Member member) {
        RepCloudAccount.getCurrent().recordEvent("last-opened-space", member.scope_type + "-" + member.scope_id);
    }

    public static void L4() {
        RepCloudAccount.getCurrent().recordEvent("last-opened-space", "offline");
    }

    /**
     * The empty value contains no "-" and is not "offline", so after this call both canOpenMember
     * and isLocalOnlyMode return false.
     */
    public static void invalidateMemberList() {
        RepCloudAccount.getCurrent().recordEvent("last-opened-space", "");
    }

    /**
     * A managed user left without memberships: the marker is cleared as for invalidateMemberList.
     */
    public static void resetManagedMembership() {
        invalidateMemberList();
    }

    /**
     * True only when the last recorded open is this member's scope; a missing event gives false.
     */
    public static boolean canOpenMember(Member member) {
        String eventData = RepCloudAccount.getCurrent().getEventData("last-opened-space");
        return eventData != null && eventData.equals(member.scope_type + "-" + member.scope_id);
    }

    public static boolean isLocalOnlyMode() {
        String eventData = RepCloudAccount.getCurrent().getEventData("last-opened-space");
        return eventData != null && eventData.equals("offline");
    }

    /**
     * && binds tighter than ||, so this reads as revoked, or deleted, or (marked for deletion and
     * not owner). A null is_space_owner counts as not owner, and the owner flag matters only in
     * the marked-for-deletion case.
     */
    @Override
    public boolean canEditItem(Member item) {
        return MemberHelpers.isRevoked(item) ||
            item.is_deleted ||
            item.will_be_deleted &&
            !ObjectUtils.booleanOrDefault(item.is_space_owner, false);
    }

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_image_two_text;
    }

    /**
     * Routes a row by its state. A null id means the offline row. An accepted membership, or one
     * whose user owns the space, is opened. Anything else gets the accept/reject dialog.
     */
    @Override
    protected void bindItem(Member item, int position) {
        if (item.id == null) {
            O4();
        } else if (item.accepted != null ||
            ObjectUtils.booleanOrDefault(item.is_space_owner, false)) { // valid!
            // A space membership marked for deletion does nothing on tap; other scope types go on
            // even when marked.
            if (!item.will_be_deleted || item.scope_type != Member.ScopeType.Space) {
                // A null is_active counts as active. Example: an accepted Space member with
                // is_active false and scope_id 7 opens space 7 through J4.
                if (!ObjectUtils.booleanOrDefault(item.is_active, true) && item.scope_type == Member.ScopeType.Space) {
                    J4(item.scope_id);
                } else if (MemberHelpers.isOfflineSpaceMembership(item)) {
                    O4();
                } else {
                    P4(item);
                }
            }
        } else {
            I4(item);
        }
    }

    /**
     * Asks the shared repository to refresh the member's space and its property assignments,
     * records this member as last opened, and then opens the member screen.
     */
    protected void P4(Member member) {
        RepCloudAccount.getCurrent().getSharedRepository()
            .refresh(Space.class,
                SharedResourceId.remoteId(member.space_id),
                PropertyAssignment.class);

        MemberListActivity.K4(member);

        ActivityLauncher.openMember(this, member);
    }

    /**
     * The returned row keeps a reference to item and reads it in each getter, so a scope set later
     * by G4 shows up at the next redraw.
     */
    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(Member item) {
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public CharSequence getTitle() {
                // Uses the loaded scope's title when there is one; with no scope, or an unmatched
                // type, it falls back to the member's own short_title.
                if (item.scope != null) {
                    switch (item.scope_type) {
                        case ReportGroup:
                            return ((ReportGroup) item.scope).short_title;
                        case Space:
                            Space space = (Space) item.scope;

                            // An offline space membership gets the offline_version string in
                            // parentheses after the space title.
                            return MemberHelpers.isOfflineSpaceMembership(item) ?
                                String.format("%s (%s)", space.short_title, getString(R.string.offline_version)) :
                                space.short_title;
                        case Report:
                            return ((Report) item.scope).short_title;
                        case ReportItemGroup:
                            return ((ReportItemGroup) item.scope).short_title;
                        default:
                            break;
                    }
                }

                return item.short_title;
            }

            @Override
            public CharSequence getDescription() {
                if (item.scope != null) {
                    switch (item.scope_type) {
                        case ReportGroup:
                            return ((ReportGroup) item.scope).long_title;
                        case Space:
                            Space space = (Space) item.scope;

                            // An offline space membership shows the local-from-cloud message in
                            // place of the space's long title.
                            return MemberHelpers.isOfflineSpaceMembership(item) ?
                                getString(R.string.message_local_from_cloud) :
                                space.long_title;
                        case ReportItemGroup:
                            return ((ReportItemGroup) item.scope).long_title;
                        case Report:
                            return ((Report) item.scope).long_title;
                        default:
                            break;
                    }
                }

                return item.long_title;
            }

            // Only report groups and spaces have their own image; report and report item group
            // scopes, and rows without a scope, use the member's icon_url.
            public String getImageUrl() {
                if (item.scope != null) {
                    switch (item.scope_type) {
                        case ReportGroup:
                            return ((ReportGroup) item.scope).icon_url;
                        case Space:
                            return ((Space) item.scope).small_logo_url;
                        case Report:
                            return item.icon_url;
                        case ReportItemGroup:
                            return item.icon_url;
                        default:
                            return item.icon_url;
                    }
                }

                return item.icon_url;
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }

            // Returns null when is_active is true or null, and also when the membership is
            // inactive but not yet accepted. Otherwise the message depends on the scope type.
            public String getInactiveMessage() {
                if (ObjectUtils.booleanOrDefault(item.is_active, true)) {
                    return null;
                } else if (!ObjectUtils.booleanOrDefault(item.is_active, true) &&
                    item.accepted == null) {
                    return null;
                }

                switch (item.scope_type) {
                    case ReportGroup:
                    case ReportItemGroup:
                    case Report:
                        return getString(R.string.contact_your_supervisor);
                    case Space:
                        // Example: an inactive, accepted Space membership marked for deletion
                        // shows space_scheduled_for_deletion; without the mark it shows
                        // subscription_has_expired.
                        return getString(item.will_be_deleted ? R.string.space_scheduled_for_deletion :
                            R.string.subscription_has_expired);
                    default:
                        return null;
                }
            }

            @Override
            public String getSubtitle() {
                return getInactiveMessage();
            }

            // Returns a raw Maybe, as given by ListItemHelpers for this row.
            public Maybe getOptional() {
                return ListItemHelpers.getItemOptional(this);
            }

            @Override
            public Maybe<String> getImageUrlStream() {
                String url = getImageUrl();
                // A null URL becomes an empty Maybe, so subscribers get completion and no value.
                return url == null ? Maybe.empty() : Maybe.just(url);
            }

            @Override
            public String getDate() {
                return null;
            }

            @Override
            public String getCoverText() {
                return null;
            }
        };
    }

    /**
     * Every emission of the search goes through N4, which adds the offline row, and then to M4.
     * doAfterNext starts the scope loads only after the list has gone downstream, so the adapter
     * already holds the Member objects that G4 changes.
     */
    @Override
    protected Flowable<List<Member>> loadItems() {
        return RepCloudAccount.getCurrent().getSharedRepository()
            .within(User.class, SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
            .getStore(Member.class)
            .search(Query.all())
            .map(this::N4)
            .doAfterNext(this::M4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_member_list);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_member_list, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.software_version:
                showSoftwareVersion();
                return true;
            case R.id.account:
                // Opens the current user's details in Edit mode with no container and space id -1,
                // and passes on the inherited membershipString.
                startActivity(Henson.with(this)
                    .userDetails()
                    .containerId(SharedResourceId.noId())
                    .withDetailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                    .withResourceId(SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                    .withSpaceId(-1L)
                    .withMembershipString(membershipString)
                    .build());
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.rate_me:
                FeedbackDialog.show(this, R.string.feedback_dialog_regular_feedback, "session_details");
                return true;
            case R.id.local_trash_can:
                // Opens local deletions with no container or resource id, using the inherited
                // space_id and membershipString.
                startActivity(Henson.with(this)
                    .localDeletions()
                    .containerId(SharedResourceId.noId())
                    .resourceId(SharedResourceId.noId())
                    .spaceId(space_id)
                    .membership(membershipString)
                    .build());
                return true;
            case R.id.debug_activity:
                startActivity(new Intent(this, DebugActivity.class));
                return true;
            case R.id.pending_operations:
                startActivity(new Intent(this, PendingOperationListActivity.class));
                return true;
            case R.id.pending_images:
                startActivity(new Intent(this, PendingImageOperationListActivity.class));
                return true;
            case R.id.internal_images:
                startActivity(new Intent(this, InternalImageListActivity.class));
                return true;
        }

        // Menu ids not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkConnectivityChanged(NetworkType prevType, NetworkType currType) {
        super.onNetworkConnectivityChanged(prevType, currType);

        // Reloads only when the network goes from none to some connection; a change between two
        // connected types does not reload.
        if (prevType == NetworkType.None && currType != NetworkType.None) {
            reloadData();
        }
    }

    /**
     * Overridden with an empty body, so the inherited account status check does not run for this
     * list.
     */
    @Override
    protected synchronized void checkAccountStatus() {
    }
}
