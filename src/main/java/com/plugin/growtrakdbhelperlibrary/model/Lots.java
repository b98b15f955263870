/*
 * Holds one lot's descriptive data as a bean with private fields and plain accessors. The acreage
 * is kept as the string it was set with and is only turned into a number when read.
 */
package com.plugin.growtrakdbhelperlibrary.model;

public class Lots {
    private int id;
    private String lotNumber;
    private String variety;
    private String acres;
    private String ranch;
    private String blockNumber;
    private int clientUnitTypeId;
    private int harvestLotsCycleId;
    private String plantType;
    private int accountClientId;

    /**
     * Parses the stored string on every call: "12.5" gives 12.5. A null value throws
     * NullPointerException, and non-numeric text such as "abc" throws NumberFormatException.
     */
    public double getAcres() {
        return Double.valueOf(acres);
    }

    public int getAccountClientId() {
        return accountClientId;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public int getClientUnitTypeId() {
        return clientUnitTypeId;
    }

    public int getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    public int getId() {
        return id;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getPlantType() {
        return plantType;
    }

    public String getRanch() {
        return ranch;
    }

    public String getVariety() {
        return variety;
    }

    public void setAccountClientId(int accountClientId) {
        this.accountClientId = accountClientId;
    }

    /**
     * Stores the text without checking it, so a bad value shows up only when getAcres is called.
     */
    public void setAcres(String acres) {
        this.acres = acres;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setClientUnitTypeId(int clientUnitTypeId) {
        this.clientUnitTypeId = clientUnitTypeId;
    }

    public void setHarvestLotsCycleId(int harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setPlantType(String plantType) {
        this.plantType = plantType;
    }

    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }
}
