/*
 * Shared form for report item groups, used by the create and edit screens: it names the model
 * class and layout and, after the base pre-bind step, links the title field to "short_title" and
 * the long title field to "long_title".
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.widget.EditText;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;

public class ReportItemGroupDetailsActivity extends BaseRepCloudDetailsActivity<ReportItemGroup> {
    @BindView(R.id.title) EditText title;
    @BindView(R.id.long_title) EditText longTitle;

    @Override
    protected Class getModelClass() {
        return ReportItemGroup.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_item_group_details;
    }

    @Override
    protected void onPreBind() {
        super.onPreBind();
        addTextView(title, "short_title");
        addTextView(longTitle, "long_title");
    }
}
