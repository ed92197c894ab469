/*
 * Builds the Intent that opens UserDetailsActivity through a fixed chain of steps: container id,
 * then details type, then resource id, then space id, and finally an optional membership string
 * before build. Each step object writes one extra into the shared BundleBuilder and returns the
 * next step type, so only the next step's methods are available and calls cannot be reordered or
 * skipped. build copies the collected extras into the Intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.users;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.bundle.BundleBuilder;

public class UserDetailsActivity$$IntentBuilder {
   /**
    * Shared by every step object; the step classes are inner (non-static) so they write into this
    * one bundle and intent.
    */
   private Intent intent;
   private BundleBuilder bundler;
    public UserDetailsActivity$$IntentBuilder(Context context) {
        bundler =  BundleBuilder.create();
        intent = new Intent(context, UserDetailsActivity.class);
    }
    /**
     * Entry point of the chain; the container id is stored as a Parcelable under "containerId".
     */
    public UserDetailsActivity$$IntentBuilder.DetailsTypeStep containerId ( SharedResourceId arg) {
        bundler.addParcelable("containerId", arg);
        return new UserDetailsActivity$$IntentBuilder.DetailsTypeStep();
    }
    public class DetailsTypeStep {
        /**
         * mode and detailsType are aliases that both delegate to withDetailsType.
         */
        public UserDetailsActivity$$IntentBuilder.ResourceIdStep mode(BaseRepCloudDetailsActivity.DetailsType arg) {
            return withDetailsType(arg);
        }

        public UserDetailsActivity$$IntentBuilder.ResourceIdStep detailsType(BaseRepCloudDetailsActivity.DetailsType arg) {
            return withDetailsType(arg);
        }

        public UserDetailsActivity$$IntentBuilder.ResourceIdStep withDetailsType ( BaseRepCloudDetailsActivity.DetailsType arg) {
            // Stored as a Serializable under "detailsType", so the enum is carried by Java
            // serialization rather than as a Parcelable.
            bundler.addSerializable("detailsType", arg);
            return new UserDetailsActivity$$IntentBuilder.ResourceIdStep();
        }
    }
    public class ResourceIdStep {
        public UserDetailsActivity$$IntentBuilder.SpaceIdStep resourceId(SharedResourceId arg) {
            return withResourceId(arg);
        }

        public UserDetailsActivity$$IntentBuilder.SpaceIdStep withResourceId ( SharedResourceId arg) {
            bundler.addParcelable("resourceId", arg);
            return new UserDetailsActivity$$IntentBuilder.SpaceIdStep();
        }
    }
    public class SpaceIdStep {
        /**
         * space_id and spaceId are aliases; both end in withSpaceId, which stores a primitive long
         * under "space_id".
         */
        public UserDetailsActivity$$IntentBuilder.MembershipStep space_id(long arg) {
            return withSpaceId(arg);
        }

        public UserDetailsActivity$$IntentBuilder.MembershipStep spaceId(long arg) {
            return withSpaceId(arg);
        }

        public UserDetailsActivity$$IntentBuilder.MembershipStep withSpaceId ( long arg) {
            bundler.addLong("space_id", arg);
            return new UserDetailsActivity$$IntentBuilder.MembershipStep();
        }
    }
    public class MembershipStep {
        /**
         * This last step returns itself, so the membership string may be set or skipped before
         * build.
         */
        public UserDetailsActivity$$IntentBuilder.MembershipStep membershipString(String arg) {
            return withMembershipString(arg);
        }

        public UserDetailsActivity$$IntentBuilder.MembershipStep withMembershipString ( String arg) {
            bundler.addString("membershipString", arg);
            return this;
        }
       /**
        * Puts all collected extras into the Intent and returns that same Intent object, so
        * repeated calls return one shared instance.
        */
       public Intent build() {
            intent.putExtras(bundler.getBundle());
            return intent;
        }
    }
}
