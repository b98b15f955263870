/*
 * Maps one row of the travel_info table to fields and back, using the database that the
 * DatabaseHelper singleton returns for the given context. insert writes every field except id as a
 * new row and returns the row id. load fills the fields from the cursor's current row. update
 * changes chosen columns of the row picked by an id argument and leaves this object unchanged.
 * Column names match field names except accountUserId, which is stored as acc_users_id.
 */
package com.plugin.growtrakdbhelperlibrary.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.util.Map;

public class TravelInfo {
    /**
     * insert never writes or sets this field, so after an insert it keeps its old value until the
     * caller stores the returned row id with setId.
     */
    private long id;
    private long accountClientId;
    private long accountUserId;
    private long lotNumber;
    private String ranch;
    private String plantType;
    private String blockNumber;
    /**
     * Boxed, like stopTime, so it can be null: insert then writes NULL, and load reads NULL back
     * as null.
     */
    private Long deviceHarvestId;
    private long startTime;
    private Long stopTime;
    private String status;
    private String createdOn;

    public long insert(Context context) {
        long insertedId;
        SQLiteDatabase databaseWritable = DatabaseHelper.getInstance(
                context).getSQLiteDataBase();

        ContentValues values = new ContentValues();
        values.put("accountClientId", this.accountClientId);
        values.put("acc_users_id", this.accountUserId);
        values.put("lotNumber", this.lotNumber);
        values.put("ranch", this.ranch);
        values.put("plantType", this.plantType);
        values.put("blockNumber", this.blockNumber);
        values.put("deviceHarvestId", this.deviceHarvestId);
        values.put("startTime", this.startTime);
        values.put("stopTime", this.stopTime);
        values.put("status", this.status);
        values.put("createdOn", this.createdOn);

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
        // goes straight back to the caller.
        insertedId = databaseWritable.insert("travel_info", null, values);

        return insertedId;
    }
    /**
     * Targets the row whose id equals the id argument, not this object's id. Keys that name no
     * known column fall to the default branch and are dropped. The count of changed rows is
     * discarded.
     */
    public void update(long id, Map<String, Object> columnValuesMap, Context context) {
        // Define 'where' part of query.
        String selection = "id=" + id;
        SQLiteDatabase databaseWritable = DatabaseHelper.getInstance(
                context).getSQLiteDataBase();
        ContentValues values = new ContentValues();

        for (Map.Entry<String, Object> entry : columnValuesMap.entrySet()) {
            String column = entry.getKey();
            switch (column) {
                case "status":
                case "ranch":
                case "createdOn":
                case "blockNumber":
                case "plantType":

                    // The cast needs a String value and throws ClassCastException on any other
                    // type. A null value is allowed and writes NULL.
                    values.put(column, (String)entry.getValue());
                    break;
                case "startTime":
                case "deviceHarvestId":
                case "acc_users_id":
                case "lotNumber":
                // This empty case falls through, so these five columns and stopTime all share the
                // long branch below.
                case "accountClientId":

                case "stopTime":
                    // Casting an Object to long unboxes a Long. An Integer value throws
                    // ClassCastException and null throws NullPointerException, so callers must
                    // pass Long objects such as 42L.
                    values.put(column, (long)entry.getValue());
                    break;
                default:
            }
        }

        // If no key matched, values is empty and SQLiteDatabase.update rejects it with an
        // IllegalArgumentException.
        databaseWritable.update("travel_info",values,selection,null);
    }


    /**
     * Reads the row the cursor already points at, so the caller moves the cursor first. Every
     * column named here must be in the query, or the lookup fails. A NULL stopTime or
     * deviceHarvestId comes back as null.
     */
    public void load(Cursor cursor) {

        this.id = cursor.getLong(cursor.getColumnIndex("id"));
        this.accountClientId = cursor.getLong(cursor.getColumnIndex("accountClientId"));
        this.accountUserId = cursor.getLong(cursor.getColumnIndex("acc_users_id"));
        this.lotNumber = cursor.getLong(cursor.getColumnIndex("lotNumber"));
        this.ranch = cursor.getString(cursor.getColumnIndex("ranch"));
        this.plantType = cursor.getString(cursor.getColumnIndex("plantType"));
        this.blockNumber = cursor.getString(cursor.getColumnIndex("blockNumber"));
        // isNull is checked first, so a NULL column becomes null in the boxed field instead of a
        // number from getLong.
        this.deviceHarvestId = cursor.isNull(cursor.getColumnIndex("deviceHarvestId"))
                ? null : cursor.getLong(cursor.getColumnIndex("deviceHarvestId"));
        this.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
        this.stopTime = cursor.isNull(cursor.getColumnIndex("stopTime"))
                ? null : cursor.getLong(cursor.getColumnIndex("stopTime"));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("createdOn"));

    }
    public long getAccountClientId() {
        return accountClientId;
    }

    public long getAccountUserId() {
        return accountUserId;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Long getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public long getId() {
        return id;
    }

    public long getLotNumber() {
        return lotNumber;
    }

    public String getPlantType() {
        return plantType;
    }

    public String getRanch() {
        return ranch;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public void setAccountClientId(long accountClientId) {
        this.accountClientId = accountClientId;
    }

    public void setAccountUserId(long accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeviceHarvestId(Long deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLotNumber(long lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setPlantType(String plantType) {
        this.plantType = plantType;
    }

    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }
}
