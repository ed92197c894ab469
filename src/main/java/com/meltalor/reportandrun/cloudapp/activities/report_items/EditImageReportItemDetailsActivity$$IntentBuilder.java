/*
 * Builds the Intent that opens EditImageReportItemDetailsActivity through a fixed chain of step
 * objects: containerId, then containerType, reportId, resourceId and spaceId, then optional
 * membershipString. Each step returns the next one, so the required extras cannot be skipped or
 * given out of order. Every step writes into the one bundler owned by the outer builder. Only
 * OptionalStep offers build, so the Intent can be built only after all required values are set.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class EditImageReportItemDetailsActivity$$IntentBuilder {
    private Intent intent;

    private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

    public EditImageReportItemDetailsActivity$$IntentBuilder(Context context) {
        this.intent = new Intent(context, EditImageReportItemDetailsActivity.class);
    }

    public ContainerTypeStep containerId(SharedResourceId containerId) {
        bundler.addParcelable("containerId", containerId);
        return new ContainerTypeStep();
    }

    public class OptionalStep {
        public Intent build() {
            // The bundle's current contents are merged into the same Intent object on each call,
            // so calling build again after membershipString adds that extra to the Intent already
            // returned.
            intent.putExtras(bundler.getBundle());
            return intent;
        }

        /**
         * Optional parameter 'membershipString'
         */
        public OptionalStep membershipString(String membershipString) {
            bundler.addString("membershipString", membershipString);
            return this;
        }
    }

    public class SpaceIdStep {
        public OptionalStep spaceId(long spaceId) {
            bundler.addLong("space_id", spaceId);
            return new OptionalStep();
        }
    }

    public class ResourceIdStep {
        public SpaceIdStep resourceId(SharedResourceId resourceId) {
            bundler.addParcelable("resourceId", resourceId);
            return new SpaceIdStep();
        }
    }

    public class ReportIdStep {
        public ResourceIdStep reportId(SharedResourceId reportId) {
            bundler.addParcelable("reportId", reportId);
            return new ResourceIdStep();
        }
    }

    public class ContainerTypeStep {
        public ReportIdStep containerType(ReportItem.Container containerType) {
            bundler.addSerializable("containerType", containerType);
            return new ReportIdStep();
        }
    }
}
