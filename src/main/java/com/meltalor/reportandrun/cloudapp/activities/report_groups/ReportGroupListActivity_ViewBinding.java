package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.view.View;
import android.widget.TextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the notification banner after the list views; its button opens the notification list.
 */
public class ReportGroupListActivity_ViewBinding extends BaseDataItemListActivity_ViewBinding {
  private ReportGroupListActivity target;

  private View viewNotificationsButton;

  public ReportGroupListActivity_ViewBinding(ReportGroupListActivity target, View source) {
    super(target, source);
    this.target = target;

    target.notificationMessage = Utils.findRequiredView(source, R.id.notification_message, "field 'notificationMessage'");
    target.notificationPreview = Utils.findRequiredViewAsType(source, R.id.notification_preview, "field 'notificationPreview'", TextView.class);
    target.notificationBadge = Utils.findRequiredViewAsType(source, R.id.notification_badge, "field 'notificationBadge'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.view_notifications_button, "method 'onClickShowNotification'");
    viewNotificationsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowNotification();
      }
    });
  }

  @Override
  public void unbind() {
    ReportGroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationMessage = null;
    target.notificationPreview = null;
    target.notificationBadge = null;

    viewNotificationsButton.setOnClickListener(null);
    viewNotificationsButton = null;

    super.unbind();
  }
}
