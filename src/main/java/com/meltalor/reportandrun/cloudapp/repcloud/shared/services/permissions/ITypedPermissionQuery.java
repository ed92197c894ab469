package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;

import observer.b_2;

public interface ITypedPermissionQuery {

    /**
     * Checks privilege over instances of instanceType within the container the query was made for.
     */
    b_2 can(Privileges privilege, Class<? extends BaseRepCloudModel> instanceType);

}
