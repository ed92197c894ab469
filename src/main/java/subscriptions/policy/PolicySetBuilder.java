/*
 * Builds a PolicySet for one feature from one callback per access level, then either returns it
 * from build or hands it to the owning registry through register. Levels without a callback are
 * only logged as warnings, so a set may cover just some levels; adding a second callback for the
 * same level throws IllegalStateException.
 */
package subscriptions.policy;

import android.util.Log;

import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.AccessLevel;

import com.meltalor.reportandrun.common.feedbacker.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class PolicySetBuilder {
    private Feature store;
    private final Map<AccessLevel, ResultCallback<AccessLevel>> policies = new HashMap<>();
    private final PolicyRegistry manager;

    public PolicySetBuilder(PolicyRegistry policyRegistry) {
        this.manager = policyRegistry;
    }

    /**
     * PolicySet copies the map, so the builder can be used again, though the policies it already
     * holds carry over.
     */
    public PolicySet build() {
        verifyPolicies();
        return new PolicySet(store, policies);
    }

    public PolicySetBuilder withStore(Feature store) {
        this.store = store;
        return this;
    }

    /**
     * Add a policy
     *
     * @param state  to which the policy applies
     * @param policy for the given state
     */
    public PolicySetBuilder addPolicy(AccessLevel state, ResultCallback<AccessLevel> policy) {
        if (policies.containsKey(state)) {
            throw new IllegalStateException("Already have a policy for " + state);
        }
        policies.put(state, policy);
        return this;
    }

    public void register() {
        manager.register(build());
    }

    /**
     * Logs one warning for each AccessLevel constant that has no callback.
     */
    protected void verifyPolicies() {
        for (AccessLevel state : AccessLevel.values()) {
            if (!policies.containsKey(state)) {
                Log.w("AbstractBaseActivity", String.format("build: missing policy for %s with %s", store, state));
            }
        }
    }
}
