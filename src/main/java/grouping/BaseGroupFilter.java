/*
 * Holds a report's group names in a private copy with a parallel array of selection flags, so each
 * group is addressed by its index in report order. The copy constructor and clone rebuild the
 * flags from the names selected now, giving an independent filter.
 */
package grouping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The group filter kept in memory: every group of the report and which of them are selected.
 */
public class BaseGroupFilter implements ItemFilter {
    private boolean grouped;
    private boolean ungroupedSelected;
    private final List<String> allGroups;
    /**
     * One flag per entry of allGroups, at the same index; its length is fixed at construction.
     */
    private final boolean[] selected;

    /** A filter of the report's groups with nothing selected: the whole report. */
    public BaseGroupFilter(List<String> allGroups) {
        this(false, false, allGroups, Collections.emptyList());
    }

    public BaseGroupFilter(BaseGroupFilter other) {
        this(other.grouped, other.ungroupedSelected, other.allGroups, other.getSelectedGroups());
    }

    public BaseGroupFilter(boolean grouped, boolean ungroupedSelected, List<String> allGroups, List<String> selectedGroups) {
        this.grouped = grouped;
        this.ungroupedSelected = ungroupedSelected;
        this.allGroups = new ArrayList<>(allGroups);
        this.selected = new boolean[this.allGroups.size()];
        for (int i = 0; i < selected.length; i++) {
            // A group is selected when its name appears in selectedGroups. Names that are not in
            // the report are dropped, and a name listed twice in the report has both its entries
            // marked.
            selected[i] = selectedGroups.contains(this.allGroups.get(i));
        }
    }

    @Override
    public boolean isGrouped() {
        return grouped;
    }

    @Override
    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    @Override
    public boolean isUngroupedSelected() {
        return ungroupedSelected;
    }

    @Override
    public void setUngroupedSelected(boolean selected) {
        this.ungroupedSelected = selected;
    }

    @Override
    public List<String> getAllGroups() {
        return Collections.unmodifiableList(allGroups);
    }

    @Override
    public List<String> getSelectedGroups() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                result.add(allGroups.get(i));
            }
        }
        return result;
    }

    @Override
    public boolean isGroupSelected(int index) {
        // Throws for an index outside the report's groups.
        return selected[index];
    }

    @Override
    public void setGroupSelected(int index, boolean selected) {
        this.selected[index] = selected;
    }

    @Override
    public ItemFilter clone() {
        return new BaseGroupFilter(this);
    }
}
