/*
 * Resolves label text for document export from a space's property assignments, and hands any label
 * without a live assignment to a fallback DocumentSettings. translate maps an English label to an
 * assignment purpose through keyForLabel, finds the first matching assignment and returns its
 * value. format builds on translate to fill in "#" placeholders. The static loaders build
 * instances from the local database or from the repository's stream, with resource strings as the
 * fallback. setAssignments can swap the list later, and every lookup after that uses the new list.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels;

import android.content.Context;

import app.labels.ResourceLabelStrings;
import app.util.StringUtils;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import document.DocumentSettings;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LabelTranslator translates label strings using the property assignments of a space,
 * falling back to another translator where no assignment is found.
 */
public class LabelTranslator implements DocumentSettings {
    /**
     * Compiled once because format runs it for each value.
     */
    private static final Pattern hashPattern = Pattern.compile("#");
    private final DocumentSettings fallback;
    /**
     * Not final: setAssignments replaces it when a newer list arrives.
     */
    private List<PropertyAssignment> assignments;

    public LabelTranslator(DocumentSettings fallback, List<PropertyAssignment> assignments) {
        this.fallback = fallback;
        this.assignments = assignments;
    }

    public static io.reactivex.Single<LabelTranslator> loadFromLocal(Context context, SharedRepository repository, long spaceId) {
        return repository.getLocalDatabase()
                .getPropertyAssignmentDAO()
                .indexInSpace(spaceId)
                .map((assignments) ->
                        createFromAssignments(context, assignments))
                .toSingle();
    }

    /**
     * Takes only the first list emitted by loadFromRemote and fails if the stream ends without
     * one.
     */
    public static io.reactivex.Single<LabelTranslator> loadFromLocalAsync(Context context, SharedRepository repository, long spaceId) {
        return loadFromRemote(context, repository, spaceId)
                .firstElement()
                .toSingle();
    }

    /**
     * Emits a new LabelTranslator for each list the repository emits for the space, so subscribers
     * see each update as a fresh instance.
     */
    public static io.reactivex.Flowable<LabelTranslator> loadFromRemote(Context context, SharedRepository repository, long spaceId) {
        return repository.index(Space.class, SharedResourceId.remoteId(spaceId), PropertyAssignment.class)
                .map(assignments ->
                        createFromRemoteAssignments(context, assignments));
    }

    /**
     * Maps exact English label text to its assignment purpose, e.g. "page # of #" to
     * "export.labels.page_number". Any other text, including the same words in a different case,
     * gives null.
     */
    public static String keyForLabel(String enValue) {
        switch (enValue) {
            case "Company": return "export.labels.company";
            case "Contact": return "export.labels.contact";
            case "Email": return "export.labels.email";
            case "Phone": return "export.labels.phone";
            case "Description": return "export.labels.description";
            case "Doc. Id.": return "export.labels.document_id";
            case "Comments": return "export.labels.comments";
            case "page # of #": return "export.labels.page_number";
            case "Title": return "export.labels.title";
            case "(#)": return "export.labels.image_number";
            case "Location": return "export.labels.location";
            case "No. Items": return "export.labels.no_items";
            case "Date": return "export.labels.date";
            case "Group":  return "export.labels.group";
            case "Note-#": return "export.labels.note_overflow_number";
            case "Created": return "export.labels.created";
            default: return null;
        }
    }

    /**
     * Both factories are identical: each pairs the list with resource-backed strings built from
     * the context.
     */
    private static LabelTranslator createFromAssignments(Context context, List assignments) throws Exception {
        return new LabelTranslator(new ResourceLabelStrings(context.getResources()), assignments);
    }

    private static LabelTranslator createFromRemoteAssignments(Context context, List assignments) throws Exception {
        return new LabelTranslator(new ResourceLabelStrings(context.getResources()), assignments);
    }

    /**
     * Translates the specified label key and then replaces a single instance of "#"
     * with each of the value parameters in order.
     */
    @Override
    public String format(String key, String... values) {
        String translation = translate(key);

        // Example: a translation of "page # of #" with values "2" and "5" gives "page 2 of 5".
        // Extra values are ignored, and missing ones leave "#" in place. Values are inserted
        // literally, so "$" or "\" in them is kept as it is.
        for (int i = 0; i < values.length; i++) {
            translation = hashPattern.matcher(translation)
                    .replaceFirst(Matcher.quoteReplacement(values[i]));
        }

        return translation;
    }

    /**
     * Takes English label text rather than a purpose key, converting it with keyForLabel first.
     */
    public PropertyAssignment findAssignment(String enValue) {
        String key = keyForLabel(enValue);
        return findAssignmentByKey(key);
    }

    protected PropertyAssignment findAssignmentByKey(String purpose) {
        // Linear scan that returns the first assignment that is neither deleted nor pending
        // deletion and whose purpose matches, ignoring case. With duplicates, list order decides,
        // and null means none matched.
        for (PropertyAssignment propertyAssignment : assignments) {
            if (!propertyAssignment.is_deleted && !propertyAssignment.will_be_deleted && StringUtils.equalsIgnoreCaseNullSafe(propertyAssignment.purpose, purpose)) {
                return propertyAssignment;
            }
        }
        return null;
    }

    public long getLatestDate() {
        // Passes the epoch as the helper's default date and returns the result in milliseconds.
        return BaseRepCloudModelHelpers.latestDate(assignments, new Date(0)).getTime();
    }

    /**
     * @return The translation of the specified label.  The fallback translation is returned
     * if none is found.
     */
    @Override
    public String translate(String translation) {
        // An assignment's value is returned whatever it holds. Only a missing assignment reaches
        // the fallback, which is given the original English text.
        String key = keyForLabel(translation);
        PropertyAssignment assignment = findAssignmentByKey(key);
        return assignment == null ? fallback.translate(translation) : assignment.value;
    }

    /**
     * Only swaps the list; anything displaying these translations has to be told to refresh.
     */
    public void setAssignments(List<PropertyAssignment> assignments) {
        this.assignments = assignments;
    }
}
