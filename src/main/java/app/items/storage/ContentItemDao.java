/*
 * Reads, creates, updates, reorders and deletes report items through the session list content
 * provider, mapping each cursor row to an Item with fromCursor and fillItem. The creating methods
 * insert a row with fresh random uuids, take the new id from the last path segment of the returned
 * URI, and read the row back with get. Image items are tied to the environment's image store:
 * createItem imports the picture after the row exists and removes the row if the import throws.
 * deleteItems clears the image cache before the batch delete. Changes to several rows go through
 * one applyBatch call.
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

import app.annotation.AnnotationDataLoader;
import app.imagestore.CursorUtils;
import app.imagestore.MediaRecordStore;
import app.util.StringUtils;

import data.model.Item;
import data.model.Session;

import schema.DateFormats;
import schema.ItemColumns;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import analytics.AnalyticsEvents;

public class ContentItemDao implements MediaRecordStore {

    final Context context;
    final AppEnvironment environment;

    public ContentItemDao(AppEnvironment environment) {
        this.environment = environment;
        this.context = environment.getContext();
    }

    /**
     * Queries one item URI with the shared projection and maps the first row through fromCursor.
     * It returns null when the cursor is null or empty. The finally block closes the cursor even
     * on the early return.
     */
    @Override
    public Item get(long id) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri itemUri = SessionListContract.Items.itemUri(id);
        Cursor cursor = contentResolver.query(itemUri, ItemColumns.PROJECTION, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                Item item = fromCursor(cursor);
                Log.i("ItemsDSOImpl", "get: "+item);
                return item;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Passes null for created, so updateTimestamps writes only the modified column. It then
     * touches the owning session in the folder store.
     */
    @Override
    public void touch(Item item) {
        updateTimestamps(item.itemId, null, new Date());

        this.environment.getFolderStore().touch(item.owner);
    }

    /**
     * Each item is loaded first so that image items can have their cached files removed. All row
     * deletes then run in one batch. A RemoteException or OperationApplicationException is caught
     * and reported as false instead of being thrown.
     */
    @Override
    public boolean deleteItems(long ... ids) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (long itemId : ids) {
            Item item = get(itemId);
            if (ReportItem.ItemType.isImage(item.itemType)) {
                environment.imageStore.deleteCache(item);
            }
            operations.add(ContentProviderOperation.newDelete(SessionListContract.Items.itemUri(itemId)).build());
        }

        try {
            context.getContentResolver().applyBatch("com.bowerbird.SessionListProvider", operations);
            return true;
        } catch (RemoteException | OperationApplicationException e) {
            return false;
        }
    }

    /**
     * Updates an existing item row rather than adding one. It loads the stored item and compares
     * fields, and when nothing differs it returns the argument without writing anything.
     */
    @Override
    public Item insert(Item item) {
        ContentResolver contentResolver = context.getContentResolver();

        // only continue if an update is needed, i.e. any value has changed
        Item oldItem = get(item.itemId);
        // Annotations are compared as JSON strings. Two lists that serialize the same count as
        // unchanged, and two null strings count as equal.
        String annotationsFrom = AnnotationDataLoader.toJsonString(oldItem.annotations);
        String annotationsTo = AnnotationDataLoader.toJsonString(item.annotations);
        boolean hasAnnotations = !StringUtils.equalsOrBothNull(annotationsFrom, annotationsTo);

        // The early return needs every listed field to match. Rotation is compared with ==, and
        // the two uuid fields are compared null-safely.
        if (oldItem.description.equals(item.description)
                && oldItem.group.equals(item.group)
                && oldItem.itemType.equals(item.itemType)
                && !hasAnnotations
                && oldItem.rotation == item.rotation
                && StringUtils.equalsOrBothNull(oldItem.uuid, item.uuid)
                && StringUtils.equalsOrBothNull(oldItem.imageUuid, item.imageUuid)) {
            return item;
        }

        // update the item
        ContentValues values = new ContentValues();
        // All tracked columns are written, not just the changed ones, so a change to a single
        // field rewrites the whole set.
        values.put("_id", item.itemId);
        values.put("description", item.description);
        values.put("item_group", item.group);
        values.put("annotations", annotationsTo);
        values.put("uuid", item.uuid);
        values.put("image_uuid", item.imageUuid);
        values.put("rotation", item.rotation);
        values.put("item_type", item.itemType.toString());

        // only when the item type changes, modify timestamps
        if (!oldItem.itemType.equals(item.itemType)) {
            String currentDateTime = DateFormats.DATE_TIME.format(new Date());
            values.put("modified", currentDateTime);
        }

        Uri itemUri = SessionListContract.Items.itemUri(item.itemId);
        contentResolver.update(itemUri, values, null, null);

        // Returns the row re-read from the provider rather than the argument, so the caller gets
        // the stored values.
        return get(item.itemId);
    }

    /**
     * Creates a new paragraph item at the given position in the owner session, after logging an
     * analytics event. Two separate random UUIDs become the row's uuid and image_uuid.
     */
    @Override
    public Item getItem(Session owner, int position) {
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.itemAdded("paragraph"), null);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("session_id", owner.id);
        values.put("position", position);
        values.put("uuid", UUID.randomUUID().toString());
        values.put("image_uuid", UUID.randomUUID().toString());
        values.put("item_type", ReportItem.ItemType.Paragraph.toString());
        Uri insertedUri = contentResolver.insert(SessionListContract.Items.itemsUri, values);
        // The new id is the last path segment of the insert URI; a returned URI ending in 42 gives
        // id 42, which get then reads back.
        long itemId = Long.parseLong(insertedUri.getLastPathSegment());
        return get(itemId);
    }

    /**
     * Builds an Item from the current cursor row by column name. A fallback is passed for each
     * column: -1 for the id, empty strings for text, 0 for rotation and Integer.MAX_VALUE for
     * position.
     */
    Item fillItem(Cursor cursor, Session session) {
        Item item = new Item();

        item.itemId = CursorUtils.getLong(cursor, "_id", -1);
        item.description = CursorUtils.getString(cursor, "description", "");

        String created = CursorUtils.getString(cursor, "created", "");
        // A date that fails to parse becomes the epoch (new Date(0)) and is logged, so one bad
        // value does not stop the row from loading.
        try {
            item.created = DateFormats.DATE_TIME.parse(created);
        } catch (ParseException ex) {
            item.created = new Date(0);
            Log.e("ItemsDSOImpl", String.format("Encountered invalid created date '%s' in item '%d', it should have the format '%s'.", created, item.itemId, "yyyy-MM-dd HH:mm:ss z"));
        }

        String modified = CursorUtils.getString(cursor, "modified", "");
        try {
            item.modified = DateFormats.DATE_TIME.parse(modified);
        } catch (ParseException ex) {
            item.modified = new Date(0);
            Log.e("ItemsDSOImpl", String.format("Encountered invalid modified date '%s' in item '%d', it should have the format '%s'.", modified, item.itemId, "yyyy-MM-dd HH:mm:ss z"));
        }
        // The owner is the session passed in; from fromCursor, that session has only its id set.
        item.owner = session;
        item.imageUri = CursorUtils.getString(cursor, "photo_uri", "");
        item.designation = CursorUtils.getString(cursor, "designation", "");
        item.rotation = CursorUtils.getInt(cursor, "rotation", 0);

        item.group = CursorUtils.getString(cursor, "item_group", "");
        // With Integer.MAX_VALUE as the fallback, an item without a stored position compares
        // greater than any item that has one.
        item.position = CursorUtils.getInt(cursor, "position", Integer.MAX_VALUE);

        item.uuid = CursorUtils.getString(cursor, "uuid", "");
        item.imageUuid = CursorUtils.getString(cursor, "image_uuid", "");

        // A missing item_type falls back to the Image type's name before it is converted back to a
        // type.
        item.itemType = ReportItem.ItemType.valueOf(CursorUtils.getString(cursor, "item_type", ReportItem.ItemType.Image.toString()));

        String annotationData = CursorUtils.getString(cursor, "annotations", "");

        item.annotations = AnnotationDataLoader.fromString(annotationData);

        return item;
    }

    @Override
    public Item fromCursor(Cursor cursor) {
        // The Session built here carries only the row's session_id, or -1 if that column is
        // absent. No other session fields are loaded.
        long sessionId = CursorUtils.getLong(cursor, "session_id", -1);
        Session session = new Session();
        session.id = sessionId;
        return fillItem(cursor, session);
    }

    /**
     * A null date leaves its column out of the update. If both dates are null, no update is sent
     * at all.
     */
    void updateTimestamps(long itemId, Date created, Date modified) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (created != null) values.put("created", DateFormats.DATE_TIME.format(created));
        if (modified != null) values.put("modified", DateFormats.DATE_TIME.format(modified));
        if (values.size() > 0) {
            Uri itemUri = SessionListContract.Items.itemUri(itemId);
            contentResolver.update(itemUri, values, null, null);
        }
    }

    /**
     * The image row is inserted first because the import needs the item's id and owner to place
     * its file. If importFromUri throws IOException, the new row is deleted and the exception is
     * rethrown. The final get re-reads the row so the returned item includes the values the import
     * wrote.
     */
    @Override
    public Item createItem(Session session, Uri imageUri, int position) throws IOException {
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.itemAdded("image"), null);
        long runId = session.id;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("session_id", runId);
        values.put("position", position);
        values.put("uuid", UUID.randomUUID().toString());
        values.put("image_uuid", UUID.randomUUID().toString());
        values.put("item_type", ReportItem.ItemType.Image.toString());
        Uri insertedUri = contentResolver.insert(SessionListContract.Items.itemsUri, values);
        long itemId = Long.parseLong(insertedUri.getLastPathSegment());
        try {
            environment.getImageStore().importFromUri(imageUri, get(itemId));
        } catch (IOException e) {
            deleteItems(itemId);
            throw e;
        }
        return get(itemId);
    }

    /**
     * Gives the listed items consecutive positions starting at offset, in array order, and moves
     * them into the given session. With offset 3 and ids {9, 4}, item 9 gets position 3 and item 4
     * gets position 4. Failures from applyBatch propagate to the caller.
     */
    @Override
    public void moveItems(long sessionId, long[] itemId, int offset) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < itemId.length; i++) {
            operations.add(ContentProviderOperation.newUpdate(SessionListContract.Items.itemUri(itemId[i]))
                    .withValue("_id", itemId[i])
                    .withValue("position", offset+i)
                    .withValue("session_id", sessionId)
                    .build());
        }
        context.getContentResolver().applyBatch("com.bowerbird.SessionListProvider", operations);
    }

    /**
     * Counts item rows across all sessions, querying only the _id column. A null cursor counts as
     * 0.
     */
    public int countItems() {
        int itemsTotal = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(SessionListContract.Items.itemsUri, new String[] { "_id" }, null, null, null);
        if (cursor != null) {
            itemsTotal = cursor.getCount();
            cursor.close();
        }
        return itemsTotal;
    }

}
