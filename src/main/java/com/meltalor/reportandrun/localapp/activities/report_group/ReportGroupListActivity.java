package com.meltalor.reportandrun.localapp.activities.report_group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.localapp.activities.report.NewReportActivity;
import com.meltalor.reportandrun.localapp.activities.report.SessionListActivity;

/**
 * The local home: the report groups (locations) of the local database. Opening a location lists
 * its reports.
 */
public class ReportGroupListActivity extends AbstractReportGroupListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The startup check may have sent the user to the launcher before any layout was set.
        if (isFinishing()) return;
        ButterKnife.bind(this);
        reportLimit.updateReportLimit();
    }

    @Override
    public void openReport(String location) {
        Intent intent = new Intent(this, SessionListActivity.class);
        intent.putExtra("location", location);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_group_list, menu);
        // Signing in to the cloud is offered while no cloud account is logged in.
        menu.findItem(R.id.cloud_login).setVisible(!RepCloudAccount.isLoggedIn());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_report) {
            startActivity(new Intent(this, NewReportActivity.class));
            return true;
        } else if (id == R.id.show_notifications) {
            startActivity(Henson.with(this).notificationsViewer().notificationType(20).build());
            return true;
        } else if (id == R.id.cloud_login) {
            startActivity(Henson.with(this).googleLogin().showMembershipOnSuccess(true).build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
