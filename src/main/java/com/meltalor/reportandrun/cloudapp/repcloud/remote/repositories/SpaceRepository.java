/*
 * Maps each model class that can live in a space to a newly built remote store scoped to this
 * space. Classes are compared by identity, so only the exact listed classes match. Nothing is
 * cached, so repeated calls with the same class give separate store instances.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.DeletionRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.PropertyAssignmentsInSpaceRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportGroupsInSpaceRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportsInSpaceRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.SpaceAppearanceInSpace;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.SpaceBrandingInSpace;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.SpaceContactsInSpaceRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.SpaceStatusInSpace;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.TextTemplateInSpaceRemoteStore;

public class SpaceRepository extends NestedRepository {
    public SpaceRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    /**
     * The casts are unchecked because each branch returns a concrete store type. The == test on
     * the class is what makes each cast line up with T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        // The four space-attribute stores here are built from the spaces endpoint alone, with
        // neither the transaction GUID nor the space id.
        if (type == SpaceContact.class) {
            return (IStore<T>) new SpaceContactsInSpaceRemoteStore(api.getSpaces());
        }
        if (type == SpaceAppearance.class) {
            return (IStore<T>) new SpaceAppearanceInSpace(api.getSpaces());
        }
        if (type == SpaceStatus.class) {
            return (IStore<T>) new SpaceStatusInSpace(api.getSpaces());
        }
        if (type == SpaceBranding.class) {
            return (IStore<T>) new SpaceBrandingInSpace(api.getSpaces());
        }
        // Reports and report groups take their own endpoint plus the spaces endpoint, together
        // with the space id and the transaction GUID.
        if (type == Report.class) {
            return (IStore<T>) new ReportsInSpaceRemoteStore(getTransactionGUID(), api.getReports(), api.getSpaces(),
                    containerId);
        }
        if (type == ReportGroup.class) {
            return (IStore<T>) new ReportGroupsInSpaceRemoteStore(getTransactionGUID(), api.getReportGroups(),
                    api.getSpaces(), containerId);
        }
        // Deletions, text templates and property assignments are built from their own endpoint,
        // the transaction GUID and the space id, without the spaces endpoint.
        if (type == Deletion.class) {
            return (IStore<T>) new DeletionRemoteStore(getTransactionGUID(), api.getDeletions(), containerId);
        }
        if (type == TextTemplate.class) {
            return (IStore<T>) new TextTemplateInSpaceRemoteStore(getTransactionGUID(), api.getTextTemplates(),
                    containerId);
        }
        // The last check carries the else, so any class not matched by one of the nine tests above
        // ends in an exception.
        if (type == PropertyAssignment.class) {
            return (IStore<T>) new PropertyAssignmentsInSpaceRemoteStore(getTransactionGUID(),
                    api.getPropertyAssignments(), containerId);
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
