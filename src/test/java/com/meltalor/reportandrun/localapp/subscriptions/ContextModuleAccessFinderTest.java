/*
 * Tests the subscription access service on its own: metered free uses for paragraphs, the unlocked
 * account state, purchase results, and the install-time cutoff that chooses a pack. Each test
 * builds a ContextModuleAccessFinder on the application with a NullSubscriptionConfig, sometimes
 * overridden. A second instance built on the same application shows what the first one stored.
 * Policies registered in a PolicyRegistry receive the current access level each time applyAll
 * runs.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.Purchase;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.subscriptions.NullSubscriptionConfig;
import app.subscriptions.SubscriptionConfig;
import subscriptions.policy.PolicyRegistry;

/**
 * The service ReportAndRunApplication.getSubscriptions() creates, driven the way the application
 * and the screens drive it.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class ContextModuleAccessFinderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void paragraphsCountDownTheirFreeUsesAndThenStayAtNone() {
        // A fresh service gives paragraphs FullMetered access with a positive limit.
        ContextModuleAccessFinder service = new ContextModuleAccessFinder(app, new NullSubscriptionConfig());
        assertEquals(AccessLevel.FullMetered, service.getAccessLevel(Feature.Paragraphs));
        int limit = service.getUsageLimit(Feature.Paragraphs);
        assertTrue(limit > 0);

        // Each beginTrial lowers the remaining count by one: with a limit of 3 it reads 3, 2, 1
        // before the calls. The extra call after the loop shows that the count stays at 0 rather
        // than going negative.
        for (int used = 0; used < limit; used++) {
            assertEquals(limit - used, service.getRemainingUses(Feature.Paragraphs));
            service.beginTrial(Feature.Paragraphs);
        }
        service.beginTrial(Feature.Paragraphs);

        assertEquals(0, service.getRemainingUses(Feature.Paragraphs));
        // The count is kept: a new service (next start of the app) sees no free uses either.
        assertEquals(0, new ContextModuleAccessFinder(app, new NullSubscriptionConfig())
                .getRemainingUses(Feature.Paragraphs));
    }

    @Test
    public void membershipUnlocksThePackFeaturesAndLosingItLocksThemAgain() {
        ContextModuleAccessFinder service = new ContextModuleAccessFinder(app, new NullSubscriptionConfig());
        // As UserDetails registers its footer policies.
        List<AccessLevel> footerStates = new ArrayList<>();
        // The registry calls the policy that matches FooterLogo's current level on each applyAll;
        // both policies add to the same list, so it records one level per call, in order.
        PolicyRegistry registry = new PolicyRegistry(service);
        registry.builder().withStore(Feature.FooterLogo)
                .addPolicy(AccessLevel.Full, footerStates::add)
                .addPolicy(AccessLevel.Denied, footerStates::add)
                .register();

        // Unlocking gives full Banners access and the ComPack, and paragraphs report -1 remaining
        // uses.
        service.setAccountUnlocked(true);
        registry.applyAll();
        assertEquals(AccessLevel.Full, service.getAccessLevel(Feature.Banners));
        assertEquals(-1, service.getRemainingUses(Feature.Paragraphs));
        assertEquals(PackType.ComPack, service.getPack());

        // Locking again denies Banners, makes paragraphs metered again and leaves a pack other
        // than ComPack; footerStates then holds Full then Denied.
        service.setAccountUnlocked(false);
        registry.applyAll();
        assertEquals(AccessLevel.Denied, service.getAccessLevel(Feature.Banners));
        assertEquals(AccessLevel.FullMetered, service.getAccessLevel(Feature.Paragraphs));
        assertNotEquals(PackType.ComPack, service.getPack());
        assertEquals(java.util.Arrays.asList(AccessLevel.Full, AccessLevel.Denied), footerStates);
    }

    @Test
    public void aCheckThatFindsNoActivePurchaseDropsAnEarlierPack() throws Exception {
        ContextModuleAccessFinder service = new ContextModuleAccessFinder(app, new NullSubscriptionConfig());
        PackType unpaid = service.getPack();
        // An active purchase of the com_pack_01 product moves the service to ComPack.
        Purchase pack = new Purchase("{\"productId\":\"com_pack_01\",\"purchaseState\":0}", "signature");
        service.onActivePurchases(null, Collections.singletonList(new SubPurchase(pack, "com_pack_01")), null);
        assertEquals(PackType.ComPack, service.getPack());

        // A failed check keeps what was known.
        service.onActivePurchases(null, null, new Exception("offline"));
        assertEquals(PackType.ComPack, new ContextModuleAccessFinder(app, new NullSubscriptionConfig()).getPack());

        // The billing stand-in answers unpaid: the subscription has lapsed.
        service.refreshUserAccess();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        assertEquals(unpaid, service.getPack());
        assertEquals(AccessLevel.Denied, service.getAccessLevel(Feature.Banners));
    }

    @Test
    public void installsBeforeTheCutoffGetTheEarlierPack() throws Exception {
        // This is the real first install time of the test package, and the cutoffs below are set
        // relative to it.
        long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;

        // A cutoff one second after install makes the install early, giving PreComPack and full
        // HeaderLogo access; a cutoff one second before makes it late, giving PostComPack and
        // denied HeaderLogo access.
        ContextModuleAccessFinder early = new ContextModuleAccessFinder(app, cutoff(installed + 1000));
        ContextModuleAccessFinder late = new ContextModuleAccessFinder(app, cutoff(installed - 1000));

        assertEquals(PackType.PreComPack, early.getPack());
        assertEquals(AccessLevel.Full, early.getAccessLevel(Feature.HeaderLogo));
        assertEquals(PackType.PostComPack, late.getPack());
        assertEquals(AccessLevel.Denied, late.getAccessLevel(Feature.HeaderLogo));
    }

    /**
     * Overrides only getComPackCutoff and returns the given time in milliseconds as a Date.
     */
    private static SubscriptionConfig cutoff(long time) {
        return new NullSubscriptionConfig() {
            @Override
            public Date getComPackCutoff() {
                return new Date(time);
            }
        };
    }
}
