package subscriptions.policy;

import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionFeature;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionState;

import callbacks.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the caller's policy for a feature's current subscription state. The map is copied, so later
 * changes to the builder do not reach it.
 */
public class PolicySet {

    private final SubscriptionFeature store;
    /**
     * A map of policies for each subscription state, supplied by the clients
     */
    private final Map<SubscriptionState, ResultCallback<SubscriptionState>> policies;

    public PolicySet(SubscriptionFeature source, Map<SubscriptionState, ResultCallback<SubscriptionState>> policyMap) {
        this.store = source;
        this.policies = new HashMap<>(policyMap);
    }

    public void apply(SubscriptionState state) {
        // States with no policy are ignored; verifyPolicies only logs such gaps.
        if (policies.containsKey(state)) {
            policies.get(state).onResult(state);
        }
    }

    public SubscriptionFeature getStore() {
        return store;
    }

}
