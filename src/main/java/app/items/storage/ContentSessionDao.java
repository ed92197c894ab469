/*
 * Reads and writes report sessions through the session content provider, and maps each report to
 * fixed subfolders of its reports/<id> folder under the storage root. readSession turns a row into
 * a Session. get returns only the row, and findById adds the items through the item store. The
 * create, save and version methods read back through get, so callers see what the provider stored.
 * saveWithImages builds on resolveFolder and uses deleteByIds to undo a partial create.
 * deleteByIds needs the items to find their image files, so it removes files before rows.
 */
package app.items.storage;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import analytics.AnalyticsEvents;
import app.annotation.AnnotationDataLoader;
import app.image.ImageRotator;
import app.imagestore.CursorUtils;
import app.imagestore.FolderStore;
import app.util.FileCopyUtils;
import app.util.FileUtils;
import app.util.ObjectUtils;
import app.util.StringUtils;
import data.model.Item;
import data.model.Session;
import schema.DateFormats;
import schema.ItemColumns;
import schema.SessionColumns;

/**
 * Session rows of the v2 store. Unlike the legacy store a report owns no folder on shared storage:
 * its files live under "<storage root>/reports/<sessionId>", so renaming or moving a report changes
 * only its row.
 */
public class ContentSessionDao implements FolderStore, ReportFolderProvider {

    /**
     * Log tag for date-parse and batch-delete errors.
     */
    private static final String TAG = "ContentSessionDao";

    private final AppEnvironment environment;
    /**
     * Cached once. AppEnvironment assigns its context before it constructs this store.
     */
    private final Context context;

    public ContentSessionDao(AppEnvironment environment) {
        this.environment = environment;
        this.context = environment.getContext();
    }

    @Override
    public File getReportFolder(Session session) {
        // Built from the session id alone, so session 42 gives <storage root>/reports/42. Nothing
        // is created on disk here.
        return new File(environment.getStorageRoot(), "reports/" + session.id);
    }

    @Override
    public File getImagesFolder(Session session) {
        return new File(getReportFolder(session), "modified");
    }

    @Override
    public File getFolderFile(Session session) {
        // This folder and the other fixed subfolders returned here are all removed by deleteByIds.
        return new File(getReportFolder(session), "docx reports");
    }

    @Override
    public File getFolderThumbnailFile(Session session) {
        return new File(getReportFolder(session), "pdf reports");
    }

    @Override
    public File getFolderDirectory(Session session) {
        return new File(getReportFolder(session), "sms images");
    }

    /**
     * Missing columns fall back to defaults, unparsable dates to the epoch.
     */
    private static Session readSession(Cursor cursor) {
        Session s = new Session();
        // A row without an id reads as -1, which parseDate then shows in its log message.
        s.id = CursorUtils.getLong(cursor, "_id", -1L);
        s.location = CursorUtils.getString(cursor, "location", "");
        s.description = CursorUtils.getString(cursor, "description", "");
        s.introduction = CursorUtils.getString(cursor, "introduction", "");
        // Both dates go through parseDate, so a bad stored value becomes the epoch instead of
        // failing the read.
        s.created = parseDate(CursorUtils.getString(cursor, "created", ""), s.id);
        s.modified = parseDate(CursorUtils.getString(cursor, "modified", ""), s.id);
        s.designation = CursorUtils.getString(cursor, "designation", "");
        // folder defaults to null, unlike the other text columns, which default to an empty
        // string.
        s.folder = CursorUtils.getString(cursor, "folder", null);
        // groups_enabled defaults to on (1) when the column is missing, and add_to_top defaults to
        // off (0).
        s.groupEnabled = CursorUtils.getInt(cursor, "groups_enabled", 1) != 0;
        s.addToTop = CursorUtils.getInt(cursor, "add_to_top", 0) != 0;
        s.versionCount = CursorUtils.getInt(cursor, "version_count", 0);
        return s;
    }

