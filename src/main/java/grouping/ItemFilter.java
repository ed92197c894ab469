package grouping;

import java.util.List;

/**
 * Which groups of a report a document covers. A filter is active when the user asked for a
 * grouped report with at least one group (or the ungrouped items) selected; an inactive filter
 * accepts every item. Group names of the "selected" calls are the selected groups in report order.
 */
public interface ItemFilter {

    boolean isGrouped();

    void setGrouped(boolean grouped);

    boolean isUngroupedSelected();

    void setUngroupedSelected(boolean selected);

    List<String> getAllGroups();

    List<String> getSelectedGroups();

    boolean isGroupSelected(int index);

    void setGroupSelected(int index, boolean selected);

    ItemFilter clone();

    default boolean isGroupingSelected() {
        return isGrouped();
    }

    default int getSelectedGroupCount() {
        return getSelectedGroups().size();
    }

    default int getSelectedCount() {
        return getSelectedGroupCount();
    }

    default int getGroupCount() {
        return getSelectedGroupCount();
    }

    default String getGroupName(int index) {
        return getSelectedGroups().get(index);
    }

    default String getSelected(int index) {
        return getGroupName(index);
    }

    /** Label of a group of the whole report, for the group chooser. */
    default String getGroupLabel(int index) {
        return getAllGroups().get(index);
    }

    default boolean includesUngrouped() {
        return isUngroupedSelected();
    }

    default boolean includesCurrent() {
        return isUngroupedSelected();
    }

    default boolean isActive() {
        return isGrouped() && (getSelectedGroupCount() > 0 || isUngroupedSelected());
    }

    /** More than one group (the ungrouped items counting as one) is selected. */
    default boolean isMultiple() {
        return getSelectedGroupCount() + (isUngroupedSelected() ? 1 : 0) > 1;
    }

    /** Whether an item of the group (blank for ungrouped items) belongs in the document. */
    default boolean accepts(String group) {
        if (!isActive()) {
            return true;
        }
        if (group == null || group.isEmpty()) {
            return isUngroupedSelected();
        }
        return getSelectedGroups().contains(group);
    }

    default boolean matches(String group) {
        return accepts(group);
    }

    default void selectAllGroups() {
        for (int i = 0; i < getAllGroups().size(); i++) {
            setGroupSelected(i, true);
        }
    }

    default void clearGroups() {
        for (int i = 0; i < getAllGroups().size(); i++) {
            setGroupSelected(i, false);
        }
    }
}
