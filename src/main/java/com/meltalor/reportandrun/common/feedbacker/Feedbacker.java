/*
 * Holds the feedback system's collaborators as one process-wide instance. initialize must run once
 * before getInstance, or getInstance throws. getActivityFeedbacker gives each Activity one
 * InteractionBroker built from a fresh presenter and the shared source, storage and user context.
 * It caches them under weak references so neither the Activity nor the broker is kept alive. Sync
 * and data clearing go to the syncer, storage and user context.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.JsonUtils;

public class Feedbacker {
    static private Feedbacker instance;
    private final IUserContext userContext;
    private final InteractionSource interactionSource;
    private final FeedbackStorage storage;
    private final PresenterFactory presenterFactory;
    private final Syncer syncer;
    private final StringTransformer stringTransformer;

    private Feedbacker(IUserContext userContext, InteractionSource interactionSource, FeedbackStorage storage, PresenterFactory presenterFactory, Syncer syncer, StringTransformer stringTransformer) {
        this.userContext = userContext;
        this.interactionSource = interactionSource;
        this.storage = storage;
        this.presenterFactory = presenterFactory;
        this.syncer = syncer;
        this.stringTransformer = stringTransformer;
    }

    /**
     * WeakReference keeps the default identity-based equals, so a new reference never finds an
     * existing key. Lookups therefore scan the entries in findActivityFeedback.
     */
    private Map<WeakReference<Activity>, WeakReference<InteractionBroker>> activityFeedbackers = new HashMap<>();

    private InteractionBroker findActivityFeedback(Activity searchActivity) {
        InteractionBroker searchBroker = null;

        // Iterates over a copy so that dead entries can be removed inside the loop without a
        // ConcurrentModificationException.
        for (Map.Entry<WeakReference<Activity>, WeakReference<InteractionBroker>> entry : new ArrayList<>(activityFeedbackers.entrySet())) {
            Activity entryActivity = entry.getKey().get();
            InteractionBroker entryBroker = entry.getValue().get();
            // Drops entries whose Activity or broker has been garbage collected. The broker is
            // held only weakly, so a broker the caller did not keep may be gone and gets rebuilt.
            if (entryActivity == null || entryBroker == null) {
                activityFeedbackers.remove(entry.getKey());
                continue;
            }
            // Compares by identity, so only the very same Activity object matches.
            if (entryActivity == searchActivity) {
                searchBroker = entryBroker;
                break;
            }
        }

        return searchBroker;
    }

    public static Feedbacker getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Cannot get feedbacker before it has been initialised.");
        }

        return instance;
    }

    public static void initialize(IUserContext userContext, InteractionSource interactionSource, FeedbackStorage storage, PresenterFactory presenterFactory, Syncer syncer, StringTransformer stringTransformer) {
        if (instance != null) {
            throw new IllegalStateException("Feedbacker is already initialised.");
        }
        instance = new Feedbacker(userContext, interactionSource, storage, presenterFactory, syncer, stringTransformer);
    }

    public boolean clearAll() {
        // Both clears run before the results are combined, so user data is cleared even when
        // clearing storage fails.
        boolean artifactsClear = storage.clear();
        boolean userCleared = userContext.clear();
        return artifactsClear && userCleared;
    }

    public <T> T fromJson(String jsonString, Class<T> cls) {
        return JsonUtils.fromJsonString(jsonString, cls);
    }

    public FeedbackStorage getStorage() {
        return storage;
    }

    public StringTransformer getStringTransformer() {
        return stringTransformer;
    }

    public IUserContext getUserContext() {
        return userContext;
    }

    public String toJson(Object value) {
        return JsonUtils.toJson(value);
    }

    public void triggerSync() {
        this.syncer.sync();
    }

    /**
     * Synchronized so two callers cannot both miss the cache and register two brokers for one
     * Activity.
     */
    public synchronized InteractionBroker getActivityFeedbacker(Activity activityContext) {
        InteractionBroker activityFeedbacker = findActivityFeedback(activityContext);

        if (activityFeedbacker != null) {
            return activityFeedbacker;
        }

        InteractionPresenter interactionPresenter = presenterFactory.createPresenter(activityContext);
        activityFeedbacker = new InteractionBroker(userContext, interactionPresenter, interactionSource, storage);
        activityFeedbackers.put(new WeakReference<>(activityContext), new WeakReference<>(activityFeedbacker));
        return activityFeedbacker;
    }
}
