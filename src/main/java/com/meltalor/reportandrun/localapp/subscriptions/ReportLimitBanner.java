/*
 * A TextView that shows how many free report creations are left, read from the app's
 * SubscriptionService. It is not refreshed on its own: the screen must call updateReportLimit
 * whenever the count may have changed.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

/**
 * Banner on the report list telling how many free reports are left. Shown only while report
 * creation is metered.
 */
public class ReportLimitBanner extends TextView {

    public ReportLimitBanner(Context context) {
        super(context);
    }

    public ReportLimitBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportLimitBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateReportLimit() {
        final SubscriptionService subscriptions =
                ((ReportAndRunApplication) getContext().getApplicationContext()).getSubscriptions();
        // When report creation is not metered, the banner is removed from the layout and the count
        // is never read.
        if (!subscriptions.getAccessLevel(Feature.ReportCreation).isMetered()) {
            setVisibility(View.GONE);
            return;
        }
        final int remaining = subscriptions.getRemainingUses(Feature.ReportCreation);
        // In ContextModuleAccessFinder a limit of 10 with 7 uses counted leaves 3, which picks the
        // plural form of 3; 0 shows the limit-reached text.
        if (remaining > 0) {
            setText(getResources().getQuantityString(R.plurals.report_limit_remaining, remaining, remaining));
        } else {
            setText(R.string.report_limit_reached);
        }
        setVisibility(View.VISIBLE);
    }
}
