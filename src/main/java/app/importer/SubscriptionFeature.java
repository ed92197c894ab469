package app.importer;

import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.SectionSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.sections.SectionItem;
import app.util.StringUtils;
import io.reactivex.Completable;

/**
 * Copies the visibility of document sections into space-scoped PropertyAssignments (value "true"
 * or "false"), creating or updating only where they differ; the sections' twin of
 * LabelSettingsImporter.
 */
public class SubscriptionFeature {
    private final SharedRepository repository;
    private final SectionItem[] sections;
    private final SectionSettings settings;
    private final long spaceId;

    public SubscriptionFeature(SharedRepository repository, SectionItem[] sections, SectionSettings settings, long spaceId) {
        this.repository = repository;
        this.sections = sections;
        this.settings = settings;
        this.spaceId = spaceId;
    }

    /**
     * buildAssignments returns null when nothing needs a change, so there is nothing to run.
     */
    public void run() {
        Completable completable = buildAssignments();
        if (completable != null) {
            completable.blockingAwait();
        }
    }

    /**
     * Sections with no purpose key are skipped. Each change is joined onto the previous ones with
     * andThen, and the result is null when no section needs a create or update.
     */
    public Completable buildAssignments() {
        Completable completables = null;
        for (SectionItem section : sections) {
            String purpose = SectionSettings.toExportKey(section.getSectionName(), section.getKey());
            if (StringUtils.isEmptyString(purpose)) {
                continue;
            }

            Completable modification = null;
            String value = String.valueOf(section.isVisible());
            PropertyAssignment assignment = settings.getAssignment(section.getSectionName(), section.getKey());
            if (assignment == null) {
                assignment = new PropertyAssignment();
                assignment.value = value;
                assignment.purpose = purpose;
                assignment.scope_id = spaceId;
                assignment.scope_type = PropertyAssignment.Scope.Space;
                assignment.space_id = spaceId;

                modification = repository
                    .create(Space.class, SharedResourceId.remoteId(spaceId), assignment)
                    .ignoreElement();
            } else if (!StringUtils.equalsIgnoreCaseNullSafe(assignment.value, value)) {
                assignment.value = value;
                modification = repository.update(assignment);
            }

            if (modification != null) {
                completables = completables == null ? modification : completables.andThen(modification);
            }
        }
        return completables;
    }
}
