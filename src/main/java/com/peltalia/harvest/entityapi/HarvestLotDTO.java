/*
 * Holds one JSON record decoded by Gson: scalar members for ids, text and numbers, plus
 * lotsPackDTOList, a nested list whose element class Gson takes from the declared type argument.
 * Getters and setters only pass stored values through, so relations such as cycleStart preceding
 * cycleEnd or acres being positive are not checked here.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HarvestLotDTO {

    /**
     * Long identifiers accept whole or quoted whole JSON numbers. A fractional value makes the
     * parse fail, and an absent key leaves null.
     */
    @SerializedName("accountClientId")
    @Expose
    private Long accountClientId;
    /**
     * A JSON integer such as 12 is stored as the Double 12.0, and negative or zero values are
     * accepted as given.
     */
    @SerializedName("acres")
    @Expose
    private Double acres;
    @SerializedName("blockNumber")
    @Expose
    private String blockNumber;
    @SerializedName("clientUnitTypeId")
    @Expose
    private Long clientUnitTypeId;
    /**
     * cycleEnd and cycleStart are raw Long numbers stored apart, with no unit conversion and no
     * ordering check.
     */
    @SerializedName("cycleEnd")
    @Expose
    private Long cycleEnd;
    /**
     * A numeric JSON value in a String field such as cycleName is kept as its text, so 2 becomes
     * "2".
     */
    @SerializedName("cycleName")
    @Expose
    private String cycleName;
    @SerializedName("cycleStart")
    @Expose
    private Long cycleStart;
    @SerializedName("harvestLotsCycleId")
    @Expose
    private Long harvestLotsCycleId;
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("lotNumber")
    @Expose
    private String lotNumber;
    /**
     * Unlike the lists in HarvestDetailsResponse, this starts as null. An absent key or JSON null
     * leaves null, while an empty JSON array gives an empty list, so callers iterating it must
     * handle null.
     */
    @SerializedName("lotsPackDTOList")
    @Expose
    private List<LotsPackDTOList> lotsPackDTOList = null;
    /**
     * plantType is stored as free text, and no allowed values are enforced.
     */
    @SerializedName("plantType")
    @Expose
    private String plantType;
    @SerializedName("ranch")
    @Expose
    private String ranch;
    @SerializedName("variety")
    @Expose
    private String variety;

    /**
     * 
     * @return
     *     The accountClientId
     */
    public Long getAccountClientId() {
        return accountClientId;
    }

    /**
     * 
     * @param accountClientId
     *     The accountClientId
     */
    public void setAccountClientId(Long accountClientId) {
        this.accountClientId = accountClientId;
    }

    /**
     * 
     * @return
     *     The acres
     */
    public Double getAcres() {
        return acres;
    }

    /**
     * 
     * @param acres
     *     The acres
     */
    public void setAcres(Double acres) {
        this.acres = acres;
    }

    /**
     * 
     * @return
     *     The blockNumber
     */
    public String getBlockNumber() {
        return blockNumber;
    }

    /**
     * 
     * @param blockNumber
     *     The blockNumber
     */
    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    /**
     * 
     * @return
     *     The clientUnitTypeId
     */
    public Long getClientUnitTypeId() {
        return clientUnitTypeId;
    }

    /**
     * 
     * @param clientUnitTypeId
     *     The clientUnitTypeId
     */
    public void setClientUnitTypeId(Long clientUnitTypeId) {
        this.clientUnitTypeId = clientUnitTypeId;
    }

    /**
     * 
     * @return
     *     The cycleEnd
     */
    public Long getCycleEnd() {
        return cycleEnd;
    }

    /**
     * 
     * @param cycleEnd
     *     The cycleEnd
     */
    public void setCycleEnd(Long cycleEnd) {
        this.cycleEnd = cycleEnd;
    }

    /**
     * 
     * @return
     *     The cycleName
     */
    public String getCycleName() {
        return cycleName;
    }

    /**
     * 
     * @param cycleName
     *     The cycleName
     */
    public void setCycleName(String cycleName) {
        this.cycleName = cycleName;
    }

    /**
     * 
     * @return
     *     The cycleStart
     */
    public Long getCycleStart() {
        return cycleStart;
    }

    /**
     * 
     * @param cycleStart
     *     The cycleStart
     */
    public void setCycleStart(Long cycleStart) {
        this.cycleStart = cycleStart;
    }

    /**
     * 
     * @return
     *     The harvestLotsCycleId
     */
    public Long getHarvestLotsCycleId() {
        return harvestLotsCycleId;
    }

    /**
     * 
     * @param harvestLotsCycleId
     *     The harvestLotsCycleId
     */
    public void setHarvestLotsCycleId(Long harvestLotsCycleId) {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    /**
     * 
     * @return
     *     The id
     */
    public Long getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The lotNumber
     */
    public String getLotNumber() {
        return lotNumber;
    }

    /**
     * 
     * @param lotNumber
     *     The lotNumber
     */
    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    /**
     * 
     * @return
     *     The lotsPackDTOList
     */
    public List<LotsPackDTOList> getLotsPackDTOList() {
        // Returns the field itself, possibly null, so changes made through the returned list alter
        // this object.
        return lotsPackDTOList;
    }

    /**
     * 
     * @param lotsPackDTOList
     *     The lotsPackDTOList
     */
    public void setLotsPackDTOList(List<LotsPackDTOList> lotsPackDTOList) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // here.
        this.lotsPackDTOList = lotsPackDTOList;
    }

    /**
     * 
     * @return
     *     The plantType
     */
    public String getPlantType() {
        return plantType;
    }

    /**
     * 
     * @param plantType
     *     The plantType
     */
    public void setPlantType(String plantType) {
        this.plantType = plantType;
    }

    /**
     * 
     * @return
     *     The ranch
     */
    public String getRanch() {
        return ranch;
    }

    /**
     * 
     * @param ranch
     *     The ranch
     */
    public void setRanch(String ranch) {
        this.ranch = ranch;
    }

    /**
     * 
     * @return
     *     The variety
     */
    public String getVariety() {
        return variety;
    }

    /**
     * 
     * @param variety
     *     The variety
     */
    public void setVariety(String variety) {
        // Like every setter here, it changes only its own field, so setters may run in any order.
        this.variety = variety;
    }

}
