/*
 * Lists the non-empty first-column strings from the group rows of the session list content
 * provider, either for all sessions or for one session. The unfiltered list is what this index
 * source returns from index.
 */
package app.items.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.imagestore.IndexSource;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import java.util.ArrayList;
import java.util.List;

public class ContentImageIndex implements IndexSource {

    private final AppEnvironment environment;
    private final Context context;

    public ContentImageIndex(AppEnvironment environment) {
        this.environment = environment;
        this.context = environment.getContext();
    }

    @Override
    public List<String> index() {
        // Passing -1 selects the unfiltered query in listImagePaths, so rows from every session
        // are returned.
        return listImagePaths(-1);
    }

    public List<String> listImagePaths(long sessionId) {
        ArrayList<String> result = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Any negative id drops the selection so all rows come back; a non-negative id such as 7
        // is bound as the string "7" to session_id=?.
        Cursor cursor = (sessionId < 0) ? contentResolver.query(SessionListContract.Groups.groupsUri, null, null, null, null) :
                contentResolver.query(SessionListContract.Groups.groupsUri, null, "session_id=?", new String[] { String.valueOf(sessionId) }, null);
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                // Column 0 is read by position rather than by name. Null or empty values are
                // skipped, and duplicates are kept.
                if (!cursor.isNull(0) && cursor.getString(0).length() > 0) {
                    String name = cursor.getString(0);
                    result.add(name);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

}
