/*
 * Declares storage of Item records: lookup, insert, delete, reordering within a session, creation
 * from a Uri and mapping from a Cursor row.
 */
package app.imagestore;

import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.io.IOException;

import data.model.Item;
import data.model.Session;

/**
 * Persistence for Item records. AbstractImageStore calls touch after saving a transform.
 */
public interface MediaRecordStore {
    boolean deleteItems(long ... ids);

    Item getItem(Session session, int position);

    void touch(Item item);

    Item insert(Item item);

    Item fromCursor(Cursor cursor);

    Item createItem(Session session, Uri uri, int nextOrder) throws IOException;

    /**
     * Declares the checked exceptions of Android's content provider API, so callers must handle
     * both.
     */
    void moveItems(long sessionId, long[] itemIds, int startIndex) throws RemoteException, OperationApplicationException;

    Item get(long id);
}
