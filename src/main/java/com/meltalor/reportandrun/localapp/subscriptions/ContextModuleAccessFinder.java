package com.meltalor.reportandrun.localapp.subscriptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.billingclient.api.Purchase;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.BillingService;
import com.meltalor.reportandrun.common.billing.ProductIds;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import java.util.Date;
import java.util.List;

import app.subscriptions.NullSubscriptionConfig;
import app.subscriptions.SubscriptionConfig;

/**
 * The app's SubscriptionService. Use counters, first-use marks and trial starts are kept per
 * feature in SharedPreferences. The pack comes from the last successful check of the active
 * purchases (a pack product gives ComPack, the footer product FooterUnlocked); without one it
 * comes from the install date against the config's ComPack cut-off (PreComPack before it,
 * PostComPack after). A cloud membership with a feature upgrade (setAccountUnlocked) or a managed
 * account (setManagedUnlocked) gives Full access to every feature while it lasts; neither is
 * stored, so each run waits for the membership to be loaded again.
 */
public class ContextModuleAccessFinder implements SubscriptionService {
    static final String PREFS_NAME = "module_access";
    private static final String KEY_USES = "uses_";
    private static final String KEY_USED = "used_";
    private static final String KEY_TRIAL_START = "trial_start_";
    private static final String KEY_PURCHASED_PACK = "purchased_pack";

    private final Context context;
    private final SubscriptionConfig config;
    /**
     * Set only by SubscriptionProxy.setPack (debug); null means the pack is worked out here.
     */
    private final PackAccessPolicy fixedPolicy;
    private final SharedPreferences prefs;
    private BillingApi billing;
    private volatile PackType pack;
    private volatile boolean accountUnlocked;
    private volatile boolean managedUnlocked;

    public ContextModuleAccessFinder(Context context, SubscriptionConfig config) {
        this(context, null, config);
    }

    public ContextModuleAccessFinder(Context context, PackAccessPolicy policy, SubscriptionConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config != null ? config : new NullSubscriptionConfig();
        this.fixedPolicy = policy;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.pack = policy != null ? policy.getPack() : readPack();
    }

    /**
     * Free uses of a metered feature. Features that are never metered have none.
     */
    @Override
    public int getUsageLimit(Feature feature) {
        switch (feature) {
            case ReportCreation:
            case FullPageImage:
                return 10;
            case DOCX:
                return 5;
            case Paragraphs:
            case TextTemplates:
                return 25;
            default:
                return 0;
        }
    }

    /**
     * Counts one use of the feature and records when its trial began.
     */
    @Override
    public synchronized void beginTrial(Feature feature) {
        final SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_TRIAL_START + feature.name())) {
            editor.putLong(KEY_TRIAL_START + feature.name(), System.currentTimeMillis());
        }
        editor.putInt(KEY_USES + feature.name(), getStatus(feature) + 1).apply();
    }

    /**
     * Null until beginTrial is first called for the feature.
     */
    public Date getTrialStart(Feature feature) {
        final long start = prefs.getLong(KEY_TRIAL_START + feature.name(), -1);
        return start < 0 ? null : new Date(start);
    }

    @Override
    public void recordUse(Feature feature) {
        prefs.edit().putBoolean(KEY_USED + feature.name(), true).apply();
    }

    @Override
    public boolean wasPreviouslyUsed(Feature feature) {
        return prefs.getBoolean(KEY_USED + feature.name(), false);
    }

    /**
     * The number of uses counted so far.
     */
    @Override
    public int getStatus(Feature feature) {
        return prefs.getInt(KEY_USES + feature.name(), 0);
    }

    /**
     * -1 (no limit) for Full access, the free uses left for metered access, 0 otherwise.
     */
    @Override
    public int getRemainingUses(Feature feature) {
        final AccessLevel level = getAccessLevel(feature);
        if (level == AccessLevel.Full) {
            return -1;
        } else if (level.isMetered()) {
            return Math.max(0, getUsageLimit(feature) - getStatus(feature));
        }
        return 0;
    }

    @Override
    public AccessLevel getAccessLevel(Feature feature) {
        if (isUnlocked()) {
            return AccessLevel.Full;
        }
        return (fixedPolicy != null ? fixedPolicy : new PackAccessPolicy(pack)).getAccessLevel(feature);
    }

    /**
     * A member with a feature upgrade has everything ComPack gives.
     */
    @Override
    public PackType getPack() {
        return isUnlocked() ? PackType.ComPack : pack;
    }

    private boolean isUnlocked() {
        return accountUnlocked || managedUnlocked;
    }

    public void setAccountUnlocked(boolean unlocked) {
        accountUnlocked = unlocked;
    }

    public void setManagedUnlocked(boolean unlocked) {
        managedUnlocked = unlocked;
    }

    /**
     * Reads the stored pack again and asks billing for the active purchases; the answer updates
     * the pack when it arrives.
     */
    public void refreshUserAccess() {
        if (fixedPolicy == null) {
            pack = readPack();
        }
        getBilling().queryActiveSubscriptions(this::onActivePurchases);
    }

    /**
     * Forgets the use counters, first-use marks and trial starts; purchases are kept.
     */
    public synchronized void clearUsageData() {
        final SharedPreferences.Editor editor = prefs.edit();
        for (Feature feature : Feature.values()) {
            editor.remove(KEY_USES + feature.name())
                    .remove(KEY_USED + feature.name())
                    .remove(KEY_TRIAL_START + feature.name());
        }
        editor.apply();
    }

    /**
     * A failed check leaves the last known pack in place; a successful one replaces it, so an
     * expired or refunded purchase stops counting.
     */
    void onActivePurchases(BillingApi api, List<SubPurchase> purchases, Exception error) {
        if (error != null || purchases == null) {
            return;
        }
        PackType purchased = null;
        for (SubPurchase purchase : purchases) {
            if (purchase.getState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (ProductIds.isPackProduct(purchase.getSku())) {
                purchased = PackType.ComPack;
            } else if (purchased == null && ProductIds.isUnlockReportFooter(purchase.getSku())) {
                purchased = PackType.FooterUnlocked;
            }
        }
        prefs.edit().putString(KEY_PURCHASED_PACK, purchased == null ? null : purchased.name()).apply();
        if (fixedPolicy == null) {
            pack = readPack();
        }
    }

    private PackType readPack() {
        final String purchased = prefs.getString(KEY_PURCHASED_PACK, null);
        if (PackType.ComPack.name().equals(purchased)) {
            return PackType.ComPack;
        } else if (PackType.FooterUnlocked.name().equals(purchased)) {
            return PackType.FooterUnlocked;
        }
        final Date cutoff = config.getComPackCutoff();
        return cutoff != null && getInstallTime() < cutoff.getTime() ? PackType.PreComPack : PackType.PostComPack;
    }

    /**
     * An unknown install time counts as now, which gives the later (PostComPack) table.
     */
    private long getInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return System.currentTimeMillis();
        }
    }

    private synchronized BillingApi getBilling() {
        if (context instanceof ReportAndRunApplication) {
            // The app's one billing service, so purchases are checked on its store connection.
            return ((ReportAndRunApplication) context).getBillingService();
        }
        if (billing == null) {
            // Connects on its first query.
            billing = new BillingService(context);
        }
        return billing;
    }
}
