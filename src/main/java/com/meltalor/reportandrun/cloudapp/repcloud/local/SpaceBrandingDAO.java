/*
 * Local storage contract for space branding, adding listing within a space, a Flowable stream of
 * all entries and one-shot lookup by remote id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public interface SpaceBrandingDAO extends LocalDatabaseDAO<SpaceBranding>,
        IndexWithinSpace<SpaceBranding> {
    @Override
    Flowable<List<SpaceBranding>> index();

    @Override
    Maybe<SpaceBranding> getOnce(long remoteId);
}
