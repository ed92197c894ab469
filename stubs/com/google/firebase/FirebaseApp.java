// Stand-in for firebase-common's com.google.firebase.FirebaseApp: the process's Firebase apps,
// of which the app initialises only the default one.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> INSTANCES = new LinkedHashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (INSTANCES) {
            return new ArrayList<>(INSTANCES.values());
        }
    }

    /**
     * Always registers under the default name; the library also has overloads that take an app
     * name, and one that reads the FirebaseOptions from resources itself.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (context == null) {
            throw new IllegalArgumentException("Application context cannot be null.");
        }
        if (options == null) {
            throw new IllegalArgumentException("FirebaseOptions cannot be null.");
        }
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
            }
            final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            final FirebaseApp app = new FirebaseApp(appContext, DEFAULT_APP_NAME, options);
            INSTANCES.put(DEFAULT_APP_NAME, app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (INSTANCES) {
            final FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
