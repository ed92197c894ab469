/*
 * Finds or creates report groups (locations) in one space of the shared repository by exact title.
 * findOrCreateLocation rejects blank titles and returns the first exact match. When there is no
 * match, createLocation makes a new group in the space. If the ImageStreamProvider supplies a
 * stream for the title, that stream is queued as the group's image upload. All repository calls
 * block.
 */
package app.importer;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.io.InputStream;
import java.util.List;

import app.util.StringUtils;

public class LocationImporter {
    private final ImageStreamProvider imageProvider;
    private final SharedRepository repository;
    /**
     * Shared id of the space. Its remote id also becomes space_id on each new group.
     */
    private final SharedResourceId remoteId;

    public LocationImporter(
        ImageStreamProvider imageProvider,
        SharedRepository repository,
        SharedResourceId remoteId) {
        this.imageProvider = imageProvider;
        this.repository = repository;
        this.remoteId = remoteId;
    }

    private ReportGroup createLocation(String short_title) {
        Log.i("LocationImporter", "importLocation: creating location '" + short_title + "'");

        ReportGroup group = new ReportGroup();
        group.short_title = short_title;
        group.space_id = remoteId.getRemoteId();

        ReportGroup created = repository.create(Space.class, remoteId, group).blockingGet();

        // The image is looked up using the location title as the file name. A null stream means
        // there is no image, and the upload is skipped.
        InputStream image = imageProvider.openImage(short_title);
        if (image != null) {
            repository
                .getSharedImageService()
                .queueImageUpload(created, "image", image)
                .blockingAwait();
        }

        return created;
    }

    public ReportGroup findOrCreateLocation(String title) {
        // Blank titles throw IllegalArgumentException. SessionImporter.resolveGroup checks for a
        // blank title before calling here.
        if (StringUtils.isBlankString(title)) {
            throw new IllegalArgumentException();
        }

        List<ReportGroup> group = repository
            .findExact(Space.class, remoteId, ReportGroup.class, title)
            .blockingGet();
        if (group == null || group.size() == 0) {
            return createLocation(title);
        } else {
            Log.i(
                "LocationImporter", String.format("retrieving report group '%s'", group.get(0).short_title));
            return group.get(0);
        }
    }

    /**
     * Opens image data for a file name, or returns null when there is none.
     */
    public interface ImageStreamProvider {
        InputStream openImage(String fileName);
    }
}
