/*
 * Runs the annotation action mode. On creation it sets the host's title and inflates the crayon
 * menu. On preparation it sets the icons for every color option, the current color and the current
 * thickness. On a click it applies a color or thickness choice to the host's AnnotationStyle,
 * refreshes the matching summary icon and tells the host the style changed. The style is fetched
 * from the host on each call instead of being kept here, and the host is told when the mode is
 * destroyed.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;

public class ContextActionCallback implements ActionMode.Callback {

    private ActionModeHost host;

    public interface ActionModeHost {
        String getTitle();

        void onActionModeDestroyed();

        void onStyleChanged();

        AnnotationStyle getAnnotationStyle();
    }

    public ContextActionCallback(ActionModeHost host) {
        this.host = host;
    }



    /**
     * Color ids are tested before thickness ids. Any other item returns false, meaning the click
     * was not handled here.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        AnnotationStyle style = host.getAnnotationStyle();
        if (style.isColorItem(itemId)) {
            style.selectColor(itemId);
            mode.getMenu().findItem(R.id.color_selection).setIcon(style.createColorIcon());
            host.onStyleChanged();
            return true;
        } else if (style.isThicknessItem(itemId)) {
            style.selectThickness(itemId);
            mode.getMenu().findItem(R.id.thickness_selection).setIcon(style.createThicknessIcon());
            host.onStyleChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(host.getTitle());
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.context_menu_crayon, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        host.onActionModeDestroyed();
    }

    /**
     * Relies on every option id, plus color_selection and thickness_selection, being present in
     * the inflated menu, since findItem's result is used directly.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        AnnotationStyle style = host.getAnnotationStyle();
        for (int i = 0; i< style.getColorOptionCount(); i++) {
            mode.getMenu().findItem(style.getOptionId(i)).setIcon(style.createOptionIcon(i));
        }
        mode.getMenu().findItem(R.id.color_selection).setIcon(style.createColorIcon());
        mode.getMenu().findItem(R.id.thickness_selection).setIcon(style.createThicknessIcon());
        return true;
    }
}
