/*
 * Tells ItemTouchHelper that rows can be long-press dragged up and down but never swiped, and
 * forwards the drag to a DragListener. The listener decides whether dragging is enabled, applies
 * each move and learns the final position when the drag ends.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A callback to configure touch behavior for recycler view items
 */
class ItemTouchCallback extends ItemTouchHelper.Callback {

    interface DragListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDropped(int toPosition);

        boolean isDragEnabled();
    }

    private DragListener adapter;

    ItemTouchCallback(DragListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the drag ends. The holder's adapter position can be NO_POSITION (-1) here; the
        // adapter's onItemDropped ignores negative positions.
        adapter.onItemDropped(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag up and down, no swipe
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // controlled by the adapter
        return adapter.isDragEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A negative position means a holder no longer has an adapter position, so the move is
        // refused.
        if (fromPosition < 0 || toPosition < 0) {
            return false;
        }

        return adapter.onItemMove(fromPosition, toPosition);
    }
}
