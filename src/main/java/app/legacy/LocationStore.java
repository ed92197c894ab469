/*
 * Treats session locations as a searchable index over the session list provider. It reports
 * whether a location is in use, lists the known locations and finds a reusable parent folder for a
 * location. It also renames a location across its sessions, moving the location's cached image
 * along. Renaming goes through the repository's session and image stores and ends by pruning empty
 * folders under the root.
 */
package app.legacy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import data.model.Session;
import app.imagestore.SearchIndexStore;
import app.util.FileUtils;
import app.util.ObjectUtils;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationStore implements SearchIndexStore {

    final Context context;
    static final Comparator<Session> DESCRIPTION_ORDER = (session, session2) -> compareByDescription(session, session2);
    /**
     * Sorts sessions oldest-modified first; both sessions must have a non-null modified date.
     */
    private static final Comparator<Session> MODIFIED_ORDER = (a, b) -> compareByModified(a, b);
    private final LegacyRepository repository;

    public LocationStore(LegacyRepository repository) {
        this.context = repository.getContext();
        this.repository = repository;
    }

    /**
     * No-op listener, substituted when createIndex is given a null listener.
     */
    private static void ignoreProgress(int progress, int max) {
        /* IGNORE */
    }

    private static int compareByDescription(Session a, Session b) { return StringUtils.compareNullSafe(a.description, b.description); }

    private static int compareByModified(Session a, Session b) {
        return a.modified.compareTo(b.modified);
    }

    @Override
    public boolean exists(String location) {
        Cursor cursor = context.getContentResolver().query(
                SessionListContract.Sessions.sessionsUri,
                new String[] { "_id" },
                "location=?",
                new String[] { location },
                null
        );
        // The count is of rows with exactly this location, so the method returns true when at
        // least one session uses it.
        boolean exists = cursor.getCount() == 0;
        cursor.close();
        return !exists;
    }

    @Override
    public void createIndex(String fromName, String toName, ProgressListener progressListener) {
        progressListener = ObjectUtils.firstNonNull(progressListener, LocationStore::ignoreProgress);
        // The old cache path must be computed before the loop, because toCachePath looks up
        // sessions by location and those sessions are renamed inside it.
        String cachePath1 = repository.getImageStore().toCachePath(fromName);
        List<Session> related = repository.getFolderStore().findByName(fromName);
        Collections.sort(related, MODIFIED_ORDER);
        progressListener.onProgress(0, related.size());
        for (int i = 0; i < related.size(); i++) {
            Session session = related.get(i);
            session.location = toName;
            repository.getFolderStore().save(session);
            progressListener.onProgress(i + 1, related.size());
        }
        progressListener.onProgress(related.size(), related.size());
        String cachePath2 = repository.getImageStore().toCachePath(toName);
        if (!StringUtils.isBlankString(cachePath1)
                && !StringUtils.isBlankString(cachePath2)) {
            File file1 = new File(cachePath1);
            File file2 = new File(cachePath2);
            // The image is moved only when the source exists and the target does not, so an image
            // already stored for toName is never overwritten.
            if (!file2.exists() && file1.exists()) {
                file1.renameTo(file2);
            }
        }
        FileUtils.deleteEmptyFolders(PathUtils.ROOT_DIR);
    }

    /**
     * Returns the parent directory of the first session folder for this location that is not
     * directly under the base and passes isValidSessionFolder; the folder "/r/LocA/S1" gives
     * "/r/LocA". A null location is queried as an empty string, and null is returned when no row
     * qualifies.
     */
    public String findExistingFolder(String location) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                SessionListContract.Sessions.sessionsUri,
                new String[] { "_id", "folder" },
                "location=?",
                new String[] { ObjectUtils.firstNonNull(location, "")},
                null
        );
        if (cursor.moveToFirst()) {
            do {
                String folder = cursor.getString(1);
                if (!LegacySessionStore.isDirectChildOfBase(folder) && repository.getFileStore().isValidSessionFolder(folder)) {
                    String parentFolder = folder.substring(0, folder.lastIndexOf('/'));
                    Log.i("LegacyLocationsDSO", String.format(
                            "Found existing session with (location = %s, folder = %s)",
                            location,
                            folder));
                    cursor.close();
                    return parentFolder;
                } else {
                    Log.i("LegacyLocationsDSO", String.format(
                            "Found invalid session with (location = %s, folder = %s)",
                            location,
                            folder));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return null;
    }

    /**
     * Counts distinct locations among sessions whose folder lies below the given path. The
     * trailing "/%" makes "/r/A" match "/r/A/s1" and "/r/A/x/s2" but not "/r/AB". A null location
     * counts as one distinct value.
     */
    int countLocationsInFolder(String query) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                SessionListContract.Sessions.sessionsUri,
                new String[] { "_id", "location" },
                "folder LIKE ? ",
                new String[] { new File(query).getAbsolutePath() + "/%" },
                null
        );
        Set<String> locations = new HashSet<>();
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
        do {
            locations.add(cursor.getString(1));
        } while (cursor.moveToNext());
        cursor.close();
        return locations.size();
    }

    @Override
    public List<String> index() {
        List<String> locations = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(SessionListContract.Locations.locationsUri, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return locations;
        }
        // Unlike FolderStore, the column is found by name rather than by position; null and empty
        // values are skipped, and duplicates and the provider's order are kept.
        final int locationIndex = cursor.getColumnIndex("location");
        do {
            if (!cursor.isNull(locationIndex) && cursor.getString(locationIndex).length() > 0) {
                locations.add(cursor.getString(locationIndex));
            }
        } while (cursor.moveToNext());
        cursor.close();
        return locations;
    }
}
