/*
 * Lists deleted resources for a space and lets the user either remove each one for good or restore
 * it. Binding an item opens a two-entry dialog, and each entry asks for confirmation first. The
 * purge or restore then runs on an I/O thread. Back on the main thread, the row is dropped from
 * the adapter by its shared resource id and a toast is shown. Errors from both paths go through
 * handleError, which sends HTTP 403 to onAccessDenied. A row gets an icon only when its deleted
 * target is a report item found in the local database.
 */
package com.meltalor.reportandrun.cloudapp.activities.deletions;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.reports.ListItemHelpers;
import app.reports.RepListActivity;
import app.export.DateFormats;
import app.util.ObjectUtils;
import app.util.ListDialogBuilder;
import app.util.StringUtils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.ReportItemDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.net.HttpURLConnection;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import retrofit2.HttpException;

public class DeletionListActivity extends RepListActivity<Deletion>
{

    /**
     * Runs on the main thread once the restore completes, so the adapter change and the toast are
     * made on the UI thread.
     */
    private void onRestoreComplete(Deletion deletion) throws Exception
    {
        this.getAdapter().removeItem(deletion.getSharedResourceId());
        Toast.makeText(this, getString(R.string.complete), Toast.LENGTH_LONG).show();
    }

    private void restoreDeletion(@NonNull final Deletion deletion)
    {
        final SharedRepository sharedRepository = RepCloudAccount.getCurrent().getSharedRepository();
        // Pushing is switched off before the restore, and andThen subscribes to the restore only
        // after withoutPushing completes. doAfterTerminate switches syncing back on whether the
        // restore succeeds or fails.
        sharedRepository
            .withoutPushing()
            .andThen(sharedRepository.getRestoreService().restore(deletion))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doAfterTerminate(() -> sharedRepository.enableSyncing())
            .subscribe(() -> this.onRestoreComplete(deletion), this::handleError);
    }

    /**
     * The which index from the dialog is not used, because each dialog entry has its own callback.
     */
    private void onPurgeSelected(@NonNull Deletion deletion, int which)
    {
        confirmPurge(deletion);
    }

    private void onRestoreSelected(@NonNull Deletion deletion, int which)
    {
        confirmRestore(deletion);
    }

    /**
     * Nothing is purged until the user accepts the delete confirmation.
     */
    private void confirmPurge(@NonNull final Deletion deletion)
    {
        showDeleteConfirmation(() -> purgeDeletion(deletion));
    }

    private void confirmRestore(@NonNull final Deletion deletion)
    {
        showConfirmation(R.string.analytics_are_you_sure_dialog_title, R.string.restore, () -> restoreDeletion(deletion));
    }

