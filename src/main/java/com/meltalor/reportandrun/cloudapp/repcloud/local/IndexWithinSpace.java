package com.meltalor.reportandrun.cloudapp.repcloud.local;

import java.util.List;

import observer.DataSingle;

/**
 * DAOs implementing this can list their resources for one space, given the space's id.
 */
public interface IndexWithinSpace<T> {
    DataSingle<List<T>> indexInSpace(long activeSpaceId);
}
