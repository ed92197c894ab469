package app.subscriptions;

import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.localapp.subscriptions.PackType;

import java.util.Date;
import java.util.Map;

/**
 * Contains settings for any subscriptions that we may offer
 */

public interface SubscriptionConfig {
    /**
     * Implementations return null from getMaintenanceStart when no maintenance is set.
     * RemoteSubscriptionConfig then returns -1 for both durations, while NullSubscriptionConfig
     * returns 0 for the warning and -1 for the duration.
     */
    long getMaintenanceWarningDuration();

    /**
     * Boxed Long, but neither shown implementation returns null.
     */
    Long getMaintenanceDuration();

    /**
     * Null means no maintenance is scheduled.
     */
    Date getMaintenanceStart();

    /**
     * Returns the deprecated app version for the Cloud.
     *
     * @return deprecated Cloud version
     */
    int getDeprecatedCloudVersion();

     /**
     * The date we start running a promotional loyalty offer.
     *
     * @return start time for loyalty offer
     */
    Date getLoyaltyStart();

    /**
     * Returns the IDs of the products to offer, mapped to their tokens.
     * @param purchaseType the type of pack they've purchased
     * @return product IDs of packs we're offering
     */
    Map<String, DatedToken> getProductOffers(PackType purchaseType);

    /**
     * Returns the deprecated app version for the local app.
     *
     * @return deprecated local version
     */
    int getDeprecatedLocalVersion();

    /**
     * Returns the earliest local app version supported.
     *
     * @return earliest local version
     */
    int getEarliestLocalVersion();

      /**
     * The date we finish running a promotional loyalty offer.
     *
     * @return end time for loyalty offer
     */
    Date getLoyaltyEnd();

     /**
     * Returns the earliest app version supported by the Cloud.
     *
     * @return earliest Cloud version
     */
    int getEarliestCloudVersion();

    /**
     * Returns the ComPack cutoff date.
     *
     * @return ComPack cutoff date
     */
    Date getComPackCutoff();

    /**
     * When the app change (the loyalty offer window) starts; null when there is none.
     */
    default Date getAppChangeDate() {
        return getLoyaltyStart();
    }

    /**
     * Another name callers use for getMaintenanceWarningDuration.
     */
    default Long getMaintenanceLeadTime() {
        return getMaintenanceWarningDuration();
    }

}
