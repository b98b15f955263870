/*
 * Holds one unit pack type record as package-private fields with a getter and a setter for each,
 * and nothing here reads or writes storage. Every setter stores its argument unchanged except
 * setIsActive, which takes an int flag instead of a boolean. Fields that are never set keep Java
 * defaults.
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class UnitPackTypes {
    int id;
    int clientId;
    int harvestId;
    String packCode;
    int unitTypeId;
    String packType;
    String packName;
    String jobPhaseNumber;
    int defaultPayMethodId;
    /**
     * Starts false and changes only through setIsActive, since there is no boolean setter.
     */
    boolean isActive;
    int packPriority;

    public int getClientId() {
        return clientId;
    }

    public int getDefaultPayMethodId() {
        return defaultPayMethodId;
    }

    public int getHarvestId() {
        return harvestId;
    }

    public int getId() {
        return id;
    }

    public String getJobPhaseNumber() {
        return jobPhaseNumber;
    }

    public String getPackCode() {
        return packCode;
    }

    public String getPackName() {
        return packName;
    }

    public int getPackPriority() {
        return packPriority;
    }

    public String getPackType() {
        return packType;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setDefaultPayMethodId(int defaultPayMethodId) {
        this.defaultPayMethodId = defaultPayMethodId;
    }

    public void setHarvestId(int harvestId) {
        this.harvestId = harvestId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 1 sets true and 0 sets false. Any other value, such as 2, leaves the field as it was, so a
     * new object given 2 still reads false.
     */
    public void setIsActive(int isActive) {
        if (isActive == 1) {
            this.isActive = true;
        } else if (isActive == 0) {
            this.isActive = false;
        }

    }

    public void setJobPhaseNumber(String jobPhaseNumber) {
        this.jobPhaseNumber = jobPhaseNumber;
    }

    public void setPackCode(String packCode) {
        this.packCode = packCode;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackPriority(int packPriority) {
        this.packPriority = packPriority;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }
}
