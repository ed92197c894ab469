/*
 * Reports failed pull refreshes to the application's analytics tracker as a "sync_pull_failed"
 * event. Cancelled and successful refreshes send nothing. Each event carries the request's count
 * and depth, the simple class names of the resource and its container, and the current
 * connectivity state read from the injected network monitor.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.os.Bundle;

import app.tracking.NetworkMonitor;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshMeta;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;

import java.util.List;

class AnalyticsRefreshListener implements RefreshService.IRefreshListener {
    private final NetworkMonitor networkConnectivity;

    public AnalyticsRefreshListener(NetworkMonitor networkConnectivity) {
        this.networkConnectivity = networkConnectivity;
    }

    /**
     * Builds a flat string bundle from the refresh metadata and logs it under the given event
     * name. Count and depth are dereferenced with toString, so both must be non-null in the
     * metadata.
     */
    private void analyticsLog(RefreshMeta requestMeta, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("count", requestMeta.count.toString());
        bundle.putString("depth", requestMeta.depth.toString());

        // add the class name if a resource and container resource was passed in
        Class clazz = requestMeta.resource;
        // A missing class becomes an empty string rather than a missing key, so every event has
        // the same parameter set.
        bundle.putString("resource_type", clazz == null ? "" : clazz.getSimpleName());
        clazz = requestMeta.containerResource;
        bundle.putString("container_type", clazz == null ? "" : clazz.getSimpleName());

        // report the connectivity
        bundle.putString("connectivity", networkConnectivity.getState().toString());

        // track the event
        ReportAndRunApplication.analyticsTracker.logEvent(name, bundle);
    }

    /**
     * No analytics event is sent for a cancelled refresh.
     */
    @Override
    public void onRefreshCancelled(RefreshMeta requestMeta) {
    }

    @Override
    public void onRefreshFailed(Throwable exception, RefreshMeta requestMeta) {
        // failures while pulling spaces are not logged
        if (requestMeta.resource == Space.class)
            return;

        // Failures for every other resource type, including a null resource, are logged.
        analyticsLog(requestMeta, "sync_pull_failed");
    }

    /**
     * No analytics event is sent for a successful refresh.
     */
    @Override
    public void onRefreshSucceeded(RefreshMeta requestMeta, List<BaseRepCloudModel> remoteModels) {
    }
}
