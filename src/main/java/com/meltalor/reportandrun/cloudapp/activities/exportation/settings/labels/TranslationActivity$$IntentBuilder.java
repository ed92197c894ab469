/*
 * Builds the Intent that opens TranslationActivity and requires containerId, then resourceId, then
 * spaceId, each step returning the next. The final step can add a membership string before build
 * copies the collected bundle into the Intent made in the constructor.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class TranslationActivity$$IntentBuilder {
    private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

    private Intent intent;

    public TranslationActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, TranslationActivity.class);
    }

    public class ResourceIdStep {
        public SpaceIdStep withResourceId(SharedResourceId value) {
            bundler.addParcelable("resourceId", value);
            return new SpaceIdStep();
        }
    }

    public class SpaceIdStep {
        public BuildStep withSpaceId(long value) {
            bundler.addLong("space_id", value);
            return new BuildStep();
        }
    }

    public class BuildStep {

        public Intent build() {
            intent.putExtras(bundler.getBundle());
            return intent;
        }

        /**
         * Returns the same step so it can come before build; the value is stored under
         * "membershipString".
         */
        public BuildStep membership(String value) {
            bundler.addString("membershipString", value);
            return this;
        }
    }

    public ResourceIdStep containerId(SharedResourceId value) {
        bundler.addParcelable("containerId", value);
        return new ResourceIdStep();
    }
}
