/*
 * Exposes the report database through a content provider: each request URI is matched to one of
 * six codes, and the code picks which DAO or query helper runs against a readable or writable
 * database from one shared helper. Writes notify observers of their URI right away, unless
 * applyBatch is running on the same thread. In that case the whole batch runs in one transaction
 * and notifies each distinct URI once, after every operation has succeeded. Query cursors register
 * for notification on their request URI, so those notifications reach them. resetDatabase deletes
 * the database file and builds a new helper with the name and version read in onCreate.
 */
package com.meltalor.reportandrun.localapp.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import app.db.ItemGroupsQuery;
import app.db.ItemsDao;
import app.db.SessionSummaryQuery;
import app.db.SessionsDao;
import app.storage.ReportDatabaseHelper;

import app.util.ObjectUtils;

import com.meltalor.reportandrun.ReportAndRunApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SessionContentProvider extends ContentProvider {
    /**
     * Maps the authority of SessionListContract.baseUri plus a path to one of the codes below.
     * Anything else yields NO_MATCH, which falls to the throwing default in every switch of this
     * class.
     */
    private final static UriMatcher uriMatcher;

    /**
     * Collection codes end in 00 and single-row codes in 10; only the single-row codes carry a
     * numeric id that parseIdFromUri reads.
     */
    private static final int SESSIONS = 100;
    private static final int SESSION_ID = 110;
    private static final int ITEMS = 200;
    private static final int ITEM_ID = 210;
    private static final int GROUPS = 300;
    private static final int LOCATIONS = 400;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "sessions", SESSIONS);
        // The # wildcard matches only a numeric segment, so sessions/abc fails to match instead of
        // reaching parseIdFromUri.
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "sessions/#", SESSION_ID);
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "items", ITEMS);
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "items/#", ITEM_ID);
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "groups", GROUPS);
        uriMatcher.addURI(SessionListContract.baseUri.getAuthority(), "locations", LOCATIONS);
    }

    /**
     * Reads the trailing id of a sessions/# or items/# URI, e.g. .../items/42 gives 42. A digit
     * run too long for a long throws NumberFormatException.
     */
    private long parseIdFromUri(final Uri uri) {
        final String segment = uri.getLastPathSegment();
        return Long.parseLong(segment);
    }

    /**
     * Replaced by resetDatabase; every method asks it for a SQLiteDatabase per call rather than
     * caching one.
     */
    private ReportDatabaseHelper database;
    // Set while applyBatch runs so single operations don't notify on their own.
    private final ThreadLocal<Boolean> inBatch = new ThreadLocal<>();
    /**
     * Kept from onCreate so resetDatabase can rebuild the helper with the same name and version.
     */
    private String databaseName;
    private int databaseVersion;

    /**
     * Closes the helper before deleting the file so no open connection still points at it, then
     * builds a new helper with the stored name and version.
     */
    public void resetDatabase() {
        database.close();
        final Context context = getContext();
        final File dbFile = context.getDatabasePath(database.getDatabaseName());
        SQLiteDatabase.deleteDatabase(dbFile);
        database = new ReportDatabaseHelper(getContext(), databaseName, databaseVersion);
    }

    /**
     * Runs every operation inside one transaction on the writable database. operation.apply calls
     * back into insert, update or delete on this provider, and the results so far are passed so
     * later operations can back-reference earlier ids.
     */
    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
            throws android.content.OperationApplicationException {
        final int size = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[size];
        final Set<Uri> changedUris = new HashSet<>();

        final SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        // Marks this thread as batching so insert, update and delete skip their own notifyChange.
        // The flag is per thread, so a single call made on another thread still notifies.
        inBatch.set(Boolean.TRUE);
        try {
            for (int i = 0; i < size; i++) {
                final ContentProviderOperation operation = operations.get(i);
                results[i] = operation.apply(this, results, i);
                // The set keeps one entry per URI, so three inserts into items notify items once.
                changedUris.add(operation.getUri());
            }

            // If any apply throws, this is skipped and endTransaction rolls back every operation
            // in the batch, with no notifications sent.
            db.setTransactionSuccessful();

            for (final Uri uri : changedUris) {
                getContext().getContentResolver().notifyChange(uri, null);
                Log.i("SessionContentProvider", "notify of batch update -> " + uri);
            }
        } finally {
            db.endTransaction();
            // Cleared in finally so a failed batch does not leave later single calls on this
            // thread silent.
            inBatch.set(Boolean.FALSE);
        }
        return results;
    }

    /**
     * Deletes only a single session or item by id. selection and selectionArgs are ignored,
     * collection URIs throw, and the DAO's count is returned.
     */
    @Override
    public int delete(final Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase writableDb = database.getWritableDatabase();
        final int uriType = uriMatcher.match(uri);
        int count;
        switch (uriType) {
            case ITEM_ID:
                count = ItemsDao.deleteItem(writableDb, parseIdFromUri(uri));
                break;
            case SESSION_ID:
                count = SessionsDao.deleteSession(writableDb, parseIdFromUri(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }
        // A null flag means this thread never set it, so it counts as not batching.
        final Boolean batchUpdate = inBatch.get();
        if (batchUpdate == null || !batchUpdate) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts only into the sessions or items collections and returns the collection URI with the
     * new row id appended, e.g. .../items with id 7 gives .../items/7.
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        final SQLiteDatabase writableDb = database.getWritableDatabase();

        long id;
        final int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case SESSIONS:
                id = SessionsDao.insertSession(writableDb, contentValues);
                break;
            case ITEMS:
                id = ItemsDao.insertItem(writableDb, contentValues);
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }
        final Boolean batchUpdate = inBatch.get();
        if (batchUpdate == null || !batchUpdate) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Reads the name and version from the application object and builds the helper; each request
     * then opens its own readable or writable database from it.
     */
    @Override
    public boolean onCreate() {
        // Seeds the flag only on the thread that runs onCreate; other threads read null until
        // applyBatch sets it.
        inBatch.set(Boolean.FALSE);
        databaseName = ReportAndRunApplication.getDatabaseName();
        databaseVersion = ReportAndRunApplication.getDatabaseVersion();
        database = new ReportDatabaseHelper(getContext(), databaseName, databaseVersion);
        return true;
    }

    /**
     * Single-row URIs ignore projection, selection and sort order; collection URIs pass them on to
     * the DAO or query helper.
     */
    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        final SQLiteDatabase db = database.getReadableDatabase();

        Cursor q;
        final int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case SESSION_ID:
                q = SessionsDao.querySession(db, parseIdFromUri(uri));
                break;
            case SESSIONS:
                q = SessionsDao.querySessions(db, projection, selection, selectionArgs, sortOrder);
                break;
            case ITEM_ID:
                q = ItemsDao.queryItem(db, parseIdFromUri(uri));
                break;
            case ITEMS:
                q = ItemsDao.queryItems(db, projection, selection, selectionArgs, sortOrder);
                break;
            case GROUPS:
                q = ItemGroupsQuery.queryItemGroups(db, projection, selection, selectionArgs, sortOrder);
                break;
            case LOCATIONS:
                // The selection text chooses between listing and searching summaries: a selection
                // containing search goes to searchSessionSummaries, and the same arguments are
                // passed either way.
                final String nonNullSelection = (String) ObjectUtils.firstNonNull(new String[]{selection, ""});
                if (!nonNullSelection.contains("search")) {
                    q = SessionSummaryQuery.querySessionSummaries(db, projection, selection, selectionArgs, sortOrder);
                } else {
                    q = SessionSummaryQuery.searchSessionSummaries(db, projection, selection, selectionArgs, sortOrder);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        // Ties the cursor to the request URI so the notifyChange calls in the write methods and
        // applyBatch reach its observers.
        q.setNotificationUri(getContext().getContentResolver(), uri);
        return q;
    }

    /**
     * Updates one item, one session, or the sessions matching selection; an update on the items
     * collection throws.
     */
    @Override
    public int update(final Uri uri, final ContentValues contentValues, final String selection,
                      final String[] selectionArgs) {
        final SQLiteDatabase writableDb = database.getWritableDatabase();

        // Two result slots, because the item update returns a long while the session updates
        // return a row count; -1 marks that no item update ran.
        long returnval = -1;
        int rows = 0;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case ITEM_ID:
                returnval = ItemsDao.updateItem(writableDb, parseIdFromUri(uri), contentValues);
                break;
            case SESSION_ID:
                rows = SessionsDao.updateSession(writableDb, parseIdFromUri(uri), contentValues);
                break;
            case SESSIONS:
                rows = SessionsDao.updateSessions(writableDb, contentValues, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        final Boolean batchUpdate = inBatch.get();
        if (batchUpdate == null || !batchUpdate) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // An item update that returned 0 or more reports 1 row. Otherwise the session row count is
        // returned, and a negative item result gives 0 because rows was never set.
        return (returnval >= 0) ? 1 : rows;
    }
}
