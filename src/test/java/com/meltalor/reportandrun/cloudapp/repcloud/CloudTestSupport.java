package com.meltalor.reportandrun.cloudapp.repcloud;

import android.content.Context;
import android.os.Looper;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;

import org.robolectric.shadows.ShadowLooper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.tracking.NetworkMonitor;
import app.tracking.NetworkType;
import cloudserver.CloudServer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SimpleSyncListener;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the stand-in cloud server on loopback, points the app at it, and gives each test a fresh
 * cloud session: the account, its database and the REST client are process-wide singletons, so
 * they are cleared between tests.
 */
public final class CloudTestSupport {

    /** A network monitor that reports the given connection and never changes by itself. */
    public static final class FixedNetwork implements NetworkMonitor {
        final List<Listener> listeners = new ArrayList<>();
        NetworkType state;

        public FixedNetwork(NetworkType state) {
            this.state = state;
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public NetworkType getState() {
            return state;
        }
    }

    private CloudTestSupport() {
    }

    public static CloudServer startServer() throws Exception {
        CloudServer server = CloudServer.start();
        server.useForApp();
        return server;
    }

    /**
     * A started server that knows the user, and the account initialised on the given network and
     * logged in as that user.
     */
    public static CloudServer signedIn(String user, NetworkType network) throws Exception {
        CloudServer server = startServer();
        initialiseAccount(RuntimeEnvironment.getApplication(), new FixedNetwork(network));
        server.addUser(user, "secret");
        io(() -> RepCloudAccount.login(user, "secret").blockingGet());
        return server;
    }

    /** RepCloudAccount.initialise as the application calls it, after clearing any earlier session. */
    public static void initialiseAccount(Context context, NetworkMonitor network) throws Exception {
        clear();
        RepCloudAccount.initialise(context, network);
    }

    public static void clear() throws Exception {
        try {
            LocalDatabase.getInstance();
            LocalDatabase.terminate();
        } catch (IllegalStateException notOpen) {
            // no database open
        }
        for (String name : new String[]{"context", "networkConnectivity", "db", "api", "repCloudAccount", "authToken", "resetToken"}) {
            setStatic(RepCloudAccount.class, name, null);
        }
        setStatic(RepCloudAPI.class, "instance", null);
    }

    /**
     * Starts a push of every pending operation, as the worker does, and waits until the sync
     * service reports that it stopped.
     */
    public static void pushAll(SyncService syncService) throws InterruptedException {
        runSync(syncService, () -> syncService.trySync(PendingOperation.OperationWeight.ALL));
    }

    /** Runs the start of a sync and waits until the sync service reports that it stopped. */
    public static void runSync(SyncService syncService, Runnable start) throws InterruptedException {
        CountDownLatch stopped = new CountDownLatch(1);
        BaseSyncService.SyncListener listener = new SimpleSyncListener() {
            @Override
            public void stoppedSyncing(BaseSyncService service) {
                stopped.countDown();
            }
        };
        syncService.registerSyncListener(listener, true);
        start.run();
        // the main looper is run meanwhile: work scheduled through it (WorkManager) goes on
        long until = System.currentTimeMillis() + 60_000;
        while (!stopped.await(50, TimeUnit.MILLISECONDS)) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("the sync did not stop within a minute");
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
        }
        syncService.unregisterSyncListener(listener);
    }

    /** Runs blocking app code off the main thread, as the app does. */
    public static <V> V io(Callable<V> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
