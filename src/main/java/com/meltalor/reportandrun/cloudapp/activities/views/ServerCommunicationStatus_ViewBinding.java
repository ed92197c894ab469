/*
 * Finds the required views of a ServerCommunicationStatus, assigns them to its fields and attaches
 * debounced click listeners: both action views call onClickAction, and the upgrade_space view
 * calls onClickUpgrade. unbind reverses this by clearing the fields of the target and the
 * listeners, and it may run only once.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class ServerCommunicationStatus_ViewBinding implements Unbinder {
    private ServerCommunicationStatus target;

    private View action;

    private View actionButton;

    private View action_button;

    public ServerCommunicationStatus_ViewBinding(ServerCommunicationStatus target, View source) {
        this.target = target;

        // Each findRequired call throws an exception naming the field or method if the layout
        // lacks that id, so all five ids must exist in the source view.
        target.message = Utils.findRequiredViewAsType(source, R.id.server_communication_status_text, "field 'message'", TextView.class);
        View action = Utils.findRequiredView(source, R.id.server_communication_status_action, "field 'action' and method 'onClickAction'");
        target.action = Utils.castView(action, R.id.server_communication_status_action, "field 'action'", TextView.class);
        this.action = action;
        // Both action views call the same handler, which dispatches on its own actionId, not on
        // which view was clicked.
        action.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction();
            }
        });
        View actionButton = Utils.findRequiredView(source, R.id.server_communication_status_action_button, "field 'actionButton' and method 'onClickAction'");
        target.actionButton = Utils.castView(actionButton, R.id.server_communication_status_action_button, "field 'actionButton'", TextView.class);
        this.actionButton = actionButton;
        actionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction();
            }
        });
        target.imageWarningMessage = Utils.findRequiredView(source, R.id.image_warning_message, "field 'imageWarningMessage'");
        View upgradeSpace = Utils.findRequiredView(source, R.id.upgrade_space, "method 'onClickUpgrade'");
        // The upgrade_space view is kept in the action_button field so that unbind can detach its
        // listener.
        action_button = upgradeSpace;
        upgradeSpace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View click) {
                target.onClickUpgrade();
            }
        });
    }

    @Override
    public void unbind() {
        ServerCommunicationStatus target = this.target;
        // A second call throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
        target.action = null;
        target.actionButton = null;
        target.imageWarningMessage = null;

        action.setOnClickListener(null);
        action = null;
        actionButton.setOnClickListener(null);
        actionButton = null;
        action_button.setOnClickListener(null);
        action_button = null;
    }
}
