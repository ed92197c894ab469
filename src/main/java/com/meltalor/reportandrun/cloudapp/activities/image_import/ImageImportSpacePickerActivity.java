package com.meltalor.reportandrun.cloudapp.activities.image_import;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Report group picker of a whole space in the image import chain: the space's top-level groups,
 * with the same choices as the group picker, whose reports row lists the space's own reports.
 */
public class ImageImportSpacePickerActivity extends ImageImportReportGroupPickerActivity {

    @Override
    protected void bindItem(ReportGroup item, int id) {
        if (item == getAllReportsGroup() && !getClass().getName().equals(lastActivity)) {
            startActivityForResult(Henson.with(this).imageImportReportPicker()
                    .containerId(SharedResourceId.remoteId(space_id))
                    .container(Report.Container.Space)
                    .lastActivity(lastActivity).resourceId(SharedResourceId.noId()).spaceId(space_id)
                    .title(title).membershipString(membershipString)
                    .build(), 10000);
        } else {
            super.bindItem(item, id);
        }
    }
}
