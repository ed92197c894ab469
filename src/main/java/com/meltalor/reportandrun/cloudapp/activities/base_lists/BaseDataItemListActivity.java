/*
 * Provides a reusable list screen that loads items from a subclass-supplied Flowable, shows them
 * in a RecyclerView through DataListAdapter, and re-filters them as the user types in the
 * SearchView. onResume starts a load only when no subscription is active, applies an optional
 * search-query stream to the action bar title, and registers a sync listener and a refresh
 * listener. onPause disposes the load and unregisters both listeners, so these two methods must
 * stay balanced. Pull-to-refresh and reloadData dispose the current load, flag the adapter to
 * reset and start a new one. Subclasses supply loading, binding, row data and equality, and may
 * override hooks for clicks, filtering and the empty state.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.IIdentifiable;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SimpleSyncListener;

import com.bumptech.glide.request.RequestOptions;
import io.reactivex.disposables.Disposable;
import app.util.ObjectUtils;
import app.util.StringUtils;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import photo.ui.ItemListPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseDataItemListActivity<DataType extends IIdentifiable> extends BaseRepCloudActivity
        implements View.OnCreateContextMenuListener {

    /**
     * All eight view fields are assigned by BaseDataItemListActivity_ViewBinding as required
     * views, so the layout returned by getLayoutId must contain every one of these ids.
     */
    @BindView(R.id.swipe_container) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.coordinator_layout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.empty_list_action_container) View actionContainer;
    @BindView(R.id.empty_list_action_text) TextView actionText;
    @BindView(R.id.empty_list_action_icon) ImageView actionIcon;
    @BindView(R.id.search) SearchView searchView;

    /**
     * Filled from the "title" intent extra by the extra injector; it stays null when that extra is
     * missing.
     */
    public String title;
    /**
     * Active load subscription. Null means no load is running: onResume checks for null before
     * starting one, and onPause and reloadData set it back to null after disposing.
     */
    private Disposable subscription;

    /**
     * Created in onCreate and never replaced, so every lifecycle method, listener and query hook
     * below relies on onCreate having run.
     */
    private DataListAdapter<DataType> adapter;

    // region LIFECYCLE ************************************************************************************************

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_item_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The steps below read the title field and the bound view fields, so they must run after
        // super.onCreate.
        updateTitle(title);

        adapter = new DataListAdapter<>(this, getItemLayoutResId());
        // Item touch gestures are attached only when a subclass returns true from
        // isItemTouchEnabled, which is false by default.
        if (isItemTouchEnabled()) {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Nested scrolling is turned off for the list.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // The empty-state text and icon are set once here; the defaults are an empty string and no
        // icon.
        actionText.setText(getEmptyListText());
        actionIcon.setImageDrawable(getEmptyListIcon());

        this.serverCommunicationStatus.setDelegate(new ItemListPresenter(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change in the query text re-filters the adapter. Returning false here and
                // on submit leaves default handling to the SearchView.
                adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The search box gives up focus before the default back handling runs.
        if (searchView != null) {
            searchView.clearFocus();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        View view = this.findViewById(R.id.coordinator_layout);
        if(view != null){
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }

        // Because onPause nulls the subscription, every resume starts a fresh load. The adapter is
        // flagged for reset before the load starts, the same order that reloadData uses.
        if (subscription == null) {
            adapter.markResetOnNextLoad();
            subscription = createSubscription();
        }

        // The default stream is Maybe.empty, which completes with no value and so leaves the title
        // alone. A value becomes the action bar title, and an error goes to handleQueryError.
        getSearchQueryStream()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTitle,
                        this::handleQueryError);
        adapter.syncRemoteIds();

        // The same listener instances are unregistered in onPause, so both lookups through
        // RepCloudAccount.getCurrent() must reach the same services then.
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().registerSyncListener(syncListener);
        RepCloudAccount.getCurrent().getSharedRepository().getRefreshService().registerSyncListener(refreshListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disposing here stops emissions from reaching the adapter while the screen is paused.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().unregisterSyncListener(syncListener);
        RepCloudAccount.getCurrent().getSharedRepository().getRefreshService().unregisterSyncListener(refreshListener);
        searchView.clearFocus();
    }

    /**
     * A list of size zero counts as empty. The list must not be null.
     */
    protected boolean hasItems(List<DataType> data) {
        return data.size() > 0;
    }

    public DataListAdapter<DataType> getAdapter() {
        return adapter;
    }

    protected DataType getListItem(int position) {
        return adapter.getItem(position);
    }

    protected int getListItemCount() {
        return adapter.getItemCount();
    }

    // endregion

    // region GETTERS/SETTERS ******************************************************************************************

    public RequestOptions getItemActions(DataType item) {
        return null;
    }

    public boolean canEditItem(DataType item) {
        return false;
    }

    public void onItemClicked(DataType item, int position) {

    }

    public View.OnCreateContextMenuListener getItemContextMenuListener() {
        return null;
    }

    protected boolean isItemTouchEnabled() {
        return false;
    }

    protected void onEmptyListActionClicked() {

    }

    // endregion

    // region SUBSCRIPTION METHODS *************************************************************************************

    private Disposable createSubscription() {
        // Runs loadItems, then filterItems, and delivers each resulting list to adapter.setItems
        // on the main thread. Errors go to showError, and an error ends this subscription until
        // the next reload or resume.
        return loadItems()
                .map(this::filterItems)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setItems,
                        this::showError);
    }

    /**
     * Identity by default. This runs upstream of observeOn, on whatever thread the load emits on,
     * so it cannot count on being on the main thread.
     */
    protected List<DataType> filterItems(List<DataType> raw) {
        return raw;
    }

    protected void onItemCountChanged(int count) {

    }

    /**
     * Changes the title only when an action bar exists and the text is not blank; for example
     * "Reports" is applied, while an empty query keeps the current title.
     */
    private void updateTitle(CharSequence query) {
        if (getSupportActionBar() != null && !StringUtils.isBlankChars(query)) {
            getSupportActionBar().setTitle(query);
        }
    }

    /**
     * Only DeletedResourceException closes the screen; any other error from the query stream is
     * ignored.
     */
    private void handleQueryError(Throwable throwable) throws Exception {
        if(throwable instanceof DeletedResourceException){
            finish();
        }
    }

    protected void hideSearchView() {
        this.searchView.setVisibility(View.GONE);
    }

    // endregion

    // region REQUIRED OVERRIDES ***************************************************************************************

    protected abstract boolean areItemsEqual(DataType oldItem, DataType newItem);

    protected Maybe<CharSequence> getSearchQueryStream() {
        return Maybe.empty();
    }

    public CharSequence getSearchQuery() {
        // Falls back to an empty string when the search view is absent.
        return searchView != null ? searchView.getQuery() : "";
    }

    public boolean matchesQuery(CharSequence query, DataType item) {
        // A blank query matches every item.
        if (StringUtils.isBlankChars(query)) {
            return true;
        }

        ImageTwoLineViewHolder.RowData rowData = toRowData(item);
        CharSequence title = ObjectUtils.firstNonNull(new CharSequence[]{rowData.getTitle(), ""});
        CharSequence description = ObjectUtils.firstNonNull(new CharSequence[]{rowData.getDescription(), ""});
        // Title and description are joined with a space and compared in lower case. For example,
        // the query "VISIT" matches a row titled "Site Visit" with no description, because "site
        // visit " contains "visit".
        String data = title + " " + description;

        return data.toLowerCase().contains(query.toString().toLowerCase());
    }

    /**
     * No comparator by default.
     */
    public Comparator<DataType> getComparator() {
        return null;
    }

    // endregion

    // region TO BE OVERRIDEN BY SUBCLASSES ****************************************************************************

    public void reloadData() {
        // The old load is disposed before the new one is created, so late emissions from the
        // previous load never reach the adapter after the reset flag is set.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        adapter.markResetOnNextLoad();
        subscription = createSubscription();
    }

    public void onDataLoadingFinished(List<DataType> data) {
        // Fades the progress bar to transparent but leaves it in the layout.
        progressBar.animate().alpha(0f).start();
    }

    protected abstract void bindItem(DataType item, int position);

    /**
     * Binds the items on the ViewHolder so that the subclasses can make further bindings
     */
    public void onBindItemViewHolder(ImageTwoLineViewHolder viewHolder, DataType item) {

    }

    @LayoutRes
    protected abstract int getItemLayoutResId();

    /**
     * No icon by default.
     */
    protected Drawable getEmptyListIcon() {
        return null;
    }

    protected String getEmptyListText() {
        return "";
    }

    protected abstract ImageTwoLineViewHolder.RowData toRowData(DataType item);

    protected abstract Flowable<List<DataType>> loadItems();

    // endregion

    private SimpleSyncListener syncListener = new SimpleSyncListener(){
        @Override
        public void elementSynced(BaseSyncService baseSyncService, Object element) {
            if (element == null) {
                return;
            }
            adapter.syncRemoteIds(element.getClass());
        }
    };

    /**
     * Ends the pull-to-refresh spinner when the refresh service stops. runOnUiThread moves the
     * view change onto the UI thread.
     */
    private SimpleSyncListener refreshListener = new SimpleSyncListener(){
        @Override
        public void stoppedSyncing(BaseSyncService baseSyncService) {
            runOnUiThread(this::hideRefreshIndicator);
        }

        private void hideRefreshIndicator() {
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    private void stopRefreshing() {
        // Only clears the indicator if it is still showing, so it does nothing after the refresh
        // listener has already hidden it.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void refreshData() {
        // Hide the refresh indicator after 10 seconds in case no refresh finishes earlier
        AndroidSchedulers.mainThread().scheduleDirect(this::stopRefreshing, 10, TimeUnit.SECONDS);
        // Reloading goes through reloadData, so a pull-to-refresh disposes the running load and
        // starts a new one.
        reloadData();
    }

    public void updateEmptyState(List<DataType> data) {
        // The container is made visible first so the fade can be seen. After a 500 ms delay its
        // alpha moves to 0 when there are items or to 1 when the list is empty. When the fade
        // ends, the container is set to GONE if there are items; for example, with three items it
        // fades out and then leaves the layout.
        final boolean hasItems = hasItems(data);
        actionContainer.setVisibility(View.VISIBLE);
        actionContainer.animate().setStartDelay(500)
                .alpha(hasItems ? 0.0f : 1.0f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        actionContainer.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Called through the debounced listener installed by the view binding; it only forwards the
     * click to the overridable hook.
     */
    @OnClick(R.id.empty_list_action_icon)
    public void onClickEmptyListAction() {
        this.onEmptyListActionClicked();
    }
}
