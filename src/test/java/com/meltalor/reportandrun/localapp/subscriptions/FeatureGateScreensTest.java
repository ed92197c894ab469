/*
 * Drives the subscription gates through real activities under Robolectric. Features are requested
 * through an activity's SubscriptionPresenter, remaining uses and access levels are read back from
 * the application's SubscriptionService, and a refusal is checked through the
 * FeatureUpgradeActivity intent the gate queues. Billing is swapped by reflection into the
 * application's private billingService field. In one test the upgrade screen sees com_pack_01
 * offered; in another the purchase completes, signed with a freshly generated key. Membership,
 * billing and subscriptions all live on the shared application object, so a change a test makes
 * there is what its later requests observe.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.CatalogueBillingClient;
import com.android.billingclient.api.PaidBillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.activities.AppChangeNoticeActivity;
import com.meltalor.reportandrun.common.billing.BillingService;
import com.meltalor.reportandrun.common.billing.PurchaseVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.function.BooleanSupplier;

/**
 * The feature gates as the screens use them: a metered feature's free uses, the explanation
 * dialog, the upgrade screen with its offers, and the app-change notice.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class FeatureGateScreensTest {

    /**
     * The Robolectric application, fetched again before each test; its subscriptions, billing
     * service and membership are the state every screen in a test reads.
     */
    private ReportAndRunApplication app;

    @Before
    public void setUp() {
        // The cast holds only when the runner installs ReportAndRunApplication as the application;
        // otherwise every test fails here with a ClassCastException.
        app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls the condition for up to ten seconds, draining the paused main looper and sleeping 10
     * ms between checks. The final assert turns a timeout into a failure instead of a silent
     * return. Example: a condition that turns true on the third check returns after about 20 ms of
     * sleeps.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Robolectric's paused main looper runs queued work only when told to, so without
            // idle() callbacks posted to the UI thread never run and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            // A real sleep gives work on other threads time to progress between looper drains.
            SystemClock.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The app's billing service, on the billing stand-in whose store now lists com_pack_01.
     */
    private void storeListsTheFeaturePack() throws Exception {
        // Only client creation is overridden, so the rest of BillingService runs unchanged on top
        // of the wrapped client.
        BillingService billing = new BillingService(app) {
            @Override
            protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
                // The default client is still built through super and then wrapped, adding the
                // subscription com_pack_01 with display price "4,99 €". The upgrade test reads
                // that price back; 4_990_000 is the same price in micros (4.99 × 1,000,000).
                return new CatalogueBillingClient(super.createBillingClient(context, listener))
                        .withSubscription("com_pack_01", "offer-token", "4,99 €", 4_990_000L);
            }
        };
        // The application offers no setter, so its private billingService field is replaced by
        // reflection; callers run this before building the screen that should use it.
        Field field = ReportAndRunApplication.class.getDeclaredField("billingService");
        field.setAccessible(true);
        field.set(app, billing);
    }

    /**
     * Assumes the first Paragraphs request opens the explanation dialog and that each accepted
     * request spends one use. With free = 3, the first request leaves 2, the loop spends the other
     * 2, and the fourth request is refused.
     */
    @Test
    public void paragraphsCountDownTheirFreeUsesThenLockAndOfferTheUpgrade() {
        AppChangeNoticeActivity screen = Robolectric.buildActivity(AppChangeNoticeActivity.class).setup().get();
        SubscriptionService subscriptions = app.getSubscriptions();
        assertEquals(AccessLevel.FullMetered, subscriptions.getAccessLevel(Feature.Paragraphs));
        int free = subscriptions.getRemainingUses(Feature.Paragraphs);
        assertTrue(free > 0);

        // The first use explains the feature.
        assertTrue(screen.getSubscriptionPresenter().requestFeature(Feature.Paragraphs, true));
        // Idling runs the fragment transaction, so findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ModuleExplanationDialogFragment);
        assertEquals(free - 1, subscriptions.getRemainingUses(Feature.Paragraphs));

        // Starts at 1 because the first use was spent above, so exactly free - 1 more requests
        // drain the count to zero.
        for (int i = 1; i < free; i++) {
            assertTrue(screen.getSubscriptionPresenter().requestFeature(Feature.Paragraphs, true));
        }
        assertEquals(0, subscriptions.getRemainingUses(Feature.Paragraphs));

        // No use is left: the feature is refused and the upgrade screen opens for it.
        assertFalse(screen.getSubscriptionPresenter().requestFeature(Feature.Paragraphs, true));
        // Robolectric records started activities instead of launching them, so the refusal is
        // checked through the intent it queued, which carries the feature under the extra
        // "module".
        Intent upgrade = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FeatureUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(Feature.Paragraphs, upgrade.getSerializableExtra("module"));
        // A refused request spends no use, and the count stays at zero rather than going negative.
        assertEquals(0, subscriptions.getRemainingUses(Feature.Paragraphs));

        // The upgrade screen is built from the very intent the gate produced, so it opens for
        // Paragraphs.
        FeatureUpgradeActivity upgradeScreen = Robolectric.buildActivity(FeatureUpgradeActivity.class, upgrade).setup().get();
        RecyclerView features = upgradeScreen.findViewById(R.id.recycler_view);
        assertTrue(features.getAdapter().getItemCount() > 1);
        // Position 0 holds the refused feature: its title is the Paragraphs explanation string, so
        // the list leads with the feature that was asked for.
        RecyclerView.ViewHolder first = features.findViewHolderForAdapterPosition(0);
        assertEquals(app.getString(R.string.dialog_message_paragraphs_explanation),
                ((TextView) first.itemView.findViewById(R.id.feature_title)).getText().toString());
    }

    @Test
    public void theExplanationDialogPagesThroughEveryFeatureEntry() {
        AppChangeNoticeActivity screen = Robolectric.buildActivity(AppChangeNoticeActivity.class).setup().get();

        assertTrue(screen.getSubscriptionPresenter().requestFeature(Feature.Paragraphs, true));
        shadowOf(Looper.getMainLooper()).idle();

        ModuleExplanationDialogFragment dialog = (ModuleExplanationDialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog's pager must hold one page for each entry getFeaturesPrioritized returns for
        // Paragraphs, and there must be more than one.
        int entries = screen.getSubscriptionPresenter().getFeaturesPrioritized(Feature.Paragraphs).size();
        assertTrue(entries > 1);
        assertEquals(entries, dialog.viewPager.getAdapter().getCount());
    }

    @Test
    public void theUpgradeScreenListsFeaturesAndOffersAndABuyUnlocksNothing() throws Exception {
        // Billing is replaced before the screen is built, so its offer list is loaded from the
        // client that lists com_pack_01.
        storeListsTheFeaturePack();
        // Henson builds the screen's intent; module sets the feature the screen opens for, here
        // DOCX.
        Intent intent = Henson.with(app).featureUpgrade().module(Feature.DOCX).build();
        FeatureUpgradeActivity screen = Robolectric.buildActivity(FeatureUpgradeActivity.class, intent).setup().get();

        RecyclerView features = screen.findViewById(R.id.recycler_view);
        assertTrue(features.getAdapter().getItemCount() > 1);
        RecyclerView offers = screen.findViewById(R.id.subscriptions_recycler);
        // Offers arrive asynchronously, so the adapter may be null or empty at first; exactly one
        // offer is expected, the single listed product.
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 1);
        // A view holder exists only once layout has run, which can take a later looper pass.
        waitFor(() -> offers.findViewHolderForAdapterPosition(0) != null);
        assertEquals("4,99 €", ((TextView) offers.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.offer_price)).getText().toString());

        View subscribe = screen.findViewById(R.id.subscribe_button);
        // The click is made only once the button reports itself enabled.
        waitFor(subscribe::isEnabled);
        subscribe.performClick();
        // isPurchasing is already true when the click returns and goes false again once the
        // purchase flow reports its result.
        assertTrue(screen.isPurchasing());
        // The stand-in store ends the flow unpaid.
        waitFor(() -> !screen.isPurchasing());

        // An unpaid flow leaves the screen open with no OK result and grants nothing: DOCX stays
        // metered and Banners stays denied.
        assertFalse(screen.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SubscriptionService subscriptions = app.getSubscriptions();
        assertNotEquals(PackType.ComPack, subscriptions.getPack());
        assertEquals(AccessLevel.FullMetered, subscriptions.getAccessLevel(Feature.DOCX));
        assertEquals(AccessLevel.Denied, subscriptions.getAccessLevel(Feature.Banners));

        // "Check purchases" finds none in the stand-in store.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.check_purchases).performClick();
        // Compares against the dialog captured before the click, so only a newly shown dialog ends
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message must be the "none found" string, and the pack stays unset.
        assertEquals(app.getString(R.string.check_purchases_none_found), message.getText().toString());
        assertNotEquals(PackType.ComPack, subscriptions.getPack());
    }

    /**
     * A generated RSA public key replaces PurchaseVerifier's static publicKey, so purchases that
     * PaidBillingClient signs with the matching private key pass verification. The previous value
     * is saved first and put back in finally.
     */
    @Test
    public void aPaidPackPurchaseClosesTheUpgradeScreenAndUnlocksThePack() throws Exception {
        // Test code alone sets the store to paid; it signs with a key installed as the store key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair storeKey = generator.generateKeyPair();
        Field publicKey = PurchaseVerifier.class.getDeclaredField("publicKey");
        publicKey.setAccessible(true);
        // The field is static, so get and set take null as their target.
        Object appKey = publicKey.get(null);
        // The key is stored as one-line Base64 text (NO_WRAP) of the public key's standard X.509
        // encoding.
        publicKey.set(null, Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP));
        try {
            BillingService billing = new BillingService(app) {
                @Override
                protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
                    // PaidBillingClient receives the purchase listener and the key pair, so it can
                    // deliver signed purchases through that listener.
                    return new PaidBillingClient(super.createBillingClient(context, listener), listener, storeKey)
                            .withSubscription("com_pack_01", "offer-token", "4,99 €", 4_990_000L);
                }
            };
            Field field = ReportAndRunApplication.class.getDeclaredField("billingService");
            field.setAccessible(true);
            field.set(app, billing);

            Intent intent = Henson.with(app).featureUpgrade().module(Feature.Banners).build();
            FeatureUpgradeActivity screen = Robolectric.buildActivity(FeatureUpgradeActivity.class, intent).setup().get();
            View subscribe = screen.findViewById(R.id.subscribe_button);
            waitFor(subscribe::isEnabled);
            subscribe.performClick();

            // A verified purchase finishes the screen with RESULT_OK.
            waitFor(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // Back on a screen, the app re-reads its subscriptions (BaseActivity.refreshState).
            app.notifySubscriptionsChanged();
            SubscriptionService subscriptions = app.getSubscriptions();
            // The pack is updated asynchronously after the notification, so the test polls for
            // ComPack before checking that Banners is fully unlocked.
            waitFor(() -> subscriptions.getPack() == PackType.ComPack);
            assertEquals(AccessLevel.Full, subscriptions.getAccessLevel(Feature.Banners));
        } finally {
            // Runs even when an assertion fails; the field is static and would otherwise carry
            // this test's key into later tests.
            publicKey.set(null, appKey);
        }
    }

    @Test
    public void cloudMembershipUnlocksThePackFeaturesAndLosingItLocksThemAgain() {
        AppChangeNoticeActivity screen = Robolectric.buildActivity(AppChangeNoticeActivity.class).setup().get();
        SubscriptionPresenter gate = screen.getSubscriptionPresenter();
        // Without membership Banners is refused, and the gate queues the upgrade screen for it.
        assertFalse(gate.requestFeature(Feature.Banners, false));
        assertEquals(Feature.Banners, shadowOf(screen).getNextStartedActivityForResult().intent.getSerializableExtra("module"));

        // The same presenter now grants Banners and HeaderLogo, so membership is read at request
        // time rather than when the presenter was created.
        app.setMembership(true);
        assertTrue(gate.requestFeature(Feature.Banners, false));
        assertTrue(gate.requestFeature(Feature.HeaderLogo, false));
        // null means neither granted request queued an activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());

        // Clearing membership locks Banners again at once, and the upgrade screen is queued again.
        app.setMembership(false);
        assertFalse(gate.requestFeature(Feature.Banners, false));
        assertEquals(Feature.Banners, shadowOf(screen).getNextStartedActivityForResult().intent.getSerializableExtra("module"));
    }

    @Test
    public void theAppChangeNoticeHidesTheFeaturePackOnlyWhenReportCreationIsFull() {
        // Without membership the feature-pack views are shown, and subscribe queues the upgrade
        // screen for ReportCreation.
        AppChangeNoticeActivity notice = Robolectric.buildActivity(AppChangeNoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.feature_pack_views).getVisibility());
        notice.findViewById(R.id.subscribe_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(notice).getNextStartedActivityForResult().intent;
        assertEquals(Feature.ReportCreation, upgrade.getSerializableExtra("module"));

        // A cloud member with the feature upgrade has every feature.
        app.setMembership(true);
        // A fresh notice screen is built after the membership change, and it must hide the pack
        // views.
        AppChangeNoticeActivity member = Robolectric.buildActivity(AppChangeNoticeActivity.class).setup().get();
        assertEquals(View.GONE, member.findViewById(R.id.feature_pack_views).getVisibility());

        // Clicking continuu and draining the looper finishes the screen.
        member.findViewById(R.id.continuu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(member.isFinishing());
    }
}
