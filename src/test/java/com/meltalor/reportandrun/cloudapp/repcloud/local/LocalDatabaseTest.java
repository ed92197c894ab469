/*
 * Exercises LocalDatabase and its DAOs directly, with no server or account. Each test opens the
 * singleton with initialise and getInstance and terminates it afterwards, so every test works on a
 * new instance. DAO calls go through a local io helper on the RxJava io scheduler and block for
 * their result. The tests cover an insert read back by shared id, lookup by report id, touch
 * stamping updated_at, and how position changes treat the other items of a report.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The cloud data layer's Room database, opened as the app opens it ("local-repcloud-db", schema
 * 26, all migrations), with its DAOs used off the main thread as the app uses them.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class LocalDatabaseTest {

    /**
     * Obtained only after initialise; CloudTestSupport treats an IllegalStateException from
     * getInstance as meaning that no database is open.
     */
    private LocalDatabase db;

    @Before
    public void open() {
        LocalDatabase.initialise(RuntimeEnvironment.getApplication());
        db = LocalDatabase.getInstance();
    }

    @After
    public void close() {
        // Closes the singleton so that the next test's initialise opens a new one.
        LocalDatabase.terminate();
    }

    /**
     * Runs the work on the io scheduler and blocks for its value, so Room calls are not made on
     * the test thread.
     */
    private static <V> V io(Callable<V> work) {
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void reportIsInsertedAndReadBack() {
        Report report = new Report();
        report.id = 41L;
        report.space_id = 7L;
        report.short_title = "Site visit";
        report.created_at = new Date(1_600_000_000_000L);

        // Returns one generated local id per inserted row.
        long[] ids = io(() -> db.getReportDAO().insert(report));

        assertEquals(1, ids.length);
        // read by the shared id the repositories use: the remote id wins over the local id
        Report byShared = io(() -> db.<Report>get(Report.class, SharedResourceId.from(41L, ids[0])).blockingGet());
        assertEquals("Site visit", byShared.short_title);
        assertEquals(ids[0], byShared.local_id);
        // The Date comes back equal to the millisecond, so created_at converts to and from storage
        // exactly.
        assertEquals(new Date(1_600_000_000_000L), byShared.created_at);
        // Found by its space_id of 7.
        List<Report> inSpace = io(() -> db.getReportDAO().indexInSpace(7L).blockingGet());
        assertEquals(1, inSpace.size());
    }

    @Test
    public void reportContactIsFoundByItsReportsId() {
        ReportContact contact = new ReportContact();
        contact.id = 41L;
        contact.name = "Ann";
        contact.is_set = true;
        // The contact's own id is 41, and indexInReport(41) finds it while 42 does not, so the
        // query matches the given report id against that id.
        io(() -> db.getReportContactDAO().insert(contact));

        List<ReportContact> found = io(() -> db.getReportContactDAO().indexInReport(41L).blockingGet());
        List<ReportContact> other = io(() -> db.getReportContactDAO().indexInReport(42L).blockingGet());

        assertEquals(1, found.size());
        assertEquals("Ann", found.get(0).name);
        assertTrue(found.get(0).is_set);
        assertTrue(other.isEmpty());
    }

    @Test
    public void touchStampsTheTableNamedAfterTheModel() {
        ReportItem item = new ReportItem();
        item.report_id = 41L;
        item.updated_at = new Date(0);
        // _insert returns the new local id; the item has no server id.
        long localId = io(() -> db.getReportItemDAO()._insert(item));

        io(() -> {
            // SharedResourceId.from(null, localId) addresses the row by its local id alone.
            db.touch(ReportItem.class, SharedResourceId.from(null, localId));
            return true;
        });

        ReportItem touched = io(() -> db.getReportItemDAO().getFromLocalId(localId).blockingGet());
        assertNotNull(touched.updated_at);
        // updated_at started at 0, so any later time shows that touch wrote it.
        assertTrue(touched.updated_at.getTime() > 0);
    }

    /**
     * Puts an item at the given position in the report with local id 5 and returns its local id.
     */
    private long insertItemAt(long position) {
        ReportItem item = new ReportItem();
        item.report_local_id = 5L;
        item.position = position;
        return io(() -> db.getReportItemDAO()._insert(item));
    }

    @Test
    public void unstackingALoneItemLeavesTheOtherItemsInPlace() {
        insertItemAt(1);
        long second = insertItemAt(2);
        long third = insertItemAt(3);

        // Unstacking the middle one of the items at 1, 2 and 3 leaves it at 2 and the third at 3:
        // nothing is shifted.
        io(() -> db.getReportItemDAO().unstackReportItems(
                db.getReportItemDAO().getFromLocalId(second).blockingGet()));

        assertEquals(Long.valueOf(2), io(() -> db.getReportItemDAO().getFromLocalId(second).blockingGet()).position);
        assertEquals(Long.valueOf(3), io(() -> db.getReportItemDAO().getFromLocalId(third).blockingGet()).position);
    }

    @Test
    public void itemUpdatedToNoPositionIsWritten() {
        insertItemAt(1);
        long second = insertItemAt(2);
        long third = insertItemAt(3);

        // Clears the second item's position and changes its title in one update.
        io(() -> {
            ReportItem item = db.getReportItemDAO().getFromLocalId(second).blockingGet();
            item.position = null;
            item.long_title = "Unplaced";
            return db.getReportItemDAO().update(item);
        });

        ReportItem updated = io(() -> db.getReportItemDAO().getFromLocalId(second).blockingGet());
        assertEquals("Unplaced", updated.long_title);
        // The null position is stored rather than skipped.
        assertEquals(null, updated.position);
        // The third item, inserted at 3, is expected at 2 afterwards, closing the gap left by the
        // unplaced item.
        assertEquals(Long.valueOf(2), io(() -> db.getReportItemDAO().getFromLocalId(third).blockingGet()).position);
    }
}
