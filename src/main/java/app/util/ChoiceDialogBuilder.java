/*
 * Collects label/action pairs in insertion order and builds an AlertDialog list in which tapping
 * row i runs the i-th added action. addItem and setTitle return the builder for chaining. create
 * copies the labels present at that moment, so labels added afterwards never appear in that
 * dialog.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialogBuilder {

    private final AlertDialog.Builder builder;

    private List<Item> items = new ArrayList<>();

    public ChoiceDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    private static void runItemAction(List<Item> items, DialogInterface dialogInterface, int index) {
        // The index is the tapped row, which equals the item's position because create fills the
        // options in list order; a null action is allowed and makes that row do nothing here.
        Runnable action = items.get(index).action;
        if (action != null) action.run();
    }

    public ChoiceDialogBuilder addItem(String label, Runnable action) {
        items.add(new Item(label, action));
        return this;
    }

    public AlertDialog create() {
        final List<Item> itemList = items;
        CharSequence[] options = new CharSequence[itemList.size()];
        for (int i = 0, len = itemList.size(); i < len; ++i)
            options[i] = itemList.get(i).label;

        // The lambda captures the list itself rather than a copy, and maps each click back to its
        // Item by index.
        builder.setItems(options, (dialogInterface, index) -> runItemAction(itemList, dialogInterface, index));
        return builder.create();
    }

    public ChoiceDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    private class Item {
        final String label;
        final Runnable action;

        public Item(String label, Runnable action) {
            this.label = label;
            this.action = action;
        }
    }
}
