/*
 * Finds or creates report item groups under a report in the shared repository.
 * findOrCreateItemGroup looks among the report's children for a group whose title matches exactly
 * and returns the first match. Only when none is found does createItemGroup build a new group,
 * copying the report's space and ids, and create it under the report. Both paths block until the
 * repository answers.
 */
package app.importer;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

public class GroupImporter {

    private final SharedRepository repository;

    public GroupImporter(SharedRepository repository) {
        this.repository = repository;
    }

    public ReportItemGroup createItemGroup(Report report, String short_title) {
        Log.i("GroupImporter",
            String.format("import report item group '%s' into report '%s'", short_title, report.short_title));

        ReportItemGroup group = new ReportItemGroup();
        group.space_id = report.space_id;
        group.short_title = short_title;
        group.report_id = report.id;
        group.report_local_id = report.local_id;

        // The group is created with the report as its parent, and blockingGet makes the call wait
        // until the created group comes back.
        return repository.create(Report.class, SharedResourceId.from(report), group).blockingGet();
    }

    public ReportItemGroup findOrCreateItemGroup(Report report, String title) {
        List<ReportItemGroup> group = repository
            .findExact(Report.class, SharedResourceId.from(report), ReportItemGroup.class, title)
            .blockingGet();
        // A null list and an empty list both lead to creation. With several matches, the first one
        // is used.
        if (group == null || group.size() == 0) {
            return createItemGroup(report, title);
        } else {
            Log.i("GroupImporter", String.format("retrieving report item group '%s'", group.get(0).short_title));
            return group.get(0);
        }
    }
}
