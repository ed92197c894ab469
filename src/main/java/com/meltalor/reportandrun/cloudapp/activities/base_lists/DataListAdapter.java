/*
 * Keeps a sorted list of identifiable items for a RecyclerView and shows only those matching the
 * activity's search query. setItems merges incoming data by shared id into dataItems, re-sorts it,
 * rebuilds visibleItems and redraws. Every position-based call (binding, clicks, selection, ids,
 * drag moves) indexes visibleItems, never dataItems. Selection is kept as a set of shared ids, so
 * it survives filtering and re-sorting, and each change is reported to an optional
 * SelectionListener. Row images come from a per-row RxJava stream whose subscription is disposed
 * when the holder is rebound.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import com.bumptech.glide.request.RequestOptions;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.IIdentifiable;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.ImageRequestMapper;
import app.util.ObjectUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DataListAdapter<DataType extends IIdentifiable> extends RecyclerView.Adapter<ImageTwoLineViewHolder>
		implements View.OnClickListener, ItemTouchCallback.DragListener, CompoundButton.OnCheckedChangeListener,
		Filterable {

	private BaseDataItemListActivity<DataType> activity;
	private int layoutResId;
	/**
	 * Every item held, in comparator order when the activity supplies one; integrateDataList
	 * replaces this list wholesale rather than editing it in place.
	 */
	private List<DataType> dataItems = new ArrayList<>();
	/**
	 * The rows on screen: a sorted, query-filtered copy of dataItems that getItemCount, getItem
	 * and getItemId all read.
	 */
	private List<DataType> visibleItems = new ArrayList<>();
	/**
	 * Index from shared id to stored item, kept in step with dataItems by integrateDataList,
	 * removeItem, setItems and syncRemoteIds.
	 */
	private HashMap<SharedResourceId, DataType> itemsById = new HashMap<>();
	/**
	 * Selection by id rather than by position, so it outlasts filtering and re-sorting; it is
	 * emptied by clearSelection and by a flagged reset in setItems.
	 */
	private Set<SharedResourceId> selectedIds = new HashSet<>();
	private SelectionListener selectionListener;
	/**
	 * The live image-URL subscription for each bound holder, kept so that a rebind can dispose the
	 * one left over from the holder's previous item.
	 */
	private Map<ImageTwoLineViewHolder, Disposable> imageSubscriptions = new HashMap<>();
	/**
	 * Makes onDataLoadingFinished fire only after the first integration.
	 */
	private boolean initialDataDelivered = false;

	// when set, the next call to setItems clears the current data first
	private boolean resetOnNextLoad = false;

	public DataListAdapter(BaseDataItemListActivity<DataType> activity, int layoutResId) {
		this.activity = activity;
		this.layoutResId = layoutResId;

		// getItemId returns each item's local id, which lets the RecyclerView match rows to items
		// across notifyDataSetChanged calls.
		setHasStableIds(true);
	}

	/**
	 * Merges incoming data items into the current list.
	 */
	private void integrateDataList(List<DataType> dataItems) {

		Log.i("DataListAdapter", String.format("integrateDataList[%s]: received %d",
				activity.getClass().getSimpleName(), dataItems.size()));

		// integrate incoming items
		List<DataType> newItems = new ArrayList<>(this.dataItems);
		// Works on a copy of dataItems. An item the activity can edit is not added, and any stored
		// copy with its id is dropped. An unknown id is appended. A known id is replaced in place
		// only when areItemsEqual holds; otherwise the stored item stays.
		for (DataType item : dataItems) {
			SharedResourceId id = item.getSharedResourceId();
			DataType match = itemsById.get(id);

			if (activity.canEditItem(item)) {
				if (match != null) {

					// drop the stored item
					newItems.remove(match);
					itemsById.remove(id);
				}
				continue;
			}

			if (match == null) {

				// new item
				itemsById.put(id, item);
				newItems.add(item);

			} else if (activity.areItemsEqual(item, match)) {

				// replace the stored item
				itemsById.put(id, item);
				// indexOf compares with equals; the guard skips the replacement when the match is
				// no longer in the copy.
				int pos = newItems.indexOf(match);
				if (pos >= 0) {
					newItems.set(pos, item);
				}
			}
		}

		// sort
		Comparator<DataType> comparator = activity.getComparator();
		if (comparator != null) {
			Collections.sort(newItems, comparator);
		}

		// swap delta with original
		this.dataItems = newItems;

		// recalculate search, etc.
		refreshVisibleItems();

		// present changes to user
		notifyDataSetChanged();

		// Loading-finished is reported once per adapter, while updateEmptyState runs after every
		// integration.
		if (!initialDataDelivered) {
			initialDataDelivered = true;
			activity.onDataLoadingFinished(visibleItems);
		}

		activity.updateEmptyState(visibleItems);
	}

	private List<DataType> filterItems(CharSequence inputText, List<DataType> data) {
		List<DataType> result;
		result = new ArrayList<>(data);

		// sort
		Comparator<DataType> comparator = activity.getComparator();
		if (comparator != null) {
			Collections.sort(result, comparator);
		}

		// A blank query keeps every item.
		if (!StringUtils.isBlankChars(inputText)) {
			// Walks backwards so that removing index i leaves the items still to be checked at
			// their indices; with five items and index 3 failing, indices 2 to 0 are still visited
			// correctly.
			for (int i = result.size() - 1; i >= 0; i--) {
				if (!activity.matchesQuery(inputText, result.get(i))) {
					result.remove(i);
				}
			}
		}

		return result;
	}

	private void loadImage(final DataType item, final ImageTwoLineViewHolder holder, String imageUrl)
			throws Exception {
		RequestOptions actions = activity.getItemActions(item);

		// the activity may be gone by the time the image URL arrives
		if (activity.isDestroyed()) {
			return;
		}

		// Clears the drawable left by the row's previous item before Glide loads the new one, and
		// shows the view again if hideImage had set it to GONE.
		holder.imageView.setImageDrawable(null);
		holder.imageView.setVisibility(View.VISIBLE);
		if (actions == null) {
			Glide.with(activity).load(ImageRequestMapper.mapImageUrl(imageUrl)).into(holder.imageView);
		} else {
			Glide.with(activity).load(ImageRequestMapper.mapImageUrl(imageUrl)).apply(actions).into(holder.imageView);
		}

		// This runs after the load starts, in addition to the call at the end of onBindViewHolder.
		activity.onBindItemViewHolder(holder, item);
	}

	private static void onImageError(Throwable e) throws Exception {
	}

	private static void hideImage(ImageTwoLineViewHolder holder) throws Exception {
		holder.imageView.setVisibility(View.GONE);
	}

	/**
	 * Recalculates the visible items. Notify the view of changes by calling
	 * {@link #notifyDataSetChanged()} after this call if needed.
	 */
	private void refreshVisibleItems() {
		// Reads the activity's current query each time.
		visibleItems = filterItems(activity.getSearchQuery(), dataItems);
	}

	public void markResetOnNextLoad() {
		resetOnNextLoad = true;
	}

	public void clearSelection() {
		selectedIds.clear();
		notifyDataSetChanged();

		if (selectionListener != null) {
			selectionListener.onSelectionChanged(Collections.unmodifiableSet(selectedIds));
		}
	}

	/**
	 * position indexes visibleItems, the filtered list.
	 */
	public DataType getItem(int position) {
		return visibleItems.get(position);
	}

	/**
	 * Linear scan over dataItems rather than a lookup in itemsById; returns null when no held item
	 * has the id.
	 */
	public DataType findById(SharedResourceId id) {
		for (DataType item : dataItems) {
			if (id.equals(item.getSharedResourceId())) {
				return item;
			}
		}

		return null;
	}

	/**
	 * A copy of every item held, filtered out or not.
	 */
	public List<DataType> getItems() {
		return new ArrayList<>(dataItems);
	}

	/**
	 * Sorts the items again with the activity's current comparator and shows them.
	 */
	public void sortItems() {
		Comparator<DataType> comparator = activity.getComparator();
		if (comparator != null) {
			// Sorts dataItems in place; refreshVisibleItems then sorts its filtered copy again.
			Collections.sort(dataItems, comparator);
		}
		refreshVisibleItems();
		notifyDataSetChanged();
	}

	public List<DataType> getVisibleItems() {
		return new ArrayList<>(visibleItems);
	}

	public List<DataType> getSelectedItems() {
		List<DataType> result = new ArrayList<>();
		for (SharedResourceId id : selectedIds) {
			// findById returns null for an id that is no longer held, so the result can contain
			// null entries.
			result.add(findById(id));
		}

		return result;
	}

	public Set<SharedResourceId> getSelectedIds() {
		// A read-only view of the live set, so it reflects later selection changes.
		return Collections.unmodifiableSet(selectedIds);
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	public boolean hasSelection() {
		return selectedIds.size() > 0;
	}

	public void setItems(List<DataType> items) {

		// if flagged, first clear adapter
		if (resetOnNextLoad) {
			// Clears the held items, the index and the selection, so the incoming list becomes the
			// whole content. The flag is then reset, so only this one load is affected.
			dataItems.clear();
			itemsById.clear();
			selectedIds.clear();

			resetOnNextLoad = false;
		}

		integrateDataList(items);
	}

	public void syncRemoteIds() {
		syncRemoteIds(null);
	}

	public void syncRemoteIds(Class<?> clazz) {

		// With no items there is nothing to sync and no class to read.
		if (dataItems.size() == 0) {
			return;
		}

		// The first item's class stands for the whole list. A different clazz argument makes the
		// call do nothing, for example a call for one model class while the list holds another.
		Class<? extends IIdentifiable> myClass = dataItems.get(0).getClass();
		if (clazz != null && clazz != myClass) {
			return;
		}

		Map<SharedResourceId, SharedResourceId> remoteIdMap = RepCloudAccount.getCurrent().getSharedRepository()
				.getSyncService().getRecentRemoteIds(myClass);

		// For each item with a recent remote id, the index entry is removed before setRemoteId and
		// put back after it, so the item is stored under the id it reports once the change is
		// made. The lists are not re-sorted and the view is not notified.
		for (DataType item : dataItems) {
			SharedResourceId localId = item.getSharedResourceId();
			SharedResourceId remoteId = remoteIdMap.get(localId);
			if (remoteId == null) {
				continue;
			}

			// remove original and add replacement
			itemsById.remove(item.getSharedResourceId());

			item.setRemoteId(remoteId.getRemoteId());
			itemsById.put(item.getSharedResourceId(), item);
		}
	}

	@Override
	public void onBindViewHolder(ImageTwoLineViewHolder holder, int position) {

		// position indexes visibleItems.
		final DataType item = getItem(position);
		ImageTwoLineViewHolder.RowData rowData = activity.toRowData(item);

		if (holder.title != null) {
			holder.title.setText(rowData.getTitle());
		}

		if (holder.subtitle != null) {
			CharSequence text = rowData.getDescription();
			// A blank description hides the subtitle instead of leaving an empty line.
			if (StringUtils.isBlankChars(text)) {
				holder.subtitle.setVisibility(View.GONE);
			} else {
				holder.subtitle.setText(text);
				holder.subtitle.setVisibility(View.VISIBLE);
			}
		}

		// these may be recycled, ensure a click listener event
		holder.itemView.setOnClickListener(this);

		if (holder.checkBox != null) {
			// Detaching the listener before setChecked keeps this programmatic change from
			// reaching onCheckedChanged and altering selectedIds.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(selectedIds.contains(item.getSharedResourceId()));
			holder.checkBox.setOnCheckedChangeListener(this);
		}

		if (holder.imageView != null) {
			// Disposes the subscription from the item previously bound to this recycled holder, so
			// that item's URL cannot load into the new row.
			Disposable previous = imageSubscriptions.remove(holder);
			if (previous != null) {
				previous.dispose();
			}
			// URL work runs on the io scheduler and results arrive on the main thread, where views
			// may be touched. Each URL goes to loadImage, errors are ignored, and completion sets
			// the image view to GONE.
			imageSubscriptions.put(holder, rowData.getImageUrlStream().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(url -> loadImage(item, holder, url),
							DataListAdapter::onImageError,
							() -> hideImage(holder)));
		}

		if (holder.date != null) {
			String dateShort = rowData.getDate();

			if (dateShort != null) {
				holder.date.setVisibility(View.VISIBLE);
				holder.date.setText(dateShort);
			} else {
				holder.date.setVisibility(View.GONE);
			}
		}

		if (holder.localVersionIndicator != null) {

			holder.localVersionIndicator.setVisibility(rowData.isLocalVersion() ? View.VISIBLE : View.GONE);

			// The tag lets onClick recover the holder from the indicator view.
			holder.localVersionIndicator.setTag(R.id.view_holder, holder);
			holder.localVersionIndicator.setOnClickListener(this);
		}

		if (holder.coverText != null) {
			String coverText = rowData.getSubtitle();

			// Hidden when the text is blank.
			holder.coverText.setVisibility(StringUtils.isBlankString(coverText) ? View.GONE : View.VISIBLE);
			holder.coverText.setText(coverText);
		}

		activity.onBindItemViewHolder(holder, item);
	}

	@Override
	public ImageTwoLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflates the layout given to the constructor; attachToRoot is false because the
		// RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

		ImageTwoLineViewHolder result = new ImageTwoLineViewHolder(view, activity.getItemContextMenuListener());
		return result;
	}

	public void removeItem(SharedResourceId id) {

		// The backwards loop removes every entry with the id without skipping any. Only
		// visibleItems is recomputed; notifying the view is left to the caller.
		for (int i = dataItems.size() - 1; i >= 0; i--) {
			if (id.equals(dataItems.get(i).getSharedResourceId())) {
				dataItems.remove(i);
				itemsById.remove(id);
			}
		}

		// recalculate search, etc.
		refreshVisibleItems();
	}

	@Override
	public boolean isDragEnabled() {
		// Dragging is allowed only when the search hides nothing, since onItemMove applies the
		// same index swaps to dataItems and visibleItems.
		return visibleItems.size() == dataItems.size();
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	@Override
	public void onItemDropped(int position) {

		// sanity
		if (position < 0) {
			return;
		}

		// Logs the dropped item's title and passes the position on to the activity's
		// onItemCountChanged.
		Log.i("DataListAdapter", "onItemDropped: " + activity.toRowData(dataItems.get(position)).getTitle());
		activity.onItemCountChanged(position);
	}

	public void toggleSelection(int position) {

		DataType item = getItem(position);
		SharedResourceId id = item.getSharedResourceId();
		if (selectedIds.contains(id)) {
			selectedIds.remove(id);
		} else {
			selectedIds.add(id);
		}
		// Only the toggled row is redrawn.
		notifyItemChanged(position);

		if (selectionListener != null) {
			selectionListener.onSelectionChanged(Collections.unmodifiableSet(selectedIds));
		}
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {

		// Moves by adjacent swaps: from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and
		// the old items at 2 and 3 shift up by one.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(dataItems, i, i + 1);
				Collections.swap(visibleItems, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(dataItems, i, i - 1);
				Collections.swap(visibleItems, i, i - 1);
			}
		}

		// One move notification covers the whole chain of swaps.
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public int getItemCount() {
		return visibleItems.size();
	}

	@Override
	public long getItemId(int position) {
		IIdentifiable item = visibleItems.get(position);
		// A null entry gets -1 instead of a local id.
		if (item == null) {
			return -1;
		}

		return item.getLocalId();
	}

	@Override
	public Filter getFilter() {

		Filter result = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				// A null constraint is treated as empty, and the query is lowercased before
				// filterItems sees it.
				CharSequence chars = ObjectUtils.firstNonNull(constraint, "");
				String query = chars.toString().toLowerCase();
				List<DataType> filteredSubjects = filterItems(query, dataItems);
				results.values = filteredSubjects;
				results.count = filteredSubjects.size();

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Filter calls publishResults on the main thread, so visibleItems is swapped
				// there, not on the worker thread that built the list.
				visibleItems = (List<DataType>) results.values;
				notifyDataSetChanged();
			}
		};

		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The holder is read from the checkbox's tag under R.id.view_holder, and its current
		// adapter position picks the item from visibleItems.
		final ImageTwoLineViewHolder viewHolder = (ImageTwoLineViewHolder) buttonView.getTag(R.id.view_holder);
		DataType item = getItem(viewHolder.getAdapterPosition());

		SharedResourceId id = item.getSharedResourceId();
		if (isChecked) {
			selectedIds.add(id);
		} else {
			selectedIds.remove(id);
		}

		if (selectionListener != null) {
			selectionListener.onSelectionChanged(Collections.unmodifiableSet(selectedIds));
		}
	}

	/**
	 * Handler for row click and local version indicator click
	 */
	@Override
	public void onClick(View view) {

		// The holder comes from the view's tag; onBindViewHolder sets it on the local version
		// indicator.
		final ImageTwoLineViewHolder holder = (ImageTwoLineViewHolder) view.getTag(R.id.view_holder);
		final int position = holder.getAdapterPosition();

		// ignore clicks on rows without a valid position
		if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
			return;
		}

		if (view == holder.localVersionIndicator) {

			// local version indicator click
			activity.onItemClicked(getItem(position), position);
		} else {

			// row click
			activity.bindItem(getItem(position), position);
		}
	}

	/**
	 * Called after every selection change with a read-only view of the selected ids.
	 */
	public static interface SelectionListener {
		void onSelectionChanged(Set<SharedResourceId> selectedIds);
	}
}
