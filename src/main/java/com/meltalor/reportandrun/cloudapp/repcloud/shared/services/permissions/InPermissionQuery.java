package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import g7.b_2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import p8.a_2;

/**
 * Checks a privilege for a model type placed inside a given container. The model itself is stood
 * for by a blank instance, since no id exists for it yet.
 */
public class InPermissionQuery extends BasePermissionQuery implements ITypedPermissionQuery {
    private final Class<? extends BaseRepCloudModel> containerType;
    private final SharedResourceId containerId;
    private final b_2<Throwable> onPermissionFail;

    public InPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId, b_2<Throwable> onPermissionFail) {
        super(db, userId);
        this.containerType = containerType;
        this.containerId = containerId;
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public n8.b_2 can(Privileges privilege, Class<? extends BaseRepCloudModel> modelType) {
        // A container of the same type as the model is refused outright, except ReportGroup, which
        // is allowed inside a ReportGroup.
        if (modelType == containerType && modelType != ReportGroup.class) {
            return n8.b_2.u(new UserWillNotBeAuthorizedException());
        }

        // Text templates are only accepted inside a space, and only for that space's admin,
        // whatever privilege is asked.
        if (modelType == TextTemplate.class) {
            if (containerType != Space.class)
                return n8.b_2.u(new UserWillNotBeAuthorizedException());

            return n8.b_2.v(() ->
                    checkIsSpaceAdmin(
                            containerId.getRemoteId()
                    ))
                            .E(j9.a_2.c())
                            .w(a_2.a());
        }

        // onPermissionFail is attached only on this path; the early refusals above return without
        // it.
        return n8.b_2.v(() -> {
            checkHasPermission(privilege, getHierarchy(containerType, containerId, modelType));
        })
                .E(j9.a_2.c())
                .w(j9.a_2.c())
                .q(onPermissionFail::a)
                .w(a_2.a());
    }

    /**
     * The blank modelType instance comes first, then the container's chain. If modelType cannot be
     * built through a public no-arg constructor, that entry is left out and only the container
     * chain is returned.
     */
    protected List<BaseRepCloudModel> getHierarchy(Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId, Class<? extends BaseRepCloudModel> modelType) {
        List<BaseRepCloudModel> list = new ArrayList<>();
        try {
            list.add(modelType.getConstructor().newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        list.addAll(getHierarchy(containerType, containerId));
        return list;
    }
}
