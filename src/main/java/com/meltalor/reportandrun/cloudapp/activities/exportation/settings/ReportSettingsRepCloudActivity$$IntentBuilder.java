/*
 * Builds the Intent that opens ReportSettingsRepCloudActivity and makes the caller supply its
 * extras in a fixed order: containerId, then resource id, then space id, then build. Each step is
 * an inner class whose one method writes a single extra into the shared bundler and returns the
 * next step, so no step can be skipped. build copies the collected bundle into the Intent made in
 * the constructor.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ReportSettingsRepCloudActivity$$IntentBuilder {
    private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

    private Intent intent;

    public ReportSettingsRepCloudActivity$$IntentBuilder(Context context) {
        intent = new Intent(context, ReportSettingsRepCloudActivity.class);
    }

    public class ResourceIdStep {
        public SpaceIdStep withResourceId(SharedResourceId value) {
            bundler.addParcelable("resourceId", value);
            return new SpaceIdStep();
        }

        public SpaceIdStep resourceId(SharedResourceId value) {
            return withResourceId(value);
        }
    }

    public class SpaceIdStep {
        public BuildStep withSpaceId(long value) {
            bundler.addLong("space_id", value);
            return new BuildStep();
        }

        public BuildStep spaceId(long value) {
            return withSpaceId(value);
        }
    }

    public class BuildStep {

        public Intent build() {
            // Every call copies the extras onto the same Intent object, so building twice returns
            // that one Intent.
            intent.putExtras(bundler.getBundle());
            return intent;
        }
    }

    public ResourceIdStep containerId(SharedResourceId value) {
        bundler.addParcelable("containerId", value);
        return new ResourceIdStep();
    }
}
