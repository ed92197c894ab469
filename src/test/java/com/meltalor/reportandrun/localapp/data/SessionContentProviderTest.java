/*
 * Runs the local report storage through the content provider registered in the manifest, using the
 * stores that AppEnvironment gives the app. The first test takes one report through create, item
 * insert, update, move and delete, checking order, positions and cascading after each step. The
 * second reads the locations listing and its search through a ContentResolver query. The third
 * resets the database through the provider and then checks that it still works. The plain
 * Application keeps the app's own application class out of these tests.
 */
package com.meltalor.reportandrun.localapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.items.storage.AppEnvironment;
import app.items.storage.ContentImageIndex;
import app.items.storage.ContentItemDao;
import app.items.storage.ContentSessionDao;
import data.model.Item;
import data.model.Session;
import db.LocationProjection;

/**
 * The local reports through the provider registered in the manifest, driven by the v2 stores as
 * the app uses them.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class SessionContentProviderTest {

    /**
     * Set again in setUp before each test, so every test gets fresh stores.
     */
    private Application context;
    private ContentSessionDao sessions;
    private ContentItemDao items;
    private ContentImageIndex groups;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The session, item and group-name stores all come from one AppEnvironment built on the
        // test application.
        AppEnvironment environment = new AppEnvironment(context);
        sessions = environment.getFolderStore();
        items = environment.getMediaStore();
        groups = environment.getIndexSource();
    }

    private Session create(String location, String description) {
        Session draft = new Session();
        draft.location = location;
        draft.description = description;
        // groupEnabled is set on each draft; resolveFolder stores it and returns the saved
        // session, with its id and creation time filled in.
        draft.groupEnabled = true;
        return sessions.resolveFolder(draft);
    }

    /**
     * Ids come in the order findById lists the session's items, which the tests treat as position
     * order.
     */
    private List<Long> itemIds(long sessionId) {
        List<Long> ids = new ArrayList<>();
        for (Item item : sessions.findById(sessionId).items) {
            ids.add(item.itemId);
        }
        return ids;
    }

    @Test
    public void reportsAndItemsAreCreatedReadUpdatedMovedAndDeleted() throws Exception {
        Session report = create("Main Street", "First visit");
        assertEquals("Main Street", sessions.get(report.id).location);
        assertNotNull("the insert trigger stamps the creation time", report.created);

        // getItem inserts at the given position, counted from 1: first goes to 1 and second to 2,
        // and inserted at 1 pushes them down to give inserted, first, second.
        Item first = items.getItem(report, 1);
        Item second = items.getItem(report, 2);
        Item inserted = items.getItem(report, 1);
        assertEquals(Arrays.asList(inserted.itemId, first.itemId, second.itemId), itemIds(report.id));

        first.description = "Crack above the door";
        first.group = "Hall";
        // insert on an existing item updates its description and group, and the group then appears
        // in the index of group names.
        items.insert(first);
        assertEquals("Crack above the door", items.get(first.itemId).description);
        assertEquals("Hall", items.get(first.itemId).group);
        assertTrue("the groups list offers it", groups.index().contains("Hall"));

        report.description = "Second visit";
        sessions.save(report);
        assertEquals("Second visit", sessions.get(report.id).description);

        // Drop the last item onto the first row, as the item list's move mode does.
        items.moveItems(report.id, new long[]{second.itemId}, 1);
        assertEquals(Arrays.asList(second.itemId, inserted.itemId, first.itemId), itemIds(report.id));

        // Deleting inserted leaves second at 1 and first at 2, so positions close the gap.
        assertTrue(items.deleteItems(inserted.itemId));
        assertNull(items.get(inserted.itemId));
        assertEquals("positions stay contiguous", 2, items.get(first.itemId).position);

        // Deleting the session also removes its items and leaves no sessions.
        sessions.deleteByIds(report.id);
        assertNull(sessions.get(report.id));
        assertNull("the session's items go with it", items.get(first.itemId));
        assertEquals(0, sessions.count());
    }

    @Test
    public void locationsAreListedWithTheirReportCountAndSearched() {
        create("Main Street", "Roof");
        create("Main Street", "Cellar");
        create("Harbour", "Pier 4");
        ContentResolver resolver = context.getContentResolver();

        List<String> counts = new ArrayList<>();
        // Rows are one per location, with its report count; three reports give two rows, Main
        // Street=2 and Harbour=1, and containsAll leaves their order unchecked.
        try (Cursor cursor = resolver.query(SessionListContract.Locations.locationsUri,
                LocationProjection.PROJECTION, null, null, "latest DESC")) {
            while (cursor.moveToNext()) {
                counts.add(cursor.getString(cursor.getColumnIndexOrThrow("location")) + "="
                        + cursor.getInt(cursor.getColumnIndexOrThrow("count")));
            }
        }
        assertEquals(2, counts.size());
        assertTrue(counts.containsAll(Arrays.asList("Main Street=2", "Harbour=1")));

        // The search matches the location or the latest report's description.
        try (Cursor cursor = resolver.query(SessionListContract.Locations.locationsUri,
                LocationProjection.PROJECTION, "search = ?", new String[]{"pier"}, "latest DESC")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Harbour", cursor.getString(cursor.getColumnIndexOrThrow("location")));
        }
    }

    @Test
    public void resetDatabaseEmptiesTheLibraryAndKeepsTheProviderWorking() {
        create("Main Street", "Roof");
        // The authority must match the manifest entry; getLocalContentProvider returns the
        // provider instance in this process so that resetDatabase can be called on it, and the
        // client is closed afterwards.
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient("com.bowerbird.SessionListProvider");
        ((SessionContentProvider) client.getLocalContentProvider()).resetDatabase();
        client.close();

        assertEquals(0, sessions.count());
        Session again = create("Harbour", "Pier 4");
        assertEquals("Harbour", sessions.get(again.id).location);
    }
}
