/*
 * Looks up the divider, the two count labels and the progress bar in the inflated view and assigns
 * them to the claim activity's fields, after the base binding has bound the shared views. Each
 * lookup fails if its view is missing, and the two labels must also be TextViews.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.view.View;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ClaimFeaturePackCloudSubscriptionActivity_ViewBinding extends BaseCloudSubscriptionActivity_ViewBinding {
    private ClaimFeaturePackCloudSubscriptionActivity target2;

    public ClaimFeaturePackCloudSubscriptionActivity_ViewBinding(
            ClaimFeaturePackCloudSubscriptionActivity target, View source) {
        super(target, source);
        target2 = target;

        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.imageCount = Utils.findRequiredViewAsType(source,
                R.id.image_count, "field 'imageCount'", TextView.class);
        target.userCount = Utils.findRequiredViewAsType(source,
                R.id.user_count, "field 'userCount'", TextView.class);
        target.progressBar = Utils.findRequiredView(
                source, R.id.progress_bar, "field 'progressBar'");
    }
}
