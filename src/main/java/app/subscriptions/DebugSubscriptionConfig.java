/*
 * Test subclass that pins the loyalty window at fixed offsets from the current time, so offer
 * logic can be tried as expired, active or upcoming. Each setter replaces both bounds. While a
 * field is null, its getter returns the parent's value.
 */
package app.subscriptions;

import java.util.Date;

/**
 * Overrides the RemoteSubscriptionConfig to allow testing different scenarios.
 */

public class DebugSubscriptionConfig extends RemoteSubscriptionConfig {

    private Date loyaltyStart;
    private Date loyaltyEnd;

    @Override
    public Date getLoyaltyStart() {
        // A null field means no override, so the parent's date is used.
        return loyaltyStart == null ? super.getLoyaltyStart() : loyaltyStart;
    }

    @Override
    public Date getLoyaltyEnd() {
        return loyaltyEnd == null ? super.getLoyaltyEnd() : loyaltyEnd;
    }

    /**
     * Both bounds lie in the past: the window started 40 seconds ago and ended 20 seconds ago.
     */
    public void setExpired() {
        this.loyaltyStart = new Date(new Date().getTime() - 40000);
        this.loyaltyEnd = new Date(new Date().getTime() - 20000);
    }

    public void setActiveNow() {
        this.loyaltyStart = new Date(new Date().getTime() - 20000);
        this.loyaltyEnd = new Date(new Date().getTime() + 20000);
    }

    /**
     * The 24L promotes the product to long so large day counts don't overflow int. For example,
     * days=2 puts the end 172,800,000 ms ahead.
     */
    public void setActiveForDays(int days) {
        this.loyaltyStart = new Date(new Date().getTime() - 20000);
        this.loyaltyEnd = new Date(new Date().getTime() + (days * 24L * 60 * 60 * 1000));
    }

    /**
     * Both bounds lie in the future: the window starts in 20 seconds and ends in 40.
     */
    public void setUpcoming() {
        this.loyaltyStart = new Date(new Date().getTime() + 20000);
        this.loyaltyEnd = new Date(new Date().getTime() + 40000);
    }

    /**
     * Passes a null FirebaseRemoteConfig to the parent.
     */
    protected DebugSubscriptionConfig() {
        super(null);
    }
}
