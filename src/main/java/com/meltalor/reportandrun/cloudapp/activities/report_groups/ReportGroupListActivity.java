/*
 * Shows the report groups inside either a space or a parent report group, chosen by withinGroup,
 * with a synthetic all-reports entry at the top and a notification banner above the list. Items
 * come from the shared repository as a stream, and row data resolves icons through the shared
 * image service. Item taps, context-menu items and options items each open another screen, often
 * only after a permission Completable completes. Moving a group and capturing an image round-trip
 * through startActivityForResult with request codes 2000 and 1000, and the target group is held in
 * selectedGroup and saved across recreation. On creation the screen may ask for the Wi-Fi upload
 * preference and then check whether to offer data migration.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.AutoMigrationDialog;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.MigrationPrefs;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;
import com.meltalor.reportandrun.common.activities.notifications.Notification;
import com.meltalor.reportandrun.common.activities.notifications.NotificationFactory;

import app.export.DateFormats;
import app.reports.ListItemHelpers;
import app.reports.RepListActivity;
import app.storage.ReportSettings;
import app.util.JsonUtils;
import app.util.ObjectUtils;
import app.util.ResourceUtils;

import feedback.FeedbackDialog;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportGroupListActivity extends RepListActivity<ReportGroup> {
    /**
     * Subscription to the notification stream started in onCreate; onDestroy disposes it so
     * results stop reaching the banner views once the activity is gone.
     */
    private io.reactivex.disposables.Disposable notificationSubscription;
    /**
     * Latest loaded notifications; null until the first load succeeds, and
     * refreshNotificationBanner treats null like an empty list.
     */
    private List<Notification> notifications;
    /**
     * Built lazily by getAllReportsGroup and compared by identity in getModelText and bindItem, so
     * it must stay the same instance for the activity's lifetime.
     */
    private ReportGroup allReportsGroup;
    /**
     * Group targeted by a pending move or image capture; onActivityResult reads it back, and it is
     * persisted as JSON so it survives recreation.
     */
    private ReportGroup selectedGroup;

    /**
     * Cached default icon URI
     */
    private String cachedDefaultIcon;

    /**
     * Set from the "withinGroup" extra; true means the container is the report group in
     * containerId, false means the space identified by space_id.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean withinGroup;

    @BindView(R.id.notification_message) View notificationMessage;
    @BindView(R.id.notification_preview) TextView notificationPreview;
    @BindView(R.id.notification_badge) TextView notificationBadge;


    /**
     * Builds the default icon URI on the first call and returns the cached string to every later
     * row that has no uploaded image.
     */
    private String getDefaultIconUrl() {
        if (cachedDefaultIcon == null) {
            Uri uri = resourceUri(R.drawable.ic_default_report_group);
            cachedDefaultIcon = uri.toString();
        }

        return cachedDefaultIcon;
    }

    /**
     * Used as a map function in getSearchQueryStream to turn the fetched parent group into its
     * title.
     */
    private static CharSequence getGroupShortTitle(ReportGroup group) throws Exception {
        return group.short_title;
    }

    private static CharSequence getSpaceShortTitle(Space space) throws Exception {
        return space.short_title;
    }

    /**
     * Returns a new list rather than changing the repository's list, and puts the special entry at
     * index 0; for example [A, B] becomes [Reports, A, B].
     */
    private List<ReportGroup> prependAllReportsGroup(List<ReportGroup> reportGroups) throws Exception {
        List<ReportGroup> withSpecialGroups = new ArrayList<>(reportGroups);

        ReportGroup allReportsGroup = getAllReportsGroup();
        if (allReportsGroup != null) {
            withSpecialGroups.add(0, allReportsGroup);
        }

        return withSpecialGroups;
    }

    /**
     * Used by loadItems when the container is a space; the result likewise starts with the special
     * entry.
     */
    private List<ReportGroup> prependAllReportsSpace(List<ReportGroup> reportGroups) throws Exception {
        List<ReportGroup> withSpecialGroups = new ArrayList<>(reportGroups);

        ReportGroup allReportsGroup = getAllReportsGroup();
        if (allReportsGroup != null) {
            withSpecialGroups.add(0, allReportsGroup);
        }

        return withSpecialGroups;
    }

    /**
     * Writes the locally built moved copy into the local database; the list then reloads so the
     * group leaves or enters this list.
     */
    private void saveGroupUpdate(ReportGroup movedGroup, ReportGroup savedGroup) throws Exception {
        // Runs inside doOnSuccess on the io scheduler, so the local copy changes only after the
        // server accepted the update.
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase().update(movedGroup);
    }

    /**
     * Reached only after the permission Completable from getContextAction has completed.
     */
    private void runContextAction(MenuItem item, ReportGroup group) throws Exception {
        dispatchContextAction(item.getItemId(), group);
    }

    /**
     * Delivered on the main thread by the observeOn in onCreate, which refreshNotificationBanner
     * needs because it changes views.
     */
    private void setNotifications(List<Notification> notifications) throws Exception {
        this.notifications = notifications;
        refreshNotificationBanner();
    }

    /**
     * Because load failures are dropped, the banner simply stays hidden.
     */
    private static void onNotificationsError(Throwable t) throws Exception {
        // Errors are ignored
    }

    /**
     * Called only once the Create permission for reports has completed.
     */
    private void launchAddReport() throws Exception {
        openCreateScreen(getContainer());
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) { }

    /**
     * The removal runs on the io scheduler, and onImageTaskStarted runs as a side effect when it
     * completes, still before the hop to the main thread. The final success or failure callback
     * then runs on the main thread.
     */
    private void removeGroupImage(ReportGroup group, DialogInterface dialog, int which) {
        RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService()
                .removeImage(group, "image")
                .doOnComplete(this::onImageTaskStarted)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::onImageTaskCompleted,
                    this::onImageTaskFailed
                );
    }

    /**
     * Uploads only the first Uri of the list. An empty list or an unreadable Uri throws inside
     * flatMapCompletable, so the error reaches onImageTaskFailed.
     */
    private io.reactivex.CompletableSource uploadGroupImage(ReportGroup group, List list) throws Exception {
        return RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService()
                .queueImageUpload(group, "image",
                        getContentResolver().openInputStream((Uri) list.get(0)));
    }

    /**
     * Fallback when the owner check errors: the space-admin check takes over, so both owners and
     * admins reach the completion path in checkAutoMigration.
     */
    private io.reactivex.CompletableSource checkSpaceAdmin(Throwable t) throws Exception {
        return getPermissionService().of(Space.class, SharedResourceId.remoteId((long) space_id)).isAdmin();
    }

    /**
     * Offers migration only when this space has no contact, user company or sessions and migration
     * was not dismissed before. Marking it ignored before showing the dialog keeps later checks
     * from offering it again.
     */
    private void promptMigrationIfNeeded(MigrationPrefs prefs) throws Exception {
        if (!prefs.hasContact() &&
                !prefs.hasUserCompany(space_id) &&
                !prefs.hasSessionsIn(space_id) &&
                !prefs.isIgnored()) {
            prefs.markIgnored();
            showAutoMigrationDialog();
        }
    }

    /**
     * Positive button: images are pushed on any network. The migration check follows only when the
     * dialog was opened from the space-level list.
     */
    private void onPushAnytimeClicked(boolean shouldCheckMigration, DialogInterface dialog, int which) {
        setPushImagesOnWifi(false);

        if (shouldCheckMigration) {
            checkAutoMigration();
        }
    }

    /**
     * Neutral button: uploads wait for Wi-Fi. The migration check follows under the same rule as
     * push-anytime.
     */
    private void onWaitForWifiClicked(boolean shouldCheckMigration, DialogInterface dialog, int which) {
        setPushImagesOnWifi(true);

        if (shouldCheckMigration) {
            checkAutoMigration();
        }
    }

    /**
     * Builds the moved copy from the move screen's result. Moving into a group sets both parent
     * ids and clears ungrouped_report_group. Moving to the space's top level nulls both parent ids
     * and sets ungrouped_report_group.
     */
    private void saveMovedGroup(boolean aWithinGroup, Long resourceId, Long resourceLocalId,
                               ReportGroup group) {
        final ReportGroup newGroup = group.copy(ReportGroup.class);
        newGroup.ungrouped_report_group = !aWithinGroup;
        newGroup.parent_group_id = aWithinGroup ? resourceId : null;
        newGroup.parent_group_local_id = aWithinGroup ? resourceLocalId : null;

        // A missing or negative target id, such as the -1 default from onActivityResult, stops
        // here with a toast before any network call; the local id is not checked.
        if (aWithinGroup && (resourceId == null || resourceId < 0)) {
            Toast.makeText(this, R.string.error_operation_incomplete, Toast.LENGTH_LONG).show();
            return;
        }

        // The progress indicator is shown before the request starts; doFinally runs onSaveStarted
        // whether the update succeeded or failed.
        showProgress(getString(R.string.saving));
        // The remote update runs on io, and the local database write follows on that same thread
        // inside doOnSuccess. Only then does control move to the main thread, to reload the list
        // or show the error.
        RepCloudAccount.getAPI().getReportGroups().update(newGroup.id, newGroup, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(group1 -> saveGroupUpdate(newGroup, group1))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onSaveStarted)
                .subscribe(
                    group1 -> reloadData(),
                    this::showError
                );
    }

    /**
     * An empty Maybe, meaning nothing was picked, completes without any upload. Otherwise the
     * picked list goes to uploadGroupImage, and the success or failure callback runs on the main
     * thread.
     */
    private void uploadPickedImages(Maybe<List<Uri>> uris, ReportGroup group) {
        uris.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMapCompletable(uri -> uploadGroupImage(group, uri))
            .doOnComplete(this::onImageTaskStarted)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onImageTaskCompleted,
                this::onImageTaskFailed
            );
    }

    /**
     * Reads, changes and writes back the whole settings object, so the other local phone settings
     * are kept.
     */
    private void setPushImagesOnWifi(boolean onlyPushImagesOnWifi) {
        LocalPhoneSettings localPhoneSettings =
                RepCloudAccount.getCurrent().getLocalPhoneSettings();
        localPhoneSettings.only_push_images_in_wifi = onlyPushImagesOnWifi;
        RepCloudAccount.getCurrent().setLocalPhoneSettings(localPhoneSettings);
    }

    private void showAutoMigrationDialog() {
        AutoMigrationDialog autoMigrationDialog = AutoMigrationDialog
                .newInstance(space_id);
        autoMigrationDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * The new group is created in this screen's container, and withinGroup tells the details
     * screen whether the parent is a group or the space.
     */
    private void launchAddGroup() {
        Intent createReportGroup = Henson.with(this)
                .newReportGroupDetails()
                .containerId(containerId)
                .mode(BaseRepCloudDetailsActivity.DetailsType.Create)
                .resourceId(SharedResourceId.noId())
                .space_id((long) space_id)
                .withinGroup(withinGroup)
                .membershipString(membershipString)
                .build();
        this.startActivity(createReportGroup);
    }

    /**
     * Trash is always opened at space level, with the space as container, even when this list is
     * inside a group.
     */
    private void launchTrash() {
        Intent showTrash = Henson.with(this)
                .deletionList()
                .containerId(SharedResourceId.remoteId((long) space_id))
                .resourceId(SharedResourceId.noId())
                .space_id((long) space_id)
                .membershipString(membershipString)
                .build();
        this.startActivity(showTrash);
    }

    /**
     * The owner check runs first and the admin check on failure. In every outcome prefs are marked
     * ignored by doFinally, and onErrorComplete swallows any remaining error, so nothing is shown
     * to the user.
     */
    private void checkAutoMigration() {
        final MigrationPrefs prefs = new MigrationPrefs(this);
        getPermissionService().isSpaceOwner(space_id)
            .onErrorResumeNext(this::checkSpaceAdmin)
            .doOnComplete(() -> promptMigrationIfNeeded(prefs))
            .doFinally(prefs::markIgnored)
            .onErrorComplete()
            .subscribe();
    }

    /**
     * Recording the event means onCreate skips this dialog on later launches. The dialog can't be
     * cancelled, so the user must pick one of the two buttons.
     */
    private void showWifiPreferenceDialog(boolean shouldCheckMigration) {
        RepCloudAccount.getCurrent().recordEvent("SET_UP_WIFI_PREFERENCE");
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_push_wifi_pref_auto)
                .setMessage(R.string.dialog_message_push_warning)
                .setPositiveButton(R.string.push_anytime,
                        (dialog, which) -> onPushAnytimeClicked(shouldCheckMigration, dialog, which))
                .setNeutralButton(R.string.wait_for_wifi,
                        (dialog, which) -> onWaitForWifiClicked(shouldCheckMigration, dialog, which))
                .setCancelable(false)
                .show();
    }

    /**
     * The list screen with the notification banner above the list.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_group_list;
    }

    @Override
    protected boolean hasItems(List<ReportGroup> group) {
        // The list always holds the special all-reports entry, so it counts as having items only
        // with at least one real group; a list holding only [Reports] is shown as empty.
        return group.size() > 1;
    }

    /**
     * Maps a context-menu item to a permission Completable. Completion lets onContextItemSelected
     * dispatch the action, and an error goes to showError. The image actions need Update, delete
     * needs DeleteAndChildren, and move and details always complete. Any other id throws, matching
     * dispatchContextAction.
     */
    protected io.reactivex.Completable getContextAction(final int resId, ReportGroup group) {
        switch (resId) {
            case R.id.capture_image:
            case R.id.pick_image:
            case R.id.remove_image:
                return getPermissionService().of(group).can(Privileges.Update);
            case R.id.delete:
                return getPermissionService().of(group).can(Privileges.DeleteAndChildren);
            case R.id.move:
            case R.id.show_details:
                return io.reactivex.Completable.complete();
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public ImageTwoLineViewHolder.RowData toRowData(final ReportGroup group) {
        // Adapts the captured group to a two-line row; its image, date and texts are read when the
        // row asks for them.
        return new ImageTwoLineViewHolder.RowData() {
            private MaybeSource loadImagePath(ReportGroup group, Boolean hasImge)
                    throws Exception {
                // With no image the default icon URL is emitted. Otherwise has_icon is set on the
                // group, which onBindItemViewHolder reads to pick the large icon size, and the
                // image service supplies the path.
                if (!hasImge) {
                    // No image uploaded, return default icon
                    return Maybe.just(getDefaultIconUrl());
                } else {
                    group.has_icon = true;
                }

                return RepCloudAccount.getCurrent().getSharedRepository()
                        .getSharedImageService().getImagePath(
                        group.getClass(), group.getSharedResourceId(),
                        "image", group.icon_url);
            }

            @Override
            public Maybe<String> getImageUrlStream() {
                // Items without an id use their own icon URL
                if (!group.getSharedResourceId().hasId()) {
                    return Maybe.just(group.icon_url);
                }

                // For stored groups the image service is first asked whether an "image" exists,
                // and the answer selects the path source in loadImagePath.
                return RepCloudAccount.getCurrent().getSharedRepository()
                        .getSharedImageService()
                        .hasImage(group, "image")
                        .flatMapMaybe(hasImageObj -> loadImagePath(group, hasImageObj));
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
                Date updatedDate = group.updated_at;

                // Groups without an updated date, such as the special all-reports entry, show no
                // date.
                if (updatedDate == null) {
                    return null;
                }

                return DateFormats.SHORT_DATE_FORMAT.format(updatedDate);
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
            public CharSequence getTitle() {
                return group.short_title;
            }
        };
    }

    /**
     * Created once and cached so the == checks in getModelText and bindItem recognise it. It
     * carries a localized title, an empty description, the all-reports drawable as icon_url and no
     * dates.
     */
    protected ReportGroup getAllReportsGroup() {
        if (allReportsGroup != null) {
            return allReportsGroup;
        }

        ReportGroup specialGroup = new ReportGroup();
        specialGroup.short_title = getString(R.string.reports);
        specialGroup.long_title = "";
        specialGroup.has_icon = false;
        specialGroup.icon_url = resourceUri(R.drawable.ic_all_reports).toString();
        specialGroup.created_at = null;
        specialGroup.updated_at = null;

        this.allReportsGroup = specialGroup;
        return allReportsGroup;
    }

    /**
     * Container class used for the permission checks and invites on the current container.
     */
    Class<? extends BaseRepCloudModel> getContainerClass() {
        return withinGroup ? ReportGroup.class : Space.class;
    }

    /**
     * Container kind passed when a report is created from this screen.
     */
    Report.Container getContainer() {
        return withinGroup ? Report.Container.ReportGroup : Report.Container.Space;
    }

    @Override
    protected String getModelText(ReportGroup group) {
        // The special entry yields null, while a real group yields its trimmed lower-case short
        // title; for example " Site A " becomes "site a".
        return group == getAllReportsGroup() ? null : group.short_title.trim().toLowerCase();
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // Emits the container's short title: the parent group's title inside a group, otherwise
        // the title of the space fetched by its remote id.
        if (ObjectUtils.booleanOrDefault(withinGroup, false)) {
            return RepCloudAccount.getCurrent().getSharedRepository()
                    .get(ReportGroup.class, containerId)
                    .map(ReportGroupListActivity::getGroupShortTitle);
        } else {
            return RepCloudAccount.getCurrent().getSharedRepository()
                    .get(Space.class, SharedResourceId.remoteId((long) space_id))
                    .map(ReportGroupListActivity::getSpaceShortTitle);
        }
    }

    @Override
    protected Flowable<List<ReportGroup>> loadItems() {
        // Searches all report groups in the current container and prepends the special entry to
        // each emitted list, so it stays first after every store update.
        if(withinGroup) {
            return RepCloudAccount.getCurrent().getSharedRepository()
                    .within(ReportGroup.class, containerId)
                    .getStore(ReportGroup.class)
                    .search(Query.all())
                    .map(this::prependAllReportsGroup);
        } else {
            return RepCloudAccount.getCurrent().getSharedRepository()
                    .within(Space.class, SharedResourceId.remoteId((long) space_id))
                    .getStore(ReportGroup.class)
                    .search(Query.all())
                    .map(this::prependAllReportsSpace);
        }
    }

    @Override
    protected Drawable getEmptyListIcon() {
        return getResources().getDrawable(R.drawable.ic_note_add_black_48dp);
    }

    @Override
    protected String getEmptyListText() {
        return getString(R.string.report_list_activity_empty_message);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_location;
    }

    @Override
    public void onBindItemViewHolder(ImageTwoLineViewHolder holder, ReportGroup group) {
        super.onBindItemViewHolder(holder, group);

        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Rows with an uploaded icon get the large size and others the small one. The width adds
        // the image's right padding so the padding doesn't shrink the icon; for example a 48 px
        // size with 8 px padding gives a 56 px width.
        int imageSizeRes = group.has_icon ?
                R.dimen.large_image_icon : R.dimen.small_image_icon;
        params.height = getResources().getDimensionPixelSize(imageSizeRes);
        params.width = getResources().getDimensionPixelSize(imageSizeRes) +
                holder.imageView.getPaddingRight();
        holder.imageView.setLayoutParams(params);
    }

    @Override
    public View.OnCreateContextMenuListener getItemContextMenuListener() {
        // Menu items are added only for stored groups. Each item carries the row view as its
        // action view, so onContextItemSelected can find the holder again.
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The holder is stored on the row view under the R.id.view_holder tag, and its
                // adapter position selects the group.
                final RecyclerView.ViewHolder holder =
                        (RecyclerView.ViewHolder) v.getTag(R.id.view_holder);
                final ReportGroup group = (ReportGroup) ReportGroupListActivity.this
                        .getAdapter()
                        .getItem(holder.getAdapterPosition());

                // Null rows and groups without an id get no menu at all.
                if (group == null || !group.getSharedResourceId().hasId()) {
                    return;
                }

                // The order values 1 to 6 fix the on-screen order of the items.
                menu.add(0, R.id.show_details, 1, R.string.repcloud_show_details).setActionView(v);
                menu.add(0, R.id.move, 2, R.string.move).setActionView(v);
                menu.add(0, R.id.capture_image, 3, R.string.capture_image).setActionView(v);
                menu.add(0, R.id.pick_image, 4, R.string.pick_image).setActionView(v);
                menu.add(0, R.id.remove_image, 5, R.string.remove_image).setActionView(v);
                menu.add(0, R.id.delete, 6, R.string.delete).setActionView(v);
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    public void startImageCapture(ReportGroup group) {
        // Request code 1000 is matched in onActivityResult, which uploads the captured images to
        // selectedGroup.
        captureImage(1000);
        selectedGroup = group;
    }

    protected void startMoveGroup(ReportGroup group) {
        // Only members scoped to a space or a report group can move groups; any other scope
        // returns with nothing shown.
        Member selectedSpace = currentMember();

        if (selectedSpace.scope_type != Member.ScopeType.Space &&
                selectedSpace.scope_type != Member.ScopeType.ReportGroup) {
            return;
        }

        selectedGroup = group;

        boolean aWithinGroup = selectedSpace.scope_type == Member.ScopeType.ReportGroup;
        // The move screen lists targets under the member's scope. The current container passed is
        // this list's group when the scope is a group, otherwise the moved group's own id.
        Intent moveIntent = Henson.with(this)
                .moveReportOrReportGroup()
                .containerId(SharedResourceIdHelpers.scopeId(selectedSpace))
                .currentContainerId(aWithinGroup ? containerId : group.getSharedResourceId())
                .resourceId(SharedResourceId.noId())
                .space_id((long) space_id)
                .withinGroup(aWithinGroup)
                .membershipString(membershipString)
                .build();

        // Move the group when result is received
        startActivityForResult(moveIntent, 2000);
    }

    public void startImagePick(ReportGroup group) {
        // Picked images are handed straight to uploadPickedImages rather than being handled in
        // onActivityResult.
        uploadPickedImages(pickImages(), group);
    }

    @Override
    protected boolean isItemTouchEnabled() {
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public void confirmImageRemoval(ReportGroup group) {
        // Removal starts only from the positive button; cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_confirmation_dialog_title);
        builder.setMessage(getString(R.string.delete_confirmation_dialog_message));
        builder.setPositiveButton(R.string.accept,
                (dialog, which) -> removeGroupImage(group, dialog, which));
        builder.setNeutralButton(R.string.cancel, ReportGroupListActivity::ignoreDialogClick);
        builder.show();
    }

    @Override
    protected void bindItem(ReportGroup group, int position) {
        // Tapping the special entry opens the report list for this container, following
        // withinGroup. Tapping a real group opens a nested instance of this screen, with
        // withinGroup true and that group as the container.
        if (group == getAllReportsGroup()) {
            if (withinGroup) {
                final Intent showReports = Henson.with(this)
                        .reportList()
                        .containerId(containerId)
                        .container(Report.Container.ReportGroup)
                        .resourceId(SharedResourceId.noId())
                        .space_id((long) space_id)
                        .title(title)
                        .membershipString(membershipString)
                        .build();
                this.startActivity(showReports);
            } else {
                final Intent showReports = Henson.with(this)
                        .reportList()
                        .containerId(SharedResourceId.remoteId((long) space_id))
                        .container(Report.Container.Space)
                        .resourceId(SharedResourceId.noId())
                        .space_id((long) space_id)
                        .title(title)
                        .membershipString(membershipString)
                        .build();
                this.startActivity(showReports);
            }
        } else {
            // Uses this screen's own step builder, so all four required values are set before the
            // title and the membership string.
            final Intent showReports = Henson.with(this)
                    .reportGroupList()
                    .containerId(SharedResourceId.from(group))
                    .setResourceId(SharedResourceId.noId())
                    .setSpaceId((long) space_id)
                    .setWithinGroup(true)
                    .setTitle(group.short_title)
                    .setMembershipString(membershipString)
                    .build();
            this.startActivity(showReports);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, which leaves selectedGroup untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1000:
                uploadPickedImages(imagesFromResult(requestCode, resultCode, data, 1000), selectedGroup);
                break;
            case 2000:
                // Move
                long newGroupId = data.getLongExtra("resource_id", -1);
                long newGroupLocalId = data.getLongExtra("resource_local_id", -1);
                boolean isReportGroup = data.getBooleanExtra("withinGroup", false);
                saveMovedGroup(isReportGroup, newGroupId, newGroupLocalId, selectedGroup);
                break;
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    @OnClick(R.id.view_notifications_button)
    public void onClickShowNotification() {
        // Bound to the banner button; opens the same viewer, with the same notification type, as
        // the show_notifications menu item.
        final Intent notificationListActivity = Henson.with(this)
                .notificationsViewer()
                .notificationType(10)
                .build();
        this.startActivity(notificationListActivity);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The action view set in the context menu leads back to the row and its group, and the
        // action runs only if its permission Completable completes.
        final View view = item.getActionView();
        final RecyclerView.ViewHolder holder =
                (RecyclerView.ViewHolder) view.getTag(R.id.view_holder);
        final ReportGroup group =
                (ReportGroup) getAdapter().getItem(holder.getAdapterPosition());

        getContextAction(item.getItemId(), group).subscribe(
            () -> runContextAction(item, group),
            this::showError
        );

        // Returns the superclass result at once, without waiting for the permission check.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session check runs before the Wi-Fi prompt and the migration check.
        checkSession();

        if (withinGroup) {
            // Inside a group only the wifi preference is asked for
            if(!RepCloudAccount.getCurrent().hasEventOccurred("SET_UP_WIFI_PREFERENCE")) {
                showWifiPreferenceDialog(false);
            }
        } else {
            // Outside a group the migration check follows the wifi preference
            if(! RepCloudAccount.getCurrent().hasEventOccurred("SET_UP_WIFI_PREFERENCE")) {
                // The migration check is deferred here until one of the dialog's buttons is
                // pressed.
                showWifiPreferenceDialog(true);
            } else {
                checkAutoMigration();
            }
        }

        // Notifications load on io and are delivered on the main thread to setNotifications; the
        // subscription is kept so onDestroy can dispose it.
        notificationSubscription = NotificationFactory.getIntegrateNotifications()
                .load()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::setNotifications,
                    ReportGroupListActivity::onNotificationsError
                );
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_report_group_list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        ResourceUtils.closeIfOpen(notificationSubscription);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Creating items and opening the trash wait for a permission Completable and report a
        // denial through showError; the other items open their screens directly.
        switch (item.getItemId()) {
            case R.id.add_report: {
                getPermissionService().in(getContainerClass(), containerId)
                        .can(Privileges.Create, Report.class)
                        .subscribe(this::launchAddReport, this::showError);
                return true;
            }
            case R.id.add_report_group: {
                getPermissionService().in(getContainerClass(), containerId)
                        .can(Privileges.Create, ReportGroup.class)
                        .subscribe(this::launchAddGroup, this::showError);
                return true;
            }
            case R.id.show_details:
                // Inside a group the details screen edits the parent group, passed as resourceId;
                // otherwise it edits the space.
                if (withinGroup) {
                    final Intent showDetailsActivity = Henson.with(this)
                            .reportGroupDetails()
                            .containerId(SharedResourceId.noId())
                            .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                            .resourceId(containerId)
                            .space_id((long) space_id)
                            .membershipString(membershipString)
                            .build();
                    this.startActivity(showDetailsActivity);
                } else {
                    final Intent showDetailsActivity = Henson.with(this)
                            .spaceDetails()
                            .containerId(SharedResourceId.noId())
                            .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                            .resourceId(SharedResourceId.remoteId((long) space_id))
                            .space_id((long) space_id)
                            .membershipString(membershipString)
                            .build();
                    this.startActivity(showDetailsActivity);
                }
                return true;
            case R.id.change_order:
                showSortDialog();
                return true;
            case R.id.settings:
                final Intent settingsActivity = Henson.with(this)
                        .settings()
                        .space_id((long) space_id)
                        .build();
                this.startActivity(settingsActivity);
                return true;
            case R.id.show_trash: {
                getPermissionService().of(Space.class, SharedResourceId.remoteId((long) space_id))
                        .can(Privileges.ShowTrash)
                        .subscribe(this::launchTrash, this::showError);
                return true;
            }
            case R.id.change_space:
                this.startActivity(new Intent(this, MemberListActivity.class));
                return true;
            case R.id.show_notifications:
                final Intent notificationListActivity = Henson.with(this)
                        .notificationsViewer()
                        .notificationType(10)
                        .build();
                this.startActivity(notificationListActivity);
                return true;
            case R.id.account:
                // Opens the current user's record by its remote id, in edit mode.
                final Intent accountActivity = Henson.with(this)
                        .userDetails()
                        .containerId(SharedResourceId.noId())
                        .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                        .resourceId(SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                        .space_id(-1L)
                        .membershipString(membershipString)
                        .build();
                this.startActivity(accountActivity);
                return true;
            case R.id.invite_member:
                inviteMember(getContainerClass(), containerId);
                return true;
            case R.id.rate_me:
                FeedbackDialog.show(this, R.string.feedback_dialog_regular_feedback,
                        "session_details");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // change_space is made visible first, and the withinGroup block then hides it again along
        // with the trash, account, notifications and settings items. Nested lists therefore show
        // only container-level options, and the order of the two steps matters.
        final MenuItem spaceMenu = menu.findItem(R.id.change_space);
        if (spaceMenu != null) {
            spaceMenu.setVisible(true);
        }

        if (withinGroup) {
            // Check against null, the item may be missing from the menu
            if(menu.findItem(R.id.show_trash) != null) {
                menu.findItem(R.id.show_trash).setVisible(false);
            }

            if(menu.findItem(R.id.account) != null) {
                menu.findItem(R.id.account).setVisible(false);
            }

            if(menu.findItem(R.id.change_space) != null) {
                menu.findItem(R.id.change_space).setVisible(false);
            }

            if(menu.findItem(R.id.show_notifications) != null) {
                menu.findItem(R.id.show_notifications).setVisible(false);
            }

            if(menu.findItem(R.id.settings) != null) {
                menu.findItem(R.id.settings).setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Restores selectedGroup, so a capture or move result that arrives after recreation still
        // has its target group.
        if (inState.containsKey("lastSelectedReportGroup")) {
            selectedGroup = JsonUtils.fromJsonString(inState
                            .getString("lastSelectedReportGroup"), ReportGroup.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refreshNotificationBanner loads the last-viewed time again, so the banner reflects
        // notifications viewed while another screen was open.
        watchResource(Space.class, SharedResourceId.remoteId((long) space_id));
        refreshNotificationBanner();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a pending target is saved; the restore side checks for the key before reading it.
        if (selectedGroup != null) {
            outState.putString("lastSelectedReportGroup", JsonUtils.toJson(selectedGroup));
        }
    }

    protected void openGroupDetails(ReportGroup group) {
        // Opens the group's details in edit mode with the space as its container.
        final Intent showDetailsActivity = Henson.with(this)
                .reportGroupDetails()
                .containerId(SharedResourceId.remoteId((long) space_id))
                .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(group.getSharedResourceId())
                .space_id((long) space_id)
                .membershipString(membershipString)
                .build();
        this.startActivity(showDetailsActivity);
    }

    /**
     * Runs the chosen context action after its permission check. The ids must match those in
     * getContextAction, and any other id throws.
     */
    protected void dispatchContextAction(final int resId, ReportGroup group) {
        switch (resId) {
            case R.id.show_details:
                openGroupDetails(group);
                break;
            case R.id.move:
                startMoveGroup(group);
                break;
            case R.id.capture_image:
                startImageCapture(group);
                break;
            case R.id.pick_image:
                startImagePick(group);
                break;
            case R.id.remove_image:
                confirmImageRemoval(group);
                break;
            case R.id.delete:
                deleteResource(group, false);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onEmptyListActionClicked() {
        // Starts the create flow for the current container kind, which getContainer derives from
        // withinGroup.
        startCreateFlow(getContainer());
    }

    protected void refreshNotificationBanner() {
        // Settings are loaded again on each call, so the last-viewed time is always current.
        final ReportSettings reportSettings = ReportSettings.load(this);

        // Hidden unless there is a newer notification to show
        notificationMessage.setVisibility(View.GONE);

        // If we don't have any notifications, don't show them
        if (this.notifications == null || this.notifications.size() < 1) {
            return;
        }

        // Get the oldest one
        final Notification earliestNotification =
                Notification.findEarliest(this.notifications);

        // Only show notifications newer than the last viewed ones
        if (!earliestNotification.date.after(reportSettings.lastViewedNotifications)) {
            return;
        }

        // Set the preview text and badge count
        notificationPreview.setText(Html.fromHtml(String
                .format("<b><i>%s</i></b>: %s",
                        getString(earliestNotification.titleRes),
                        getString(earliestNotification.descriptionRes))));
        // The badge shows the count that countBefore returns for the last-viewed time.
        notificationBadge.setText(String.valueOf(
                Notification.countBefore(this.notifications,
                    reportSettings.lastViewedNotifications)
        ));

        // Show the notification badge
        notificationMessage.setVisibility(View.VISIBLE);
    }
}
