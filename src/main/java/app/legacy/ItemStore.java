/*
 * Reads and writes report items through the session list content provider and keeps the image
 * files they reference in step. A new item's designation is the session's designation plus a
 * timestamp, with a numeric suffix added when that clashes with existing rows. Image items also
 * get a copy of their source picture in the session folder. Every read goes through get, which
 * maps the row with readItem. Writes update single rows or apply batches of provider operations.
 * New paragraph and image items both receive fresh random uuid and image_uuid values.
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
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import analytics.AnalyticsEvents;
import app.annotation.AnnotationDataLoader;
import app.image.ImageRotator;
import app.image.ImageUtils;
import data.model.Item;
import data.model.Session;
import schema.DateFormats;
import schema.ItemColumns;
import app.imagestore.CursorUtils;
import app.imagestore.MediaRecordStore;
import app.util.FileUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ItemStore implements MediaRecordStore {

    private final Context context;
    private final LegacyRepository repository;

    ItemStore(LegacyRepository repository) {
        context = repository.getContext();
        this.repository = repository;
    }

    @Override
    public boolean deleteItems(long... itemIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < itemIds.length; i++) {
            Item item = get(itemIds[i]);
            if (ReportItem.ItemType.isImage(item.itemType)) {
                repository.getImageStore().deleteCache(item);
            }
            operations.add(ContentProviderOperation.newDelete(SessionListContract.Items.itemUri(itemIds[i])).build());
        }
        try {
            context.getContentResolver().applyBatch(
                    "com.bowerbird.SessionListProvider",
                    operations
            );
        } catch (RemoteException | OperationApplicationException e) {
            return false;
        }
        return true;
    }

    @Override
    public void touch(Item item) {
        // Only the modified stamp is set here; the owning session is touched too so its own
        // timestamp follows the item's.
        setTimestamps(item.itemId, null, new Date());
        repository.getFolderStore().touch(item.owner);
    }

    /**
     * Null dates leave their column untouched; when both are null no update is sent at all.
     */
    void setTimestamps(long itemId, Date created, Date modified) {
        ContentValues cv = new ContentValues();
        if (created != null) {
            cv.put("created", DateFormats.DATE_TIME.format(created));
        }
        if (modified != null) {
            cv.put("modified", DateFormats.DATE_TIME.format(modified));
        }
        if (cv.size() > 0) {
            context.getContentResolver().update(SessionListContract.Items.itemUri(itemId), cv, null, null);
        }
    }

    @Override
    public Item get(long itemId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(SessionListContract.Items.itemUri(itemId), ItemColumns.PROJECTION, null, null, null);
        // Null is returned when the provider gives no cursor or no row; only the first row is
        // mapped.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            Item param = fromCursor(cursor);
            cursor.close();
            Log.i("LegacyItemsDSO", "get: " + param);
            return param;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    public Item getItem(Session session, int i) {
        ReportAndRunApplication.analyticsTracker.logEvent(
                AnalyticsEvents.createItemEvent("paragraph"),
                null);
        ContentResolver resolver = context.getContentResolver();
        String designation = generateDesignation(session);
        ContentValues cv = new ContentValues();
        cv.put("session_id", session.id);
        cv.put("designation", designation);
        cv.put("position", i);
        cv.put("uuid", UUID.randomUUID().toString());
        cv.put("image_uuid", UUID.randomUUID().toString());
        cv.put("item_type", ReportItem.ItemType.Paragraph.toString());
        Uri uri = resolver.insert(SessionListContract.Items.itemsUri, cv);
        return get(Long.parseLong(uri.getLastPathSegment()));
    }

    @Override
    public Item insert(Item newRecord) {
        final ContentResolver cr = context.getContentResolver();
        Item oldRecord = get(newRecord.itemId);
        // Annotations are compared as their serialized JSON strings, so equal structures compare
        // equal without an equals method on the annotation types.
        String oldAnnotations = AnnotationDataLoader.toJsonString(oldRecord.annotations);
        String newAnnotations = AnnotationDataLoader.toJsonString(newRecord.annotations);
        boolean annotationsHaveChanged = !StringUtils.equalsOrBothNull(oldAnnotations, newAnnotations);
        if (oldRecord.description.equals(newRecord.description)
                && oldRecord.group.equals(newRecord.group)
                && oldRecord.itemType.equals(newRecord.itemType)
                && !annotationsHaveChanged
                && oldRecord.rotation == newRecord.rotation
                && StringUtils.equalsOrBothNull(oldRecord.uuid, newRecord.uuid)
                && StringUtils.equalsOrBothNull(oldRecord.imageUuid, newRecord.imageUuid)) {
            return newRecord;
        }
        final ContentValues cv = new ContentValues();
        cv.put("_id", newRecord.itemId);
        cv.put("description", newRecord.description);
        cv.put("item_group", newRecord.group);
        cv.put("annotations", newAnnotations);
        cv.put("uuid", newRecord.uuid);
        cv.put("image_uuid", newRecord.imageUuid);
        cv.put("rotation", newRecord.rotation);
        cv.put("item_type", newRecord.itemType.toString());
        cr.update(SessionListContract.Items.itemUri(newRecord.itemId), cv, null, null);
        return get(newRecord.itemId);
    }

    @Override
    public Item fromCursor(Cursor cursor) {
        Session session = new Session();
        session.id = CursorUtils.getLong(cursor, "session_id", -1L);
        return readItem(cursor, session);
    }


    @Override
    public Item createItem(Session session, Uri imageUri, int position) throws IOException {
        ReportAndRunApplication.analyticsTracker.logEvent(
                AnalyticsEvents.createItemEvent("image"),
                null);
        ContentResolver resolver = context.getContentResolver();
        String designation = generateDesignation(session);
        String ext = StringUtils.getExtension(imageUri.getPath(), ImageUtils.getFileExtension(context, imageUri, "jpeg"));
        String modifiedPath = session.folder + "/" + designation + "." + ext;
        // The session folder is created before the copy so the first image in a new session can be
        // written.
        new File(session.folder).mkdirs();
        FileUtils.copyUriToFile(context, imageUri, modifiedPath);
        ImageRotator.correctOrientation(modifiedPath);
        // Ask the media scanner to pick up the source image.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(imageUri);
        context.sendBroadcast(scanIntent);
        ContentValues cv = new ContentValues();
        cv.put("session_id", session.id);
        cv.put("designation", designation);
        // photo_uri is stored as "file:" plus the path, the form readItem later rebases with
        // toRootFileUri.
        cv.put("photo_uri", "file:" + modifiedPath);
        cv.put("position", position);
        // Rotation is read from the copy after orientation correction, not from the source.
        cv.put("rotation", ImageRotator.readRotationDegrees(modifiedPath));
        cv.put("uuid", UUID.randomUUID().toString());
        cv.put("image_uuid", UUID.randomUUID().toString());
        cv.put("item_type", ReportItem.ItemType.Image.toString());
        Uri uri = resolver.insert(SessionListContract.Items.itemsUri, cv);
        return get(Long.parseLong(uri.getLastPathSegment()));
    }

    @Override
    public void moveItems(long sessionId, long[] items, int startIndex) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            ops.add(ContentProviderOperation.newUpdate(SessionListContract.Items.itemUri(items[i]))
                    .withValue("_id", items[i])
                    .withValue("position", startIndex + i)
                    .withValue("session_id", sessionId)
                    .build());
        }
        context.getContentResolver().applyBatch("com.bowerbird.SessionListProvider", ops);
    }

    String generateDesignation(Session session) {
        ContentResolver resolver = context.getContentResolver();
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale is; the
        // seconds resolution is why same-second items need a suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
        String dateString = sdf.format(new Date());
        String designationBase = session.designation + "_" + dateString;
        Cursor cursor = null;
        try {
            // The LIKE match is not limited to this session, so designations in any session that
            // start with the base take part in choosing the suffix.
            cursor = resolver.query(
                    SessionListContract.Items.itemsUri,
                    new String[]{"designation", "session_id"},
                    "designation LIKE ?",
                    new String[]{designationBase + "%"},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                int largestSuffix = -1;
                do {
                    String d = cursor.getString(0);
                    // Example with base B: a row "B_2" parses to 2 and the result is "B_3". A row
                    // equal to B, or one whose tail is not a number, throws inside substring or
                    // parseInt and counts as 0, giving "B_1". With no matching rows, B itself is
                    // returned.
                    try {
                        largestSuffix = Math.max(largestSuffix,
                                Integer.parseInt(d.substring(designationBase.length() + 1)));
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        largestSuffix = Math.max(largestSuffix, 0);
                    }
                } while (cursor.moveToNext());
                if (largestSuffix != -1) {
                    return designationBase + "_" + (largestSuffix + 1);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return designationBase;
    }

    /**
     * Missing columns fall back to defaults: position becomes Integer.MAX_VALUE, the type becomes
     * Image, and text fields become empty. A stored type name that ItemType does not define makes
     * valueOf throw.
     */
    Item readItem(Cursor cursor, Session session) {
        Item param = new Item();
        param.itemId = CursorUtils.getLong(cursor, "_id", -1L);
        param.description = CursorUtils.getString(cursor, "description", "");
        // The stored file uri is rebased onto the current root; rebaseFileUri returns null for a
        // blank value and throws for one not starting with "file:".
        param.imageUri = PathUtils.toRootFileUri(CursorUtils.getString(cursor, "photo_uri", ""));
        String createdString = CursorUtils.getString(cursor, "created", "");
        try {
            // An unparseable created or modified string becomes the epoch, Date(0), and is logged,
            // so one bad row does not fail the whole read.
            param.created = DateFormats.DATE_TIME.parse(createdString);
        } catch (ParseException e) {
            param.created = new Date(0L);
            Log.e("LegacyItemsDSO", String.format(
                    "Encountered invalid created date '%s' in item '%d', it should have the format '%s'.",
                    createdString,
                    param.itemId,
                    "yyyy-MM-dd HH:mm:ss z"));
        }
        String modifiedString = CursorUtils.getString(cursor, "modified", "");
        try {
            param.modified = DateFormats.DATE_TIME.parse(modifiedString);
        } catch (ParseException e) {
            param.modified = new Date(0L);
            Log.e("LegacyItemsDSO", String.format(
                    "Encountered invalid modified date '%s' in item '%d', it should have the format '%s'.",
                    modifiedString,
                    param.itemId,
                    "yyyy-MM-dd HH:mm:ss z"));
        }
        param.owner = session;
        param.designation = CursorUtils.getString(cursor, "designation", "");
        param.rotation = CursorUtils.getInt(cursor, "rotation", 0);
        param.group = CursorUtils.getString(cursor, "item_group", "");
        param.position = CursorUtils.getInt(cursor, "position", Integer.MAX_VALUE);
        param.uuid = CursorUtils.getString(cursor, "uuid", "");
        param.imageUuid = CursorUtils.getString(cursor, "image_uuid", "");
        String type = CursorUtils.getString(cursor, "item_type", ReportItem.ItemType.Image.toString());
        param.itemType = ReportItem.ItemType.valueOf(type);
        param.annotations = AnnotationDataLoader.fromString(CursorUtils.getString(cursor, "annotations", ""));
        return param;
    }
}
