/*
 * Holds registered policy sets; applyAll asks the subscription service for each set's access level
 * and applies it, in registration order.
 */
package subscriptions.policy;

import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import java.util.ArrayList;
import java.util.List;

public class PolicyRegistry {
    /**
     * Duplicates are kept, so a set registered twice runs twice.
     */
    List<PolicySet> policySets = new ArrayList<>();
    private final SubscriptionService source;

    public PolicyRegistry(SubscriptionService source) {
        this.source = source;
    }

    public void register(PolicySet set) {
        policySets.add(set);
    }

    public void applyAll() {
        for (PolicySet set : policySets) {
            set.apply(source.getAccessLevel(set.getStore()));
        }
    }

    public PolicySetBuilder builder() {
        return new PolicySetBuilder(this);
    }

}
