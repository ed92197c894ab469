/*
 * Answers whether an export section should be shown, using a space's property assignments loaded
 * once from SharedRepository. isSectionVisible builds the purpose key with
 * SectionSettings.toExportKey and applies the same live-assignment match as SectionSettings.
 * Unlike SectionSettings, it defaults to visible instead of reporting that no choice was stored.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.sections.SectionVisibility;

import java.util.Date;
import java.util.List;

import io.reactivex.Single;

import app.util.StringUtils;

public class SectionVisibilityFilter implements SectionVisibility {
    private final List<PropertyAssignment> assignments;

    SectionVisibilityFilter(List<PropertyAssignment> assignments) {

        this.assignments = assignments;
    }
    public static Single<SectionVisibilityFilter> load(Context context, SharedRepository repository, long space_id) {
        return repository.index(Space.class, SharedResourceId.remoteId(space_id), PropertyAssignment.class)
                .map(SectionVisibilityFilter::new).firstElement().toSingle();
    }

    /**
     * Returns the epoch milliseconds of the newest assignment date found by latestDate, with the
     * epoch itself, 0, passed in as the fallback.
     */
    public long getLatestUpdateTime() {
        return BaseRepCloudModelHelpers.latestDate(assignments, new Date(0)).getTime();
    }
    @Override public boolean isSectionVisible(String area, String field) {
        String key = SectionSettings.toExportKey(area, field);
        for (PropertyAssignment assignment : assignments) {
            if (!assignment.is_deleted && !assignment.will_be_deleted &&
                    StringUtils.equalsIgnoreCaseNullSafe(assignment.purpose, key)) {
                // The first matching live assignment decides: the section is visible only if its
                // value is "true", ignoring case.
                return StringUtils.equalsIgnoreCaseNullSafe(assignment.value, "true");
            }
        }
        // With no matching assignment, the section stays visible.
        return true;
    }
}
