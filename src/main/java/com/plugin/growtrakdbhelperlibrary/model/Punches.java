/*
 * Holds one punch record as package-private fields with a getter and a setter for each, and
 * nothing here reads or writes storage, so callers fill it field by field. Every setter but one
 * stores its argument unchanged. The exception is setIsOfflineCreated, which takes an int flag and
 * turns it into the boolean field. Fields that are never set keep Java defaults: zero for numbers,
 * false for the boolean, and null for strings and UUIDs.
 */
package com.plugin.growtrakdbhelperlibrary.model;

import java.util.UUID;

public class Punches {


    /**
     * The fields have no access modifier, so code in the same package can read and write them
     * directly and bypass the accessors.
     */
    int id;
    long punchDate;
    String punchType;
    String deviceUniqueId;
    int clockInSynced;
    int clockOutSynced;
    long travelInfoId;
    long closedOn;
    /**
     * This is a boolean, but its only setter takes an int, so callers pass 0/1 values through
     * setIsOfflineCreated.
     */
    boolean isOfflineCreated;
    int syncStatus;

    public int getAcc_users_id() {
        return acc_users_id;
    }

    public long getClientTimeOptionId() {
        return clientTimeOptionId;
    }

    public int getClockInOnly() {
        return clockInOnly;
    }

    public int getClockInSynced() {
        return clockInSynced;
    }

    public int getClockOutSynced() {
        return clockOutSynced;
    }

    public long getClosedOn() {
        return closedOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public int getDeviceHarvestPackId() {
        return deviceHarvestPackId;
    }

    public int getDevicePunchId() {
        return devicePunchId;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public int getHarvLotsCyclesHarvestId() {
        return harvLotsCyclesHarvestId;
    }

    public int getHarvestPackId() {
        return harvestPackId;
    }

    public UUID getHarvesterId() {
        return harvesterId;
    }

    public int getId() {
        return id;
    }

    public String getPackCode() {
        return packCode;
    }

    public long getPunchDate() {
        return punchDate;
    }

    public String getPunchType() {
        return punchType;
    }

    public UUID getPunchUuid() {
        return punchUuid;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public long getTravelBreakInMins() {
        return travelBreakInMins;
    }

    public long getTravelInfoId() {
        return travelInfoId;
    }

    /**
     * Stored as a float, so fractional unit counts are kept, but only at single precision.
     */
    public float getUnitsHarvested() {
        return unitsHarvested;
    }

    public boolean isOfflineCreated() {
        return isOfflineCreated;
    }

    public void setAcc_users_id(int acc_users_id) {
        this.acc_users_id = acc_users_id;
    }

    public void setClientTimeOptionId(long clientTimeOptionId) {
        this.clientTimeOptionId = clientTimeOptionId;
    }

    public void setClockInOnly(int clockInOnly) {
        this.clockInOnly = clockInOnly;
    }

    public void setClockInSynced(int clockInSynced) {
        this.clockInSynced = clockInSynced;
    }

    public void setClockOutSynced(int clockOutSynced) {
        this.clockOutSynced = clockOutSynced;
    }

    public void setClosedOn(long closedOn) {
        this.closedOn = closedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDeviceHarvestId(int deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setDeviceHarvestPackId(int deviceHarvestPackId) {
        this.deviceHarvestPackId = deviceHarvestPackId;
    }

    public void setDevicePunchId(int devicePunchId) {
        this.devicePunchId = devicePunchId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public void setHarvLotsCyclesHarvestId(int harvLotsCyclesHarvestId) {
        this.harvLotsCyclesHarvestId = harvLotsCyclesHarvestId;
    }

    public void setHarvestPackId(int harvestPackId) {
        this.harvestPackId = harvestPackId;
    }

    public void setHarvesterId(UUID harvesterId) {
        this.harvesterId = harvesterId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only 1 and 0 change the field: 1 gives true and 0 gives false. Any other value, such as 2 or
     * -1, is ignored and the previous value stays, so a new object keeps false.
     */
    public void setIsOfflineCreated(int isOfflineCreated) {
        if (isOfflineCreated == 1) {
            this.isOfflineCreated = true;
        } else if (isOfflineCreated == 0){
            this.isOfflineCreated = false;
        }
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setPunchDate(long punchDate) {
        this.punchDate = punchDate;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public void setPunchUuid(UUID punchUuid) {
        this.punchUuid = punchUuid;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTravelBreakInMins(long travelBreakInMins) {
        this.travelBreakInMins = travelBreakInMins;
    }

    public void setTravelInfoId(long travelInfoId) {
        this.travelInfoId = travelInfoId;
    }

    public void setUnitsHarvested(float unitsHarvested) {
        this.unitsHarvested = unitsHarvested;
    }

    /**
     * These fields are declared after the accessors but behave like those above, because
     * declaration order has no effect on the methods that use them.
     */
    int acc_users_id;

    int harvestPackId;
    int deviceHarvestId;
    int deviceHarvestPackId;
    long clientTimeOptionId;
    long travelBreakInMins;
    int devicePunchId;
    String creationDate;
    String packCode;
    float unitsHarvested;
    int clockInOnly;
    /**
     * Both UUID fields are null until their setters run, so getHarvesterId and getPunchUuid can
     * return null.
     */
    UUID harvesterId;
    UUID punchUuid;
    String createdOn;
    int harvLotsCyclesHarvestId;




}
