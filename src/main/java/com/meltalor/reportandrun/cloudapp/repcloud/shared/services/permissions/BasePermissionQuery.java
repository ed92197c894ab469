/*
 * Answers permission questions for one remote user from the local database. Each check reloads the
 * user's memberships and skips revoked ones. The rest are matched against either a resource
 * hierarchy built by HierarchyService or a space id. The check methods turn a false answer into
 * UserWillNotBeAuthorizedException. checkHasPermission treats index 0 of a hierarchy list as the
 * resource itself and the later entries as its parents.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.HierarchyService;

import java.util.Collections;
import java.util.List;

import app.util.ObjectUtils;

public class BasePermissionQuery {

    private final LocalDatabase db;
    private final Long remoteUserId;
    private final HierarchyService hierarchyService;

    public BasePermissionQuery(LocalDatabase db, Long remoteUserId) {
        this.hierarchyService = new HierarchyService(db);
        this.remoteUserId = remoteUserId;
        this.db = db;
    }

    /**
     * For Update on anything but a ReportItemGroup, either Admin over the resource itself or
     * Update over its parents passes. A ReportItemGroup passes only on Update over its parents.
     * DeleteAndChildren checks only the parents, and every other privilege checks the whole list.
     * An empty list fails for Update and DeleteAndChildren.
     */
    void checkHasPermission(Privileges privilege, List<BaseRepCloudModel> content) throws UserWillNotBeAuthorizedException {
        if (privilege == Privileges.Update) {
            //Admin over the content itself (unless it is a ReportItemGroup) is sufficient; otherwise
            //the Update privilege is checked against the rest of the hierarchy chain.
            if (content.size() == 0) throw new UserWillNotBeAuthorizedException();
            // Exact class comparison, so a subclass of ReportItemGroup would take the
            // Admin-shortcut path.
            if (content.get(0).getClass() != ReportItemGroup.class) {
                if (hasPermissionFor(Privileges.Admin, Collections.singletonList(content.get(0)))) {
                    return;
                } else if (hasPermissionFor(privilege, content.subList(1, content.size()))) {
                    return;
                } else {
                    throw new UserWillNotBeAuthorizedException();
                }
            }
            // Reached only for a ReportItemGroup, which gets no Admin shortcut over itself.
            if (!hasPermissionFor(privilege, content.subList(1, content.size()))) {
                throw new UserWillNotBeAuthorizedException();
            }
        } else if (privilege == Privileges.DeleteAndChildren) {
            //The content itself is excluded; only its parents are checked.
            if (content.size() == 0) throw new UserWillNotBeAuthorizedException();
            if (!hasPermissionFor(privilege, content.subList(1, content.size())))
                throw new UserWillNotBeAuthorizedException();
        } else {
            if (!hasPermissionFor(privilege, content)) throw new UserWillNotBeAuthorizedException();
        }
    }

    void checkIsSpaceAdmin(Long spaceId) throws UserWillNotBeAuthorizedException {
        if (!isSpaceAdmin(spaceId)) {
            throw new UserWillNotBeAuthorizedException();
        }
    }

    void checkIsSpaceOwner(Long spaceId) throws UserWillNotBeAuthorizedException {
        if (!isSpaceOwner(spaceId)) {
            throw new UserWillNotBeAuthorizedException();
        }
    }

    public LocalDatabase getDb() {
        return db;
    }

    protected List<BaseRepCloudModel> getHierarchy(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        return hierarchyService.getHierarchy(resourceType, resourceId);
    }

    /**
     * Queries and blocks on every call. An Update check on a non-ReportItemGroup can therefore
     * load the memberships twice, once for Admin and once for Update.
     */
    protected List<Member> getMembership() {
        return db.getMemberDAO().index(remoteUserId).blockingGet();
    }

    protected Long getRemoteUserId() {
        return remoteUserId;
    }

    /**
     * Returns true at the first non-revoked member that is scoped somewhere in the hierarchy and
     * holds the privilege. An empty membership list gives false.
     */
    boolean hasPermissionFor(Privileges privilege, List<BaseRepCloudModel> hierarchy) {
        List<Member> membership = getMembership();
        for (Member m : membership) {
            if (MemberHelpers.isRevoked(m)) continue;
            if (isMemberInHierarchy(m, hierarchy)) {
                if (MemberHelpers.hasPrivilege(privilege, m)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches the member's scope, converted to a model class, together with its scope_id against
     * the hierarchy entries.
     */
    boolean isMemberInHierarchy(Member m, List<BaseRepCloudModel> hierarchy) {
        return HierarchyService.isInHierarchy(m.scope_type.toModelClass(), m.scope_id, hierarchy);
    }

    /**
     * Only the first non-revoked, Space-scoped member for this space is consulted. Its owner or
     * admin flag decides the result, even if a later matching member would qualify. Null flags
     * count as false.
     */
    boolean isSpaceAdmin(long spaceId) {
        List<Member> membership = getMembership();
        for (Member m : membership) {
            if (MemberHelpers.isRevoked(m)) continue;
            if (m.scope_type != Member.ScopeType.Space) continue;
            if (m.scope_id != spaceId) continue;
            return ObjectUtils.booleanOrDefault(m.is_space_owner, false) ||
                    ObjectUtils.booleanOrDefault(m.is_admin, false);
        }
        return false;
    }

    /**
     * Same first-match rule as isSpaceAdmin, but only the owner flag counts.
     */
    boolean isSpaceOwner(long spaceId) {
        List<Member> membership = getMembership();
        for (Member m : membership) {
            if (MemberHelpers.isRevoked(m)) continue;
            if (m.scope_type != Member.ScopeType.Space) continue;
            if (m.scope_id != spaceId) continue;
            return ObjectUtils.booleanOrDefault(m.is_space_owner, false);
        }
        return false;
    }

    /**
     * Loads the full hierarchy for the resource, then passes it to HierarchyService.trim together
     * with targetResourceType.
     */
    protected List<BaseRepCloudModel> getHierarchy(Class<? extends BaseRepCloudModel> targetResourceType, Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId) {
        List<BaseRepCloudModel> hierarchy = getHierarchy(resourceType, resourceId);
        return HierarchyService.trim(targetResourceType, hierarchy);
    }
}
