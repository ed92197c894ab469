/*
 * Records the ids of list items checked during a multi-choice action mode so that isChecked can
 * answer for any item. The set is emptied when the mode ends. Subclasses implement the remaining
 * listener callbacks.
 */
package app.util;

import android.view.ActionMode;
import android.widget.AbsListView;

import java.util.HashSet;

public abstract class MultiChoiceSelector implements AbsListView.MultiChoiceModeListener {

    private HashSet<Long> checkedIds;

    public MultiChoiceSelector() {
        checkedIds = new HashSet<>();
    }

    public boolean isChecked(long id) {
        return checkedIds.contains(id);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        checkedIds.clear();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        if (checked) {
            checkedIds.add(id);
        } else {
            checkedIds.remove(id);
        }
    }
}
