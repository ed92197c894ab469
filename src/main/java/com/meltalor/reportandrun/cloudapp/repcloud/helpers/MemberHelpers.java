/*
 * Rules about a user's memberships: which are still valid, which one is the main space membership,
 * and what privileges a membership grants. Validity combines the date window from hasExpired with
 * the revoked flag. isNotRevoked, filterOutRevoked, isRevoked, hasFeatureUpgrade and memberFor all
 * build on it. Permission flags are read through booleanOrDefault(..., false) or explicit null
 * checks, so a missing permission flag counts as false.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.EqualityUtils;
import app.util.ObjectUtils;

public class MemberHelpers {

    /**
     * Returns the members that have not expired and are not revoked.
     */
    public static List<Member> filterOutRevoked(List<Member> members) {
        List<Member> filteredMembers = new ArrayList<>();
        for (Member member : members) {
            if (isNotRevoked(member)) {
                filteredMembers.add(member);
            }
        }

        return filteredMembers;
    }

    public static Member getMainMember(List<Member> members) {
        // Among non-deleted, space-scoped owner memberships, the one with the highest id wins. The
        // -1 start and the null check let the first match in, and null is returned when none
        // qualifies.
        long maxSpaceMemberId = -1;
        Member mainMember = null;

        for (Member member : members) {
            if (ObjectUtils.booleanOrDefault(member.is_space_owner, false) && !member.is_deleted
                    && member.scope_type == Member.ScopeType.Space
                    && (mainMember == null || maxSpaceMemberId < member.id)) {
                maxSpaceMemberId = member.id;
                mainMember = member;
            }
        }

        return mainMember;
    }

    public static boolean hasExpired(Member member) {
        Date now = new Date();
        Date commences = member.commences;
        if (commences == null) {
            // Missing bounds are placed ten seconds either side of now, so a member with no
            // commences or expires date is never out of window on that side. The checks are
            // strict, so the exact commences or expires instant still counts as valid.
            commences = new Date(now.getTime() - TimeUnit.SECONDS.toMillis(10));
        }

        Date expires = member.expires;
        if (expires == null) {
            expires = new Date(now.getTime() + TimeUnit.SECONDS.toMillis(10));
        }

        return now.after(expires) || now.before(commences);
    }

    public static boolean hasFeatureUpgrade(List<Member> members) {
        for (Member member : members) {
            // A membership counts only when it is valid, is not a bare report viewer, and has
            // is_active true. The first such member returns true.
            if (isNotRevoked(member) && !isReportViewer(member)) {
                if (ObjectUtils.booleanOrDefault(member.is_active, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determines if the member has the requested privilege.
     * @param privileges the requested privileges
     * @param member the member that contains access level privileges
     * @return true if the member has the specified privilege
     */
    public static boolean hasPrivilege(Privileges privileges, Member member) {
        // Admins and space owners pass every check. Move and ShowTrash need one of those two,
        // while the other privileges also accept their own can_ flag. Both delete variants share
        // can_delete_all. A null privileges value makes the switch throw NullPointerException.
        switch (privileges) {
            case Admin:
                return ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case Create:
                return ObjectUtils.booleanOrDefault(member.can_create, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case Update:
                return ObjectUtils.booleanOrDefault(member.can_edit_all, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case View:
                return ObjectUtils.booleanOrDefault(member.can_view_all, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case ExportPDF:
                return ObjectUtils.booleanOrDefault(member.can_export, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case Move:
                return ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case DeleteAndChildren:
            case DeleteKeepChildren:
                return ObjectUtils.booleanOrDefault(member.can_delete_all, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case Share:
                return ObjectUtils.booleanOrDefault(member.can_invite, false) || ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            case ShowTrash:
                return ObjectUtils.booleanOrDefault(member.is_admin, false) || ObjectUtils.booleanOrDefault(member.is_space_owner, false);
            default:
                throw new IllegalArgumentException("unknown privilege '" + privileges + "'");
        }
    }

    /**
     * Checks if the member has not expired and is not revoked.
     * @see #hasExpired
     */
    public static boolean isNotRevoked(Member member) {
        // revoked is compared with TRUE, so a null revoked does not count as revoked.
        return !hasExpired(member)
                && !EqualityUtils.equalsBooleans(member.revoked, Boolean.TRUE);
    }

    /**
     * Checks if the member belongs to a space without an image allowance
     */
    public static boolean isOfflineSpaceMembership(Member member) {
        BaseRepCloudModel scope = member.scope;
        // Only a Space scope qualifies, and only when max_images is exactly zero. For a Space
        // scope max_images must be non-null, since longValue is called on it.
        return scope instanceof Space
                && ((Space) scope).max_images.longValue() == 0;
    }

    /**
     * Checks if the member is specific to a report and has none of the permission flags set.
     */
    public static boolean isReportViewer(Member member) {
        // Only report-scoped members qualify, and every listed flag must be null or false.
        // can_view_all is not among the checked flags, so it does not stop a member from counting
        // as a report viewer.
        return member.scope_type == Member.ScopeType.Report
                && (member.can_create == null || !member.can_create)
                && (member.can_comment_all == null || !member.can_comment_all)
                && (member.can_comment_own == null || !member.can_comment_own)
                && (member.can_edit_all == null || !member.can_edit_all)
                && (member.can_edit_own == null || !member.can_edit_own)
                && (member.can_delete_all == null || !member.can_delete_all)
                && (member.can_delete_own == null || !member.can_delete_own)
                && (member.can_invite == null || !member.can_invite)
                && (member.can_export == null || !member.can_export)
                && (member.is_admin == null || !member.is_admin)
                && (member.revoked == null || !member.revoked)
                && (member.is_space_owner == null || !member.is_space_owner);
    }

    /**
     * Checks if the member has been revoked or expired.
     * @see #hasExpired
     */
    public static boolean isRevoked(Member member) {
        return !isNotRevoked(member);
    }

    /**
     * Gets the non-revoked member whose scope is the given model
     */
    public static Member memberFor(List<Member> members, BaseRepCloudModel model) {
        for (Member m : members) {
            // The scope type must map to exactly the model's runtime class, and the scope id must
            // equal the model's shared id. The first valid match is returned, or null.
            if (MemberHelpers.isNotRevoked(m)
                    && m.scope_type.toModelClass() == model.getClass()
                    && SharedResourceIdHelpers.scopeId(m).equals(model.getSharedResourceId())) {

                return m;
            }
        }
        return null;
    }

    /**
     * Selects the members that are not revoked, nor deleted.
     */
    public static List<Member> selectNonRevoked(List<Member> members) {
        List<Member> selected = new ArrayList<>();

        for (final Member member : members) {
            // A null revoked counts as not revoked. Expiry is not checked here.
            // Members pending deletion are kept only when they are space owners.
            if (!ObjectUtils.booleanOrDefault(member.revoked, false) &&
                    !member.is_deleted
                    && (!member.will_be_deleted || ObjectUtils.booleanOrDefault(member.is_space_owner, false))) {
                selected.add(member);
            }
        }
        return selected;
    }
}
