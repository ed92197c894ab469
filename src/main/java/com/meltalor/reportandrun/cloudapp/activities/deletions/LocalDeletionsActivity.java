/*
 * Keeps all of DeletionListActivity's rows, dialogs and restore or purge actions, but lists
 * deletions from the local database's deletion table. It does not index deletions under the space
 * through the shared repository.
 */
package com.meltalor.reportandrun.cloudapp.activities.deletions;

import androidx.annotation.NonNull;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;

import java.util.List;

import io.reactivex.Flowable;

public class LocalDeletionsActivity extends DeletionListActivity
{
    @NonNull
    @Override
    protected Flowable<List<Deletion>> loadItems()
    {
        return RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getDeletionDAO().index();
    }
}
