/*
 * Compares the annotations being edited on a report image against that image's stored annotation
 * records, and sorts the differences into additions, updates and deletions ready to be pushed. The
 * constructor runs the static helpers in a fixed order. It first maps each edited annotation's
 * array index to its stored record by local id, then derives deletions, then updates and
 * additions, which both overwrite entries of that map with the records to be saved. Last, it
 * builds note-to-parent links from the finished map. Deletions are split by whether the record
 * already has a server id, and the diff is dirty when any deletion, update or addition exists.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import android.util.SparseArray;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import app.util.EqualityUtils;
import org.json.JSONObject;
import app.annotation.Annotation2;
import app.annotation.AnnotationCollection;
import app.annotation.NoteAnnotation;

public class AnnotationDiff {
    private final List<Annotation> forAddition;
    private final List<Annotation> forUpdate;
    private final List<Annotation> forDeletion;
    /**
     * Deletions whose record has no server id (id is null), a subset of forDeletion.
     */
    private final List<Annotation> forLocalDeletion;
    /**
     * Deletions whose record already has a server id, the complement of forLocalDeletion within
     * forDeletion.
     */
    private final List<Annotation> forRemoteDeletion;
    private final boolean isDirty;
    private final SharedResourceId reportImageId;
    private final Long spaceId;

    /**
     * Note-to-parent pairs for notes whose parent is referenced by its index in the edited array
     * rather than by remote id.
     */
    private List<AnnotationLink> localNoteLinks;

    public AnnotationDiff(ReportImage originalReportImage,
                          AnnotationCollection newLocalAnnotations,
                          ModifiedLocalIdPredicate isLocalIdModified) throws JSONException {
        reportImageId = SharedResourceId.from(originalReportImage);
        reportImageId.checkForId();
        spaceId = originalReportImage.space_id;

        List<Annotation> originalLocalAnnotations = originalReportImage.annotations;

        // The index map must exist before updates and additions run, because both write their new
        // records into it; the links step reads it afterwards.
        SparseArray<Annotation> indexToLocalAnnotationMap = createIndexToStoredAnnotationMap(newLocalAnnotations.annotations, originalLocalAnnotations);

        forDeletion = Collections.unmodifiableList(getDeletedAnnotations(newLocalAnnotations.annotations, originalLocalAnnotations));
        forLocalDeletion = Collections.unmodifiableList(getLocalDeletions(forDeletion));
        forRemoteDeletion = Collections.unmodifiableList(getRemoteDeletions(forDeletion));

        // Replaces map entries with the changed copies, so links built later point at the records
        // that will be saved.
        forUpdate = Collections.unmodifiableList(getModifiedAnnotations(newLocalAnnotations, originalLocalAnnotations, isLocalIdModified, indexToLocalAnnotationMap));

        // Fills the map slots of annotations that have no local id, which the earlier steps left
        // empty.
        forAddition = Collections.unmodifiableList(getNewAnnotations(reportImageId, newLocalAnnotations, indexToLocalAnnotationMap));

        // Must run after both update and addition so every index it reads holds its final record.
        localNoteLinks = Collections.unmodifiableList(getLocalLinks(newLocalAnnotations.annotations, indexToLocalAnnotationMap));

        // Links do not count toward dirtiness, and the two deletion sublists are already covered
        // by forDeletion.
        isDirty = forDeletion.size() != 0 || forUpdate.size() != 0 || forAddition.size() != 0;
    }

    /**
     * Only annotations carrying a local id get an entry, and a local id with no stored match
     * stores null at that index. Example: edited [a(localId 7), b(no localId)] gives {0: stored
     * record with local_id 7}, and index 1 stays absent.
     */
    public static SparseArray<Annotation> createIndexToStoredAnnotationMap(Annotation2[] annotations, List<Annotation> originalLocalAnnotations) {
        SparseArray<Annotation> indexToLocalAnnotationMap = new SparseArray<>();
        for (int i = 0, total = annotations.length; i < total; i++) {
            Annotation2 annotation = annotations[i];
            if (annotation.localId != null) {
                indexToLocalAnnotationMap.put(i, getByLocalId(annotation.localId, originalLocalAnnotations));
            }
        }
        return indexToLocalAnnotationMap;
    }

    /**
     * Linear scan that returns the first record whose local_id matches, or null when none does.
     */
    public static Annotation getByLocalId(Long localId, List<Annotation> annotations) {
        for (Annotation item : annotations) {
            if (EqualityUtils.equalsLongs(localId, item.local_id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns flagged copies of stored records that are not yet deleted and whose local_id no
     * longer appears among the edited annotations. Example: stored local_ids {3, 4, 5} and edited
     * local ids {3, 5} yield one copy, of record 4.
     */
    public static List<Annotation> getDeletedAnnotations(Annotation2[] newLocalAnnotations, List<Annotation> originalLocalAnnotations) {
        List<Annotation> forDeletion = new ArrayList<>();
        Set<Long> localIds = new HashSet<>();
        for (Annotation2 annotation : newLocalAnnotations) {
            if (annotation.localId != null) {
                localIds.add(annotation.localId);
            }
        }
        for (Annotation annotation : originalLocalAnnotations) {
            // Records already marked deleted are skipped so they are not queued for deletion a
            // second time.
            if (annotation.is_deleted) continue;
            if (!localIds.contains(annotation.local_id)) {
                // Works on a copy so the stored list is left unchanged; the copy drops its json
                // and is flagged as a deleted local version.
                Annotation markedForDeletion = annotation.copy(Annotation.class);
                markedForDeletion.json = null;
                markedForDeletion.is_deleted = true;
                markedForDeletion.is_local_version = true;
                forDeletion.add(markedForDeletion);
            }
        }
        return forDeletion;
    }

    /**
     * Builds the {"width", "height"} object that toRemoteJsonString stores under image_dimensions.
     */
    static private JSONObject getImageDimension(int width, int height) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", width);
        jsonObject.put("height", height);
        return jsonObject;
    }

    static private List<Annotation> getLocalDeletions(List<Annotation> forDeletion) {
        List<Annotation> result = new ArrayList<>();
        for (Annotation annotation : forDeletion) {
            if (annotation.id == null) {
                result.add(annotation);
            }
        }
        return result;
    }

    /**
     * Treats a note's parentId as an index into the same edited array. Notes are skipped when they
     * have a parentRemoteId or a negative parentId. Example: a note at index 2 with parentId 0
     * yields a link from map[2] to map[0]; either side is null if the map has no entry there.
     */
    public static List<AnnotationLink> getLocalLinks(Annotation2[] newLocalAnnotations,
                                                     SparseArray<Annotation> indexToLocalAnnotationMap) {
        List<AnnotationLink> localLinks = new ArrayList<>();
        for (int i = 0, total = newLocalAnnotations.length; i < total; i++) {
            Annotation2 annotation = newLocalAnnotations[i];
            if (!(annotation instanceof NoteAnnotation)) continue;
            NoteAnnotation note = (NoteAnnotation) annotation;
            if (note.parentRemoteId != null || note.parentId < 0) continue;
            localLinks.add(new AnnotationLink(indexToLocalAnnotationMap.get(i),
                    indexToLocalAnnotationMap.get(note.parentId)));
        }
        return localLinks;
    }

    /**
     * For each edited annotation that has a local id and that the caller's predicate reports as
     * modified, copies the stored record, gives it freshly serialized json and marks it as a local
     * version.
     */
    public static List<Annotation> getModifiedAnnotations(AnnotationCollection newLocalAnnotations,
                                                          List<Annotation> originalLocalAnnotations,
                                                          ModifiedLocalIdPredicate isLocalIdModified,
                                                          SparseArray<Annotation> indexToLocalAnnotationMap) throws JSONException {
        List<Annotation> modified = new ArrayList<>();
        for (int i = 0, total = newLocalAnnotations.annotations.length; i < total; i++) {
            Annotation2 annotation = newLocalAnnotations.annotations[i];
            if (annotation.localId == null) continue;
            if (!isLocalIdModified.test(annotation.localId)) continue;
            Annotation original = getByLocalId(annotation.localId, originalLocalAnnotations);
            Annotation changed = original.copy(Annotation.class);
            changed.json = toRemoteJsonString(annotation, newLocalAnnotations.width, newLocalAnnotations.height);
            changed.is_local_version = true;
            indexToLocalAnnotationMap.put(i, changed);
            modified.add(changed);
        }
        return modified;
    }

    /**
     * Annotations without a local id are treated as new and become fresh records tied to the
     * image's remote and local ids.
     */
    public static List<Annotation> getNewAnnotations(SharedResourceId reportImage,
                                                     AnnotationCollection newLocalAnnotations,
                                                     SparseArray<Annotation> indexToLocalAnnotationMap) throws JSONException {
        List<Annotation> newAnnotations = new ArrayList<>();
        for (int i = 0, total = newLocalAnnotations.annotations.length; i < total; i++) {
            Annotation2 annotation = newLocalAnnotations.annotations[i];
            if (annotation.localId != null) continue;
            Annotation cloudAnnotation = new Annotation();
            cloudAnnotation.json = toRemoteJsonString(annotation, newLocalAnnotations.width, newLocalAnnotations.height);
            cloudAnnotation.report_image_id = reportImage.getRemoteId();
            cloudAnnotation.report_image_local_id = reportImage.getLocalId();
            cloudAnnotation.is_local_version = true;
            // A single Date instance makes the local-created, created and updated times identical.
            Date now = new Date();
            cloudAnnotation.local_created_at = now;
            cloudAnnotation.updated_at = now;
            cloudAnnotation.created_at = now;
            indexToLocalAnnotationMap.put(i, cloudAnnotation);
            newAnnotations.add(cloudAnnotation);
        }
        return newAnnotations;
    }

    static private List<Annotation> getRemoteDeletions(List<Annotation> forDeletion) {
        List<Annotation> result = new ArrayList<>();
        for (Annotation annotation : forDeletion) {
            if (annotation.id != null) {
                result.add(annotation);
            }
        }
        return result;
    }

    /**
     * Starts a fresh object holding image_dimensions and version 1, lets the annotation write its
     * own fields into it, then strips the id keys.
     */
    public static String toRemoteJsonString(Annotation2 annotation, int width, int height) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("image_dimensions", getImageDimension(width, height));
        json.put("version", 1);
        annotation.toJson(json);

        // clean up local information
        json.remove("remote_id");
        json.remove("local_id");
        // parentAnnotationId is removed here; the sync delegate writes it back later as a position
        // in the ordered request.
        json.remove("parentAnnotationId");

        return json.toString();
    }

    public List<Annotation> getForAddition() {
        return forAddition;
    }

    public List<Annotation> getForLocalDeletion() {
        return forLocalDeletion;
    }

    public List<Annotation> getForRemoteDeletion() {
        return forRemoteDeletion;
    }

    public List<Annotation> getForUpdate() {
        return forUpdate;
    }

    public List<AnnotationLink> getLocalNoteLinks() {
        return localNoteLinks;
    }

    public SharedResourceId getReportImageId() {
        return reportImageId;
    }

    public Long getSpaceId() {
        return spaceId;
    }

    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Supplied by the caller to decide which stored local ids count as changed.
     */
    public interface ModifiedLocalIdPredicate {
        boolean test(Long localId);
    }

    public static class AnnotationLink {
        public AnnotationLink(Annotation note, Annotation parent) {
            this.note = note;
            this.parent = parent;
        }

        public final Annotation note;
        public final Annotation parent;
    }
}
