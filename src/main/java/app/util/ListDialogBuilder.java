/*
 * Builds an AlertDialog list of labelled items, each with an integer id and an optional listener;
 * tapping a row passes that item's id, not its position, to its listener. Labels are either string
 * resources, resolved through the stored Context when the item is added, or plain strings. The add
 * methods and setTitleRes return the builder for chaining, and create turns the items collected so
 * far into the dialog.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class ListDialogBuilder {
    private final AlertDialog.Builder builder;
    private List<Item> items = new ArrayList<>();
    /**
     * Read by the non-static Item class to resolve resource labels.
     */
    private Context context;

    public ListDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    private static void runItemAction(List<Item> items, DialogInterface dialogInterface, int index) {
        // The row position maps to the item added at that position; a null listener makes the tap
        // do nothing here.
        final Item item = items.get(index);
        if (item.listener != null)
            item.listener.onSelected(item.itemId);
    }

    public ListDialogBuilder addItemRes(int itemId, int resId, ItemListener listener) {
        // Ids need not be unique, since they are only passed back to listeners.
        items.add(new Item(itemId, resId, listener));
        return this;
    }

    /**
     * Same as addItemRes: the label is a string resource.
     */
    public ListDialogBuilder addItem(int itemId, int resId, ItemListener listener) {
        return addItemRes(itemId, resId, listener);
    }

    public ListDialogBuilder addItem(int itemId, String itemName, ItemListener listener) {
        items.add(new Item(itemId, itemName, listener));
        return this;
    }

    public AlertDialog create() {
        final List<Item> itemList = items;
        // Labels are copied in insertion order, so the dialog's row index equals the list index
        // that runItemAction uses.
        CharSequence[] options = new CharSequence[itemList.size()];
        for (int i = 0, len = itemList.size(); i < len; ++i)
            options[i] = itemList.get(i).label;

        builder.setItems(options, (dialogInterface, index) -> runItemAction(itemList, dialogInterface, index));
        return builder.create();
    }

    public ListDialogBuilder setTitleRes(int title) {
        builder.setTitle(title);
        return this;
    }

    public interface ItemListener {
        void onSelected(int itemId);
    }

    private class Item {
        final int itemId;
        final String label;
        final ItemListener listener;

        public Item(int itemId, int labelRes, ItemListener listener) {
            this.itemId = itemId;
            // The resource is looked up at once, so the label reflects the Context's configuration
            // when the item is added.
            this.label = context.getString(labelRes);
            this.listener = listener;
        }

        public Item(int itemId, String label, ItemListener listener) {
            this.itemId = itemId;
            this.label = label;
            this.listener = listener;
        }
    }
}
