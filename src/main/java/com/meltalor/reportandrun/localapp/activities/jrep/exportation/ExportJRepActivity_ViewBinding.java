/*
 * Extends the base binding with ExportJRepActivity's cloud advert view and its two buttons,
 * routing the close button to onCloseAdvert and the action button to onClickNotification. The base
 * bindings are set up first by the super constructor.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class ExportJRepActivity_ViewBinding extends BaseExportJRepActivity_ViewBinding {
    private ExportJRepActivity target;
    private View actionNotificationView;
    private View closeNotificationView;

    public ExportJRepActivity_ViewBinding(final ExportJRepActivity target, View source) {
        super(target, source);
        this.target = target;

        // Looked up as a plain View, since the activity only toggles its visibility.
        target.cloudAdvert = Utils.findRequiredView(source, R.id.cloud_advert, "field 'cloudAdvert'");
        View view;
        // Both buttons use debouncing listeners, so a quick double tap triggers the handler once.
        view = Utils.findRequiredView(source, R.id.close_notification, "method 'onCloseAdvert'");
        closeNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseAdvert();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_notification, "method 'onClickNotification'");
        actionNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickNotification(clickedView);
            }
        });
    }
}
