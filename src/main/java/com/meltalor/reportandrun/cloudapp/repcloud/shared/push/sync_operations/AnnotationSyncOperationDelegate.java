/*
 * Pushes a report image's pending annotation changes to the server in a single sync call and
 * applies the per-annotation results locally. The local resource is the image's local-version
 * annotations, read by the operation's remote and local ids. createSyncRequest orders them with
 * orderByNotes and rewrites each json's parent reference as a position in that ordered list.
 * performRemoteOperation sends the request and attaches it to the result, so updateLocal can pair
 * each returned id with the annotation at the same position.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.converters.AnnotationConverters;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AnnotationSyncRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AnnotationSyncResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Maybe;
import io.reactivex.Single;

import org.json.JSONException;

import org.json.JSONObject;

class AnnotationSyncOperationDelegate extends BaseSyncOperationDelegate<List<Annotation>, AnnotationSyncResult> {

    /**
     * Registers this delegate as the update handler for AnnotationSync operations on ReportImage.
     */
    public static final Factory FACTORY = new FactoryBuilder()
            .delegate(AnnotationSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Update)
            .accept(PendingOperation.OperationType.AnnotationSync).accept(ReportImage.class).build();

    public AnnotationSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    public static AnnotationSyncRequest createSyncRequest(List<Annotation> requiredOperations) throws JSONException {
        AnnotationSyncRequest request = new AnnotationSyncRequest();
        request.contents = resolveParentAnnotationIds(requiredOperations);
        return request;
    }

    /**
     * Example: ordered [A(local_id 10), B(local_id 11, parent_local_id 10)] gives localMap {10: 0,
     * 11: 1}, and B's json gets parentAnnotationId 0.
     */
    public static List<Annotation> resolveParentAnnotationIds(List<Annotation> required) throws JSONException {
        List<Annotation> updatedChain = AnnotationConverters.orderByNotes(required);

        // Filled while iterating, so a parent's position is known only if the parent appears
        // earlier in the ordered list.
        Map<Long, Integer> localMap = new HashMap<>();
        for (int i = 0, total = updatedChain.size(); i < total; i++) {
            Annotation entry = updatedChain.get(i);
            localMap.put(entry.local_id, i);
            // Entries without json, such as deletions, still get a position but are not rewritten.
            if (entry.json == null) continue;
            JSONObject wrapper = new JSONObject(entry.json);
            // An existing parentAnnotationId is dropped when the entry has no local parent or when
            // its json already has a positive parentAnnotationRemoteId.
            if (wrapper.has("parentAnnotationId")
                    && (entry.parent_local_id == null || wrapper.optLong("parentAnnotationRemoteId", -1L) > 0L)) {
                wrapper.remove("parentAnnotationId");
                entry.json = wrapper.toString();
            } else if (entry.parent_local_id != null) {
                wrapper.put("parentAnnotationId", localMap.get(entry.parent_local_id));
                entry.json = wrapper.toString();
            }
        }

        return updatedChain;
    }

    @Override
    public Maybe<List<Annotation>> retrieveLocalResource() {
        return getDataContext().getLocalDatabase().getAnnotationDAO().indexLocalVersionsForReportImage(getResourceRemoteId(), getResourceLocalId());
    }

    @Override
    public Single<AnnotationSyncResult> performRemoteOperation(List<Annotation> requiredOperations) {
        try {
            AnnotationSyncRequest syncRequest = createSyncRequest(requiredOperations);
            return getDataContext().getRemoteRepository().getApi().getReportImages().syncAnnotations(getResourceRemoteId(), syncRequest, getTransactionGUID(), false)
                    .map(syncResult -> {
                        syncResult.syncRequest = syncRequest;
                        return syncResult;
                    });
        } catch (JSONException ex) {
            // A serialization failure is reported as an error Single instead of being thrown to
            // the caller.
            return Single.error(ex);
        }
    }

    @Override
    public void updateLocal(AnnotationSyncResult syncResult) {
        AnnotationSyncRequest syncRequest = syncResult.syncRequest;

        // The returned ids are matched to the request by position, so the two lists must be the
        // same length.
        if (syncResult.ids.size() != syncRequest.contents.size()) {
            throw new IllegalStateException(String.format(Locale.getDefault(),
                    "requested %d annotations, but got %d", syncResult.ids.size(), syncRequest.contents.size()));
        }
        // checked ids == contents earlier
        List<Annotation> requested = syncRequest.contents;
        for (int i = 0, total = requested.size(); i < total; i++) {
            Annotation annotation = requested.get(i);
            // Example: ids [-1, 55] for [a deleted record with no server id, an updated one]
            // deletes the first locally and gives the second id 55.
            if (syncResult.ids.get(i) == -1 && (annotation.id == null || annotation.id < 0)) {
                getDataContext().getLocalDatabase().getAnnotationDAO()
                        .delete(annotation);
            } else {
                // A -1 for a record that has a server id keeps the record and clears both deletion
                // flags.
                if (syncResult.ids.get(i) == -1) {
                    annotation.is_deleted = false;
                    annotation.will_be_deleted = false;
                } else {
                    annotation.id = syncResult.ids.get(i);
                }
                // Each kept record is saved with is_local_version cleared.
                annotation.is_local_version = false;
                getDataContext().getLocalDatabase().getAnnotationDAO()
                        .update(annotation);
            }
        }
        // Records the server returned in revert are written locally through preserveAndInsert.
        getDataContext().getLocalDatabase().getModelConstraints().preserveAndInsert(syncResult.revert);

        // Any reverted or rejected entry marks a rollback, which invalidates the export status.
        if ((syncResult.revert != null && syncResult.revert.size() > 0)
                || (syncResult.reject != null && syncResult.reject.size() > 0)) {
            rollbackHasOccurred();
        }
    }
}
