/*
 * Builds Intents for the app's screens and starts them from a caller-supplied Activity. Launches
 * that expect a result use one of four request codes, and isLauncherRequest lets the caller's
 * result handling recognise them. Space and member launches pass the container as a
 * SharedResourceId and the membership as a JSON string. Some methods can also finish the calling
 * activity after the launch.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.cloudapp.activities.RepCloudLoaderActivity;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import java.util.List;

import app.util.JsonUtils;

/**
 * Helper class for launching activities with Intents.
 */

public final class ActivityLauncher {

    /**
     * Request codes passed to startActivityForResult. isLauncherRequest checks exactly these four,
     * so any new code must be added there as well.
     */
    public static int EXISTING_SUBSCRIPTION_REQUEST = 9001;
    public static int PURCHASE_REQUEST = 9002;
    public static int SPACE_REQUEST = 9003;
    public static int REPORT_SPACE_REQUEST = 9004;

    /**
     * existingSubscriptionJSON is set to null explicitly. The result comes back to the activity
     * under EXISTING_SUBSCRIPTION_REQUEST.
     */
    public static void startExistingSubscriptionLoader(RepCloudLoaderActivity activity) {
        Intent intent = Henson.with(activity)
                .buyNewCloudSubscription()
                .existingSubscriptionJSON(null)
                .build();

        activity.startActivityForResult(intent, EXISTING_SUBSCRIPTION_REQUEST);
    }

    /**
     * purchase must be non-null, because its token and sku are read directly into the Intent.
     */
    public static void startPurchaseLoader(RepCloudLoaderActivity activity, SubPurchase purchase) {
        Intent intent = Henson.with(activity)
                .claimFeaturePackCloudSubscription()
                .purchaseToken(purchase.getToken())
                .sku(purchase.getSku())
                .build();

        activity.startActivityForResult(intent, PURCHASE_REQUEST);
    }

    /**
     * Matches only the four launcher codes. For example, 9003 gives true and 9005 gives false.
     */
    public static boolean isLauncherRequest(int requestCode) {
        return (
                requestCode == EXISTING_SUBSCRIPTION_REQUEST ||
                        requestCode == PURCHASE_REQUEST ||
                        requestCode == SPACE_REQUEST ||
                        requestCode == REPORT_SPACE_REQUEST
        );
    }

    /**
     * closeOnBack is set to true, and any result is reported under REPORT_SPACE_REQUEST.
     */
    public static void openReportSpace(Activity activity, long report_space_id) {
        Intent intent = Henson.with(activity)
                .resubscribeCloud()
                .space_id(report_space_id)
                .closeOnBack(true)
                .build();

        activity.startActivityForResult(intent, REPORT_SPACE_REQUEST);
    }

    /**
     * Starts MemberListActivity with no extras. Finishing comes after startActivity, so the new
     * screen is requested before the caller closes.
     */
    public static void openMemberList(Activity activity, boolean finishActivity) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        activity.startActivity(intent);

        if(finishActivity)
            activity.finish();
    }

    /**
     * The membership JSON is built from MemberHelpers.memberFor(allMembers, space). The container
     * is the space's remote id, there is no resource id, and withinGroup is false.
     */
    public static void openMemberListForSpace(Activity activity, Space space, List<Member> allMembers, boolean finishActivity) {
        Intent intent = Henson.with(activity)
                .reportGroupList()
                .containerId(SharedResourceId.remoteId(space.id))
                .setResourceId(SharedResourceId.noId())
                .setSpaceId(space.id)
                .setWithinGroup(false)
                .setTitle(space.short_title)
                .setMembershipString(JsonUtils.toJson(MemberHelpers.memberFor(allMembers, space)))
                .build();

        // When finishing, NEW_TASK plus CLEAR_TASK clear the existing task so the group list
        // starts a fresh one. The flags must be added before startActivity below reads the Intent.
        if(finishActivity) {
            activity.finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        activity.startActivity(intent);
    }

    /**
     * Starts the upgradeCloudSubscription target for the space, and its result returns under
     * SPACE_REQUEST.
     */
    public static void openDashboard(Activity activity, long space_id) {
        Intent intent = Henson.with(activity)
                .upgradeCloudSubscription()
                .space_id(space_id)
                .build();

        activity.startActivityForResult(intent, SPACE_REQUEST);
    }

    /**
     * Same as openMemberScope, but the calling activity stays open.
     */
    public static void openMember(Activity activity, Member member) {
        openMemberScope(activity, member, false);
    }

    /**
     * Picks the screen from member.scope_type. Space and ReportGroup go to reportGroupList, while
     * Report and ReportItemGroup go to reportItemList. Each title uses the scope's short_title
     * when member.scope has the matching type, and member.short_title otherwise.
     */
    public static void openMemberScope(Activity activity, Member member, boolean finishActivity) {
        Intent intent = null;

        switch(member.scope_type) {
            // The container is member.space_id, not scope_id, and withinGroup is false.
            case Space: {
                intent = Henson.with(activity)
                        .reportGroupList()
                        .containerId(SharedResourceId.remoteId(member.space_id))
                        .setResourceId(SharedResourceId.noId())
                        .setSpaceId(member.space_id)
                        .setWithinGroup(false)
                        .setTitle(member.scope instanceof Space ? ((Space)member.scope).short_title : member.short_title)
                        .setMembershipString(JsonUtils.toJson(member))
                        .build();

            } break;
            // The container is the group's scope_id, and withinGroup is true while spaceId still
            // comes from member.space_id.
            case ReportGroup: {
                intent = Henson.with(activity)
                        .reportGroupList()
                        .containerId(SharedResourceId.remoteId(member.scope_id))
                        .setResourceId(SharedResourceId.noId())
                        .setSpaceId(member.space_id)
                        .setWithinGroup(true)
                        .setTitle(member.scope instanceof ReportGroup ? ((ReportGroup)member.scope).short_title : member.short_title)
                        .setMembershipString(JsonUtils.toJson(member))
                        .build();

            } break;
            // reportId repeats the container id, because the report is itself the container.
            case Report: {
                intent = Henson.with(activity)
                        .reportItemList()
                        .containerId(SharedResourceId.remoteId(member.scope_id))
                        .containerType(ReportItem.Container.Report)
                        .reportId(SharedResourceId.remoteId(member.scope_id))
                        .resourceId(SharedResourceId.noId())
                        .spaceId(member.space_id)
                        .title(member.scope instanceof Report ? ((Report)member.scope).short_title : member.short_title)
                        .membershipString(JsonUtils.toJson(member))
                        .build();

            } break;
            // The container is the item group, so reportId is noId.
            case ReportItemGroup: {
                intent = Henson.with(activity)
                        .reportItemList()
                        .containerId(SharedResourceId.remoteId(member.scope_id))
                        .containerType(ReportItem.Container.ReportItemGroup)
                        .reportId(SharedResourceId.noId())
                        .resourceId(SharedResourceId.noId())
                        .spaceId(member.space_id)
                        .title(member.scope instanceof ReportItemGroup ? ((ReportItemGroup)member.scope).short_title : member.short_title)
                        .membershipString(JsonUtils.toJson(member))
                        .build();
            } break;
        }

        // Finishing comes after the start, matching openMemberList.
        activity.startActivity(intent);

        if(finishActivity)
            activity.finish();
    }
}
