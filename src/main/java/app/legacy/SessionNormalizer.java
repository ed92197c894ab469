/*
 * Repairs a session's folder and item files before the store moves or deletes them. normalise
 * checks three things in order: the folder must be exactly two levels below the app folder, no
 * other session row may share it, and each non-paragraph item's image must sit directly in it. A
 * failed folder check is repaired once with a new folder and then rechecked. A misplaced item is
 * moved, or only re-pointed when its file is missing. The first check still failing after repair
 * returns false.
 */
package app.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.SessionListContract.Items;
import com.meltalor.reportandrun.localapp.data.SessionListContract.Sessions;

import data.model.Item;
import data.model.Session;
import app.imagestore.StoreProvider;
import app.util.FileUtils;
import app.util.StringUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public final class SessionNormalizer {
    public final String tag = "SessionNrm";
    private final StoreProvider provider;

    public SessionNormalizer(LegacyRepository provider) {
        this.provider = provider;
    }

    /**
     * Logs the reason at debug level and hands back the given value, so callers can fail in one
     * statement.
     */
    private boolean logFailure(boolean returnValue, String reason) {
        Log.d(tag, reason);
        return returnValue;
    }

    /**
     * The source file is absent, so only photo_uri is rewritten to a free name in the session
     * folder. Success is judged by re-reading the item.
     */
    private boolean moveMissingImage(Context context, Session s, Item i) {
        Log.d(tag, "moveItemToSessionFolderMissingImage:  " + i);
        File newFile = FileUtils.nextAvailableFile(new File(s.folder, provider.getImageStore().getImageKey(i)));
        ContentValues cv = new ContentValues();
        cv.put("photo_uri", "file:" + newFile);
        context.getContentResolver().update(Items.itemUri(i.itemId), cv, null, null);
        return isItemInSessionFolder(s, provider.getMediaStore().get(i.itemId));
    }

    /**
     * Only the folder column changes; item files are moved afterwards by step 3 of normalise.
     */
    private void normaliseFolder(Context context, Session s) {
        Log.d(tag, "normaliseFolder: " + s);
        s.folder = ((LegacySessionStore) provider.getFolderStore()).createSessionFolder(s.location, s.description);
        ContentValues values = new ContentValues();
        values.put("folder", s.folder);
        context.getContentResolver().update(Sessions.sessionUri(s.id), values, null, null);
    }

    boolean isItemInSessionFolder(Session s, Item i) {
        if (i == null) {
            return false;
        }
        if (i.itemType == ReportItem.ItemType.Paragraph) {
            return true;
        }
        // The comparison is an exact string match between the parent's absolute path and s.folder,
        // so a trailing slash in the folder makes the item count as misplaced.
        File itemParentDir = new File(provider.getImageStore().getImagePath(i)).getParentFile();
        return itemParentDir.getAbsolutePath().equals(s.folder);
    }

    boolean isValidSessionFolder(String folder) {
        if (StringUtils.isBlankString(folder)) {
            Log.i(tag, "isValidSessionFolder: invalid null");
            return false;
        }
        File sf = new File(folder);
        String absolutePath = sf.getAbsolutePath();

        int index = absolutePath.indexOf("ReportAndRun");
        if (index < 0) {
            Log.i(tag, "isValidSessionFolder: invalid folder '" + absolutePath + "'");
            return false;
        }

        // the path below the app folder must be <location>/<session>
        index += "ReportAndRun".length();
        // Requires exactly two segments after the app folder name, with an optional trailing
        // slash. For example, "/Site/Roof" is valid, while "/Site" and "/Site/Roof/x" are not.
        if (Pattern.matches("/[^/]+/[^/]+/?$", absolutePath.substring(index))) {
            Log.i(tag, "isValidSessionFolder: valid folder '" + absolutePath + "'");
            return true;
        }
        Log.i(tag, "isValidSessionFolder: invalid folder '" + absolutePath + "'");
        return false;
    }

    boolean moveItemToSessionFolder(Context context, Session s, Item i) {
        Log.d(tag, "moveItemToSessionFolder:  " + i);
        File destFolder = new File(s.folder);
        // nextAvailableFile keeps an existing file with the same key from being overwritten.
        File destFile = FileUtils.nextAvailableFile(new File(s.folder, provider.getImageStore().getImageKey(i)));
        File srcFile = new File(provider.getImageStore().getImagePath(i));
        if (!srcFile.exists()) {
            return moveMissingImage(context, s, i); // quietly handle 'missing image' case
        }

        if (!destFolder.exists() && !destFolder.mkdirs()) {
            return false;
        }

        if (!srcFile.renameTo(destFile)) {
            return false;
        }

        ContentValues cv = new ContentValues();
        cv.put("photo_uri", "file:" + destFile);
        // An update touching zero rows moves the file back, leaving the item where it was.
        if (context.getContentResolver().update(Items.itemUri(i.itemId), cv, null, null) == 0) {
            // rollback on fail
            if (!destFile.renameTo(srcFile)) {
                return false;
            }
        }
        return isItemInSessionFolder(s, provider.getMediaStore().get(i.itemId));
    }

    /**
     * The checks run in order and each repair is retried only once.
     */
    boolean normalise(Context context, long sessionId) {
        Session s = provider.getFolderStore().findById(sessionId);
        Log.i(tag, "normalise: " + sessionId + " for " + s);

        if (s == null) {
            return logFailure(false, "nothing to normalise");
        }

        // 1) Normalise the folder
        if (!isValidSessionFolder(s.folder)) {
            normaliseFolder(context, s);
            if (!isValidSessionFolder(s.folder)) {
                return logFailure(false, "could not normalise folder");
            }
        }

        // 2) ensure no other session shares the folder
        if (((LegacySessionStore) provider.getFolderStore()).countSessionsInFolder(s.folder) > 1) {
            normaliseFolder(context, s);
            if (((LegacySessionStore) provider.getFolderStore()).countSessionsInFolder(s.folder) > 1) {
                return logFailure(false, "could not separate folders");
            }
        }

        // 3) Items are in the folder
        for (Item i : s.items) {
            if (!isItemInSessionFolder(s, i) && !moveItemToSessionFolder(context, s, i)) {
                return logFailure(false, String.format(Locale.US, "item id=%d is in the wrong folder", i.itemId));
            }
        }
        return true;
    }
}
