/*
 * Defines the operations that the presenter and the proxy use to read access levels, remaining
 * uses, usage limits and the pack, and to record uses and begin trials.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

public interface SubscriptionService {
    void recordUse(Feature feature);

    void beginTrial(Feature feature);

    boolean wasPreviouslyUsed(Feature feature);

    int getUsageLimit(Feature feature);

    AccessLevel getAccessLevel(Feature feature);

    PackType getPack();

    int getRemainingUses(Feature feature);

    int getStatus(Feature feature);

    /**
     * Another name callers use for getAccessLevel.
     */
    default AccessLevel getFeatureAccess(Feature feature) {
        return getAccessLevel(feature);
    }
}
