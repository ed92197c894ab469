/*
 * Returns the first report whose short title equals the description and that is neither deleted
 * nor pending deletion, or null when none matches.
 */
package app.importer;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

import java.util.List;

class ReportLookup {
    /**
     * description must be non-null, because equals is called on it.
     */
    public static Report findActiveReport(String description, List<Report> reports) {
        for (Report report : reports) {
            if (description.equals(report.short_title)
                && !report.is_deleted
                && !report.will_be_deleted) {
                return report;
            }
        }

        return null;
    }
}
