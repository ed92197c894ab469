/*
 * Binds the notification row's title, date, description, action button and icon views to a view
 * holder, and clears those references when unbound.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class NotificationsViewerActivity$NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NotificationsViewerActivity.NotificationsAdapter.ViewHolder target;

    public NotificationsViewerActivity$NotificationsAdapter$ViewHolder_ViewBinding(NotificationsViewerActivity.NotificationsAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the layout has no view with that id, or if the view has another
        // type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", Button.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationsViewerActivity.NotificationsAdapter.ViewHolder target = this.target;
        // A second call to unbind does nothing, because the target is set to null on the first
        // call.
        if (target == null) {
            return;
        }
        // Dropping the holder and its view references lets the views be released after unbinding.
        this.target = null;
        target.title = null;
        target.date = null;
        target.description = null;
        target.action = null;
        target.icon = null;
    }
}
