/*
 * Shows one interaction; Feedbacker creates one for each activity's broker.
 */
package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;

public interface InteractionPresenter {
    void present(Interaction interaction);
}
