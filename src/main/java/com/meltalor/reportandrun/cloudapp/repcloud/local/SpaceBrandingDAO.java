package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;

import java.util.List;

import observer.h_2;
import observer.l_2;

public interface SpaceBrandingDAO extends LocalDatabaseDAO<SpaceBranding>,
        IndexWithinSpace<SpaceBranding> {
    /**
     * Both index and getOnce are redeclared here. There is no lookup taking a SharedResourceId.
     */
    @Override
    h_2<List<SpaceBranding>> index();

    @Override
    l_2<SpaceBranding> getOnce(long remoteId);
}
