/*
 * Supplies autocomplete suggestions of report item groups within one report. fetchItems runs a
 * text search in that report's ReportItemGroup store and keeps only the first list it emits; the
 * adapter keys entries on local_id, shows short_title, and filters by substring.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.activities.AutoCompleteAdapter;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Maybe;

public class ReportItemGroupSearch extends AutoCompleteAdapter<ReportItemGroup> {
    private final SharedResourceId reportId;

    public ReportItemGroupSearch(Context context, SharedResourceId reportId){
        super(context);

        this.reportId = reportId;
    }

    @Override
    protected Maybe<List<ReportItemGroup>> fetchItems(String query) {
        // firstElement turns the search stream into a Maybe holding its first emitted list, or
        // empty when the stream completes without one.
        return RepCloudAccount.getCurrent().getSharedRepository()
                .within(Report.class, reportId)
                .getStore(ReportItemGroup.class)
                .search(Query.forText(query, 100))
                .firstElement();
    }

    @Override
    protected Long idOf(ReportItemGroup reportItemGroup) {
        return reportItemGroup.local_id;
    }

    @Override
    protected String labelOf(ReportItemGroup reportItemGroup) {
        return reportItemGroup.short_title;
    }

    @Override
    protected boolean matches(CharSequence query, ReportItemGroup reportItemGroup) {
        // Case-sensitive substring test: "Rep" matches "Report" but "rep" does not.
        return reportItemGroup.short_title.contains(query);
    }
}
