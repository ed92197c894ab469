package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

/**
 * Shared form of a report: its short and long title and whether it uses item groups. The new and
 * the edit screen differ only in their menu and save actions.
 */
public class ReportDetailsActivity extends BaseRepCloudDetailsActivity<Report> {
    @BindView(R.id.title) EditText title;
    @BindView(R.id.long_title) EditText longTitle;
    @BindView(R.id.enabled_groups) CheckBox enabledGroups;

    @Override
    protected Class<Report> getModelClass() {
        return Report.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_details;
    }

    @Override
    protected void onPreBind() {
        super.onPreBind();
        addTextView(title, "short_title");
        addTextView(longTitle, "long_title");
        addCheckBox(enabledGroups, "enabled_groups");
    }

    /**
     * A report that never had item groups switched on has no value; the box shows it as off.
     */
    @Override
    protected void onModelSet(Report model) {
        super.onModelSet(model);
        if (model.enabled_groups == null) {
            model.enabled_groups = false;
        }
    }
}
