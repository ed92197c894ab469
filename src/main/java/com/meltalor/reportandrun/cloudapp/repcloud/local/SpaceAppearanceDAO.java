package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;

import observer.l_2;

public interface SpaceAppearanceDAO extends LocalDatabaseDAO<SpaceAppearance>,
        IndexWithinSpace<SpaceAppearance> {
    /**
     * Lookup here is by remote id only. There is no SharedResourceId overload on this interface.
     */
    @Override
    l_2<SpaceAppearance> getOnce(long remoteId);
}
