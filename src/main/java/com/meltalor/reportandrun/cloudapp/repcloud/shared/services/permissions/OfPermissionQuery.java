/*
 * Decides whether the user holds a privilege on one specific resource, returning a Completable
 * that completes when allowed and errors with UserWillNotBeAuthorizedException when not. can tries
 * special cases in order (Move, Space update, self-access for User, TextTemplate edits, ShowTrash)
 * and otherwise passes the resource's hierarchy to checkHasPermission. Each reactive check runs on
 * the io scheduler and delivers on the Android main thread.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import app.util.EqualityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OfPermissionQuery extends BasePermissionQuery implements IPermissionQuery {
    private final SharedResourceId resourceId;
    private final Class<? extends BaseRepCloudModel> resourceType;

    public OfPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        super(db, userId);
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    @Override
    public Completable can(Privileges privilege) {
        // Move applies only to Report and ReportItem; for any other type the
        // IllegalArgumentException is thrown directly from can, not through the Completable, so a
        // subscriber's error handler never sees it.
        if (privilege == Privileges.Move) {
            if (resourceType == Report.class) {
                return canMoveReport();

            } else if (resourceType == ReportItem.class) {
                return canMoveReportItem();
            } else {
                throw new IllegalArgumentException();
            }
        }

        // Updating a Space needs space admin; the id passed is that of the first element from the
        // three-argument getHierarchy rooted at Space, not resourceId's remote id as ShowTrash
        // uses.
        if (privilege == Privileges.Update && resourceType == Space.class) {
            return Completable.fromAction(() ->
                    checkIsSpaceAdmin(
                            getHierarchy(Space.class, resourceType, resourceId)
                                    .get(0).id
                    ))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }

        // Only Update and View on a User are decided here; other privileges on User fall through
        // to the later checks.
        if (resourceType == User.class) {
            if (privilege == Privileges.Update || privilege == Privileges.View) {
                // Users may view or update only their own record, found by comparing the query's
                // remote user id with the resource's remote id; any other user errors at once.
                if (EqualityUtils.equalsLongs(getRemoteUserId(), resourceId.getRemoteId())) {
                    // Placeholder emitted when the user is not in the local database, so the
                    // isManaged test decides the result rather than the empty stream completing
                    // it.
                    User u = new User();
                    u.space_id = -1L;
                    // managed users may not view or update themselves
                    return getDb().get(resourceType, resourceId).defaultIfEmpty(u)
                            .cast(User.class)
                            .concatMap(user -> {
                                if (user.isManaged()) {
                                    return Maybe.error(new UserWillNotBeAuthorizedException());
                                }
                                // Returning an empty Maybe lets ignoreElement complete, which
                                // grants the privilege.
                                return Maybe.empty();
                            })
                            .ignoreElement()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else {
                    return Completable.error(new UserWillNotBeAuthorizedException());
                }
            }
        }

        // Changing a TextTemplate needs admin of the space named by the space_id of the first
        // hierarchy element; View and other privileges go to the general check.
        if (resourceType == TextTemplate.class) {
            if (privilege == Privileges.Update
                    || privilege == Privileges.Create
                    || privilege == Privileges.DeleteAndChildren
                    || privilege == Privileges.DeleteKeepChildren) {

                return Completable.fromAction(() ->
                        checkIsSpaceAdmin(
                                getHierarchy(resourceType, resourceId)
                                        .get(0).space_id
                        ))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
            }
        }

        // Trash is shown only for Spaces, and only to their admins.
        if (privilege == Privileges.ShowTrash) {
            if (resourceType != Space.class)
                return Completable.error(new UserWillNotBeAuthorizedException());

            return Completable.fromAction(() ->
                    checkIsSpaceAdmin(
                            resourceId.getRemoteId()
                    ))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }
        return Completable.fromAction(() -> {
            checkHasPermission(privilege, getHierarchy(resourceType, resourceId));
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Moving a report is checked as Move against a hierarchy rooted at Space.
     */
    public Completable canMoveReport() {
        return Completable.fromAction(() -> {
            checkHasPermission(Privileges.Move, getHierarchy(Space.class, resourceType, resourceId));
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Moving a report item needs Update, not Move, on a hierarchy rooted at Report.
     */
    public Completable canMoveReportItem() {
        return Completable.fromAction(() -> {
            checkHasPermission(Privileges.Update, getHierarchy(Report.class, resourceType, resourceId));
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable isAdmin() {
        // Only a Space can have admins here; any other resource type errors without touching the
        // database.
        if (resourceType != Space.class)
            return Completable.error(new UserWillNotBeAuthorizedException());

        return Completable.fromAction(() ->
                checkIsSpaceAdmin(
                        resourceId.getRemoteId()
                ))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

}
