/*
 * Reacts to network changes by starting or cancelling a push sync for the current account. It does
 * nothing when nobody is logged in, automatic push is off, or the battery is below 20% on API 21
 * and above. Moving from wifi or ethernet to mobile data cancels a running sync. Otherwise the
 * network type selects which operation weights may be synced.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation.OperationWeight;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

import app.tracking.NetworkMonitor;
import app.tracking.NetworkType;

public class SyncNetworkChangeListener implements NetworkMonitor.Listener
{
	/**
	 * Metered networks exclude heavy operations.
	 */
	public static final OperationWeight[] METERED_WEIGHTS =
			new OperationWeight[]{OperationWeight.light, OperationWeight.normal};

	public static final OperationWeight[] UNMETERED_WEIGHTS =
			new OperationWeight[]{OperationWeight.light, OperationWeight.normal, OperationWeight.heavy};

	private final Context context;

	public SyncNetworkChangeListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onNetworkConnectivityChanged(NetworkType oldNetworkType, NetworkType newNetworkType)
	{
		if (!RepCloudAccount.isLoggedIn())
		{
			return;
		}
		if (!RepCloudAccount.getCurrent().getLocalPhoneSettings().automatically_push)
		{
			return;
		}
		// The capacity property exists only from API 21, so older devices skip the battery check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
			if (bm == null)
			{
				return;
			}
			int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			if (batLevel < 20L)
			{
				Log.i("SyncNetworkChange", "onNetworkConnectivityChanged: battery is too low");
				return;
			}
		}
		SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();
		// After cancelling, no new sync is started on the mobile network.
		if (syncService.isSyncing()
				&& newNetworkType.isMobile()
				&& oldNetworkType.isWifiOrEthernet())
		{
			// switched from wifi or ethernet to mobile data while syncing
			syncService.cancelSync();
			return;
		}
		OperationWeight[] syncPriorities;
		switch (newNetworkType)
		{
			// No connection or an unknown type starts nothing.
			case None:
			case Other:
				return;
			case Wifi:
			case Ethernet:
				syncPriorities = UNMETERED_WEIGHTS;
				break;
			// Every other network type is treated as metered.
			default:
				syncPriorities = METERED_WEIGHTS;
		}

		syncService.trySync(syncPriorities);
	}
}
