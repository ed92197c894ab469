package app.subscriptions;

import android.app.Activity;
import android.os.Bundle;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.localapp.subscriptions.PackType;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.StringUtils;

/**
 * Fetches configuration from Firebase RemoteConfig
 */

public class RemoteSubscriptionConfig implements SubscriptionConfig {

    /**
     * This single format instance is shared by every date parser in the class. Locale.UK fixes
     * parsing regardless of device locale, but no time zone is set, so the device default zone
     * applies.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.UK);

    // set if error previously reported
    private static boolean fallbackErrorReported = false;

    private final FirebaseRemoteConfig remoteConfig;

    /**
     * Instances come from create, or from subclasses that pass a null config.
     */
    protected RemoteSubscriptionConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        remoteConfig = firebaseRemoteConfig;
    }

    /**
     * Returns NullSubscriptionConfig when no remote config can be obtained. context may be null,
     * in which case the callback is registered without an activity.
     */
    public static SubscriptionConfig create(Activity context) {
        FirebaseRemoteConfig remoteConfig = getRemoteConfigOrNull();

        // if we can't get access to remote config just use a fallback.
        if(remoteConfig == null) {
            return new NullSubscriptionConfig();
        }

        //Set Config Settings
        remoteConfig.setConfigSettings(
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build()
        );

        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        long throttle;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            throttle = 0;
        } else {
            // 3600 × 6 × 1000 = 21,600,000 ms, which is six hours. The other branch uses 0.
            long sixHours = (3600 * 6 * 1000);
            throttle = sixHours;
        }

        //Fetch config
        if (context != null) {
            remoteConfig.fetch(throttle).addOnCompleteListener(context, task -> {
                activateOnFetch(remoteConfig, task);
            });
        } else {
            remoteConfig.fetch(throttle).addOnCompleteListener(task -> {
                activateOnFetchAsync(remoteConfig, task);
            });
        }

        return new RemoteSubscriptionConfig(remoteConfig);
    }

        /**
         * A null type is treated as PostComPack. ComPack yields null, which getProductOffers turns
         * into an empty map. FooterUnlocked and PreComPack read the legacy key, and every other
         * type reads the general key.
         */
        private String getComPackProductId(PackType purchaseType) {
        // where there's no type, fall back to PostComPack
        if (purchaseType == null) {
            purchaseType = PackType.PostComPack;
        }

            String prodId = null;
            switch (purchaseType) {
                // ComPack has no product to offer
                case ComPack: {
                    prodId = null;
                } break;

                // older types use the legacy product id
                case FooterUnlocked:
                case PreComPack: {
                    prodId = remoteConfig.getString("com_pack_legacy_product_id");
                } break;

                default: {
                    prodId = remoteConfig.getString("com_pack_general_product_id");
                }
            }

            return prodId;
    }

    private static void activateOnFetch(FirebaseRemoteConfig remoteConfig, Task task) {
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
        }
    }

    private static void activateOnFetchAsync(FirebaseRemoteConfig remoteConfig, Task task) {
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
        }
    }

    /**
     * Returns null when the getter throws IllegalStateException. The analytics event is sent at
     * most once per process, because the static flag is set even when reporting fails, so it is
     * never retried.
     */
    private static FirebaseRemoteConfig getRemoteConfigOrNull() {
        FirebaseRemoteConfig remoteConfig = null;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }
        catch(IllegalStateException ex) {
            if(!fallbackErrorReported) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("exception_type", "firebase not init");
                    ReportAndRunApplication.analyticsTracker.logEvent("error", bundle);
                }
                catch(Exception ex2) {
                    // no way to report exception
                }
                fallbackErrorReported = true;
            }
        }

        return remoteConfig;
    }

    public long getMaintenanceWarningDuration() {
        // Both durations are read only when a maintenance start parses, and are -1 otherwise.
        // getMaintenanceDuration therefore never returns null.
        return getMaintenanceStart() != null ? remoteConfig.getLong("next_repcloud_maintenance_warning_duration") : -1;
    }

    public Long getMaintenanceDuration() {
        return getMaintenanceStart() != null ? remoteConfig.getLong("next_repcloud_duration") : -1;
    }

    /**
     * A blank or unparsable value yields null, meaning no maintenance is set.
     */
    public Date getMaintenanceStart() {
        String maintenance = remoteConfig.getString("next_repcloud_maintenance");

        // if key not set return null
        if(StringUtils.isBlankString(maintenance)) {
            return null;
        }

        try {
            return DATE_FORMAT.parse(maintenance);
        }
        catch(ParseException ex) {
            return null;
        }
    }

    /**
     * Returns the deprecated app version for the Cloud.
     *
     * @return deprecated Cloud version
     */
    public int getDeprecatedCloudVersion() {
        return (int)remoteConfig.getLong("deprecated_version_for_cloud");
    }

      /**
     * The date we start running a promotional loyalty offer.
     *
     * @return start time for loyalty offer
     */
    public Date getLoyaltyStart() {
            String startDate = "2021/07/21 12:00:00";


            // if no date set return the fallback
            if(StringUtils.isBlankString(startDate)) {
                return NullSubscriptionConfig.LOYALTY_START_DATE;
            }

            try {
                return DATE_FORMAT.parse(startDate);
            }
            catch(ParseException ex) {
                return NullSubscriptionConfig.LOYALTY_START_DATE;
            }
    }

    /**
     * Returns the IDs of the products to offer, mapped to their tokens.
     * @param purchaseType the type of pack they've purchased
     * @return product IDs of packs we're offering
     */
    public Map<String, DatedToken> getProductOffers(PackType purchaseType) {
        if (purchaseType == null) {
            purchaseType = PackType.PostComPack;
        }

        // if loyalty is live offer the loyalty and general product ids, otherwise the regular id
        if(getLoyaltyStart() != null && getLoyaltyStart().before(new Date())
                && getLoyaltyEnd() != null && getLoyaltyEnd().after(new Date()) && purchaseType != PackType.ComPack) {

            // Reached only when both loyalty dates are non-null, now is strictly after the start
            // and before the end, and the type is not ComPack.
            String loyaltyProdId = remoteConfig.getString("com_pack_loyalty_product_id");
            String generalProdId = remoteConfig.getString("com_pack_general_product_id");

            Map<String, DatedToken> tokens = new HashMap<>();

            // Blank ids are skipped, so the map can be empty. Only the loyalty token carries an
            // end date. If both keys hold the same id, the general token replaces the loyalty one.
            if(!StringUtils.isBlankString(loyaltyProdId)) {
                tokens.put(loyaltyProdId, new DatedToken(loyaltyProdId, getLoyaltyEnd()));
            }

            if(!StringUtils.isBlankString(generalProdId)) {
                tokens.put(generalProdId, new DatedToken(generalProdId));
            }

            return tokens;
        }
        else {
            String prodId = getComPackProductId(purchaseType);
            if (prodId == null) return Collections.emptyMap();
            else return Collections.singletonMap(prodId, new DatedToken(prodId));
        }
    }

    /**
     * Returns the deprecated app version for the local app.
     *
     * @return deprecated local version
     */
    public int getDeprecatedLocalVersion() {
        return (int)remoteConfig.getLong("deprecated_version_for_local");
    }

    /**
     * Returns the earliest local app version supported.
     *
     * @return earliest local version
     */
    @Override
    public int getEarliestLocalVersion() {
        return (int)remoteConfig.getLong("earliest_version_for_local");
    }

    /**
     * The date we finish running a promotional loyalty offer.
     *
     * @return end time for loyalty offer
     */
    @Override
    public Date getLoyaltyEnd() {
        String startDate = "2021/06/23 12:00:00";

        // if no date set return the fallback
        if(StringUtils.isBlankString(startDate)) {
            return NullSubscriptionConfig.LOYALTY_END_DATE;
        }

        try {
            return DATE_FORMAT.parse(startDate);
        }
        catch(ParseException ex) {
            return NullSubscriptionConfig.LOYALTY_END_DATE;
        }
    }

          /**
     * Returns the earliest app version supported by the Cloud.
     *
     * @return earliest Cloud version
     */
    public int getEarliestCloudVersion() {
        return (int)remoteConfig.getLong("earliest_version_for_cloud");
    }

    /**
     * Returns the ComPack cutoff date.
     *
     * @return ComPack cutoff date
     */
    @Override
    public Date getComPackCutoff() {
        // Never returns null, because a blank or unparsable value falls back to the fixed
        // NullSubscriptionConfig cutoff.
        String dateString = remoteConfig.getString("com_pack_cutoff_date");

        // if key not set return the fallback
        if(StringUtils.isBlankString(dateString)) {
            return NullSubscriptionConfig.COM_PACK_CUTOFF_DATE;
        }

        try {
            return DATE_FORMAT.parse(dateString);
        }
        catch(ParseException ex) {
            return NullSubscriptionConfig.COM_PACK_CUTOFF_DATE;
        }
    }
}
