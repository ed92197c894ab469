/*
 * Supplies interaction definitions to a callback instead of returning them.
 */
package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;

import java.util.List;

public interface InteractionSource {
    void fetchInteractions(ResultCallback<List<Interaction>> callback);
}
