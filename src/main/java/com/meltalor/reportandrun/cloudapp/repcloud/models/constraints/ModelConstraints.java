/*
 * Holds the registered `BelongsTo` rules and applies them to models kept in the local database.
 * `check`/`verify` reject models missing a required container. `preserveAndInsert` merges
 * downloaded models with stored rows, keeping local ids through `preserveLocalData`, and then
 * recurses into children. `propagateRemoteId` lets every rule rewrite child rows after a local
 * container gets a remote id. `processDeletions` hands remotely deleted items to the deletion
 * service. Instances come only from `Builder`.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models.constraints;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelConstraints {
    private LocalDatabase db;

    /**
     * Rules are consulted in registration order, which matters for `getContainerId` and for which
     * failure `verify` reports.
     */
    private List<BelongsTo> constraints = new ArrayList<>();
    private final SharedResourceDeletionService sharedResourceDeletionService;
    public static final String TAG = "ModelConstraints";

    /**
     * `updated_at` is reset on every save, but `created_at` is set only the first time.
     */
    public void beforeSave(BaseRepCloudModel model) {
        model.updated_at = new Date();
        if (model.created_at == null) model.created_at = new Date();
    }


    public void check(BaseRepCloudModel model) {
        BelongsTo result = verify(model);
        if(result != null) {
            throw new RuntimeException("Failed: " + result.explain(model));
        }
    }

    /**
     * The first matching rule whose result `hasId` wins; if none yields an id, `noId` is returned.
     */
    public SharedResourceId getContainerId(BaseRepCloudModel model) {
        for(BelongsTo r : constraints) {
            if(r instanceof  BelongsTo) {
                if (r.componentClass == model.getClass()) {
                    SharedResourceId id = r.getContainerId(model);
                    if(id.hasId()) return id;
                }
            }
        }
        return SharedResourceId.noId();
    }



    /**
     * All models in the list are assumed to share the class of the first one, because a single DAO
     * for that class handles the whole batch. An empty list ends the recursion.
     */
    public <T extends BaseRepCloudModel> void preserveAndInsert(List<T> unsaved) {
        if (unsaved.size() == 0) return;

        T first = unsaved.get(0);

        LocalDatabaseDAO<T> dao = db.getDAO((Class<T>) first.getClass());

        // Fetches stored copies by the incoming remote ids and blocks the calling thread until the
        // query returns.
        List<T> stored = dao.getOnce(BaseRepCloudModelHelpers.getRemoteIds(unsaved)).blockingGet();
        // map to quickly find stored models by their shared resource id.
        Map<SharedResourceId, T> storedMap = new HashMap<>();
        Set<SharedResourceId> deletedStored = new HashSet<>();

        List<T> needsInsert = new ArrayList<>();
        List<T> needsUpdate = new ArrayList<>();
        List<BaseRepCloudModel> children = new ArrayList<>();

        // A stored copy that is deleted or is a local version blocks the incoming model with the
        // same shared id, so local edits and deletions are not overwritten. Only other stored rows
        // with a positive local_id become merge targets.
        for (T m : stored) {
            if (m.is_deleted) {
                deletedStored.add(m.getSharedResourceId());
                continue;
            }
            if (m.is_local_version) {
                deletedStored.add(m.getSharedResourceId());
                continue;
            }
            if (m.local_id > 0) {
                storedMap.put(m.getSharedResourceId(), m);
            }
        }

        for (T m : unsaved) {
            if (deletedStored.contains(m.getSharedResourceId())) continue;

            T storedModel = storedMap.get(m.getSharedResourceId());
            // A model not matched by remote id may still exist locally under a pending operation,
            // so the local id recorded for its class and remote id is used to load it.
            if (storedModel == null) {
                // check pending operations for a local id.
                Long localId = db.getPendingOperationDAO().getLocalId(m.getClass(), m.id);
                if (localId != null && localId > 0) {
                    storedModel = dao.getFromLocalId(localId).blockingGet();
                }
            }
            // A match receives the stored local data and is updated in place; without one, the
            // model is inserted as new.
            if (storedModel != null) {
                preserveLocalData(m, storedModel);
                needsUpdate.add(m);
            } else {
                needsInsert.add(m);
            }
            // children are stored afterwards, grouped by class
            children.addAll(dao.getChildren(m));
        }

        // Parents are written before the recursive child pass, so child rows come after the rows
        // they belong to.
        dao.insert(needsInsert);
        for (T m : needsUpdate) dao.update(m);

        // Each child group goes through the same merge, letting a single DAO handle each class.
        for (List<? extends BaseRepCloudModel> childList : BaseRepCloudModelHelpers.groupByClass(children))  {
            preserveAndInsert(childList);
        }
    }

    /**
     * Every rule is tried; rules for other classes return false and are only logged as ignored.
     */
    public void preserveLocalData(BaseRepCloudModel theirVersion, BaseRepCloudModel ourVersion) {
        // Copying local_id first makes the later update target the existing row instead of
        // creating a new one.
        theirVersion.local_id = ourVersion.local_id;

        for (BelongsTo r : constraints) {
            if (r.preserveLocalData(theirVersion, ourVersion)) {
                Log.d(TAG, String.format("%s local data for %s via [%s] ", "PRESERVED", theirVersion.getClass().getSimpleName(), r.toString()));
            } else {
                Log.v(TAG, String.format("%s local data for %s via [%s] ", "IGNORED", theirVersion.getClass().getSimpleName(), r.toString()));
            }
        }
    }

    /**
     * Deletion uses the stored copy's own `delete_children` flag, not the one received.
     * `will_be_deleted` items are only logged.
     */
    public <T extends BaseRepCloudModel> void processDeletions(List<T> remotes) {
        for(T m : remotes) {
            if(m.is_deleted) {
                Log.i(TAG, String.format("doRefresh[received deleted item]: %s[id = %d, delete_children=%s] ", m.getClass().getSimpleName(), m.id, m.delete_children));
                LocalDatabaseDAO<T> dao = db.getDAO((Class<T>)m.getClass());
                BaseRepCloudModel local = dao.getOnce(m.id).blockingGet();
                // don't process for already deleted items and don't delete members themselves
                if(local != null && !local.is_deleted && local.getClass() != Member.class) {
                    sharedResourceDeletionService.delete(local, local.delete_children);
                }
            }
            if(m.will_be_deleted) {
                Log.i(TAG, String.format("doRefresh[received will be deleted item]: %s[id = %d, delete_children=%s] ", m.getClass().getSimpleName(), m.id, m.delete_children));
            }
        }
    }

    /**
     * Requires a non-null, non-zero remote id and a non-zero local_id, because rules match child
     * rows by local id and write the remote id.
     */
    public void propagateRemoteId(BaseRepCloudModel model) {
        if(model.id == null || model.id == 0) throw new IllegalArgumentException();
        if(model.local_id == 0) throw new IllegalArgumentException();
        for (BelongsTo r : constraints) {
            int changes = r.onPropagateRemoteId(db, model);
            // A negative count means the rule did not apply; zero or more, even zero rows, is
            // logged as propagated.
            if (changes < 0) {
                Log.v(TAG, String.format("%s %d remote id for %s via [%s] ", "IGNORED", model.id, model.getClass().getSimpleName(), r.toString()));
            } else {
                Log.d(TAG, String.format("%s %d remote id for %s via [%s] ", "PROPAGATED", model.id, model.getClass().getSimpleName(), r.toString()));
            }
        }
    }

    /**
     * Optional failures are only logged. The result is the last required rule that failed, in
     * registration order, or null when every applicable required rule passes.
     */
    public BelongsTo verify(BaseRepCloudModel model) {
        BelongsTo unsatisfied = null;
        for (BelongsTo r : constraints) {
            if (r.isApplicable(model)) {
                boolean isSatisfied = r.isSatisfied(model);
                if (!isSatisfied && !r.isOptional()) {
                    unsatisfied = r;
                }
                if (!isSatisfied && r.isOptional()) {
                    Log.w(TAG, "[optional] not satisfied: " + r.explain(model));
                }
            }
        }
        return unsatisfied;
    }

    /**
     * Takes the builder's list as is, so rules registered later through that builder also reach
     * this instance.
     */
    private ModelConstraints(LocalDatabase db, List<BelongsTo> constraints, SharedResourceDeletionService sharedResourceDeletionService) {
        this.db = db;
        this.constraints = constraints;
        this.sharedResourceDeletionService = sharedResourceDeletionService;
    }

    public static class Builder {
        private List<BelongsTo> constraints = new ArrayList<>();

        public ModelConstraints create(LocalDatabase db, SharedResourceDeletionService sharedResourceDeletionService) {
            return new ModelConstraints(db, constraints, sharedResourceDeletionService);
        }

        /**
         * Returns the builder so registrations can be chained.
         */
        public Builder register(BelongsTo rule) {
            constraints.add(rule);
            return this;
        }
    }
}
