/*
 * Represents one harvester. It starts with defaults from the instance initializer, and
 * loadHarvester then fills it from a database Cursor one column at a time. The initializer runs
 * before any constructor body, and loadHarvester later overwrites every field it sets with the
 * stored value. toString builds a display label and treats a null UUID as meaning no harvester has
 * been loaded.
 */
package com.plugin.growtrakdbhelperlibrary.model;

import android.database.Cursor;

import com.plugin.growtrakdbhelperlibrary.helper.DatabaseHelper;

import java.util.UUID;

public class Harvester {
    private long id;
    private UUID uuid;
    private String firstName;
    private String lastName;
    private String createdOn;
    private int createdByUserId;
    private int accClientId;
    private boolean active;
    private int lastUpdatedByUserId;
    private String lastUpdatedOn;
    private String employeeId;
    private int deactivatedByUserId;
    private String deactivatedOn;
    private String barcode;
    private String crewNumber;
    private int syncStatus;

    {
        active = true;
        // The chained assignment reads the clock once, so createdOn and lastUpdatedOn hold the
        // same decimal string of epoch milliseconds.
        createdOn = lastUpdatedOn = System.currentTimeMillis() + "";
        deactivatedByUserId = 0;
        deactivatedOn = null;
        barcode = null;
        crewNumber = null;
    }


    @Override
    public String toString() {
        // An object with no UUID shows as this prompt text rather than as "null null".
        if (getUUID() == null)
            return "Select a Harvester...";


        String str = getFirstName() + " "+ getLastName();

        // The employee id is added only when a barcode is set and the id is non-null, non-empty
        // and not the literal text "null". For example, first name F, last name L, a barcode and
        // employee id 42 give "F L - 42"; the same harvester without a barcode gives "F L".
        if (getBarcode() != null && getEmployeeId() != null && getEmployeeId().length() > 0 && !getEmployeeId().equals("null")) {
            str += " - " + getEmployeeId();
        }
        return str;
    }

    /**
     * Reads each value by column name, so column order in the query does not matter, but every
     * named column must be in the cursor. The account client id comes from the column
     * "accountClientId". The UUID is rebuilt from the stored blob through
     * DatabaseHelper.fromByteArray.
     */
    public void loadHarvester(Cursor cursor) {
        setId(cursor.getLong(cursor.getColumnIndex("id")));
        setUUID(DatabaseHelper.fromByteArray(cursor.getBlob(cursor.getColumnIndex("uuid"))));
        setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
        setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
        setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
        setCreatedByUserId(cursor.getInt(cursor.getColumnIndex("createdByUserId")));
        setAccClientId(cursor.getInt(cursor.getColumnIndex("accountClientId")));
        // The stored int goes through setActive, so only 0 or 1 change the flag; any other value
        // keeps the initializer's true.
        setActive(cursor.getInt(cursor.getColumnIndex("active")));
        setLastUpdatedByUserId(cursor.getInt(cursor.getColumnIndex("lastUpdatedByUserId")));
        setLastUpdatedOn(cursor.getString(cursor.getColumnIndex("lastUpdatedOn")));
        setEmployeeId(cursor.getString(cursor.getColumnIndex("employeeId")));
        setDeactivatedByUserId(cursor.getInt(cursor.getColumnIndex("deactivatedByUserId")));
        setDeactivatedOn(cursor.getString(cursor.getColumnIndex("deactivatedOn")));
        setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
        setCrewNumber(cursor.getString(cursor.getColumnIndex("crewNumber")));
        setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
    }

    public int getAccClientId() {
        return accClientId;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getCreatedByUserId() {
        return createdByUserId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCrewNumber() {
        return crewNumber;
    }

    public int getDeactivatedByUserId() {
        return deactivatedByUserId;
    }

    public String getDeactivatedOn() {
        return deactivatedOn;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getLastUpdatedByUserId() {
        return lastUpdatedByUserId;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isActive() {
        return active;
    }

    public void setAccClientId(int accClientId) {
        this.accClientId = accClientId;
    }

    /**
     * 1 sets the harvester active and 0 clears it. Any other value keeps the current state, which
     * is true on a new object.
     */
    public void setActive(int active) {
        if (active == 1) {
            this.active = true;
        } else if (active == 0) {
            this.active = false;
        }
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCreatedByUserId(int createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCrewNumber(String crewNumber) {
        this.crewNumber = crewNumber;
    }

    public void setDeactivatedByUserId(int deactivatedByUserId) {
        this.deactivatedByUserId = deactivatedByUserId;
    }

    public void setDeactivatedOn(String deactivatedOn) {
        this.deactivatedOn = deactivatedOn;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastUpdatedByUserId(int lastUpdatedByUserId) {
        this.lastUpdatedByUserId = lastUpdatedByUserId;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

}
