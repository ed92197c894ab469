/*
 * Deletes local records of one model type that no remaining membership still covers. cleanUp loads
 * every record through the subclass's getElements. For each record, the private shouldKeepElement
 * walks the membership list and calls the subclass's per-member shouldKeepElement only for
 * non-revoked members whose space_id equals the record's space_id. A record that no member keeps
 * is logged and handed to the shared deletion service.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services.cleanup;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.List;

import app.util.EqualityUtils;

/**
 * Base class used to cleanup local model data in the context of a wider 'space' cleanup process.
 */
abstract class BaseSpaceDataCleanUpService<T extends BaseRepCloudModel> {

    private final LocalDatabase db;
    private final SharedResourceDeletionService sharedResourceDeletionService;
    private List<Member> membership;

    BaseSpaceDataCleanUpService(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService, List<Member> membership) {
        this.db = db;
        this.sharedResourceDeletionService = sharedResourceDeletionService;
        this.membership = membership;
    }

    private void logCleanUp(BaseRepCloudModel content) {
        Log.i("AuxSpaceCleanUp", String.format("CleanUp[%s]: [id = %d]",
                content.getClass().getSimpleName(),
                content.id
        ));
    }

    private boolean sameSpace(BaseRepCloudModel content, Member membership) {
        return EqualityUtils.equalsLongs(content.space_id, membership.space_id);
    }

    /**
     * Gives false when the list is empty or when no non-revoked member shares the record's space,
     * so that record is deleted. The loop stops at the first member whose subclass check says
     * keep.
     */
    private boolean shouldKeepElement(T content, List<Member> membership) {
        boolean keep = false;
        for (Member m : membership) {
            if (MemberHelpers.isNotRevoked(m) && sameSpace(content, m)) {
                keep = shouldKeepElement(content, m);
                if (keep) {
                    break;
                }
            }
        }
        return keep;
    }

    /**
     * Generic clean up method which is used to determine and delete redundant local model data.
     */
    public void cleanUp() {
        List<T> elements = getElements(db);
        for (T ele : elements) {
            if (!shouldKeepElement(ele, membership)) {
                logCleanUp(ele);
                // The flag is passed as given to the deletion service. Each element is deleted as
                // soon as it fails the check, while the loop is still running.
                sharedResourceDeletionService.delete(ele, true);
            }
        }
    }

    protected abstract List<T> getElements(LocalDatabase db);

    /**
     * Called only for non-revoked members of the element's own space, so implementations need not
     * check revocation or space again.
     */
    protected abstract boolean shouldKeepElement(T element, Member m);
}
