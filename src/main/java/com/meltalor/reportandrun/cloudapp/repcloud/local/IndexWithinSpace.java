/*
 * Loads the T records of one space by id, as a Maybe of one list.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import java.util.List;

import io.reactivex.Maybe;

public interface IndexWithinSpace<T> {
    Maybe<List<T>> indexInSpace(long activeSpaceId);
}
