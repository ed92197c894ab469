package app.reports;

import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;

import io.reactivex.Maybe;

/**
 * Static row defaults: no title, no subtitle, never flagged.
 */
public final class ListItemHelpers {

    /**
     * Default title of a row: none.
     */
    public static String getItemTitle(ImageTwoLineViewHolder.RowData rowData) {
        return null;
    }

    /**
     * Default subtitle of a row: none.
     */
    public static String getItemSubtitle(ImageTwoLineViewHolder.RowData rowData) {
        return null;
    }

    /**
     * Wraps the row's cover text, empty when the row has none.
     */
    public static Maybe getItemOptional(ImageTwoLineViewHolder.RowData rowData) {
        // getCoverText is read twice, so it must return the same value on both calls.
        return rowData.getCoverText() == null ? Maybe.empty() : Maybe.just(rowData.getCoverText());
    }

    public static boolean isItemFlagged(ImageTwoLineViewHolder.RowData rowData) {
        // Always false, so no row is ever shown as flagged.
        return false;
    }
}
