package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RemoteRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import java.util.Date;

/**
 * Gives access to the local database, remote repository, shared image service, image directory
 * provider and a global export-data invalidation status.
 */
public interface IDataContext {
    LocalImageEntryDAO.IDirectoryProvider getDirectoryProvider();

    IInvalidationStatus getGlobalExportDataStatus();

    LocalDatabase getLocalDatabase();

    RemoteRepository getRemoteRepository();

    SharedImageService getSharedImageService();

    /**
     * Pairs an invalidate action with the Date of the last invalidation; what invalidation means
     * is left to implementations.
     */
    interface IInvalidationStatus {
        void invalidate();

        Date lastInvalidation();
    }
}