    private static Date parseDate(String text, long sessionId) {
        try {
            // The same DateFormats.DATE_TIME pattern is used to write created and modified, so
            // values this class wrote parse back.
            return DateFormats.DATE_TIME.parse(text);
        } catch (ParseException e) {
            Log.e(TAG, String.format(Locale.US, "invalid date '%s' in session %d", text, sessionId));
            return new Date(0);
        }
    }

    @Override
    public Session get(long id) {
        // If query returns null, try-with-resources skips close, and the check below returns null.
        try (Cursor cursor = context.getContentResolver().query(SessionListContract.Sessions.sessionUri(id),
                SessionColumns.PROJECTION, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return readSession(cursor);
        }
    }

    /**
     * The session with its items in position order, or null when there is no such session.
     */
    @Override
    public Session findById(long id) {
        Session session = get(id);
        if (session == null) {
            return null;
        }
        List<Item> items = new ArrayList<>();
        // Items are matched on session_id and sorted by position, so the array keeps the order
        // saveWithImages stored.
        try (Cursor cursor = context.getContentResolver().query(SessionListContract.Items.itemsUri,
                ItemColumns.PROJECTION, "session_id=?", new String[]{String.valueOf(id)}, "position ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                // The already-read session is passed to fillItem, so each item refers to its owner
                // without another query.
                items.add(environment.getItemStore().fillItem(cursor, session));
            }
        }
        // A session with no items gets an empty array, never null.
        session.items = items.toArray(new Item[0]);
        return session;
    }

    @Override
    public List<Session> findByName(String name) {
        List<Session> sessions = new ArrayList<>();
        // Matches the location column exactly, so several sessions may come back, or none.
        try (Cursor cursor = context.getContentResolver().query(SessionListContract.Sessions.sessionsUri,
                SessionColumns.PROJECTION, "location=?", new String[]{name}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                sessions.add(readSession(cursor));
            }
        }
        return sessions;
    }

    @Override
    public int count() {
        // Only _id is projected, because only the row count is used. A null cursor counts as zero.
        try (Cursor cursor = context.getContentResolver().query(SessionListContract.Sessions.sessionsUri,
                new String[]{"_id"}, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Creates the session row. Dates given on s replace the ones the insert trigger stamps.
     */
    @Override
    public Session resolveFolder(Session s) {
        // Null location or description is stored as an empty string, so the designation below
        // always has both parts.
        String location = ObjectUtils.firstNonNull(s.location, "");
        String description = ObjectUtils.firstNonNull(s.description, "");
        ContentValues values = new ContentValues();
        values.put("location", location);
        values.put("description", description);
        values.put("introduction", s.introduction);
        // The designation joins shortened camel-case forms of location and description with "_",
        // limited by the 4 and 8 passed to toCamelCase.
        values.put("designation", StringUtils.toCamelCase(location, 4) + "_" + StringUtils.toCamelCase(description, 8));
        // Every new session starts at version 0, which findByUuid later counts up.
        values.put("version_count", 0);
        values.put("groups_enabled", s.groupEnabled ? 1 : 0);
        values.put("add_to_top", s.addToTop ? 1 : 0);
        Uri uri = context.getContentResolver().insert(SessionListContract.Sessions.sessionsUri, values);
        // The new row id is the last segment of the returned uri, so a uri ending in /17 gives id
        // 17.
        long id = Long.parseLong(uri.getLastPathSegment());
        // A null date here leaves the value the provider stamped.
        setTimestamps(id, s.created, s.modified);

        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("report"), null);
        // The session is read back so it carries the stored id and dates. The items of s are not
        // written here; saveWithImages does that.
        return get(id);
    }

    private void setTimestamps(long sessionId, Date created, Date modified) {
        ContentValues values = new ContentValues();
        if (created != null) {
            values.put("created", DateFormats.DATE_TIME.format(created));
        }
        if (modified != null) {
            values.put("modified", DateFormats.DATE_TIME.format(modified));
        }
        // When both dates are null, no update is sent.
        if (values.size() > 0) {
            context.getContentResolver().update(SessionListContract.Sessions.sessionUri(sessionId), values, null, null);
        }
    }

    /**
     * Writes the location, description, introduction and the two options, but only those that
     * changed, so an unchanged save does not move the report's modified time. Returns null when the
     * session does not exist.
     */
    @Override
    public Session save(Session session) {
        // The stored row is the baseline for the change checks below.
        Session existing = get(session.id);
        if (existing == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (!StringUtils.equalsOrBothNull(existing.location, session.location)) {
            values.put("location", session.location);
        }
        if (!StringUtils.equalsOrBothNull(existing.description, session.description)) {
            values.put("description", session.description);
        }
        if (!StringUtils.equalsOrBothNull(existing.introduction, session.introduction)) {
            values.put("introduction", session.introduction);
        }
        if (existing.groupEnabled != session.groupEnabled) {
            values.put("groups_enabled", session.groupEnabled ? 1 : 0);
        }
        if (existing.addToTop != session.addToTop) {
            values.put("add_to_top", session.addToTop ? 1 : 0);
        }
        if (values.size() > 0) {
            context.getContentResolver().update(SessionListContract.Sessions.sessionUri(session.id), values, null, null);
        }
        // The session is read again even when nothing changed, so the caller always gets the
        // stored values.
        return get(session.id);
    }

    @Override
    public void touch(Session session) {
        ContentValues values = new ContentValues();
        // Only modified is set to the current time, formatted with the same pattern parseDate
        // reads.
        values.put("modified", DateFormats.DATE_TIME.format(new Date()));
        context.getContentResolver().update(SessionListContract.Sessions.sessionUri(session.id), values, null, null);
    }

    /**
     * Counts one more generated version of the report and returns the session as it was before.
     */
    @Override
    public Session findByUuid(long sessionId) {
        // Read first, so the returned session keeps the old count.
        Session result = get(sessionId);
        if (result == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        // The count is raised by one, so a stored 3 becomes 4 while the returned session still
        // shows 3.
        values.put("version_count", result.versionCount + 1);
        context.getContentResolver().update(SessionListContract.Sessions.sessionUri(sessionId), values, null, null);
        return result;
    }

    /**
     * Deletes the image files of each session's items and its generated files, then the rows in one
     * batch (the delete trigger removes the items). The stored images of items moved out of a
     * session stay, because those items still use them.
     */
    @Override
    public void deleteByIds(long... ids) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (long id : ids) {
            // findById supplies the items whose image files are removed below, so ids with no
            // session are skipped.
            Session session = findById(id);
            if (session == null) {
                continue;
            }
            for (Item item : session.items) {
                // An image item without a stored file would resolve to the storage root itself.
                if (ReportItem.ItemType.isImage(item.itemType) && !StringUtils.isBlankString(item.imageUri)) {
                    // The item's cached rendering is removed, then its stored image file at the
                    // path the image store resolves.
                    environment.getImageStore().deleteCache(item);
                    new File(environment.getImageStore().getImagePath(item)).delete();
                }
            }
            // The generated and transformed output folders go with the report even if the rows
            // below fail to delete.
            FileUtils.deleteRecursively(getFolderDirectory(session));
            FileUtils.deleteRecursively(getFolderFile(session));
            FileUtils.deleteRecursively(getFolderThumbnailFile(session));
            FileUtils.deleteRecursively(getImagesFolder(session));
            operations.add(ContentProviderOperation.newDelete(SessionListContract.Sessions.sessionUri(id)).build());
        }
        try {
            // All rows are removed in one batch. A failure is only logged, so the files deleted
            // above stay deleted and the rows remain.
            context.getContentResolver().applyBatch(SessionListContract.baseUri.getAuthority(), operations);
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "deleteByIds: ", e);
        }
        // Empty folders are pruned across the whole storage root, not only the reports just
        // deleted.
        FileUtils.deleteEmptyFoldersRecursive(environment.getStorageRoot().getAbsolutePath());
    }

    /**
     * Creates the session and its items; image i is copied from uris[i] into the report's images
     * folder, with the extension from extensions[i] (default "jpeg"). If a copy fails, or not every
     * item was stored, the new session is deleted again (null is returned, or the IOException is
     * thrown).
     */
    @Override
    public Session saveWithImages(Session session, Map<Integer, String> extensions, Map<Integer, Uri> uris) throws IOException {
        // The session row is created first, because its id names the folder the images are copied
        // into.
        Session created = resolveFolder(session);
        ContentResolver resolver = context.getContentResolver();
        try {
            for (int i = 0; i < session.items.length; i++) {
                Item item = session.items[i];
                ContentValues values = new ContentValues();
                values.put("session_id", created.id);
                values.put("designation", item.designation);
                // The position is the index in session.items, which findById later sorts by.
                values.put("position", i);
                values.put("description", item.description);
                values.put("uuid", item.uuid);
                values.put("image_uuid", item.imageUuid);
                // An item with no type is stored as an Image item, while the isImage check below
                // still receives the original null.
                values.put("item_type", item.itemType == null ? ReportItem.ItemType.Image.toString() : item.itemType.toString());
                values.put("annotations", AnnotationDataLoader.toJsonString(item.annotations));
                values.put("item_group", item.group);
                // The new item id is used as the image file name below.
                long itemId = Long.parseLong(resolver.insert(SessionListContract.Items.itemsUri, values).getLastPathSegment());

                if (ReportItem.ItemType.isImage(item.itemType)) {
                    // The file extension comes from extensions[i] and defaults to "jpeg";
                    // extensions itself may be null.
                    String extension = StringUtils.getExtension(extensions == null ? null : extensions.get(i), "jpeg");
                    // The path is stored relative to the storage root. For example, session 17,
                    // item 5 and extension png give /reports/17/images/5.png.
                    String relativePath = String.format(Locale.US, "/reports/%d/images/%d.%s", created.id, itemId, extension);
                    File destination = new File(environment.getStorageRoot(), relativePath);
                    File parent = destination.getParentFile();
                    // Reaching this point with no usable parent folder aborts the whole save
                    // through the IOException cleanup below.
                    if (parent == null || (!parent.exists() && !parent.mkdirs())) {
                        throw new IOException("could not create " + parent);
                    }
                    // uris needs an entry for every image index. A provider that returns no stream
                    // is turned into a FileNotFoundException, so it follows the same cleanup path.
                    try (InputStream in = resolver.openInputStream(uris.get(i))) {
                        if (in == null) {
                            throw new FileNotFoundException(String.valueOf(uris.get(i)));
                        }
                        FileCopyUtils.copyToFile(in, destination);
                    }
                    ContentValues image = new ContentValues();
                    image.put("photo_uri", relativePath);
                    // The rotation is read from the copied file, so it reflects the bytes actually
                    // stored.
                    image.put("rotation", ImageRotator.readRotationDegrees(destination.getAbsolutePath()));
                    resolver.update(SessionListContract.Items.itemUri(itemId), image, null, null);
                }
                // Timestamps are set last, so the update for the photo uri does not leave the
                // provider's modified time in place of item.modified.
                environment.getItemStore().updateTimestamps(itemId, item.created, item.modified);
            }
        } catch (IOException e) {
            // Only an IOException triggers this cleanup. It removes the session, its stored rows
            // and the files already copied before the exception is rethrown.
            deleteByIds(created.id);
            throw e;
        }

        Session result = findById(created.id);
        // A short item list means some inserts did not land, so the partial session is deleted and
        // null signals the failure.
        if (result.items.length != session.items.length) {
            deleteByIds(created.id);
            return null;
        }
        return result;
    }
}
