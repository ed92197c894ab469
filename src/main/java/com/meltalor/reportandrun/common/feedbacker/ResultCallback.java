/*
 * Carries one result value, such as the interaction list from InteractionSource.
 */
package com.meltalor.reportandrun.common.feedbacker;

public interface ResultCallback<T> {
    void onResult(T result);
}
