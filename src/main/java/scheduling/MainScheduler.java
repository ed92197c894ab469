/*
 * Keeps one shared scheduler whose handler is bound to the main looper, so every posted runnable
 * runs on the UI thread.
 */
package scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main (UI) thread.
 */
public class MainScheduler {

    private static MainScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized MainScheduler getInstance() {
        if (instance == null) {
            instance = new MainScheduler();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        // The delay is converted to milliseconds; for example, 2 SECONDS becomes 2000.
        handler.postDelayed(runnable, unit.toMillis(delay));
    }
}
