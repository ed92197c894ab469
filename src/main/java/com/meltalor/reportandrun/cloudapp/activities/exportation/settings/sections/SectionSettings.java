/*
 * Reads a space's property assignments to decide which export sections are shown. The static
 * loaders index the PropertyAssignment records of a Space through SharedRepository and wrap each
 * emitted list with create. create builds a LabelTranslator and hands it to SectionFactory as the
 * document settings. getSections asks the factory for its sections, then overlays visibility from
 * the assignments: toExportKey turns a group and section name into a purpose key, findAssignment
 * looks that key up, and isSectionEnabled reads the assignment's value. Sections without a
 * matching live assignment keep the factory's default.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.labels.ResourceLabelStrings;

import app.sections.SectionFactory;
import app.sections.SectionItem;

import document.DocumentSettings;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

import app.util.StringUtils;

public class SectionSettings {
    private final SectionFactory sectionMapper;
    private final List<PropertyAssignment> assignments;

    SectionSettings(Context context, DocumentSettings settings, List<PropertyAssignment> assignments) {
        this.assignments = assignments;
        this.sectionMapper = new SectionFactory(context.getResources(), settings);
    }
    /**
     * Resolves with only the first list the repository emits, so later updates are ignored, unlike
     * loadSingle.
     */
    public static Single<SectionSettings> load(Context context, SharedRepository repository, long space_id) {
        return loadSingle(context, repository, space_id).firstElement().toSingle();
    }
    /**
     * Emits a new SectionSettings for every list the repository index emits, so a subscriber sees
     * each update.
     */
    public static Flowable<SectionSettings> loadSingle(Context context, SharedRepository repository, long space_id) {
        return repository.index(Space.class, SharedResourceId.remoteId(space_id), PropertyAssignment.class)
                .map(assignments -> create(context, assignments));
    }

    /**
     * Scans the list in order and returns the first assignment whose purpose matches the key,
     * ignoring case. Assignments that are deleted or pending deletion are skipped, and null is
     * returned when nothing matches.
     */
    private PropertyAssignment findAssignment(String key) {
        for (PropertyAssignment assignment : assignments) {
            if (!assignment.is_deleted && !assignment.will_be_deleted &&
                    StringUtils.equalsIgnoreCaseNullSafe(assignment.purpose, key)) {
                return assignment;
            }
        }
        return null;
    }
    /**Translates a grouping key to the corresponding purpose key. Returns null if a
     * corresponding key isn't found.*/
    public static String toExportKey(String group, String section) {
        // The two parts are joined with no separator, so the group must carry its own trailing
        // underscore. Group "image_" and section "Group" give "image_Group", which maps to
        // "export.show.image.group"; group "image" with the same section falls to the default and
        // returns null.
        String keyName = group + section;
        switch (keyName) {
            case "image_Group":
                return "export.show.image.group";

            case "image_Description":
                return "export.show.image.description";

            case "image_(#)":
                return "export.show.image.number";

            case "image_ImageTitle":
                return "export.show.image.title";

            case "image_Ruled lines":
                return "export.show.image.ruled_lines";

            case "image_Created":
                return "export.show.image.created";

            case "image_File":
                return "";

            case "header_Title":
                return "export.show.header.title";

            case "header_Location":
                return "export.show.header.group";

            case "header_No. Items":
                return "export.show.header.no_items";

            case "header_Created":
                return "export.show.header.created";

            case "footer_Doc. Id.":
                return "export.show.footer.doc_id";

            default: return null;
        }
    }

    /**
     * Builds the translator from resource strings and the same assignments, then passes it to the
     * constructor as the DocumentSettings that the section factory uses.
     */
    private static SectionSettings create(Context context, List assignments) throws Exception {
        LabelTranslator translator = new LabelTranslator(new ResourceLabelStrings(context.getResources()),
                assignments);
        return new SectionSettings(context, translator, assignments);
    }

    /**Returns null when the section has no visibility assignment.*/
    private Boolean isSectionEnabled(String groupName, String sectionName) {
        PropertyAssignment sectionAssignment =
                findAssignment(toExportKey(groupName, sectionName));
        // No live assignment means no stored choice, so callers can tell this case apart from an
        // explicit false.
        if (sectionAssignment == null) return null;
        // Only the value "true", in any letter case, enables the section: "TRUE" gives true, while
        // "yes" or null gives false.
        return StringUtils.equalsIgnoreCaseNullSafe(sectionAssignment.value, "true");
    }
    public PropertyAssignment getAssignment(String group, String section) {
        return findAssignment(toExportKey(group, section));
    }
    public SectionItem[] getSections() {
        SectionItem[] sections = this.sectionMapper.buildSections(true);
        for (SectionItem section : sections) {
            // Each section is looked up with its section name as the group and its key as the
            // section, so these must match the strings in toExportKey.
            Boolean enabled = isSectionEnabled(section.getSectionName(), section.getKey());
            // Only sections with a stored assignment are marked existing and get their visibility
            // overwritten; the others keep what buildSections(true) gave them.
            if (enabled != null) {
                section.markExisting();
                section.setVisible(enabled);
            }
        }

        return sections;
    }
}
