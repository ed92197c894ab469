/*
 * Imports one local session as a report together with its items. importSession re-reads the
 * session through SessionProvider and resolves its target: a location ReportGroup found or created
 * by title, or the space itself. Unless the check is switched off, it refuses when an active
 * report with the same title already sits there. It then creates the report and hands the items to
 * ItemImporter. setTitleOverride supplies a title for sessions whose location is blank, and every
 * repository call blocks until done.
 */
package app.importer;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.ReportAlreadyExists;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.util.StringUtils;
import data.model.Session;

import java.util.List;

import org.json.JSONException;

public class SessionImporter {
    private final SharedRepository repository;
    private final SessionProvider sessionProvider;
    private final SharedResourceId spaceId;
    private final LocationImporter locationImporter;
    private final ItemImporter itemImporter;
    /**
     * Used as the location title when a session has no location. It is null until set.
     */
    private String titleOverride;
    private long userId;
    private boolean skipDuplicateCheck = false;

    public SessionImporter(
        SharedRepository repository,
        SessionProvider sessionProvider,
        SharedResourceId spaceId,
        LocationImporter locationImporter,
        ItemImporter itemImporter,
        long userId) {
        this.repository = repository;
        this.sessionProvider = sessionProvider;
        this.spaceId = spaceId;
        this.locationImporter = locationImporter;
        this.itemImporter = itemImporter;
        this.userId = userId;
    }

    /**
     * Examples: location "  Site A " gives ReportGroup "Site A" after trim. A blank location with
     * override "Default" uses "Default". When both are blank, the report goes directly into the
     * space.
     */
    GroupTarget resolveGroup(String groupTitle) {
        if (StringUtils.isBlankString(groupTitle)) {
            groupTitle = titleOverride;
        }

        if (StringUtils.isBlankString(groupTitle)) {
            return new GroupTarget(Space.class, spaceId);
        } else {
            return new GroupTarget(locationImporter.findOrCreateLocation(groupTitle.trim()));
        }
    }

    public Report importSession(Session sessionIn, ProgressListener listener)
        throws JSONException, ReportAlreadyExists {
        // sessionIn supplies only the id; every field used below comes from the session returned
        // by the provider.
        Session session = sessionProvider.get(sessionIn.id);

        GroupTarget target = resolveGroup(session.location);

        if (!skipDuplicateCheck) {
            // indexOnce lists the reports under the target, and blockingFirst waits for the first
            // list emitted.
            List<Report> located =
                repository.indexOnce(target.targetClass, target.targetId, Report.class).blockingFirst();
            Report report = ReportLookup.findActiveReport(session.description, located);
            // Throwing here stops the import before anything is created.
            if (report != null) {
                throw new ReportAlreadyExists();
            }
        }

        Log.i(
            "SessionImporter",
            String.format(
                "importSession: importing '%s' into '%s' with local id = %s", session.description,
                target.targetClass.getSimpleName(), target.targetId.toString()));

        Report report = new Report();
        report.short_title = session.description;
        report.long_title = session.introduction;
        report.enabled_groups = session.groupEnabled;
        report.space_id = spaceId.getRemoteId();
        // item_count is taken from the length of the local item array.
        report.item_count = session.items.length;
        report.user_id = userId;
        report.local_created_at = session.created;

        // Group ids are set only when the target is a report group. Reports placed directly in the
        // space leave them unset.
        if (target.targetClass == ReportGroup.class) {
            report.report_group_id = target.targetId.getRemoteId();
            report.report_group_local_id = target.targetId.getLocalId();
        }

        Report created = repository.create(target.targetClass, target.targetId, report).blockingGet();

        if (listener != null) {
            // Progress starts at 0 of the item count, and ItemImporter then reports 1 through the
            // count.
            listener.onProgress(0, session.items.length);
        }

        itemImporter.importItems(created, session.items, listener);

        return created;
    }

    public void setTitleOverride(String titleOverride) {
        this.titleOverride = titleOverride;
    }

    public void setSkipDuplicateCheck(boolean skipDuplicateCheck) {
        this.skipDuplicateCheck = skipDuplicateCheck;
    }

    public interface SessionProvider {
        Session get(long id);
    }

    /**
     * Allowed parents for a new report: the space or a report group. The general constructor
     * throws IllegalArgumentException for any other class, and both constructors call checkForId
     * on the id.
     */
    public static class GroupTarget {
        public final Class<? extends BaseRepCloudModel> targetClass;
        public final SharedResourceId targetId;

        public GroupTarget(Class<? extends BaseRepCloudModel> targetClass, SharedResourceId targetId) {
            if (targetClass != Space.class && targetClass != ReportGroup.class) {
                throw new IllegalArgumentException();
            }
            targetId.checkForId();
            this.targetClass = targetClass;
            this.targetId = targetId;
        }

        public GroupTarget(ReportGroup group) {
            this.targetClass = ReportGroup.class;
            this.targetId = SharedResourceId.from(group);
            this.targetId.checkForId();
        }
    }
}
