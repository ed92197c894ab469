/*
 * Searches report groups by short title and returns at most limit groups, in input order, that are
 * neither deleted nor pending deletion.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class ReportGroupHelpers {

    public static List<ReportGroup> filter(List<ReportGroup> groups,
                                           String title, boolean exactMatch, int limit) {
        final String lowerCaseTitle = title.toLowerCase();

        List<ReportGroup> result = new ArrayList<>(limit);
        for (ReportGroup group : groups) {
            if (result.size() >= limit) {
                break;
            }

            if (group.is_deleted || group.will_be_deleted) {
                continue;
            }

            // Exact mode compares whole titles ignoring case. Otherwise a non-blank title must
            // contain the query after both are lowercased. title must be non-null, and a negative
            // limit makes the ArrayList constructor throw.
            if (exactMatch) {
                if (title.equalsIgnoreCase(group.short_title)) {
                    result.add(group);
                }
            } else {
                if (!StringUtils.isBlankString(group.short_title)
                        && group.short_title.toLowerCase().contains(lowerCaseTitle)) {
                    result.add(group);
                }
            }
        }

        return result;
    }
}
