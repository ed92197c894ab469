/*
 * Checks who may cancel a space's subscription from the space's details screen, reading the
 * outcome from the server. setUp signs in an owner whose space comes from redeeming a stored
 * pending purchase. Each test opens the details screen with a Member built in the test, whose
 * is_space_owner flag reaches the screen as JSON. The owner's confirmed dialog turns the server
 * status into active_cancelled; an admin who is not the owner gets no dialog and the status stays
 * active.
 */
package com.meltalor.reportandrun.cloudapp.activities.spaces;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.JsonUtils;
import cloudserver.CloudServer;

/**
 * Cancelling a space's subscription on the server from the space's details: only the owner may.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SpaceSubscriptionCancelTest {

    private CloudServer server;
    /**
     * Email of the account that redeems the purchase and so owns the space.
     */
    private String owner;
    /**
     * Server id of the space the redemption returned; memberships, the details screen and status()
     * all use it.
     */
    private long spaceId;

    @Before
    public void setUp() throws Exception {
        server = CloudJobSupport.server();
        CloudJobSupport.offers();
        owner = newAccount();
        signIn(owner);
        // a space bought by the owner, redeemed as the buy screen redeems it
        RepCloudAccount.getCurrent().storePendingPurchase(
                new RedeemableCloudPurchase(CloudJobSupport.monthly1, CloudJobSupport.MONTHLY_1, "token-" + System.nanoTime()));
        // The token gets a System.nanoTime() suffix so each run stores a distinct one;
        // redeemPendingPurchase is blocked on through io and yields the created Space.
        Space space = CloudTestSupport.io(() -> RepCloudAccount.getCurrent().redeemPendingPurchase().blockingGet());
        spaceId = space.id;
    }

    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    /**
     * Reads the status straight from the server's Space record, so assertions see the server's
     * state rather than the screen's; a missing field fails with an exception.
     */
    private String status() {
        return server.find("Space", spaceId).get("status").getAsString();
    }

    /**
     * The membership is built here rather than fetched, with both scope_id and space_id set to the
     * space; only isOwner differs between the two tests, and it travels to the screen inside
     * membershipString.
     */
    private SpaceDetailsActivity open(boolean isOwner) {
        Member member = new Member();
        member.scope_type = Member.ScopeType.Space;
        member.scope_id = spaceId;
        member.space_id = spaceId;
        member.is_space_owner = isOwner;
        return Robolectric.buildActivity(SpaceDetailsActivity.class, Henson.with(app()).spaceDetails()
                .containerId(SharedResourceId.noId())
                .detailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(SharedResourceId.remoteId(spaceId))
                .spaceId(spaceId)
                .membershipString(JsonUtils.toJson(member))
                .build()).setup().get();
    }

    @Test
    public void theOwnerCancelsTheSubscriptionOnTheServer() throws Exception {
        CloudTestSupport.io(() -> {
            // The lambda returns true only because io needs a value to return; the refresh itself
            // completes before the screen opens.
            CloudJobSupport.repository().refreshMembership().blockingAwait();
            return true;
        });
        assertEquals("active", status());
        SpaceDetailsActivity details = open(true);
        View cancel = details.findViewById(R.id.cancel_space);
        assertTrue(await(() -> cancel.getVisibility() == View.VISIBLE));

        cancel.performClick();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Confirming the positive button starts the cancellation; the next wait polls the server's
        // status until it changes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> "active_cancelled".equals(status())));
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCannotCancel() throws Exception {
        String admin = newAccount();
        // The admin joins with admin and view-all rights but is not the space's owner.
        server.addMember(admin, "Space", spaceId, true, "is_admin", "can_view_all");
        // the admin signs in instead of the owner
        CloudTestSupport.io(() -> RepCloudAccount.getCurrent().hardLogout());
        CloudJobSupport.server();
        signIn(admin);
        SpaceDetailsActivity details = open(false);
        View cancel = details.findViewById(R.id.cancel_space);

        cancel.performClick();
        // With no event to wait on, a fixed settle gives any dialog or server call the click might
        // start time to show up.
        CloudJobSupport.settle(3000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull("no cancel confirmation is offered", dialog);
        // The server's status is unchanged as well.
        assertEquals("active", status());
    }
}
