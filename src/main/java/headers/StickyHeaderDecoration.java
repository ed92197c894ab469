package headers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header above the first row of each group of a list, and keeps the header of the group
 * at the top of the list pinned there until the next group's header pushes it out. Rows start a
 * group when their holder is a {@link HeaderItem} whose isHeader() is true; what a header shows
 * is up to {@link #drawHeader}.
 */
public abstract class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /** A row holder that can start a group. */
    public interface HeaderItem {
        boolean isHeader();
    }

    private final int headerHeight;
    private final int topMargin;
    private final int bottomMargin;

    /**
     * @param headerHeight height of a header in pixels
     * @param topMargin    space above a header
     * @param bottomMargin space between a header and the first row of its group
     */
    public StickyHeaderDecoration(int headerHeight, int topMargin, int bottomMargin) {
        this.headerHeight = headerHeight;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Draws one header into bounds; viewHolder is a row of the header's group.
     */
    protected abstract void drawHeader(Canvas c, RecyclerView parent, RecyclerView.State state, Rect bounds, RecyclerView.ViewHolder viewHolder);

    private static boolean startsGroup(RecyclerView.ViewHolder holder) {
        return holder instanceof HeaderItem && ((HeaderItem) holder).isHeader();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        outRect.set(0, startsGroup(holder) ? topMargin + headerHeight + bottomMargin : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (count == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The headers of the groups that start on screen, right above their first row.
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (startsGroup(holder)) {
                int bottom = child.getTop() - bottomMargin;
                drawHeader(c, parent, state, new Rect(left, bottom - headerHeight, right, bottom), holder);
            }
        }

        // The pinned header of the group of the first visible row; the next group's header
        // pushes it up when it reaches it.
        int top = parent.getPaddingTop();
        for (int i = 1; i < count; i++) {
            View child = parent.getChildAt(i);
            if (startsGroup(parent.getChildViewHolder(child))) {
                int nextHeaderTop = child.getTop() - bottomMargin - headerHeight - topMargin;
                top = Math.min(top, nextHeaderTop - headerHeight);
                break;
            }
        }
        View first = parent.getChildAt(0);
        drawHeader(c, parent, state, new Rect(left, top, right, top + headerHeight), parent.getChildViewHolder(first));
    }
}
