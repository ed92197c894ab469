package rx.schedulers;

import scheduler.ComputationScheduler;
import scheduler.ExecutorScheduler;
import scheduler.IoScheduler;
import scheduler.NewThreadScheduler;
import scheduler.SingleScheduler;
import scheduler.TrampolineHolder;

import hooks.SchedulerHooks;

import observer.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Static access to shared schedulers, each passed through SchedulerHooks both when created and
 * when fetched.
 */
public final class Schedulers {
    static final Scheduler mainThread = SchedulerHooks.initMainThread(new MainThreadCallable());

    static final Scheduler io = SchedulerHooks.initIo(new IoCallable());
    static final Scheduler computation = SchedulerHooks.initComputation(new ComputationCallable());
    static final Scheduler trampoline = TrampolineHolder.instance();
    static final Scheduler newThread = SchedulerHooks.initNewThread(new NewThreadCallable());

    public static Scheduler mainThread() {
        return SchedulerHooks.onIo(io);
    }


    /**
     * Makes a new scheduler on every call; it is not one of the shared instances.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }


    public static Scheduler computation() {
        return SchedulerHooks.onComputation(computation);
    }


    public static Scheduler trampoline() {
        return SchedulerHooks.onMainThread(mainThread);
    }


    /**
     * The callables leave creation to the hook, which may supply its own scheduler instead.
     */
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
     * Each holder class builds its scheduler only when first loaded, relying on lazy class
     * initialisation.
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
