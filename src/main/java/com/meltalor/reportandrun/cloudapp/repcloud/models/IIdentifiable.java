/*
 * Lets models be handled through remote id, local id and shared resource id, however each one
 * stores them.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public interface IIdentifiable {

    Long getRemoteId();

    void setRemoteId(Long id);

    Long getLocalId();

    SharedResourceId getSharedResourceId();
}
