/*
 * Holds one harvester's travel record and stores it in the harvester_travel_info table. insert
 * writes all fields except id as a new row. update changes chosen columns of the row picked by an
 * explicit id. load fills the object from a Cursor row. The harvester UUID is turned into a byte
 * blob and back through DatabaseHelper's toByteArray and fromByteArray.
 */
package com.plugin.growtrakdbhelperlibrary.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HarvesterTravelInfo {

    private UUID harvesterID;
    private Long id;
    private Long travelStartTime;
    private Long scanInTime;
    private Long oldDeviceHarvestId;
    private Long newDeviceHarvestId;
    private int punchCreated;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getScanInTime() {
        // Treats 0 the same as null, so a scan-in time of 0 from load or setScanInTime reads back
        // as null.
        if (scanInTime == null || scanInTime == 0) {
            return null;
        }

        return scanInTime;
    }

    /**
     * Fills the columns from the current fields, leaving out id. The value from the insert call is
     * returned but not stored in id, so call setId with it if this object must refer to its row
     * afterwards.
     */
    public long insert(Context context) {
        ContentValues values = new ContentValues();
        values.put("harvesterID", DatabaseHelper.toByteArray(harvesterID));
        values.put("travelStartTime", travelStartTime);
        values.put("scanInTime", scanInTime);
        values.put("oldDeviceHarvestId", oldDeviceHarvestId);
        values.put("newDeviceHarvestId", newDeviceHarvestId);
        values.put("punchCreated", punchCreated);

        long rowId = DatabaseHelper.getInstance(context).getSQLiteDataBase().insert("harvester_travel_info", null, values);
        return rowId;
    }

    /**
     * Copies only the five keys in the switch; any other key, including harvesterID, is ignored.
     * The four time and device-harvest keys must map to Long values and punchCreated to an
     * Integer, because the casts unbox the Object; an Integer under a long key throws
     * ClassCastException, and a null value throws NullPointerException. The row is picked by the
     * id argument, not by this object's id, and this object's fields are not changed.
     */
    public void update(long id, Map<String, Object> map, Context context) {
        String WHERE = "id=" + id;
        Set<String> keys = map.keySet();
        ContentValues values = new ContentValues();
        for (String key : keys) {
            switch (key) {
                case "travelStartTime":
                case "scanInTime":
                case "oldDeviceHarvestId":
                case "newDeviceHarvestId":
                    values.put(key, (long) map.get(key));
                    break;
                case "punchCreated":
                    values.put(key, (int) map.get(key));
                    break;
            }
        }
        DatabaseHelper.getInstance(context).getSQLiteDataBase().update("harvester_travel_info", values, WHERE, null);
    }

    /**
     * Reads each column by name, so every listed column must be in the cursor. The harvester UUID
     * is decoded from its stored blob.
     */
    public void load(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        harvesterID = DatabaseHelper.fromByteArray(cursor.getBlob(cursor.getColumnIndex("harvesterID")));
        travelStartTime = cursor.getLong(cursor.getColumnIndex("travelStartTime"));
        scanInTime = cursor.getLong(cursor.getColumnIndex("scanInTime"));
        oldDeviceHarvestId = cursor.getLong(cursor.getColumnIndex("oldDeviceHarvestId"));
        newDeviceHarvestId = cursor.getLong(cursor.getColumnIndex("newDeviceHarvestId"));
        punchCreated = cursor.getInt(cursor.getColumnIndex("punchCreated"));
    }

    public UUID getHarvesterID() {
        return harvesterID;
    }

    public Long getId() {
        return id;
    }

    public Long getNewDeviceHarvestId() {
        return newDeviceHarvestId;
    }

    public Long getOldDeviceHarvestId() {
        return oldDeviceHarvestId;
    }

    public int getPunchCreated() {
        return punchCreated;
    }

    public Long getTravelStartTime() {
        return travelStartTime;
    }

    public void setHarvesterID(UUID harvesterID) {
        this.harvesterID = harvesterID;
    }

    public void setNewDeviceHarvestId(Long newDeviceHarvestId) {
        this.newDeviceHarvestId = newDeviceHarvestId;
    }

    public void setOldDeviceHarvestId(Long oldDeviceHarvestId) {
        this.oldDeviceHarvestId = oldDeviceHarvestId;
    }

    public void setPunchCreated(int punchCreated) {
        this.punchCreated = punchCreated;
    }

    public void setScanInTime(Long scanInTime) {
        this.scanInTime = scanInTime;
    }

    public void setTravelStartTime(Long travelStartTime) {
        this.travelStartTime = travelStartTime;
    }
}
