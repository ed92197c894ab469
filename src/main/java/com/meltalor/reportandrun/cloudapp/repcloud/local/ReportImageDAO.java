/*
 * Supplies local storage access for report images, mostly as abstract queries, with two concrete
 * pieces. Lookup by a SharedResourceId routes to the remote-id or local-id query. Child listing
 * exposes an image's annotations so generic tree code can walk them.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Collections;
import java.util.List;

import io.reactivex.Maybe;

public abstract class ReportImageDAO implements LocalDatabaseDAO<ReportImage> {
    @Override
    public abstract int update(ReportImage image);

    @Override
    public abstract void delete(ReportImage reportImage);

    @Override
    public abstract Maybe<ReportImage> getOnce(long remoteId);

    /**
     * The remote id wins when present. The local id is used only when there is no remote id. With
     * neither, the result is Maybe.empty().
     */
    public Maybe<ReportImage> getOnce(SharedResourceId resourceId) {
        if (resourceId.hasRemoteId()) {
            return getOnce(resourceId.getRemoteId());
        } else if (resourceId.hasLocalId()) {
            return getFromLocalId(resourceId.getLocalId());
        }
        return Maybe.empty();
    }

    @Override
    public abstract Maybe<ReportImage> getFromLocalId(long localId);

    @Override
    public List<? extends BaseRepCloudModel> getChildren(ReportImage reportImage) {
        // A null annotations list and an empty one both give the shared empty list; otherwise the
        // image's own list object is returned, not a copy.
        if (reportImage.annotations != null && reportImage.annotations.size() != 0) {
            return reportImage.annotations;
        }
        return Collections.emptyList();
    }

    public abstract Maybe<List<ReportImage>> indexWithinReportItem(Long reportItemId, Long reportItemLocalId);
}
