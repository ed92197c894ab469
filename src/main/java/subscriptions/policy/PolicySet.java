/*
 * Pairs a feature with callbacks keyed by access level; apply runs only the callback for the given
 * level and does nothing for a level that has none.
 */
package subscriptions.policy;

import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.AccessLevel;

import com.meltalor.reportandrun.common.feedbacker.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class PolicySet {

    private final Feature store;
    /**
     * A map of policies for each subscription state, supplied by the clients
     */
    private final Map<AccessLevel, ResultCallback<AccessLevel>> policies;

    public PolicySet(Feature source, Map<AccessLevel, ResultCallback<AccessLevel>> policyMap) {
        this.store = source;
        // Copies the map, so later additions to the builder's map do not reach an already built
        // set.
        this.policies = new HashMap<>(policyMap);
    }

    public void apply(AccessLevel state) {
        if (policies.containsKey(state)) {
            policies.get(state).onResult(state);
        }
    }

    public Feature getStore() {
        return store;
    }

}
