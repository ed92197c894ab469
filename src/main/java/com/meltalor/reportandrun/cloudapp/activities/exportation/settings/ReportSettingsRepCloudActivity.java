/*
 * Screen of export settings whose four click handlers each open another screen. Paper and quality
 * selection open directly. Field visibility and label translation first ask the permission service
 * whether the user is an admin of the current space. Both of those targets get the same extras:
 * empty container and resource ids, plus the inherited space_id and membershipString.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.exportation.settings.output.PaperSelectionActivity;
import com.meltalor.reportandrun.common.exportation.settings.output.QualitySelectionActivity;

public class ReportSettingsRepCloudActivity extends BaseRepCloudActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_settings_rep_cloud;
    }

    /* Opens the field visibility settings if the user is a space admin */
    @OnClick
    @SuppressLint("CheckResult")
    public void showFieldVisibilityActivity(View v) {
        // When isAdmin completes, openFieldVisibility runs, and any error goes to handleError so
        // nothing opens. The returned Disposable is not kept, which is why the lint suppression is
        // there.
        getPermissionService().of(Space.class, SharedResourceId.remoteId(space_id))
                .isAdmin()
                .subscribe(this::openFieldVisibility, this::handleError);
    }

    private void openFieldVisibility() throws Exception {
        // Henson's step builder forces containerId, resourceId and spaceId in that order before
        // membership and build. Both ids are noId, so only the space id carries a real value.
        startActivity(Henson.with(this)
                    .showHideSectionsRepCloud()
                    .containerId(SharedResourceId.noId())
                    .withResourceId(SharedResourceId.noId())
                    .withSpaceId(space_id)
                    .membership(membershipString)
                    .build());
    }

    /* Opens the paper selection for export */
    @OnClick
    public void showOutputPageActivity(View v) {
        startActivity(new Intent(this, PaperSelectionActivity.class));
    }

    /* Opens the quality selection for export */
    @OnClick
    public void showSizeActivity(View v) {
        startActivity(new Intent(this, QualitySelectionActivity.class));
    }

    /* Opens the translator if the user is a space admin */
    @OnClick
    @SuppressLint("CheckResult")
    public void showTranslateLabel(View v) {
        // Same admin check as the field-visibility handler, continuing to openTranslation on
        // completion.
        getPermissionService().of(Space.class, SharedResourceId.remoteId(space_id))
                .isAdmin()
                .subscribe(this::openTranslation, this::handleError);
    }

    private void openTranslation() throws Exception {
        startActivity(Henson.with(this)
                    .translation()
                    .containerId(SharedResourceId.noId())
                    .withResourceId(SharedResourceId.noId())
                    .withSpaceId(space_id)
                    .membership(membershipString)
                    .build());
    }
}
