/*
 * Builds the legacy stores and hands them out. Every store shares this one Context and holds a
 * back-reference to the repository, which is how the stores reach one another; the item store, for
 * example, asks for the image store and the folder store. checkSessions scans every session row
 * and relocates those whose folder sits directly under the base directory.
 */
package app.legacy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import app.imagestore.ImageStore;
import app.imagestore.IndexSource;
import app.imagestore.MediaRecordStore;
import app.imagestore.SearchIndexStore;
import app.imagestore.StoreProvider;

/**
 * Store provider backed by the legacy session list content provider.
 */
public class LegacyRepository implements StoreProvider {
    private final Context context;
    private ItemStore items;
    private LegacySessionStore sessions;
    private LocationStore locations;
    private ImageFileStore images;
    private SessionNormalizer files;
    private FolderStore folders;

    public LegacyRepository(Context context) {
        // Context is assigned before the stores are built, because each store's constructor calls
        // getContext.
        this.context = context;
        items = new ItemStore(this);
        sessions = new LegacySessionStore(this);
        locations = new LocationStore(this);
        images = new ImageFileStore(this);
        files = new SessionNormalizer(this);
        folders = new FolderStore(this);
    }

    public static String getRootDirectory() {
        return PathUtils.ROOT_DIR;
    }

    @Override
    public IndexSource getIndexSource() {
        return folders;
    }

    @Override
    public MediaRecordStore getMediaStore() {
        return items;
    }

    @Override
    public LegacySessionStore getFolderStore() {
        return sessions;
    }

    @Override
    public SearchIndexStore getSearchIndex() {
        return locations;
    }

    @Override
    public ImageStore getImageStore() {
        return images;
    }

    public Context getContext() {
        return context;
    }

    public SessionNormalizer getFileStore() {
        return files;
    }

    /**
     * A null cursor gives false. Otherwise the result is true only if every moveSessionLocation
     * call returned true, and with no sessions it is true. Because &= does not short-circuit,
     * later sessions are still moved after a failure.
     */
    public boolean checkSessions() {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                SessionListContract.Sessions.sessionsUri,
                new String[]{
                        "_id",
                        "folder",
                        "location",
                        "description"
                },
                null,
                null,
                null
        );
        if (cursor == null) {
            return false;
        }
        boolean valid = true;
        if (cursor.moveToFirst()) {
            do {
                Log.i("LegacyRepository", String.format(
                        "Found %d, %s, %s, %s",
                        cursor.getLong(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3)
                ));
                if (LegacySessionStore.isDirectChildOfBase(cursor.getString(1))) {
                    valid &= sessions.moveSessionLocation(cursor.getLong(0), cursor.getString(2));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return valid;
    }
}
