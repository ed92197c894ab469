package com.meltalor.reportandrun;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import butterknife.internal.DebouncingOnClickListener;

import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.HashMap;

import ui.click.DebouncedClickListener;

/**
 * Runs a test under Robolectric with the app's own Application. The Application sets up some
 * things once per process (the cloud account with its database and REST client, the feedback
 * engine, the FileProvider roots, WorkManager, the click debouncers); Robolectric creates a new Application for every test in the
 * same JVM, so these are cleared after each test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        /** A crash fails the test instead of ending the JVM through the app's crash screen. */
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            if (RuntimeEnvironment.getApplication() instanceof ReportAndRunApplication) {
                ((ReportAndRunApplication) RuntimeEnvironment.getApplication()).setUseDefaultHandler(true);
            }
        }

        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try {
                CloudTestSupport.clear();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            ReflectionHelpers.setStaticField(Feedbacker.class, "instance", null);
            ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
            // Each Application chains onto the crash handler it finds: start the next one afresh.
            Thread.setDefaultUncaughtExceptionHandler(null);
            // A click that a test ends before the looper re-enables would block the next test's clicks.
            ReflectionHelpers.setStaticField(DebouncedClickListener.class, "enabled", true);
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        }
    }
}
