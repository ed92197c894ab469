/*
 * Turns stored annotation rows into JSON objects. Rows are first reordered so notes follow all
 * other annotations. Each row's JSON text is then parsed, tagged with remote_id and local_id, and
 * filtered for missing JSON, deleted rows and duplicate versions. A note's parent is rewritten to
 * the parent's index in the output list, which works because the reordering puts parents before
 * notes.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.converters;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import app.annotation.NoteAnnotation;
import app.util.EqualityUtils;
import org.json.JSONObject;

public final class AnnotationConverters {

    /**
     * Places notes after all other annotations, keeping the relative order of both.
     */
    public static List<Annotation> orderByNotes(List<Annotation> annotations) throws JSONException {
        List<Annotation> orderedAnnotations = new ArrayList<>();
        final int size = annotations.size();
        // offset marks the slot just after the last non-note placed so far. Example: [N1, A, N2,
        // B] grows as [N1], then [A, N1], then [A, N1, N2], then [A, B, N1, N2].
        int offset = 0;

        for (int i = 0; i < size; i++) {
            Annotation annotation = annotations.get(i);
            // Missing JSON or the text "null" is not parsed and counts as a non-note.
            boolean isNote = annotation.json != null
                    && !annotation.json.equalsIgnoreCase("null")
                    && new JSONObject(annotation.json).optString("type", "")
                    .equals(NoteAnnotation.FACTORY.getTypeName());

            if (isNote) {
                orderedAnnotations.add(annotation);
            } else {
                orderedAnnotations.add(offset++, annotation);
            }
        }

        return orderedAnnotations;
    }

    public static List<JSONObject> toAnnotationsJSON(final List<Annotation> rcAnnotations) throws JSONException {
        return toAnnotationsJSON(rcAnnotations, true);
    }

    /***
     * Converts the annotation entities to JSON objects, leaving out deleted ones if requested
     * @return the JSON objects
     */
    public static List<JSONObject> toAnnotationsJSON(final List<Annotation> rcAnnotations, boolean skipDeleted) throws JSONException {
        final List<Annotation> orderedAnnotations = orderByNotes(rcAnnotations);
        final List<JSONObject> annotations = new ArrayList<>();
        final Set<Long> modifiedVersions = new HashSet<>(); // ids of annotations that the local version is modified
        final Map<Long, Integer> newIds = new HashMap<>();

        final int size = orderedAnnotations.size();
        for (int i = 0; i < size; i++) {
            Annotation annotation = orderedAnnotations.get(i);
            // Deleted rows are dropped only when skipDeleted is true, since && binds tighter than
            // ||.
            if (annotation.json == null
                    || annotation.json.equalsIgnoreCase("null")
                    || EqualityUtils.equalsBooleans(annotation.is_deleted, Boolean.TRUE) && skipDeleted) {
                continue;
            }

            JSONObject annotationJSON = new JSONObject(annotation.json);
            annotationJSON.put("remote_id", annotation.id);
            annotationJSON.put("local_id", annotation.local_id);
            final boolean isNote = NoteAnnotation.FACTORY.getTypeName().equals(
                    annotationJSON.getString("type"));

            if (isNote && annotation.parent_local_id != null && annotation.parent_local_id > 0) {
                // A parent that was skipped or never seen yields null here, and org.json's put
                // removes the key when given a null value.
                annotationJSON.put("parentAnnotationId", newIds.get(annotation.parent_local_id));
            }

            final boolean hasDuplicates = modifiedVersions.contains(annotation.id);

            // After a local version of an id is emitted, later rows with that id are dropped
            // unless they are local versions too. Rows with that id that came before the local
            // version stay in the output.
            if (!hasDuplicates || annotation.is_local_version) {
                if (annotation.is_local_version) {
                    modifiedVersions.add(annotation.id);
                }

                // The stored value is the position in the output list.
                newIds.put(annotation.local_id, annotations.size());
                annotations.add(annotationJSON);
            }
        }

        return annotations;
    }

}
