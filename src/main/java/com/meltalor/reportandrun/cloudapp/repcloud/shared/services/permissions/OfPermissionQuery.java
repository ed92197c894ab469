package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import observer.b_2;
import observer.l_2;

import app.util.j_2;

import p8.a_2;

/**
 * Privilege checks for one existing resource, identified by its type and shared id.
 */
public class OfPermissionQuery extends BasePermissionQuery implements IPermissionQuery {
    private final SharedResourceId resourceId;
    private final Class<? extends BaseRepCloudModel> resourceType;

    public OfPermissionQuery(LocalDatabase db, Long userId, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        super(db, userId);
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    @Override
    public b_2 can(Privileges privilege) {
        // Move is defined only for reports and report items. Any other type throws here instead of
        // returning a failed result.
        if (privilege == Privileges.Move) {
            if (resourceType == Report.class) {
                return canMoveReport();

            } else if (resourceType == ReportItem.class) {
                return canMoveReportItem();
            } else {
                throw new IllegalArgumentException();
            }
        }

        // Updating a space needs space admin rights. The first element of the hierarchy resolved
        // up to Space supplies the id that is checked.
        if (privilege == Privileges.Update && resourceType == Space.class) {
            return b_2.v(() ->
                    checkIsSpaceAdmin(
                            getHierarchy(Space.class, resourceType, resourceId)
                                    .get(0).id
                    ))
                            .E(j9.a_2.c())
                            .w(a_2.a());
        }

        // A user record may only be viewed or updated by that same user. Other privileges on users
        // fall through to the general check below.
        if (resourceType == User.class) {
            if (privilege == Privileges.Update || privilege == Privileges.View) {
                if (j_2.b(getRemoteUserId(), resourceId.getRemoteId())) {
                    User u = new User();
                    u.space_id = -1L;
                    // managed users may not view or update themselves
                    return getDb().get(resourceType, resourceId).h(u)
                            .e(User.class)
                            .f(user -> {
                                if (user.isManaged()) {
                                    return l_2.q(new UserWillNotBeAuthorizedException());
                                }
                                return l_2.p();
                            })
                            .v()
                            .E(j9.a_2.c())
                            .w(a_2.a());
                } else {
                    return b_2.u(new UserWillNotBeAuthorizedException());
                }
            }
        }

        // Changing, creating or deleting a template needs admin rights on the template's space,
        // taken from space_id of the first hierarchy element. Other privileges use the general
        // check.
        if (resourceType == TextTemplate.class) {
            if (privilege == Privileges.Update
                    || privilege == Privileges.Create
                    || privilege == Privileges.DeleteAndChildren
                    || privilege == Privileges.DeleteKeepChildren) {

                return b_2.v(() ->
                        checkIsSpaceAdmin(
                                getHierarchy(resourceType, resourceId)
                                        .get(0).space_id
                        ))
                                .E(j9.a_2.c())
                                .w(a_2.a());
            }
        }

        // Trash is only shown per space, and only to its admin.
        if (privilege == Privileges.ShowTrash) {
            if (resourceType != Space.class)
                return b_2.u(new UserWillNotBeAuthorizedException());

            return b_2.v(() ->
                    checkIsSpaceAdmin(
                            resourceId.getRemoteId()
                    ))
                            .E(j9.a_2.c())
                            .w(a_2.a());
        }
        // Every remaining case checks the privilege against the resource's stored hierarchy.
        return b_2.v(() -> {
            checkHasPermission(privilege, getHierarchy(resourceType, resourceId));
        })
                .E(j9.a_2.c())
                .w(a_2.a());
    }

    public b_2 canMoveReport() {
        return b_2.v(() -> {
            checkHasPermission(Privileges.Move, getHierarchy(Space.class, resourceType, resourceId));
        })
                .E(j9.a_2.c())
                .w(a_2.a());
    }

    /**
     * An item move is checked as Update on the hierarchy up to its report, not as Move.
     */
    public b_2 canMoveReportItem() {
        return b_2.v(() -> {
            checkHasPermission(Privileges.Update, getHierarchy(Report.class, resourceType, resourceId));
        })
                .E(j9.a_2.c())
                .w(a_2.a());
    }

    /**
     * Only spaces have admins, so any other type always fails.
     */
    @Override
    public b_2 isAdmin() {
        if (resourceType != Space.class)
            return b_2.u(new UserWillNotBeAuthorizedException());

        return b_2.v(() ->
                checkIsSpaceAdmin(
                        resourceId.getRemoteId()
                ))
                        .E(j9.a_2.c())
                        .w(a_2.a());
    }

}
