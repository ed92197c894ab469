/*
 * Finds the loading cover, server communication status view and bottom bar in the given root view
 * and stores them in a BaseRepCloudActivity's fields. Only the status view is required:
 * findRequiredViewAsType throws if it is missing or of another type, while the other two may be
 * left null.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.view.View;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.views.ServerCommunicationStatus;

import butterknife.internal.Utils;

public class BaseRepCloudActivity_ViewBinding implements Unbinder {
  private BaseRepCloudActivity target;

  public BaseRepCloudActivity_ViewBinding(BaseRepCloudActivity target, View source) {
    this.target = target;

    target.loadingCover = source.findViewById(R.id.loading_cover);
    target.serverCommunicationStatus = Utils.findRequiredViewAsType(source, R.id.server_communication_status, "field 'serverCommunicationStatus'", ServerCommunicationStatus.class);
    target.layoutBottomBar = source.findViewById(R.id.bottom_sheet_status);
  }

  @Override
  public void unbind() {
    BaseRepCloudActivity target = this.target;
    // Unbinding works once; the target is cleared, so a second call throws instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingCover = null;
    target.serverCommunicationStatus = null;
    target.layoutBottomBar = null;
  }
}
