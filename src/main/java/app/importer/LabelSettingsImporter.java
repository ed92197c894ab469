/*
 * Copies locally stored label strings into space-scoped property assignments in the shared
 * repository. buildAssignments walks the known label keys and skips labels with no local value or
 * no purpose key. For each remaining label it either creates a new assignment in the space or
 * updates an existing one whose value differs. Each such change is collected into one Completable
 * chain, and run waits on that chain.
 */
package app.importer;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.LabelTranslator;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import document.DocumentSettings;
import app.labels.PersistentLabelStrings;
import app.util.StringUtils;
import io.reactivex.Completable;

public class LabelSettingsImporter {
    private final SharedRepository repository;
    private final LabelTranslator translator;
    private final PersistentLabelStrings labelStrings;
    private final long spaceId;

    public LabelSettingsImporter(
        SharedRepository repository,
        PersistentLabelStrings labelStrings,
        LabelTranslator translator,
        long spaceId) {
        this.repository = repository;
        this.labelStrings = labelStrings;
        this.translator = translator;
        this.spaceId = spaceId;
    }

    /**
     * A null chain means no label needed a create or update, so there is nothing to wait for.
     */
    public void run() {
        Completable completable = buildAssignments();
        if (completable != null) {
            completable.blockingAwait();
        }
    }

    /**
     * Visits DocumentSettings.labelKeys in order. Labels not set locally, or with no purpose key,
     * are skipped. Each change is joined onto the previous ones with andThen, and the result is null
     * when no label needs a create or update.
     */
    public Completable buildAssignments() {
        Completable completables = null;
        for (String labelKey : DocumentSettings.labelKeys) {
            if (!labelStrings.hasLabel(labelKey)) {
                continue;
            }

            String purpose = LabelTranslator.keyForLabel(labelKey);
            if (StringUtils.isEmptyString(purpose)) {
                continue;
            }

            Completable modification = null;
            // Whether an assignment already exists is decided by the translator's lookup for this
            // label key.
            PropertyAssignment assignment = translator.findAssignment(labelKey);
            String value = labelStrings.lookup(labelKey);
            // New assignments are scoped to the space, with both scope_id and space_id set to
            // spaceId.
            if (assignment == null) {
                assignment = new PropertyAssignment();
                assignment.value = labelStrings.lookup(labelKey);
                assignment.purpose = LabelTranslator.keyForLabel(labelKey);
                assignment.scope_id = spaceId;
                assignment.scope_type = PropertyAssignment.Scope.Space;
                assignment.space_id = spaceId;

                modification = repository
                    .create(Space.class, SharedResourceId.remoteId(spaceId), assignment)
                    .toCompletable();
            } else if (!StringUtils.equalsNullSafe(assignment.value, value)) {
                // An existing assignment is updated only when its value differs under a null-safe
                // comparison, so unchanged labels add nothing to the chain.
                assignment.value = value;
                modification = repository.update(assignment);
            }

            // Changes run one after another in label key order. For example, three changed labels
            // give first.andThen(second).andThen(third).
            if (modification != null) {
                if (completables == null) {
                    completables = modification;
                } else {
                    completables = completables.andThen(modification);
                }
            }
        }

        return completables;
    }
}
