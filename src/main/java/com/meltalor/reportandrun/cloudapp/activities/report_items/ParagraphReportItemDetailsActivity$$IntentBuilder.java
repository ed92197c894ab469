/*
 * Builds the intent that opens ParagraphReportItemDetailsActivity as a fixed chain of steps:
 * containerId, containerType, reportId, resourceId and spaceId, then the optional clearFocus and
 * membershipString, then build. Each step class exposes only the next required call, so build
 * cannot be reached before all five required extras are set. Every step writes into one shared
 * bundle, which build copies into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ParagraphReportItemDetailsActivity$$IntentBuilder {
    private Intent intent;
    private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

    public ParagraphReportItemDetailsActivity$$IntentBuilder(Context context) {
        this.intent = new Intent(context, ParagraphReportItemDetailsActivity.class);
    }

    public ContainerStep containerId(SharedResourceId obj) {
        bundler.addParcelable("containerId", obj);
        return new ContainerStep();
    }

    public class BuildStep {
        /**
         * Each call puts the bundle's current extras into the same intent object.
         */
        public Intent build() {
            intent.putExtras(bundler.getBundle());
            return intent;
        }

        public BuildStep clearFocus(boolean val) {
            // Uses the key that the extra injector reads into clear_focus.
            bundler.addBoolean("clear_focus", val);
            return this;
        }

        public BuildStep membershipString(String val) {
            bundler.addString("membershipString", val);
            return this;
        }
    }

    public class SpaceStep {
        public BuildStep spaceId(long val) {
            bundler.addLong("space_id", val);
            return new BuildStep();
        }
    }

    public class ResourceStep {
        public SpaceStep resourceId(SharedResourceId obj) {
            bundler.addParcelable("resourceId", obj);
            return new SpaceStep();
        }
    }

    public class ReportStep {
        public ResourceStep reportId(SharedResourceId obj) {
            bundler.addParcelable("reportId", obj);
            return new ResourceStep();
        }
    }

    public class ContainerStep {
        public ReportStep containerType(ReportItem.Container param) {
            bundler.addSerializable("containerType", param);
            return new ReportStep();
        }
    }
}
