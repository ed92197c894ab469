/*
 * Base for the denial queries. It adds a way to describe a resource's hierarchy as readable text
 * for error messages.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Utils;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import io.reactivex.Single;

class BaseDeniedPermissionQuery extends BasePermissionQuery {

    public BaseDeniedPermissionQuery(LocalDatabase db, Long remoteUserId) {
        super(db, remoteUserId);
    }

    /**
     * Builds one line per hierarchy entry in the form " - ClassName (friendly description)"
     * followed by a newline, so an empty hierarchy yields an empty string. The work runs on the io
     * scheduler while the caller blocks for the result.
     */
    protected String getTextHierarchy(final Class<? extends BaseRepCloudModel> containerType, final SharedResourceId containerId) {
        return Single.fromCallable(() -> {
            List<BaseRepCloudModel> hierarchy = getHierarchy(containerType, containerId);
            StringBuilder builder = new StringBuilder();
            for (BaseRepCloudModel obj : hierarchy) {
                builder.append(" - ");
                builder.append(obj.getClass().getSimpleName());
                builder.append(" (");
                builder.append(Utils.extractFriendlyDescriptionFromContent(obj));
                builder.append(")\n");
            }
            return builder.toString();
        }).subscribeOn(Schedulers.io()).blockingGet();
    }


}
