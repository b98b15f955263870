/*
 * Holds one pack entry for a harvest as a plain bean with package-access fields. The entry points
 * to its harvest through harvestId and deviceHarvestId, and to a client unit pack and a pay method
 * through their ids. Its three boolean flags are set from ints, where 1 means true, 0 means false,
 * and any other value leaves the flag as it was.
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class HarvestPacks {
    int id;
    /**
     * harvestId and deviceHarvestId are independent fields, and setting one leaves the other
     * unchanged.
     */
    int harvestId;
    int clientUnitPackId;
    String createdOn;
    boolean isActiveInHarvest;
    boolean isOfflineCreated;
    int syncStatus;
    int deviceHarvestId;
    int deviceHarvestPackId;
    boolean isPrimary;
    int clientPayMethodId;

    public int getClientPayMethodId() {
        return clientPayMethodId;
    }

    public int getClientUnitPackId() {
        return clientUnitPackId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getDeviceHarvestId() {
        return deviceHarvestId;
    }

    public int getDeviceHarvestPackId() {
        return deviceHarvestPackId;
    }

    public int getHarvestId() {
        return harvestId;
    }

    public int getId() {
        return id;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public boolean isActiveInHarvest() {
        return isActiveInHarvest;
    }

    public boolean isOfflineCreated() {
        return isOfflineCreated;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setClientPayMethodId(int clientPayMethodId) {
        this.clientPayMethodId = clientPayMethodId;
    }

    public void setClientUnitPackId(int clientUnitPackId) {
        this.clientUnitPackId = clientUnitPackId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeviceHarvestId(int deviceHarvestId) {
        this.deviceHarvestId = deviceHarvestId;
    }

    public void setDeviceHarvestPackId(int deviceHarvestPackId) {
        this.deviceHarvestPackId = deviceHarvestPackId;
    }

    public void setHarvestId(int harvestId) {
        this.harvestId = harvestId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * setIsActiveInHarvest(1) sets the flag true and setIsActiveInHarvest(0) sets it false. A call
     * with 5 makes no change, so a new object stays false.
     */
    public void setIsActiveInHarvest(int isActiveInHarvest) {
        if (isActiveInHarvest == 1) {
            this.isActiveInHarvest = true;
        } else if (isActiveInHarvest == 0) {
            this.isActiveInHarvest = false;
        }
    }

    public void setIsOfflineCreated(int isOfflineCreated) {
        if (isOfflineCreated == 1) {
            this.isOfflineCreated = true;
        } else if (isOfflineCreated == 0) {
            this.isOfflineCreated = false;
        }
    }

    /**
     * Follows the same 0/1 rule as the other flag setters, so isPrimary() stays false unless 1 was
     * passed.
     */
    public void setIsPrimary(int isPrimary) {
        if (isPrimary == 1) {
            this.isPrimary = true;
        } else if (isPrimary == 0) {
            this.isPrimary = false;
        }
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
