/*
 * Keeps each report session's content-provider rows and its folder on disk in step. New sessions
 * get a unique folder under their location's folder, and saveWithImages copies each item image
 * into it before inserting the item rows. Renaming or relocating a session first asks the file
 * store to normalise it, then moves the folder on disk and applies one batch that rewrites the
 * session row and every item photo_uri. If that batch throws, the folder is moved back. Deleting
 * removes the report subfolders, image caches and media-store entries before the rows, then prunes
 * empty folders under PathUtils.ROOT_DIR.
 */
package app.legacy;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.SessionListContract.Items;
import com.meltalor.reportandrun.localapp.data.SessionListContract.Sessions;

import analytics.AnalyticsEvents;
import app.annotation.AnnotationDataLoader;
import schema.DateFormats;
import schema.ItemColumns;
import schema.SessionColumns;
import app.image.ImageRotator;
import app.image.ImageUtils;
import data.model.Item;
import data.model.Session;
import app.imagestore.CursorUtils;
import app.imagestore.FolderStore;
import app.util.ErrorReporter;
import app.util.FileUtils;
import app.util.ObjectUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LegacySessionStore implements FolderStore {

    private static final String TAG = "LegacySessionsDSO";

    private final Context context;

    /**
     * Supplies the file store, image store, media store and search index; the media store is cast
     * to ItemStore and the search index to LocationStore wherever they are used.
     */
    private final LegacyRepository provider;

    public LegacySessionStore(LegacyRepository provider) {
        this.context = provider.getContext();
        this.provider = provider;
    }

    /**
     * Writes only the dates that are non-null, formatted with DateFormats.TIMESTAMP; when both are
     * null no update is sent at all. resolveFolder calls this after its insert so a new row can
     * carry the caller's own dates.
     */
    private static void updateTimestamps(ContentResolver cr, long sessionId, Date modified, Date created) {
        ContentValues values = new ContentValues();

        if (created != null)
            values.put("created", DateFormats.TIMESTAMP.format(created));

        if (modified != null)
            values.put("modified", DateFormats.TIMESTAMP.format(modified));

        if (values.size() > 0)
            cr.update(Sessions.sessionUri(sessionId), values, null, null);
    }

    /**
     * Booleans are stored as 1/0 integer columns; readSession turns them back with a "!= 0" test.
     */
    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Only queues one update per item with a non-blank photo_uri; nothing is applied here, so the
     * caller's batch changes the session and item rows together. Returns the new file paths.
     */
    private static ArrayList<String> rebasePhotoUris(final ContentResolver cr, final long sessionId, final String newFolder, final ArrayList<ContentProviderOperation> operations) {

        // find and rebase photo uris to point to the new folder
        Cursor cursor = cr.query(Items.CONTENT_URI,
                new String[]{"_id", "session_id", "photo_uri", "designation"},
                "session_id=?",
                new String[]{String.valueOf(sessionId)}, null);

        ArrayList<String> usedImagePaths = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                // get the photo Uri string
                String photoUriString = cursor.getString(2);

                // ignore paragraphs ...
                if (StringUtils.isBlankString(photoUriString))
                    continue;

                // Everything before the last slash is replaced and the slash itself is kept. For
                // example, "file:/root/Site/Old/3.jpeg" with newFolder "/root/Site/New" gives path
                // "/root/Site/New/3.jpeg" and the URI "file:/root/Site/New/3.jpeg".
                String path =
                        newFolder + photoUriString.substring(photoUriString.lastIndexOf('/'));
                String updatedUri = "file:" + path;

                // The collected paths are handed by both callers to
                // ImageUtils.removeStaleMediaEntries together with the old folder.
                usedImagePaths.add(path);

                operations.add(ContentProviderOperation.newUpdate(Items.itemUri(cursor.getLong(0)))
                        .withValue("photo_uri", updatedUri).build());

                Log.i(TAG, String.format("changing item '%s' URI from '%s' to '%s'",
                        cursor.getString(3), photoUriString, updatedUri));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return usedImagePaths;
    }

    /**
     * Normalising first puts the folder and item files where the rebasing expects them; a failed
     * normalise makes the rename fail. An unchanged description returns true with no writes.
     */
    private boolean renameSession(long sessionId, String newDescription) {
        if (!provider.getFileStore().normalise(context, sessionId)) return false;

        ContentResolver cr = context.getContentResolver();
        Session session = get(sessionId);
        String oldDescription = session.description;
        String oldFolder = session.folder;
        String newFolder;

        // ensure the description has changed
        if (StringUtils.equalsNullSafe(newDescription, oldDescription))
            return true;

        // calculate the new folder from the new description
        newFolder = oldFolder.substring(0, oldFolder.lastIndexOf('/') + 1);
        // The new folder keeps the old parent and swaps only the last segment for the description,
        // sanitised with a limit of 30. For example, "/root/Site/Roof" renamed to "Kitchen"
        // becomes "/root/Site/Kitchen" before the uniqueness check.
        newFolder += StringUtils.sanitizeName(newDescription, 30);

        // if the folder has changed then try moving it
        if (!newFolder.equals(oldFolder)) {
            // Picks a path that no session row uses yet and creates that directory.
            newFolder = createUniqueFolder(newFolder);

            Log.i(TAG, String.format("Moving files in session '%s' folder from '%s' to '%s'", newDescription, oldFolder, newFolder));

            if (!FileUtils.moveFile(oldFolder, newFolder))
                return false;

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            Log.i(TAG, String.format("change folder of session '%s' folder from '%s' to '%s'", oldDescription, oldFolder, newFolder));

            operations.add(ContentProviderOperation.newUpdate(Sessions.sessionUri(sessionId))
                    .withValue("folder", newFolder)
                    .withValue("description", newDescription).build());

            // The item rebases go into the same batch as the session update, so the folder and
            // photo URIs switch in one apply.
            ArrayList<String> usedFolders = rebasePhotoUris(cr, sessionId, newFolder, operations);

            try {
                cr.applyBatch("com.bowerbird.SessionListProvider", operations);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, String.format("FAILED to update the session in db '%s' folder from '%s' to '%s'", oldDescription, oldFolder, newFolder));
                // On a failed batch the files go back to the old folder. If that move also fails,
                // disk and database disagree, so a RuntimeException carrying the original stack
                // trace is thrown instead of returning false.
                if (!FileUtils.moveFile(newFolder, oldFolder)) {
                    Log.e(TAG, String.format("FAILED to rollback moving files in session '%s' folder from '%s' to '%s'", oldDescription, oldFolder, newFolder));
                    throw new RuntimeException(String.format("FAILED to rollback moving files in session '%s' folder from '%s' to '%s'\n%s", newDescription, oldFolder, newFolder, ErrorReporter.getStackTraceText(e)));
                }
                return false;
            }

            if (!oldFolder.equals(newFolder)) {
                ImageUtils.removeStaleMediaEntries(context, oldFolder, usedFolders.toArray(new String[usedFolders.size()]));
            }
        } else {
            // The sanitised name maps to the current folder, so only the description column
            // changes and no file is moved.
            ContentValues cv = new ContentValues();
            cv.put("_id", session.id);
            cv.put("description", newDescription);
            cr.update(Sessions.CONTENT_URI, cv, "_id=?",
                    new String[]{String.valueOf(sessionId)});
        }
        return true;
    }

    /**
     * Does nothing if normalisation fails. findById is used rather than get because the item list
     * is needed to clear image caches.
     */
    private void deleteSessionFiles(Context context, long sessionId) {
        if (!provider.getFileStore().normalise(context, sessionId)) {
            return;
        }
        Session session = findById(sessionId);

        // The pdf, docx and sms subfolders are removed before the session folder, because
        // File.delete on a directory only succeeds when it is empty.
        FileUtils.deleteRecursively(getFolderThumbnailFile(session));
        FileUtils.deleteRecursively(getFolderFile(session));
        FileUtils.deleteRecursively(getFolderDirectory(session));
        for (Item i : session.items) {
            if (ReportItem.ItemType.isImage(i.itemType)) {
                provider.getImageStore().deleteCache(i);
            }
        }
        File f = new File(session.folder);
        f.delete();

        // An empty keep-list is passed because no path in the deleted folder is still in use.
        int identifiers = ImageUtils.removeStaleMediaEntries(context, session.folder, new String[0]);
        Log.i(TAG, String.format("%d removed from media store whilst deleting session %s with folder %s ", identifiers, session.description, session.folder));
    }

    // tests whether a file path is a direct child of base dir.
    public static boolean isDirectChildOfBase(String path) {
        if (StringUtils.isBlankString(path))
            return false;

        // strips off last element of the path
        int lastSlashIndex = path.lastIndexOf('/');
        // if no slash, this must be top level directory which we don't want to delete
        if (lastSlashIndex == -1) return false;

        // Drops the last segment and compares what remains with the root. For example, ROOT_DIR +
        // "/Site" gives true, while ROOT_DIR + "/Site/Roof" gives false.
        String tocheck = path.substring(0, lastSlashIndex);
        return tocheck.equals(PathUtils.ROOT_DIR);
    }

    /**
     * Predicate for FileUtils.findAvailablePath: a location folder counts as free when no location
     * references it.
     */
    private boolean isLocationUnused(String newFolder0) {
        int folderCount = ((LocationStore) provider.getSearchIndex()).countLocationsInFolder(newFolder0);
        return folderCount == 0;
    }

    /**
     * Predicate for FileUtils.findAvailablePath: a session folder counts as free when no session
     * row has exactly this folder value.
     */
    private boolean isFolderUnused(String newFolder0) {
        int folderCount = countSessionsInFolder(newFolder0);
        return folderCount == 0;
    }

    /**
     * Each column is read with a fallback value. groups_enabled falls back to 1 (enabled) and
     * add_to_top to 0. The folder is passed through PathUtils.toRootPath.
     */
    private static Session readSession(Cursor sessionCursor) {
        Session s = new Session();
        s.id = CursorUtils.getLong(sessionCursor, "_id", -1L);
        s.location = CursorUtils.getString(sessionCursor, "location", "");
        s.description = CursorUtils.getString(sessionCursor, "description", "");
        s.introduction =
                CursorUtils.getString(sessionCursor, "introduction", "");

        String createdStr = CursorUtils.getString(sessionCursor, "created", "");
        try {
            s.created = DateFormats.TIMESTAMP.parse(createdStr);
        } catch (ParseException e) {
            // An unparseable or missing date becomes the epoch and is logged, so one bad row does
            // not stop the read.
            s.created = new Date(0);
            Log.e(TAG, String.format(
                    "Encountered invalid created date '%s' in session '%d', it should have the format '%s'.",
                    createdStr, s.id, "yyyy-MM-dd HH:mm:ss z"));
        }

        String modifiedStr = CursorUtils.getString(sessionCursor, "modified", "");
        try {
            s.modified = DateFormats.TIMESTAMP.parse(modifiedStr);
        } catch (ParseException e) {
            s.modified = new Date(0);
            Log.e(TAG, String.format(
                    "Encountered invalid modified date '%s' in item '%d', it should have the format '%s'.",
                    modifiedStr, s.id, "yyyy-MM-dd HH:mm:ss z"));
        }
        s.designation =
                CursorUtils.getString(sessionCursor, "designation", "");
        s.folder = PathUtils.toRootPath(CursorUtils.getString(sessionCursor, "folder", ""));
        s.groupEnabled = CursorUtils.getInt(sessionCursor, "groups_enabled", 1) != 0;
        s.addToTop =
                CursorUtils.getInt(sessionCursor, "add_to_top", 0) != 0;
        s.versionCount = CursorUtils.getInt(sessionCursor, "version_count", 0);
        return s;
    }

    /**
     * Files are deleted session by session first. All row deletes then go through one batch, and
     * empty folders under ROOT_DIR are pruned afterwards.
     */
    @Override
    public void deleteByIds(long... ids) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (long sessionId : ids) {
            deleteSessionFiles(context, sessionId);
            ops.add(ContentProviderOperation.newDelete(Sessions.sessionUri(sessionId)).build());
        }

        try {
            context.getContentResolver().applyBatch("com.bowerbird.SessionListProvider", ops);
        } catch (RemoteException | OperationApplicationException e) {
            // batch failures are ignored
        }

        // remove folders left empty
        FileUtils.deleteEmptyFolders(PathUtils.ROOT_DIR);
    }

    /**
     * Inserts a brand-new session row; null location or description is stored as "". The folder is
     * created through createSessionFolder before the insert, and version_count starts at 0.
     */
    @Override
    public Session resolveFolder(Session s) {
        ContentValues values = new ContentValues();

        String location = ObjectUtils.firstNonNull(s.location, "");
        String description = ObjectUtils.firstNonNull(s.description, "");

        ContentResolver cr = context.getContentResolver();
        String folder = createSessionFolder(location, description);

        values.put("description", description);
        values.put("introduction", s.introduction);
        values.put("location", location);
        values.put("designation", PathUtils.buildShortName(location, description));
        values.put("folder", folder);
        values.put("version_count", 0);
        values.put("groups_enabled", boolToInt(s.groupEnabled));
        values.put("add_to_top", boolToInt(s.addToTop));

        // The new row id is the last path segment of the URI returned by the insert.
        long id = Long.parseLong(cr.insert(Sessions.CONTENT_URI, values).getLastPathSegment());
        updateTimestamps(cr,
                id,
                s.modified,
                s.created);

        new File(folder).mkdirs();
        Log.i(TAG, String.format("Created new session folder (folder = %s)", folder));

        // Each created session is tracked as a "report" analytics event. The returned session is
        // re-read from the row, so it has no items.
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("report"), null);
        return get(id);
    }

    /**
     * Matches on the location column, not the description. Returns an empty list when the cursor
     * is null or has no rows.
     */
    @Override
    public List<Session> findByName(String name) {
        Cursor cursor = context.getContentResolver().query(Sessions.CONTENT_URI,
                SessionColumns.DEFAULT_PROJECTION,
                "location=?",
                new String[]{name}, null);

        if (cursor != null && cursor.moveToFirst()) {
            List<Session> sessions = new ArrayList<>();
            do {
                sessions.add(readSession(cursor));
            } while (cursor.moveToNext());
            cursor.close();
            return sessions;
        } else {
            if (cursor != null) cursor.close();
            return Collections.emptyList();
        }
    }


    @Override
    public void touch(Session s) {
        // only the modified timestamp of the session is updated here
        ContentValues cv = new ContentValues();

        cv.put("modified", DateFormats.TIMESTAMP.format(new Date()));
        context.getContentResolver()
                .update(Sessions.sessionUri(s.id), cv, null, null);
    }

    /**
     * The three report subfolders (docx here, sms images and pdf reports below) are fixed names
     * inside the session folder; deleteSessionFiles removes all three.
     */
    @Override
    public File getFolderFile(Session s) {
        return new File(s.folder + "/docx reports");
    }

    /**
     * Builds on get and then loads the items in position order, each read through
     * ItemStore.readItem. A session with no items gets an empty array, never null.
     */
    @Override
    public Session findById(long id) {
        Session session = get(id);
        if (session == null)
            return null;

        ContentResolver cr = context.getContentResolver();
        Cursor itemCursor = cr.query(Items.CONTENT_URI,
                ItemColumns.DEFAULT_PROJECTION, "session_id=?",
                new String[]{String.valueOf(session.id)}, "position ASC");

        if (itemCursor == null || !itemCursor.moveToFirst()) {
            if (itemCursor != null) itemCursor.close();
            session.items = new Item[]{};
            return session;
        }

        int itemCount = itemCursor.getCount();
        session.items = new Item[itemCount];

        // The loop runs getCount times from the first row and advances the cursor after each read.
        for (int i = 0; i < itemCount; ++i) {
            session.items[i] = ((ItemStore) provider.getMediaStore()).readItem(itemCursor, session);
            Log.i(TAG, "get_item: " + session.items[i]);
            itemCursor.moveToNext();
        }
        itemCursor.close();

        return session;
    }

    @Override
    public File getFolderDirectory(Session s) {
        return new File(s.folder + "/sms images");
    }

    /**
     * Reads only the session row, without items, and returns null when no row exists.
     */
    @Override
    public Session get(long sessionId) {
        Cursor sessionCursor = context.getContentResolver().query(
                Sessions.sessionUri(sessionId),
                SessionColumns.DEFAULT_PROJECTION, null, null, null);
        if ((sessionCursor == null) || (!sessionCursor.moveToFirst())) {
            if (sessionCursor != null) sessionCursor.close();
            return null;
        }
        Session session = readSession(sessionCursor);
        sessionCursor.close();

        Log.i(TAG, "get: " + session);
        return session;
    }

    @Override
    public File getFolderThumbnailFile(Session s) {
        return new File(s.folder + "/pdf reports");
    }

    /**
     * Saves a new session with its items, copying the item images into the new session folder.
     */
    @Override
    public Session saveWithImages(Session session, Map<Integer, String> extensionMap, Map<Integer, Uri> uriMap) throws IOException {
        // A null extension map is treated as empty, so every image falls back to the "jpeg"
        // extension.
        if (extensionMap == null) {
            extensionMap = new HashMap<>();
        }
        ContentResolver cr = context.getContentResolver();

        // create the session first, then its items, then reload the session
        Session session2 = resolveFolder(session);

        // now copy the image of each item and insert the item into the db
        for (int i = 0; i < session.items.length; ++i) {
            Item item = session.items[i];
            ContentValues cv = new ContentValues();

            if (ReportItem.ItemType.isImage(item.itemType)) {
                // Both maps are keyed by the item's index in session.items.
                Uri imageUri = uriMap.get(i);
                String extension = StringUtils.getExtension(extensionMap.get(i), "jpeg");
                // Files are named by item index, so item 2 with no extension entry becomes
                // "2.jpeg". Locale.US keeps the digits ASCII whatever the device locale.
                String fileName = String.format(Locale.US, "%d.%s", i, extension);
                String imageFile = session2.folder + "/" + fileName;
                FileUtils.copyUriToFile(context, imageUri, imageFile);

                // notify the media scanner
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast carries the copied file.
                intent.setData(Uri.fromFile(new File(imageFile)));
                context.sendBroadcast(intent);

                cv.put("photo_uri", "file:" + imageFile);
                // Rotation is read from the copied file, not from the source URI.
                cv.put("rotation", ImageRotator.readRotationDegrees(imageFile));
            }

            // update the new item with the item information and file url
            String designation = item.designation;
            if (designation == null)
                designation = ((ItemStore) provider.getMediaStore()).generateDesignation(session);

            cv.put("session_id", session2.id);
            cv.put("designation", designation);
            cv.put("position", i);
            cv.put("description", item.description);
            cv.put("uuid", item.uuid);
            cv.put("image_uuid", item.imageUuid);
            // A null item type is stored as Image.
            cv.put("item_type",
                    item.itemType == null ? ReportItem.ItemType.Image.toString() :
                            item.itemType.toString());

            cv.put("annotations",
                    AnnotationDataLoader.toJsonString(item.annotations));

            cv.put("item_group", item.group);

            // save the item and get the new id
            long itemId = Long.parseLong(cr.insert(Items.CONTENT_URI, cv).getLastPathSegment());
            ((ItemStore) provider.getMediaStore()).setTimestamps(itemId, item.created, item.modified);
        }

        // reload the session and return it
        session2 = findById(session2.id);
        // Reloading and comparing counts catches failed item inserts. A mismatch deletes the whole
        // new session, files and row, and returns null.
        if (session2.items.length != session.items.length) {  // items missing, so remove the incomplete session
            deleteByIds(session2.id);
            return null;
        }

        return session2;
    }

    /**
     * Despite the name, this takes a session id. It bumps version_count in the database and
     * returns the session carrying the same incremented count.
     */
    @Override
    public Session findByUuid(long sessionId) {
        Session result = get(sessionId);
        if (result == null) {
            return null;
        }

        // increment version count
        ContentValues values = new ContentValues();
        values.put("_id", sessionId);
        // The pre-increment makes the returned object match the stored value. For example,
        // versionCount 3 is written and returned as 4.
        values.put("version_count", ++result.versionCount);

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.update(Sessions.sessionUri(sessionId), values, null, null);
        return result;
    }

    /**
     * Saves the modified session. The session must exist; its location, description,
     * introduction, groupsEnabled and addToTop may be altered.
     */
    @Override
    public Session save(Session ses) {
        ContentResolver cr = context.getContentResolver();

        // Change the location if it is different to the db version
        // Change the description if it is different to the db version
        // Ignore these fields if they haven't changed
        Session existing = get(ses.id);
        // The location move is done first and existing is then re-read, so the description
        // comparison and renameSession work from the moved folder. Either step failing makes save
        // return null.
        if (!existing.location
                .equals(ses.location))
            if (!moveSessionLocation(ses.id, ses.location))
                return null;
            else
                existing = get(ses.id); // means changed

        if (!existing.description.equals(ses.description)) {
            if (!renameSession(existing.id, ses.description)) {
                return null;
            }
        }

        // Any change to location or description has already been saved at this point; this only
        // decides whether the three remaining columns need a write.
        boolean parametersSame = existing.groupEnabled == ses.groupEnabled
                && existing.addToTop == ses.addToTop
                && StringUtils.equalsOrBothNull(existing.introduction, ses.introduction);

        if (parametersSame) {
            return get(ses.id);
        }

        // Change groupsEnabled, addToTop and introduction
        ContentValues cv = new ContentValues();
        cv.put("_id", ses.id);
        cv.put("groups_enabled", boolToInt(ses.groupEnabled));
        cv.put("add_to_top", boolToInt(ses.addToTop));
        cv.put("introduction", ses.introduction);

        cr.update(Sessions.sessionUri(ses.id), cv, null, null);

        return get(ses.id);
    }

    /**
     * Counts every session row; a null cursor gives 0.
     */
    @Override
    public int count() {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(Sessions.CONTENT_URI, new String[]{"_id"}, null, null, null);
        int size = 0;
        if (c != null) {
            size = c.getCount();
            c.close();
        }

        return size;
    }

    String createUniqueLocationFolder(String folder) {
        // Creates the chosen folder at once, so the next uniqueness check sees it on disk.
        String newFolder = FileUtils.findAvailablePath(folder, this::isLocationUnused);

        File f = new File(newFolder);
        f.mkdirs();
        return newFolder;
    }

    String createUniqueFolder(String folder) {
        String newFolder = FileUtils.findAvailablePath(folder, this::isFolderUnused);

        File f = new File(newFolder);
        f.mkdirs();
        return newFolder;
    }

    /**
     * Moves the session folder to a folder for the new location and updates the db. If the db
     * update fails, the file move is rolled back.
     */
    public boolean moveSessionLocation(long sessionId, String newLocation) {
        if (!provider.getFileStore().normalise(context, sessionId)) return false;

        ContentResolver cr = context.getContentResolver();
        Session session = get(sessionId);
        String oldLocation = session.location;
        String oldFolder = session.folder;
        String description = session.description;
        String newFolder;

        // ensure the location has changed
        if (newLocation.equals(oldLocation))
            return true;

        // calculate the new folder, ensuring the name is unique
        newFolder = createSessionFolder(newLocation, description);
        if (!FileUtils.moveFile(oldFolder, newFolder)) {
            return false;
        }
        Log.i(TAG, String.format("change location folder of session '%s' folder from '%s' to '%s'", description, oldFolder, newFolder));

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // point session to the new location
        operations.add(ContentProviderOperation.newUpdate(Sessions.sessionUri(sessionId))
                .withValue("folder", newFolder)
                .withValue("location", newLocation).build());

        ArrayList<String> usedFolders = rebasePhotoUris(cr, sessionId, newFolder, operations);

        try {
            cr.applyBatch("com.bowerbird.SessionListProvider", operations);
        } catch (Exception e) {
            Log.e(TAG, String.format("FAILED to update database files in session '%s' folder from '%s' to '%s'", description, oldFolder, newFolder));
            // When the rollback move fails, the exception carries the original stack trace because
            // files and rows now point to different folders.
            if (!FileUtils.moveFile(newFolder, oldFolder))
                throw new RuntimeException(String.format("FAILED to rollback file movement in session '%s' folder from '%s' to '%s'\n%s", description, newFolder, oldFolder, ErrorReporter.getStackTraceText(e)));
            return false;
        }

        if (!oldFolder.equals(newFolder)) {
            ImageUtils.removeStaleMediaEntries(context, oldFolder, usedFolders.toArray(new String[0]));
        }

        // remove folders left empty
        FileUtils.deleteEmptyFolders(PathUtils.ROOT_DIR);

        return true;
    }

    /**
     * Exact match on the folder column. It is used for folder uniqueness here and by
     * SessionNormalizer to detect sessions sharing a folder.
     */
    public int countSessionsInFolder(String unique) {
        ContentResolver cr = context.getContentResolver();

        Cursor sessionCursor = cr.query(Sessions.CONTENT_URI,
                new String[]{"_id"},
                "folder = ?",
                new String[]{unique}, null);
        int size = 0;
        if (sessionCursor != null) {
            size = sessionCursor.getCount();
            sessionCursor.close();
        }
        return size;
    }


    /**
     * Creates a unique session folder below the folder of the given location.
     */
    public String createSessionFolder(String location, String description) {
        Log.i(TAG, String.format("Adding new session with values (location = %s, description = %s)", location, description));

        // does the location have an existing folder?
        String baseDir = ((LocationStore) provider.getSearchIndex()).findExistingFolder(location);
        if (baseDir == null) {
            // no, so create a new one
            baseDir = PathUtils.pathFor(location);
            baseDir = createUniqueLocationFolder(baseDir);

            Log.i(TAG, String.format("Created new base location (folder = %s)", baseDir));
        }

        // create a unique session folder in the calculated location
        return createUniqueFolder(baseDir + "/" + StringUtils.sanitizeName(description, 30));
    }

}
