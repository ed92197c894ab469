/*
 * Searches report item groups by short title. filter returns up to limit groups that are neither
 * deleted nor pending deletion, and findByShortTitle returns the first exact title match.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class ReportItemGroupHelpers {

    public static List<ReportItemGroup> filter(List<ReportItemGroup> groups,
                                               String title, boolean exactMatch, int limit) {
        final String lowerCaseTitle = title.toLowerCase();

        List<ReportItemGroup> result = new ArrayList<>(limit);
        for (ReportItemGroup group : groups) {
            // The limit check runs before each group, so a limit of 0 returns an empty list.
            // Matching follows the same case-insensitive rules as ReportGroupHelpers.filter.
            if (result.size() >= limit) {
                break;
            }

            if (group.is_deleted || group.will_be_deleted) {
                continue;
            }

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

    public static ReportItemGroup findByShortTitle(List<ReportItemGroup> groups, String description) {
        for (ReportItemGroup group : groups) {
            // Unlike filter, this match is case-sensitive and ignores the deleted flags. Blank
            // titles never match, and a null description matches nothing.
            boolean sameTitle = !StringUtils.isBlankString(group.short_title)
                    && group.short_title.equals(description);

            if (sameTitle) {
                return group;
            }
        }

        return null;
    }
}
