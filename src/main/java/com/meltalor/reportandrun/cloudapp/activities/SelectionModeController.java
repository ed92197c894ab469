/*
 * Drives a contextual action mode from the list selection. When the adapter reports a non-empty
 * selection, it starts a mode with the remove-only menu on the owning activity, keeps the title
 * showing the count, and ends the mode when the selection empties. Ending the mode by any route
 * clears the adapter's selection. The remove action hands the mode to the owner's delete flow for
 * this model class and its parent class.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.reports.RepListActivity;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Set;

public class SelectionModeController implements DataListAdapter.SelectionListener {
    private RepListActivity owner;
    private final Class<? extends BaseRepCloudModel> modelClass, parentModelClass;
    /**
     * Set while a mode started here is showing; onDestroyActionMode resets it to null.
     */
    private ActionMode activeMode;

    public SelectionModeController(RepListActivity owner,
                                   Class<? extends BaseRepCloudModel> modelClass,
                                   Class<? extends BaseRepCloudModel> parentModelClass) {
        this.owner = owner;
        this.modelClass = modelClass;
        this.parentModelClass = parentModelClass;
    }

    private boolean handleRemoveItem(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.remove) {
            owner.startDeleteFlow(mode, modelClass, parentModelClass);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectionChanged(Set<SharedResourceId> selected) {
        // finish leads to onDestroyActionMode, which nulls activeMode and clears the selection.
        if (selected.size() == 0 && activeMode != null) {
            activeMode.finish();
            return;
        }
        if (selected.size() > 0 && activeMode == null) {
            // startActionMode can return null when no mode is started, which is why the title
            // update below checks activeMode again.
            activeMode = owner.startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    owner.getMenuInflater().inflate(R.menu.menu_action_mode_remove_only, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Hides the first menu item when the adapter has nothing selected.
                    menu.getItem(0).setVisible(owner.getAdapter().hasSelection());
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return handleRemoveItem(mode, item);
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // activeMode is nulled before clearSelection, so if clearing reports an empty
                    // selection back to onSelectionChanged, finish is not called a second time.
                    activeMode = null;
                    owner.getAdapter().clearSelection();
                }
            });
        }
        if (activeMode != null) {
            // With 3 items selected, the count 3 is formatted into report_item_list_no_selected.
            activeMode.setTitle(owner.getString(R.string.report_item_list_no_selected, selected.size()));
        }
    }
}
