/*
 * Builds the Intent that opens SpaceDetailsActivity through a fixed chain of steps: container id,
 * then details type, then resource id, then space id, and only after these can build be reached.
 * Each step is an inner class that writes into the single shared bundler of its enclosing builder.
 * OptionalStep is the only step that returns itself, so the membership string can be set zero or
 * more times. Its build copies the collected bundle into the intent as extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.spaces;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class SpaceDetailsActivity$$IntentBuilder {
    private Intent intent;
    /**
     * Collects every extra across all steps; nothing reaches the intent until build runs.
     */
    private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

    public SpaceDetailsActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, SpaceDetailsActivity.class);
    }

    /**
     * Entry point of the chain. It stores the container id under "containerId" and moves on to the
     * details-type step.
     */
    public DetailsTypeStep containerId(SharedResourceId containerId) {
        bundler.addParcelable("containerId", containerId);
        return new DetailsTypeStep();
    }

    public class SpaceIdStep {

        /**
         * All three alternate spellings delegate to withSpaceId, so the value always lands under
         * the key "space_id".
         */
        public OptionalStep space_id(long spaceId) {

            return withSpaceId(spaceId);

        }


        public OptionalStep spaceId(long spaceId) {

            return withSpaceId(spaceId);

        }


        public OptionalStep setSpaceId(long spaceId) {

            return withSpaceId(spaceId);

        }

        public OptionalStep withSpaceId(long spaceId) {
            // Stored as a primitive long. This is the last required value; after it only optional
            // extras and build remain.
            bundler.addLong("space_id", spaceId);
            return new OptionalStep();
        }
    }

    public class ResourceIdStep {

        public SpaceIdStep resourceId(SharedResourceId resource_id) {

            return withResourceId(resource_id);

        }


        public SpaceIdStep setResourceId(SharedResourceId resource_id) {

            return withResourceId(resource_id);

        }

        public SpaceIdStep withResourceId(SharedResourceId resource_id) {
            // Stored under "resourceId", a separate key from the "containerId" written at the
            // start of the chain.
            bundler.addParcelable("resourceId", resource_id);
            return new SpaceIdStep();
        }
    }

    public class DetailsTypeStep {

        public ResourceIdStep mode(BaseRepCloudDetailsActivity.DetailsType detailsType) {

            return withDetailsType(detailsType);

        }


        public ResourceIdStep detailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {

            return withDetailsType(detailsType);

        }


        public ResourceIdStep setDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {

            return withDetailsType(detailsType);

        }

        public ResourceIdStep withDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
            // Written as a Serializable, so whatever reads the extras has to take it back out as a
            // Serializable and cast it to DetailsType.
            bundler.addSerializable("detailsType", detailsType);
            return new ResourceIdStep();
        }
    }

    public class OptionalStep {

        public OptionalStep membershipString(String membership) {

            return withMembership(membership);

        }


        public OptionalStep setMembershipString(String membership) {

            return withMembership(membership);

        }

        public OptionalStep withMembership(String membership) {
            // Calling this again overwrites the earlier value under the same key, because each
            // call returns the same step and writes to the same bundler.
            bundler.addString("membershipString", membership);
            return this;
        }

        public Intent build() {
            // putExtras merges into the one Intent created in the constructor, so every build call
            // on a chain returns that same Intent object with the extras merged in again.
            intent.putExtras(bundler.getBundle());
            return intent;
        }
    }
}
