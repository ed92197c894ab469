package app.subscriptions;

import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.localapp.subscriptions.PackType;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Fallback subscription config, used when remote config is unavailable.
 */
public class NullSubscriptionConfig implements SubscriptionConfig {

    /**
     * This fixed cutoff is also the fallback RemoteSubscriptionConfig uses when its remote value
     * is blank or unparsable. GregorianCalendar uses the device's default time zone, so the exact
     * instant depends on the zone.
     */
    public static final Date COM_PACK_CUTOFF_DATE = new GregorianCalendar(2018, Calendar.JULY, 28, 12, 0, 0).getTime();

    /**
     * Null means no loyalty offer. RemoteSubscriptionConfig returns these when its dates are blank
     * or unparsable, and getProductOffers treats null as no live offer.
     */
    public static final Date LOYALTY_START_DATE = null;
    public static final Date LOYALTY_END_DATE = null;

    /**
     * With no maintenance start, the warning duration here is 0 and the duration is -1.
     */
    public long getMaintenanceWarningDuration() {
        return 0;
    }

    public Long getMaintenanceDuration() {
        return -1L;
    }

    public Date getMaintenanceStart() {
        return null;
    }

    /**
     * Returns the deprecated app version for the Cloud.
     * @return deprecated Cloud version
     */
    public int getDeprecatedCloudVersion() {
        return 0;
    }

    /**
     * The date we start running a promotional loyalty offer.
     * @return start time for loyalty offer
     */
    @Override
    public Date getLoyaltyStart() {
        return LOYALTY_START_DATE;
    }

    /**
     * Returns the IDs of the products to offer, mapped to their tokens.
     * @param purchaseType the type of pack they've purchased
     * @return product IDs of packs we're offering
     */
    @Override
    public Map<String, DatedToken> getProductOffers(PackType purchaseType) {
        // Without remote config no products are offered, for any pack type.
        return Collections.emptyMap();
    }

    /**
     * Returns the deprecated app version for the local app.
     * @return deprecated local version
     */
    @Override
    public int getDeprecatedLocalVersion() {
        return 0;
    }

    @Override
    public int getEarliestLocalVersion() {
        return 0;
    }

    /**
     * The date we finish running a promotional loyalty offer.
     *
     * @return end time for loyalty offer
     */
    @Override
    public Date getLoyaltyEnd() {
        return LOYALTY_END_DATE;
    }

    /**
     * Returns the earliest app version supported by the Cloud.
     *
     * @return earliest Cloud version
     */
    public int getEarliestCloudVersion() {
        return 0;
    }

    /**
     * Returns the ComPack cutoff date.
     *
     * @return ComPack cutoff date
     */
    @Override
    public Date getComPackCutoff() {
        return COM_PACK_CUTOFF_DATE;
    }
}
