/*
 * Keeps a property assignment in three cases: it is a note label; a non-revoked member of its
 * space can export and its purpose starts with "export."; or that member is a space-scoped admin
 * or owner. Any other assignment is deleted by the base class.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.List;

import app.util.ObjectUtils;
import app.util.StringUtils;

public class PropertyAssignmentCleanUpService extends BaseSpaceDataCleanUpService<PropertyAssignment> {

    /**
     * Compared case-insensitively against each assignment's purpose to recognise note labels.
     */
    public static final String NOTE_PURPOSE = LabelTranslator.keyForLabel("Note-#");

    public PropertyAssignmentCleanUpService(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService, List<Member> membership) {
        super(db, sharedResourceDeletionService, membership);
    }

    /**
     * A null is_admin or is_space_owner flag counts as false. A member scoped to anything other
     * than Space never counts as admin here.
     */
    private boolean isAdmin(Member m) {
        return m.scope_type == Member.ScopeType.Space &&
                (ObjectUtils.booleanOrDefault(m.is_admin, false) ||
                ObjectUtils.booleanOrDefault(m.is_space_owner, false));
    }

    private boolean isAllowableExport(PropertyAssignment propertyAssignment, Member m) {
        return propertyAssignment.purpose != null &&
                StringUtils.startsWithSafe(propertyAssignment.purpose, "export.") &&
                ObjectUtils.booleanOrDefault(m.can_export, false);
    }

    private boolean isNoteLabel(PropertyAssignment propertyAssignment) {
        return StringUtils.equalsIgnoreCaseNullSafe(NOTE_PURPOSE, propertyAssignment.purpose);
    }

    @Override
    protected List<PropertyAssignment> getElements(LocalDatabase db) {
        return db.getPropertyAssignmentDAO().index().blockingFirst();
    }

    @Override
    protected boolean shouldKeepElement(PropertyAssignment element, Member m) {
        // The note check ignores the member, so a note label is kept once any non-revoked member
        // of its space exists. Example: a member with can_export null, not admin, and a purpose of
        // "export.pdf" fails all three checks, so the assignment is deleted.
        return isNoteLabel(element) || isAllowableExport(element, m) || isAdmin(m);
    }


}
