/*
 * Base class for sync services: it keeps syncing, cancelling and offline flags in atomics and
 * passes sync lifecycle events to listeners that it holds only through weak references. Subclasses
 * call the protected notify methods as a sync runs. Both notifySyncingStopped and
 * notifySyncingSuccessful clear the syncing and cancelling flags. cancelSync only raises a flag,
 * which running code can read through isCanceled. whenFinished builds on the listener list, giving
 * a Completable that ends at the next stoppedSyncing event.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.ICancelSignal;

import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Completable;

public class BaseSyncService implements ICancelSignal {
    /**
     * Listeners are held weakly, so a caller must keep its own strong reference or the listener
     * may vanish before it is notified.
     */
    private final List<WeakReference<SyncListener>> syncListeners;
    /**
     * Strong references to listeners that notifySyncingStopped unregisters; they also keep those
     * listeners alive until the stop.
     */
    private final List<SyncListener> removeListenersOnStop;
    protected final AtomicBoolean isSyncing;
    protected final AtomicBoolean isCancelling;
    protected final AtomicBoolean isOffline;

    public BaseSyncService() {
        syncListeners = new ArrayList<>();
        removeListenersOnStop = new ArrayList<>();
        isSyncing = new AtomicBoolean(false);
        isCancelling = new AtomicBoolean(false);
        isOffline = new AtomicBoolean(false);
    }

    /**
     * Walks backwards, so removing index i never shifts an entry not yet visited. Cleared
     * references are dropped and callbacks run in reverse registration order. A callback that
     * unregisters itself, as the whenFinished listener does, only removes an index already passed.
     */
    public static <T> void filterAndApply(List<WeakReference<T>> list, Consumer<T> callback) {
        for (int i = list.size() - 1; i >= 0; i--) {
            T element = list.get(i).get();
            if (element == null) {
                list.remove(i);
            } else {
                callback.accept(element);
            }
        }
    }

    /**
     * Synchronized on isSyncing, so an idle service ignores a cancel request; it cannot leak into
     * the next sync, because the stop and success notifications reset the flag.
     */
    public void cancelSync() {
        synchronized (isSyncing) {
            if (isSyncing.get()) {
                isCancelling.set(true);
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return isCancelling.get();
    }

    public boolean isOffline() {
        return isOffline.get();
    }

    public boolean isSyncing() {
        return isSyncing.get();
    }

    protected void notifyElementSynced(Object element) {
        synchronized (syncListeners) {
            filterAndApply(syncListeners, foundListener -> foundListener.elementSynced(BaseSyncService.this, element));
            Log.i("BaseSyncService", "notifyElementSynced: " + this.getClass().getSimpleName());
        }
    }

    protected void notifySyncingFailed(Throwable err) {
        synchronized (syncListeners) {
            filterAndApply(syncListeners, foundListener -> foundListener.failedSyncing(BaseSyncService.this, err));
            Log.i("BaseSyncService", "notifySyncingFailed: " + this.getClass().getSimpleName());
        }
    }

    protected void notifySyncingStarted() {
        synchronized (syncListeners) {
            filterAndApply(syncListeners, foundListener -> foundListener.startedSyncing(BaseSyncService.this));
            Log.i("BaseSyncService", "notifySyncingStarted: " + this.getClass().getSimpleName());
        }
    }

    /**
     * The flags are reset before the callbacks run, so listeners already see the service idle.
     * Remove-on-stop listeners are unregistered only after the callbacks, so they still get this
     * event. The monitor is reentrant, so unregistering inside the lock or a callback cannot
     * deadlock.
     */
    protected void notifySyncingStopped() {
        synchronized (syncListeners) {
            isSyncing.set(false);
            isCancelling.set(false);
            filterAndApply(syncListeners, foundListener -> foundListener.stoppedSyncing(BaseSyncService.this));

            for (SyncListener listener : removeListenersOnStop) {
                unregisterSyncListener(listener);
            }
            removeListenersOnStop.clear();
            Log.i("BaseSyncService", "notifySyncingStopped: " + this.getClass().getSimpleName());
        }
    }

    protected void notifySyncingSuccessful() {
        synchronized (syncListeners) {
            isSyncing.set(false);
            isCancelling.set(false);
            filterAndApply(syncListeners, foundListener -> foundListener.successfulSyncing(BaseSyncService.this));
            Log.i("BaseSyncService", "notifySyncingSuccessful: " + this.getClass().getSimpleName());
        }
    }

    public void registerSyncListener(SyncListener listener) {
        registerSyncListener(listener, false);
    }

    public void setOffline(boolean offline) {
        isOffline.set(offline);
    }

    /**
     * Compares by identity and removes only the latest matching registration. A listener
     * registered twice keeps one entry, and an unknown listener is ignored.
     */
    public void unregisterSyncListener(SyncListener listener) {
        synchronized (syncListeners) {
            for (int i = syncListeners.size() - 1; i >= 0; i--) {
                if (syncListeners.get(i).get() == listener) {
                    syncListeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * When the service is idle at call time, this completes at once. Otherwise the listener is
     * registered on subscription, since Completable.create is lazy. Registering it with
     * removeOnStop true lets the strong list keep the anonymous listener alive until the stop.
     */
    public Completable whenFinished() {
        return isSyncing() ?
                Completable.create(action -> registerSyncListener(new SyncListener() {
                    @Override
                    public void elementSynced(BaseSyncService syncService, Object element) {

                    }

                    @Override
                    public void failedSyncing(BaseSyncService syncService, Throwable error) {

                    }

                    @Override
                    public void startedSyncing(BaseSyncService syncService) {

                    }

                    @Override
                    public void stoppedSyncing(BaseSyncService syncService) {
                        action.onComplete();
                        Log.i("BaseSyncService", "whenFinished[stoppedSyncing]:");
                        unregisterSyncListener(this);
                    }

                    @Override
                    public void successfulSyncing(BaseSyncService syncService) {

                    }
                }, true)) : Completable.complete();
    }

    /**
     * Duplicates are allowed; each registration gets its own callbacks.
     */
    public void registerSyncListener(SyncListener listener, boolean removeOnStop) {
        synchronized (syncListeners) {
            syncListeners.add(new WeakReference<>(listener));
            if (removeOnStop) {
                removeListenersOnStop.add(listener);
            }
        }
    }

    /**
     * Each callback receives the calling service, so one listener can watch several services.
     * Callbacks run on the notifying thread while the listener lock is held.
     */
    public interface SyncListener {
        void elementSynced(BaseSyncService syncService, Object element);

        void failedSyncing(BaseSyncService syncService, Throwable error);

        void startedSyncing(BaseSyncService syncService);

        void stoppedSyncing(BaseSyncService syncService);

        void successfulSyncing(BaseSyncService syncService);
    }
}
