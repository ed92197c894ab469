/*
 * Wraps another SubscriptionService and forwards every call to it, except that getAccessLevel can
 * be forced to a single level through setOverride. setPack clears the override and swaps in a new
 * ContextModuleAccessFinder built on that pack's PackAccessPolicy, so later getPack and usage
 * calls reflect the new pack. The four update and unlock methods reach that finder only when the
 * current delegate is one, and do nothing otherwise.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.content.Context;

import app.subscriptions.SubscriptionConfig;

public class SubscriptionProxy implements SubscriptionService {
    private Context context;
    private SubscriptionConfig store;
    private boolean overrideActive;
    private AccessLevel overrideLevel;
    private PackType overridePack;


    private SubscriptionService delegate;

    /**
     * Wraps a service (for a debug build) without any override active.
     */
    public SubscriptionProxy(Context context, SubscriptionConfig store, SubscriptionService delegate) {
        // overrideActive starts false, so access levels come from the delegate until setOverride
        // is called.
        this.context = context;
        this.store = store;
        this.delegate = delegate;
    }

    @Override
    public void recordUse(Feature feature) {
        delegate.recordUse(feature);
    }

    @Override
    public void beginTrial(Feature feature) {
        delegate.beginTrial(feature);
    }

    @Override
    public boolean wasPreviouslyUsed(Feature feature) {
        return delegate.wasPreviouslyUsed(feature);
    }

    @Override
    public int getUsageLimit(Feature feature) {
        return delegate.getUsageLimit(feature);
    }

    @Override
    public AccessLevel getAccessLevel(Feature feature) {
        // While an override is active, a non-null overridePack is mapped through a new
        // PackAccessPolicy; otherwise overrideLevel is returned for every feature, so Denied, for
        // example, blocks all of them.
        if (!overrideActive)
            return delegate.getAccessLevel(feature);
        else if (overridePack != null)
            return new PackAccessPolicy(overridePack).getAccessLevel(feature);
        else
            return overrideLevel;
    }

    @Override
    public PackType getPack() {
        return delegate.getPack();
    }

    @Override
    public int getRemainingUses(Feature feature) {
        return delegate.getRemainingUses(feature);
    }

    @Override
    public int getStatus(Feature feature) {
        return delegate.getStatus(feature);
    }

    public void setOverride(AccessLevel accessLevel) {
        overrideActive = true;
        overrideLevel = accessLevel;
        // Clearing overridePack makes getAccessLevel return overrideLevel instead of consulting a
        // pack table.
        overridePack = null;
    }

    public void setPack(PackType pack) {
        overrideActive = false;
        // Each new finder reuses the context and store kept from the constructor, and the previous
        // delegate is dropped.
        this.delegate = new ContextModuleAccessFinder(context, new PackAccessPolicy(pack), store);
    }

    public void resumeUpdates() {
        if (delegate instanceof ContextModuleAccessFinder)
            ((ContextModuleAccessFinder) delegate).refreshUserAccess();
    }

    public void pauseUpdates() {
        if (delegate instanceof ContextModuleAccessFinder)
            ((ContextModuleAccessFinder) delegate).clearUsageData();
    }

    public void setNotifications(boolean value) {
        if (delegate instanceof ContextModuleAccessFinder)
            ((ContextModuleAccessFinder) delegate).setAccountUnlocked(value);
    }

    public void setAutoRenew(boolean value) {
        if (delegate instanceof ContextModuleAccessFinder)
            ((ContextModuleAccessFinder) delegate).setManagedUnlocked(value);
    }
}
