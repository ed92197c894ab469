package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.widget.EditText;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;

/**
 * Details of a report group: its short and long title. In Edit mode the base class saves the
 * changes when the screen is left, once the Update privilege has been confirmed.
 */
public class ReportGroupDetailsActivity extends BaseRepCloudDetailsActivity<ReportGroup> {
    @BindView(R.id.title) EditText title;
    @BindView(R.id.long_title) EditText longTitle;

    @Override
    protected Class<ReportGroup> getModelClass() {
        return ReportGroup.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_group_details;
    }

    @Override
    protected void onPreBind() {
        super.onPreBind();
        addTextView(title, "short_title");
        addTextView(longTitle, "long_title");
    }
}
