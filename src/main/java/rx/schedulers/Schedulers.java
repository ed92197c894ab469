/*
 * Each plugin-managed scheduler is built from a Callable that returns its holder class's static
 * instance, and the RxJavaPlugins init hooks can replace that instance. mainThread is backed by a
 * SingleScheduler and registered through the single-scheduler hooks.
 */
package rx.schedulers;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Static access to shared schedulers, each passed through RxJavaPlugins both when created and
 * when fetched, except the trampoline, which runs work on the calling thread.
 */
public final class Schedulers {
    /**
     * Goes through the single-scheduler init and fetch hooks, so a handler installed for those
     * hooks changes this scheduler as well.
     */
    static final Scheduler mainThread = RxJavaPlugins.initSingleScheduler(new MainThreadCallable());

    static final Scheduler io = RxJavaPlugins.initIoScheduler(new IoCallable());
    static final Scheduler computation = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler trampoline = TrampolineScheduler.instance();
    static final Scheduler newThread = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    public static Scheduler mainThread() {
        return RxJavaPlugins.onSingleScheduler(mainThread);
    }


    /**
     * Creates a new scheduler on every call, with no plugin hook involved; false selects workers
     * that are not interrupted on disposal.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }


    /**
     * Returns the handler's replacement when an onComputationScheduler handler is set, and
     * otherwise the field.
     */
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computation);
    }


    public static Scheduler trampoline() {
        return trampoline;
    }


    static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    static final class MainThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return MainThreadHolder.INSTANCE;
        }
    }


    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }


    static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }


    /**
     * Each instance lives in its own nested class and is created when its Callable first reads
     * INSTANCE.
     */
    static final class NewThreadHolder {
        static final Scheduler INSTANCE = new NewThreadScheduler();
    }


    static final class ComputationHolder {
        static final Scheduler INSTANCE = new ComputationScheduler();
    }


    static final class IoHolder {
        static final Scheduler INSTANCE = new IoScheduler();
    }


    static final class MainThreadHolder {
        static final Scheduler INSTANCE = new SingleScheduler();
    }

}
