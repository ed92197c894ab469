/*
 * Reads the group values stored by the session list content provider and offers them as a folder
 * index. listFolders queries the groups table, either for one session or, when given a negative
 * id, for all sessions. It collects the first column's non-empty values in cursor order. index()
 * is the all-sessions case of listFolders.
 */
package app.legacy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import app.imagestore.IndexSource;

import java.util.ArrayList;
import java.util.List;

public class FolderStore implements IndexSource {

    private final LegacyRepository repository;
    private final Context context;

    public FolderStore(LegacyRepository repository) {
        this.repository = repository;
        this.context = repository.getContext();
    }

    public List<String> listFolders(long sessionId) {
        List<String> subFolders = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor;
        // A negative sessionId drops the selection so groups from every session are returned; zero
        // and positive ids filter on session_id.
        if (sessionId < 0L) {
            cursor = cr.query(
                    SessionListContract.Groups.groupsUri,
                    null,
                    null,
                    null,
                    null);
        } else {
            cursor = cr.query(
                    SessionListContract.Groups.groupsUri,
                    null,
                    "session_id=?",
                    new String[]{String.valueOf(sessionId)},
                    null);
        }
        // A null cursor, an empty result or a failed move all yield an empty, non-null list, and
        // the cursor is still closed on that path.
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return subFolders;
        }
        do {
            // The query passes a null projection, so only column 0 of the provider's default
            // column order is read; null and empty values are skipped, and duplicates are kept.
            if (!cursor.isNull(0) && cursor.getString(0).length() > 0) {
                subFolders.add(cursor.getString(0));
            }
        } while (cursor.moveToNext());
        cursor.close();
        return subFolders;
    }

    @Override
    public List<String> index() {
        return listFolders(-1L);
    }
}
