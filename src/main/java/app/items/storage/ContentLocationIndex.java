/*
 * Lists the location names stored by the session list content provider and renames a location
 * across its sessions. createIndex loads the sessions for the old name from the folder store and
 * sorts them by modified time. It then saves each one with the new location while reporting
 * progress, and finally moves the cached location image from the old name's path to the new one.
 * exists checks whether any session row carries a given location.
 */
package app.items.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.imagestore.FolderStore;
import app.imagestore.SearchIndexStore;
import app.util.StringUtils;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import data.model.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContentLocationIndex implements SearchIndexStore {

    /**
     * Orders sessions by created date, with null dates placed before any real date.
     */
    static final Comparator<Session> dateComparator = (lhs, rhs) -> Comparator.nullsFirst(Comparator.<java.util.Date>naturalOrder()).compare(lhs.created, rhs.created);

    final AppEnvironment environment;
    final Context context;

    /**
     * Orders sessions by modified time, oldest first; createIndex rewrites sessions in this order.
     */
    private static final Comparator<Session> orderComparator = (lhs, rhs) -> lhs.modified.compareTo(rhs.modified);


    public ContentLocationIndex(AppEnvironment environment) {
        this.environment = environment;
        this.context = environment.getContext();
    }

    @Override
    public List<String> index() {
        ArrayList<String> result = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri locationsUri = SessionListContract.Locations.locationsUri;
        Cursor cursor = contentResolver.query(locationsUri, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                // The location column is looked up by name once, before the loop, and that index
                // is reused for every row.
                int columnIndex = cursor.getColumnIndex("location");
                do {
                    // Null and empty locations are skipped; duplicate names are kept.
                    if (!cursor.isNull(columnIndex) && cursor.getString(columnIndex).length() > 0) {
                        String location = cursor.getString(columnIndex);
                        result.add(location);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public boolean exists(String location) {
        ContentResolver contentResolver = context.getContentResolver();
        // Selects only the _id of sessions whose location equals the argument, and any matching
        // row means the location exists.
        Cursor cursor = contentResolver.query(SessionListContract.Sessions.sessionsUri, new String[] { "_id" }, "location=?", new String[] { location }, null);
        boolean empty = cursor.getCount() == 0;
        cursor.close();
        return !empty;
    }

    private static void ignoreProgress(int current, int total) {}

    @Override
    public void createIndex(String previous, String next, SearchIndexStore.ProgressListener callback) {
        if (callback == null) {
            // A null listener is replaced by a no-op so that the progress calls below need no null
            // checks.
            callback = (current, total) -> ignoreProgress(current, total);
        }

        FolderStore store = environment.getFolderStore();
        List<Session> sessions = store.findByName(previous);
        Collections.sort(sessions, orderComparator);
        // Progress is reported as (done, total): 0 before the loop, i+1 after each save, and the
        // total again at the end. Three sessions give 0, 1, 2, 3, 3.
        callback.onProgress(0, sessions.size());

        for (int i = 0; i < sessions.size(); i++) {
            Session session = sessions.get(i);
            session.location = next;
            store.save(session);
            callback.onProgress(i + 1, sessions.size());
        }
        callback.onProgress(sessions.size(), sessions.size());

        // move the location image to the new name
        // if a file already exists at the destination, leave it
        String locPath = environment.getImageStore().toCachePath(previous);
        // Both names are mapped to cache paths by the image store. The file moves only when both
        // paths are non-blank, the old file exists and nothing is at the new path yet.
        String renamePath = environment.getImageStore().toCachePath(next);
        if (!StringUtils.isBlankString(locPath) && !StringUtils.isBlankString(renamePath)) {
            File locFile = new File(locPath);
            File renameFile = new File(renamePath);
            if (!renameFile.exists() && locFile.exists()) {
                locFile.renameTo(renameFile);
            }
        }
    }
}
