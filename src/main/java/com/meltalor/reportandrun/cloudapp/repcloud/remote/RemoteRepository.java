/*
 * Maps RepCloud model classes to remote data access objects built on the service proxies of one
 * RepCloudAPI. getStore returns a new store for nine model classes, and within returns a new
 * nested repository for six of them, scoped to the remote id of a containing resource. Both pass
 * along the transaction guid this repository was created with, and identify produces a copy
 * carrying another guid. Classes are matched with ==, so subclasses of the listed models are not
 * recognised and end in UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.ReportGroupRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.ReportItemGroupRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.ReportItemRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.ReportRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.SpaceRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories.UserRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.PropertyAssignmentsRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportGroupsRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportImagesRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportItemGroupsRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportItemsRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportsRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.SpaceRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.TextTemplateRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.UserRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class RemoteRepository implements IRepository {
	private final RepCloudAPI api;
	/**
	 * Null when built with the one-argument constructor. It is handed unchanged to every store and
	 * nested repository created here, so all of them carry the same value.
	 */
	private final String transaction_guid;

	public RemoteRepository(RepCloudAPI api) {
		this.api = api;
		this.transaction_guid = null;
	}

	/**
	 * Used by identify; the same api reference is kept, so both repositories talk through the same
	 * service proxies and http client.
	 */
	public RemoteRepository(RepCloudAPI api, String transaction_guid) {
		this.api = api;
		this.transaction_guid = transaction_guid;
	}

	/**
	 * Exposes the RepCloudAPI whose services back every store and nested repository built here.
	 */
	public RepCloudAPI getApi()
	{
		return api;
	}

	/**
	 * The unchecked casts hold because each branch returns the store written for exactly the class
	 * it compared against. A fresh store object is built on every call, so callers that want to
	 * reuse one must keep the returned store themselves.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> resourceClass) {
		if (resourceClass == Space.class) {
			return (IStore<T>)new SpaceRemoteStore(this.transaction_guid, api.getSpaces());
		} else if (resourceClass == ReportGroup.class) {
			return (IStore<T>) new ReportGroupsRemoteStore(this.transaction_guid, api.getReportGroups());
		} else if (resourceClass == Report.class) {
			return (IStore<T>) new ReportsRemoteStore(this.transaction_guid, api.getReports());
		} else if (resourceClass == ReportItemGroup.class) {
			return (IStore<T>) new ReportItemGroupsRemoteStore(this.transaction_guid, api.getReportItemGroups());
		} else if (resourceClass == ReportItem.class) {
			return (IStore<T>) new ReportItemsRemoteStore(this.transaction_guid, api.getReportItems());
		} else if (resourceClass == ReportImage.class) {
			return (IStore<T>) new ReportImagesRemoteStore(this.transaction_guid, api.getReportImages());
		} else if (resourceClass == User.class) {
			return (IStore<T>) new UserRemoteStore(this.transaction_guid, api.getUsers());
		} else if (resourceClass == TextTemplate.class) {
			return (IStore<T>) new TextTemplateRemoteStore(this.transaction_guid, api.getTextTemplates());
		} else if (resourceClass == PropertyAssignment.class) {
			return (IStore<T>) new PropertyAssignmentsRemoteStore(this.transaction_guid, api.getPropertyAssignments());
		}

		// Any class not listed above ends here, and so does a null class, since null never equals
		// any of the compared classes.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns a new repository sharing this api but carrying tx_guid, leaving this one unchanged;
	 * identify(null) yields one whose stores receive a null guid.
	 */
	public IRepository identify(String tx_guid)
	{
		return new RemoteRepository(this.api, tx_guid);
	}

	/**
	 * Only Space, ReportGroup, Report, ReportItemGroup, ReportItem and User have nested
	 * repositories; ReportImage, TextTemplate and PropertyAssignment work with getStore but fall
	 * through to the exception here.
	 */
	@Override
	public <T extends BaseRepCloudModel> IRepository within(
			Class<T> resourceClass,
			SharedResourceId memberContainingResourceId) {
		if (resourceClass == Space.class) {
			// memberContainingResourceId is dereferenced in every matching branch, so it must not
			// be null when the class matches; only its remote id is passed on.
			return new SpaceRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}
		else if (resourceClass == ReportGroup.class) {
			return new ReportGroupRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}
		else if (resourceClass == Report.class) {
			return new ReportRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}
		else if (resourceClass == ReportItemGroup.class) {
			return new ReportItemGroupRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}
		else if (resourceClass == ReportItem.class) {
			return new ReportItemRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}
		else if (resourceClass == User.class) {
			return new UserRepository(api, memberContainingResourceId.getRemoteId(), this.transaction_guid);
		}

		throw new UnsupportedOperationException();
	}
}