    private void onPurgeComplete(Deletion deletion) throws Exception
    {
        getAdapter().removeItem(deletion.getSharedResourceId());
        Toast.makeText(this, getString(R.string.deleted), Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike restore, purge neither pauses pushing nor re-enables syncing afterwards.
     */
    private void purgeDeletion(@NonNull Deletion deletion)
    {
        RepCloudAccount.getCurrent().getSharedRepository().getPurgeService().purge(deletion)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(() -> this.onPurgeComplete(deletion), this::handleError);
    }

    /**
     * Opens the remove and restore dialog for the item instead of filling the row's views; pos is
     * not used.
     */
    @Override
    protected void bindItem(@NonNull Deletion item, int pos)
    {
        new ListDialogBuilder(this)
            .addItemRes(R.id.purge_resource, R.string.remove, which -> onPurgeSelected(item, which))
            .addItemRes(R.id.restore_resource, R.string.restore, which -> onRestoreSelected(item, which))
            .create().show();
    }

    @NonNull
    @Override
    protected Maybe<CharSequence> getSearchQueryStream()
    {
        // The search query stream emits the trash-can title once and completes.
        return Maybe.just(getString(R.string.trash_can));
    }

    @NonNull
    @Override
    protected Flowable<List<Deletion>> loadItems()
    {
        // Reads the deletions indexed under the space whose remote id is space_id.
        return RepCloudAccount.getCurrent().getSharedRepository()
            .index(Space.class, SharedResourceId.remoteId(space_id), Deletion.class);
    }

    @Override
    protected int getItemLayoutResId()
    {
        return R.layout.item_image_two_text;
    }

    public boolean hasStatus(@NonNull Deletion item)
    {
        return item.status != null;
    }

    @Override
    public void handleError(@NonNull Throwable err)
    {
        // Only an HttpException with code 403 is diverted. Every other error, including other HTTP
        // codes, goes to the base handler.
        if (err instanceof HttpException && ((HttpException)err).code() == HttpURLConnection.HTTP_FORBIDDEN)
        {
            onAccessDenied();
            return;
        }

        super.handleError(err);
    }

    @NonNull
    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(@NonNull final Deletion deletion)
    {
        return new ImageTwoLineViewHolder.RowData()
        {
            // Paragraph items yield no icon; every other item type emits its icon_url.
            private static MaybeSource loadIcon(ReportItem item) throws Exception
            {
                return item.item_type == ReportItem.ItemType.Paragraph ?
                       Maybe.empty() :
                       Maybe.just(item.icon_url);
            }

            @NonNull
            @Override
            public Maybe<String> getImageUrlStream()
            {
                // Only deletions whose target is a report item have an icon to look up; all other
                // deletions get an empty stream and show no image.
                if (deletion.target_type != Deletion.TargetType.ReportItem)
                {
                    return Maybe.empty();
                }

                final ReportItemDAO reportItemDAO = RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getReportItemDAO();
                // The target is looked up locally by its remote and local id pair. If the DAO
                // emits nothing, the row shows no icon.
                return reportItemDAO
                    .get(SharedResourceId.from(deletion.target_id, deletion.target_local_id))
                    .concatMap(item -> loadIcon(item));
            }

            @Nullable
            @Override
            public String getSubtitle()
            {
                // Returning null leaves the row without a subtitle line.
                return null;
            }

            @Override
            public String getDescription()
            {
                return ListItemHelpers.getItemSubtitle(this);
            }

            @Override
            public String getCoverText()
            {
                return ListItemHelpers.getItemTitle(this);
            }

            @Override
            public String getDate()
            {
                // local_created_at is preferred, and created_at is used when it is null.
                return DateFormats.TIME_DATE_FORMAT.format(ObjectUtils.firstNonNull(deletion.local_created_at, deletion.created_at));
            }

            @Override
            public CharSequence getTitle()
            {
                // The title is the target type label, followed by ": " and the short title when
                // that is non-empty. For example, a report item with short title "Intro" gives the
                // report item label followed by ": Intro", and an empty short title gives the
                // label alone.
                return new StringBuilder(getTargetTypeLabel(deletion.target_type))
                    .append(StringUtils.isEmptyString(deletion.short_title) ? "" : ": " + deletion.short_title).toString();
            }

            @Override
            public boolean isLocalVersion()
            {
                return ListItemHelpers.isItemFlagged(this);
            }

            // Deletion rows cannot be selected.
            public boolean isSelectable()
            {
                return false;
            }
        };
    }

    @NonNull
    public String getTargetTypeLabel(Deletion.TargetType targetType)
    {
        // A null targetType makes this switch throw NullPointerException. An enum constant with no
        // case here falls through to the UnsupportedOperationException.
        switch (targetType)
        {
        case Space:
            return getString(R.string.space);
        case ReportGroup:
            return getString(R.string.report_group);
        case Report:
            return getString(R.string.report);
        case ReportItemGroup:
            return getString(R.string.report_item_group);
        case ReportItem:
            return getString(R.string.report_item);
        case TextTemplate:
            return getString(R.string.title_activity_template_details);
        }
        throw new UnsupportedOperationException();
    }
}
