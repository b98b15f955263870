/*
 * Checks two rules of the local database directly through DatabaseHelper, with no screen involved.
 * Saving a harvester with a barcode that another one holds moves the barcode and marks the former
 * holder unsynced. The retry count that SyncRetryExecutor keeps rises on the same day and restarts
 * from one once the stored retry date falls on an earlier day.
 */
package com.peltalia.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.peltalia.harvest.helper.SyncRetryExecutor;
import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;
import com.plugin.growtrakdbhelperlibrary.model.Harvest;
import com.plugin.growtrakdbhelperlibrary.model.Harvester;

import org.junit.Before;
import org.junit.Test;

/** Rules of the local database that the employee screens and the sync retry rest on. */
public class DatabaseRulesTest extends AppTest {
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = DatabaseHelper.getInstance(app);
    }

    private Harvester harvester(String first, String barcode) {
        Harvester h = new Harvester();
        h.setFirstName(first);
        h.setLastName("Doe");
        h.setBarcode(barcode);
        h.setActive(1);
        db.createOfflineHarvester(h);
        return h;
    }

    @Test
    public void savingABarcodeAnotherHarvesterHoldsTakesItOver() {
        Harvester first = harvester("Ana", "7001");
        Harvester second = harvester("Ben", "7002");
        second.setBarcode("7001");
        db.updateHarvester(second);

        assertEquals("Ben", db.getHarvesterByBarcode("7001").getFirstName());
        Harvester former = db.getHarvesterByUUID(first.getUUID());
        assertEquals("", former.getBarcode());
        // The former holder keeps an empty string, not null, as its barcode, and sync status 0 so
        // that it is sent again.
        assertEquals(0, former.getSyncStatus());
        assertNull(db.getHarvesterByBarcode("7002"));
    }

    @Test
    public void retryCountGoesUpWithinADayAndStartsAgainOnAnotherDay() throws Exception {
        Harvest harvest = new Harvest();
        harvest.setDeviceHarvestId(5);
        db.insertIntoHarvest(harvest);

        SyncRetryExecutor.executeRetryProcess(harvest, db, app);
        assertEquals(1, db.getHarvestById(5).getRetryCount());
        SyncRetryExecutor.executeRetryProcess(db.getHarvestById(5), db, app);
        assertEquals(2, db.getHarvestById(5).getRetryCount());

        // Setting the retry date to an earlier day makes the next call count this as the first
        // retry of a new day, so the count of 2 falls back to 1.
        Harvest stale = db.getHarvestById(5);
        stale.setRetryDate("2020-01-01 10:00:00 AM");
        SyncRetryExecutor.executeRetryProcess(stale, db, app);
        assertEquals(1, db.getHarvestById(5).getRetryCount());
    }
}
