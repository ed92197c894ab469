package app.items.storage;

import java.io.File;

import data.model.Session;

/**
 * Folders of a report in app storage. Only the session's id is read, so a bare owner Session (as
 * items read from a cursor carry) is enough.
 */
public interface ReportFolderProvider {

    /**
     * The report's own folder, "<storage root>/reports/<sessionId>"; the stored images are in its
     * "images" folder.
     */
    File getReportFolder(Session session);

    /**
     * Where the transformed (rotated) copies of the report's images go, beside the stored ones.
     */
    File getImagesFolder(Session session);
}
