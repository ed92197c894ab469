/*
 * Answers whether the user may act on a model type inside a given container, returning a
 * Completable that completes when allowed and errors when not. Type rules are checked first.
 * TextTemplate checks go to checkIsSpaceAdmin, and other types go to checkHasPermission with a
 * hierarchy led by a fresh instance of the model type. Database-backed checks run on the io
 * scheduler and deliver on the Android main thread.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.functions.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InPermissionQuery extends BasePermissionQuery implements ITypedPermissionQuery {
    private final Class<? extends BaseRepCloudModel> containerType;
    private final SharedResourceId containerId;
    /**
     * Invoked on the io thread only with errors from the general permission check; the early type
     * rejections and the TextTemplate path never call it.
     */
    private final Consumer<Throwable> onPermissionFail;

    public InPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> containerType, SharedResourceId containerId, Consumer<Throwable> onPermissionFail) {
        super(db, userId);
        this.containerType = containerType;
        this.containerId = containerId;
        this.onPermissionFail = onPermissionFail;
    }

    @Override
    public io.reactivex.Completable can(Privileges privilege, Class<? extends BaseRepCloudModel> modelType) {
        // A type may not be placed inside a container of its own type, except ReportGroup, which
        // may nest; e.g. asking about Space.class within a Space errors at once, whatever the
        // privilege.
        if (modelType == containerType && modelType != ReportGroup.class) {
            return io.reactivex.Completable.error(new UserWillNotBeAuthorizedException());
        }

        if (modelType == TextTemplate.class) {
            if (containerType != Space.class)
                return io.reactivex.Completable.error(new UserWillNotBeAuthorizedException());

            // TextTemplates require the user to be admin of the containing Space, identified by
            // the container's remote id.
            return io.reactivex.Completable.fromAction(() ->
                    checkIsSpaceAdmin(
                            containerId.getRemoteId()
                    ))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }

        return io.reactivex.Completable.fromAction(() -> {
            checkHasPermission(privilege, getHierarchy(containerType, containerId, modelType));
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnError(onPermissionFail::accept)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the list to check: a new modelType instance first, then the two-argument hierarchy of
     * the container; if reflection fails (no public no-arg constructor, for example) the stack
     * trace is printed and the list holds only the container's hierarchy.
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
