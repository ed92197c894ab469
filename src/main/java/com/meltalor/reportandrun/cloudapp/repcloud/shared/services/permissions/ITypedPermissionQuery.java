/*
 * Permission check for an instance type within the container that was fixed when the query was
 * created.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;

import io.reactivex.Completable;

public interface ITypedPermissionQuery {

    Completable can(Privileges privilege, Class<? extends BaseRepCloudModel> instanceType);

}
