/*
 * Loads the space by its remote id, overwrites its branding fields from the local report settings,
 * saves it, and then uploads the stored logo file to the same space. Each repository call blocks
 * until it finishes, and an error from any step propagates out of run. A failed branding save
 * therefore stops before the logo upload starts.
 */
package app.importer;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.imagestore.ImageStore;
import app.storage.ReportSettings;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the local profile's company details (company name, footer and end texts, logo layout and
 * logo) into the space's branding. Only details the profile has are copied.
 */
public class CompanyDetailsImporter {
    private final SharedRepository repository;
    private final long spaceId;
    private final ReportSettings profile;
    private final ImageStore imageStore;

    public CompanyDetailsImporter(SharedRepository repository, long spaceId, ReportSettings profile, ImageStore imageStore) {
        this.repository = repository;
        this.spaceId = spaceId;
        this.profile = profile;
        this.imageStore = imageStore;
    }

    public void run() throws IOException {
        // The space is read fresh, so fields the profile does not set keep their current server
        // values when it is written back.
        Space space = repository.get(Space.class, SharedResourceId.remoteId(spaceId)).blockingGet();
        if (profile.hasCompany && !StringUtils.isBlankString(profile.company)) {
            space.short_title = profile.company;
        }
        if (profile.hasFooterText) {
            space.footer_text = profile.footerText;
        }
        if (profile.hasEndText) {
            space.end_text = profile.endText;
        }
        // The logo layout types are copied even when the profile has no logo. The sizes below
        // replace the space's values only when they are non-blank.
        space.header_logo_type = profile.logoType;
        space.footer_logo_type = profile.footerLogoType;
        if (!StringUtils.isBlankString(profile.headerIconSize)) {
            space.header_size = profile.headerIconSize;
        }
        if (!StringUtils.isBlankString(profile.footerIconSize)) {
            space.footer_size = profile.footerIconSize;
        }
        // Waits for the branding save before the logo upload is queued for the same space object.
        repository.update(space).blockingAwait();

        String logoPath = imageStore.getCacheDirectory();
        // The path from getCacheDirectory is uploaded only when it names an existing regular file.
        // A null path, a directory or a missing file skips the upload.
        if (profile.hasLogo && logoPath != null && new File(logoPath).isFile()) {
            try (InputStream logo = new FileInputStream(logoPath)) {
                // The stream stays open until the queued upload completes, and try-with-resources
                // closes it afterwards.
                repository.getSharedImageService().queueImageUpload(space, "image", logo).blockingAwait();
            }
        }
    }
}
