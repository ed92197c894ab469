/*
 * Gives subclasses a shared way to label a group filter. The rest of LabelFormatter is left to
 * them, and they can use the held resources for their own lookups.
 */
package app.layout;

import android.content.res.Resources;

import com.meltalor.reportandrun.R;

import app.util.StringUtils;

import app.report.LabelFormatter;
import grouping.ItemFilter;

public abstract class GroupLabelFormatter implements LabelFormatter {
    protected final Resources resources;

    public GroupLabelFormatter(Resources resources) {
        this.resources = resources;
    }

    public String formatGroupLabel(ItemFilter filter) {
        // The count and the ungrouped flag select one of four results. A count of 0 with ungrouped
        // gives the ungrouped label. Exactly 1 without ungrouped gives that group's name in
        // parentheses. More than 1, or 1 with ungrouped, gives the generic grouped suffix in
        // parentheses. A count of 0 without ungrouped gives an empty string.
        int groupFilterCount = filter.getGroupCount();

        if(filter.includesUngrouped() && groupFilterCount == 0) {
            // ungrouped only
            return resources.getString(R.string.group_filter_ungrouped_items_label);
        } else if(groupFilterCount == 1 && !filter.includesUngrouped()) {
            // filtered by single group
            String groupName = filter.getGroupName(0);
            return "(" + StringUtils.toCamelCase(groupName, 20) + ")";
        } else if(groupFilterCount > 1 || (groupFilterCount == 1 && filter.includesUngrouped())) {
            // spanning multiple groups, or ungrouped and another group
            return "(" + resources.getString(R.string.pdf_filename_suffix_grouped) + ")";
        } else {
            // no groups
            return "";
        }
    }
}
