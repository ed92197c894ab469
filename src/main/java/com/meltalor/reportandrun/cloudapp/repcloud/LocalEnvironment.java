/*
 * Builds the local file locations for Rep Cloud images and cached PDFs, and lists
 * shared-preference file names. Image paths stay relative, under "rep_cloud/images/", until
 * resolved against a provider's files directory. PDF paths are always absolute, under "pdf_cache"
 * in that directory, and nested per space and then per report.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.io.File;
import java.util.Locale;

/**
 * Represents constants for managing the local Rep Cloud env
 */
public class LocalEnvironment {
    public static String getBaseImageDirectory() {
        return "rep_cloud/images/";
    }
    public static File getBaseImageDirectoryFile(LocalImageEntryDAO.IDirectoryProvider provider) {
        return new File(provider.getFilesDir(), getBaseImageDirectory());
    }

    /**
     * Will return the image directory for the given space, or for the user when no space is given
     */
    public static String getImageDirectory(Long spaceId) {
        File file = getImageDirectoryFile(spaceId);
        String fullPath = file.getPath();
        return fullPath;
    }
    /**
     * A null space id selects the "user" folder, so user images and space images never share a
     * directory. For example, spaceId 7 gives "rep_cloud/images/space_7".
     */
    public static File getImageDirectoryFile(Long spaceId) {
        File file;
        if (spaceId == null) {
            file = new File(getBaseImageDirectory(), "user");
        } else {
            file = new File(getBaseImageDirectory(), "space_" + spaceId);
        }
        return file;
    }
    /**
     * Resolves the relative image directory against the provider's files directory. For example,
     * files dir "/data/x/files" with a null space gives "/data/x/files/rep_cloud/images/user".
     */
    public static String getImageDirectory(LocalImageEntryDAO.IDirectoryProvider provider, Long spaceId) {
        File file = new File(provider.getFilesDir(), getImageDirectory(spaceId));
        String fullPath = file.getAbsolutePath();
        return fullPath;
    }

    public static String getPDFDirectory(LocalImageEntryDAO.IDirectoryProvider provider) {
        String absolutePath = provider.getFilesDir().getAbsolutePath() +  "/pdf_cache";
        return absolutePath;
    }
    public static String getPDFDirectory(LocalImageEntryDAO.IDirectoryProvider provider, long spaceId) {
        String path = getPDFDirectory(provider);
        return path + String.format(Locale.getDefault(), "/space_%d", spaceId);
    }
    public static String getPDFDirectory(LocalImageEntryDAO.IDirectoryProvider provider, long spaceId, SharedResourceId sharedResourceId) {
        // A remote id takes precedence over a local id, so a report that has both uses
        // report_<remoteId>. For example, space 3 and remote id 12 give
        // ".../pdf_cache/space_3/report_12". An id with neither is rejected.
        if (sharedResourceId.hasRemoteId()) {
            return getPDFDirectory(provider, spaceId) + String.format(Locale.getDefault(), "/report_%d", sharedResourceId.getRemoteId());
        }
        else if (sharedResourceId.hasLocalId()) {
            return getPDFDirectory(provider, spaceId) + String.format(Locale.getDefault(), "/report_local_%d", sharedResourceId.getLocalId());
        }
        else {
            throw new IllegalArgumentException("must have either a local or remote id");
        }
    }

    /**
     * Shared-preference file names grouped for callers; nothing in this class reads them.
     */
    public static final String[] SHARED_PREFERENCES = new String[]{
            "Toolbar_service_shared_pref",
            "preferences_display",
            "rep_cloud_settings"
    };
}
