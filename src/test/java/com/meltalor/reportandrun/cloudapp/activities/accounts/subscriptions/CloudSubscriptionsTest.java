/*
 * Exercises the cloud subscription screens against the test's cloud server and a billing service
 * installed by the test. setUp loads the server's offers and makes a fresh account. Each test
 * opens screens through open, which records their controllers so that tearDown can settle pending
 * callbacks and then pause, stop and destroy them. Tests drive buying, restoring, resubscribing
 * and upgrading, then check the server's Space and Member records and the account's pending
 * purchase. The paid-purchase test swaps the app's purchase-verification key for a freshly
 * generated one and restores it in a finally block.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.MONTHLY_1;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.MONTHLY_5;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.YEARLY_1;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.YEARLY_5;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.CatalogueBillingClient;
import com.android.billingclient.api.PaidBillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.JsonObject;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.common.billing.BillingService;
import com.meltalor.reportandrun.common.billing.PurchaseVerifier;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

/**
 * The subscription screens of the cloud: the offers come from the cloud server stand-in, and the
 * store is the billing stand-in, which ends every purchase unpaid unless a test sets it to paid.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class CloudSubscriptionsTest {

    /**
     * Both fields are set anew in setUp before every test; email is the account most tests sign in
     * as.
     */
    private CloudServer server;
    private String email;

    @Before
    public void setUp() throws Exception {
        server = CloudJobSupport.server();
        // The offers are loaded before any screen opens, since the screens read their counts and
        // prices from the server.
        CloudJobSupport.offers();
        email = newAccount();
    }

    @After
    public void tearDown() throws Exception {
        // the screens' store and server callbacks end here: what is still on its way reaches this
        // test's looper, then the screens are destroyed, so nothing of theirs runs in a later test
        CloudJobSupport.settle(500);
        // Controllers are closed in the order they were opened, each one going pause, stop,
        // destroy, which is the reverse of the lifecycle setup went through.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        CloudJobSupport.tearDown();
    }

    /**
     * Holds every controller that open built, in opening order. No test clears it, because JUnit
     * makes a new instance of the class for each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens the screen as the app starts it, to be closed when the test ends. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so it is visible before the
        // test touches its views.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The billing stand-in, whose store lists the four cloud packs (it still ends purchases unpaid). */
    private void storeListsTheCloudPacks() throws Exception {
        // The anonymous subclass changes only how the client is made: the superclass's client is
        // wrapped so that its catalogue lists the four packs.
        CloudJobSupport.useBillingService(new BillingService(app()) {
            @Override
            protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
                return catalogue(new CatalogueBillingClient(super.createBillingClient(context, listener)));
            }
        });
    }

    private static CatalogueBillingClient catalogue(CatalogueBillingClient store) {
        // Each amount is the shown price times one million; for example 4,99 € gives 4_990_000 and
        // 199,99 € gives 199_990_000.
        return store.withSubscription(MONTHLY_1, "m1", "4,99 €", 4_990_000L)
                .withSubscription(MONTHLY_5, "m5", "19,99 €", 19_990_000L)
                .withSubscription(YEARLY_1, "y1", "49,99 €", 49_990_000L)
                .withSubscription(YEARLY_5, "y5", "199,99 €", 199_990_000L);
    }

    /**
     * A view that is missing or is not a TextView throws here, which fails the test.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean visible(android.app.Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog's message; none for the store's progress dialog, which shows only a spinner. */
    private static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Because a missing message view yields an empty string, a wait that compares messages
        // never throws while the spinner dialog is the latest one.
        return message == null ? "" : message.getText().toString();
    }

    private List<JsonObject> spaces() {
        return server.list("Space");
    }

    /**
     * Counts the owner's Member rows whose scope is a Space. Rows without an email field are
     * skipped rather than failing on get; for example, one Space membership plus one membership of
     * another scope type for the same email gives 1.
     */
    private int spacesOf(String owner) {
        int n = 0;
        for (JsonObject member : server.list("Member")) {
            if (member.has("email") && owner.equals(member.get("email").getAsString())
                    && "Space".equals(member.get("scope_type").getAsString())) n++;
        }
        return n;
    }

    private BuyNewCloudSubscriptionActivity openBuyScreen() throws Exception {
        BuyNewCloudSubscriptionActivity screen = open(BuyNewCloudSubscriptionActivity.class,
                Henson.with(app()).buyNewCloudSubscription().existingSubscriptionJSON(null).build());
        // Waits for both the image count and the visible price, since callers go on to read and
        // click them.
        assertTrue(await(() -> "1000".equals(text(screen, R.id.image_count)) && visible(screen, R.id.price)));
        return screen;
    }

    /** Buys the selected offer: subscribe, then accept the terms. */
    private static void buy(BuyNewCloudSubscriptionActivity screen) {
        screen.findViewById(R.id.subscribe_button).performClick();
        // The terms dialog is the latest one shown after the subscribe click, and its positive
        // button is what goes ahead with the purchase.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyScreenListsTheOffersAndABuyEndsUnpaid() throws Exception {
        signIn(email);
        storeListsTheCloudPacks();
        // Counted before the screen opens, so that a refused purchase can be shown to add no
        // space.
        int spacesBefore = spaces().size();

        BuyNewCloudSubscriptionActivity screen = openBuyScreen();
        // monthly, closest to 1 user and 1000 images
        assertEquals("1", text(screen, R.id.user_count));
        assertEquals("4,99 €", text(screen, R.id.price));
        assertTrue(visible(screen, R.id.subscribe_button));
        // One step up in users moves to the 5-user monthly pack, which also raises the images to
        // 5000, as the asserts check.
        screen.findViewById(R.id.increase_users).performClick();
        assertTrue(await(() -> "19,99 €".equals(text(screen, R.id.price))));
        assertEquals("5", text(screen, R.id.user_count));
        assertEquals("5000", text(screen, R.id.image_count));
        // Switching to yearly brings the users back to 1. The price is checked with contains, so
        // its text may hold more than the amount.
        screen.findViewById(R.id.billing_period_switch).performClick();
        assertTrue(await(() -> text(screen, R.id.price).contains("49,99 €")));
        assertEquals("1", text(screen, R.id.user_count));

        buy(screen);

        // the store refuses the purchase: nothing is paid, stored or redeemed
        assertTrue(await(() -> screen.findViewById(R.id.subscribe_button).isEnabled()));
        assertFalse(RepCloudAccount.getCurrent().hasPendingPurchase());
        assertEquals(spacesBefore, spaces().size());
        assertEquals(0, spacesOf(email));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void alreadyPurchasedFindsNothingToRestore() throws Exception {
        signIn(email);
        // This test installs no catalogue, because it only uses the restore path.
        BuyNewCloudSubscriptionActivity screen = open(BuyNewCloudSubscriptionActivity.class,
                Henson.with(app()).buyNewCloudSubscription().existingSubscriptionJSON(null).build());

        screen.findViewById(R.id.already_purchased).performClick();

        // The latest dialog may be null until the answer comes, so the wait checks for null before
        // it compares the message.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message(ShadowAlertDialog.getLatestAlertDialog()).equals(app().getString(R.string.no_subscriptions_to_redeem))));
        assertFalse(RepCloudAccount.getCurrent().hasPendingPurchase());
        assertEquals(0, spacesOf(email));
    }

    @Test
    public void anInactiveSpaceLeadsToTheResubscribeScreenWithItsPlans() throws Exception {
        String owner = newAccount();
        long spaceId = server.addSpace(owner, "Lapsed Ltd", 1, 1000);
        // the user's ownership of the space is not active: the space has lapsed. (The stand-in
        // keeps no lapsed state of an accepted membership, so the user also views the space
        // through a second, active membership, which lets the server answer the space's offers.)
        server.addMember(email, "Space", spaceId, false, "is_space_owner", "is_admin");
        server.addMember(email, "Space", spaceId, true, "can_view_all");
        System.setProperty("reportandrun.google.account", email);
        signIn(email);

        // Opened with no intent, the list should show the user's two memberships of the one space.
        MemberListActivity members = open(MemberListActivity.class, null);
        androidx.recyclerview.widget.RecyclerView list = members.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        @SuppressWarnings("unchecked")
        com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter<Member> rows =
                (com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter<Member>) list.getAdapter();
        // Adapter order is not relied on: the lapsed row is whichever one holds the owner flag.
        // For example, if row 0 is the owner row then lapsed is 0, otherwise it is 1.
        int lapsed = Boolean.TRUE.equals(rows.getItem(0).is_space_owner) ? 0 : 1;
        assertFalse(Boolean.TRUE.equals(rows.getItem(lapsed).is_active));
        CloudJobSupport.tapRow(members, lapsed);

        Intent resubscribe = CloudJobSupport.nextStarted();
        assertNotNull(resubscribe);
        assertEquals(ResubscribeCloudActivity.class.getName(), resubscribe.getComponent().getClassName());
        // Robolectric records started activities instead of launching them, so the test builds the
        // resubscribe screen from the recorded intent.
        ResubscribeCloudActivity screen = open(ResubscribeCloudActivity.class, resubscribe);
        assertEquals(app().getString(R.string.please_resubscribe), text(screen, R.id.subscription_description_textView));
        assertTrue(await(() -> "1000".equals(text(screen, R.id.image_count))));
        assertEquals("1", text(screen, R.id.user_count));
        // The step from 1000 to 5000 images shows at once, which is why there is no wait here.
        screen.findViewById(R.id.increase_images).performClick();
        assertEquals("5000", text(screen, R.id.image_count));
    }

    /** A space of the user's with a subscription to the offer, redeemed as the buy screen redeems one. */
    private long subscribedSpace(long offerId, String sku, String token) throws Exception {
        // The purchase is stored as pending, then redeemed with blockingGet through
        // CloudTestSupport.io, so the server has made the space before this method returns.
        RepCloudAccount.getCurrent().storePendingPurchase(new RedeemableCloudPurchase(offerId, sku, token));
        Space space = CloudTestSupport.io(() -> RepCloudAccount.getCurrent().redeemPendingPurchase().blockingGet());
        // The membership refresh is blocked on too, so local data knows the new space before any
        // screen opens. The lambda returns true only because io takes a call that returns a value.
        CloudTestSupport.io(() -> {
            CloudJobSupport.repository().refreshMembership().blockingAwait();
            return true;
        });
        return space.id;
    }

    @Test
    public void upgradeScreenShowsTheOffersAndChecksTheCurrentSubscription() throws Exception {
        signIn(email);
        long spaceId = subscribedSpace(CloudJobSupport.monthly1, MONTHLY_1, "bought-elsewhere");
        storeListsTheCloudPacks();

        UpgradeCloudSubscriptionActivity screen = open(UpgradeCloudSubscriptionActivity.class,
                Henson.with(app()).upgradeCloudSubscription().space_id(spaceId).build());
        assertEquals(app().getString(R.string.upgrade), text(screen, R.id.subscription_description_textView));
        assertTrue(await(() -> "1000".equals(text(screen, R.id.image_count)) && visible(screen, R.id.price)));
        screen.findViewById(R.id.increase_users).performClick();
        assertTrue(await(() -> "19,99 €".equals(text(screen, R.id.price))));

        // These are the same two steps as buy, which accepts only the buy screen's type.
        screen.findViewById(R.id.subscribe_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the space's subscription was bought outside this store account: upgrading it needs help
        assertTrue(await(() -> message(ShadowAlertDialog.getLatestAlertDialog())
                .equals(app().getString(R.string.manual_upgrade_required))));
        // The space still allows one user, so the refused upgrade left the server unchanged.
        JsonObject subscription = server.find("Space", spaceId);
        assertNotNull(subscription);
        assertEquals(Long.valueOf(1), Long.valueOf(subscription.get("max_users").getAsLong()));
    }

    @Test
    public void aPaidPurchaseIsRedeemedAndTheNewSpaceListed() throws Exception {
        signIn(email);
        // the store signs its purchases with this key, installed as the app's store key
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair storeKey = generator.generateKeyPair();
        // PurchaseVerifier's static publicKey is replaced by reflection with the new public key,
        // Base64-encoded without line wraps. The app's own value is kept so the finally block can
        // put it back for later tests.
        Field publicKey = PurchaseVerifier.class.getDeclaredField("publicKey");
        publicKey.setAccessible(true);
        Object appKey = publicKey.get(null);
        publicKey.set(null, Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP));
        try {
            CloudJobSupport.useBillingService(new BillingService(app()) {
                @Override
                protected BillingClient createBillingClient(Context context, PurchasesUpdatedListener listener) {
                    // PaidBillingClient gets the listener and the key pair as well, so it can
                    // report its purchase as paid and signed with the key the verifier now holds.
                    return catalogue(new PaidBillingClient(super.createBillingClient(context, listener), listener, storeKey));
                }
            });

            BuyNewCloudSubscriptionActivity screen = openBuyScreen();
            buy(screen);

            // redeemed on the server: a space with the offer's limits, owned by the user
            assertTrue(await(() -> spacesOf(email) == 1));
            // Redeeming opens a next screen; only the presence of its intent is checked.
            Intent opened = CloudJobSupport.nextStarted();
            assertNotNull(opened);
            Member member = null;
            // The memberships are read from the local database for the current user. If several
            // Space memberships were present, the loop would keep the last one found.
            List<Member> members = CloudTestSupport.io(() -> CloudJobSupport.repository().getLocalDatabase()
                    .getMemberDAO().index(RepCloudAccount.getCurrentUserId()).blockingGet());
            for (Member m : members) {
                if (m.scope_type == Member.ScopeType.Space) member = m;
            }
            assertNotNull("the new space is among the user's memberships", member);
            JsonObject space = server.find("Space", member.scope_id);
            // The limits of 1 user and 1000 images match the offer the buy screen had selected
            // when it opened.
            assertEquals(1, space.get("max_users").getAsLong());
            assertEquals(1000, space.get("max_images").getAsLong());
            assertFalse(RepCloudAccount.getCurrent().hasPendingPurchase());
        } finally {
            // The app's key is restored even if an assertion above failed.
            publicKey.set(null, appKey);
        }
    }
}
