/*
 * Holds one lot record as a plain data bean that Gson fills from JSON and writes back to JSON,
 * with each field tied to the JSON key named in its annotation. Every field is a wrapper or
 * reference type, so a key missing from the input leaves that field null rather than set to zero
 * or false. The getters and setters only read and assign the fields, with no checks, copies or
 * derived values, so whatever a caller or Gson stores comes back unchanged.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lot
{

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
     * Typed as Object, so Gson picks the runtime type from the JSON value: a number arrives as a
     * Double, a string as a String and a JSON object as a map. Callers must check which one they
     * have before casting.
     */
    @SerializedName("cycleEnd")
    @Expose
    private Object cycleEnd;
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
    @SerializedName("plantType")
    @Expose
    private String plantType;
    @SerializedName("ranch")
    @Expose
    private String ranch;
    @SerializedName("variety")
    @Expose
    private String variety;

    public Double getAcres()
    {
        return acres;
    }

    public String getBlockNumber()
    {
        return blockNumber;
    }

    public Long getClientUnitTypeId()
    {
        return clientUnitTypeId;
    }

    public Object getCycleEnd()
    {
        return cycleEnd;
    }

    public String getCycleName()
    {
        return cycleName;
    }

    public Long getCycleStart()
    {
        return cycleStart;
    }

    public Long getHarvestLotsCycleId()
    {
        return harvestLotsCycleId;
    }

    public Long getId()
    {
        return id;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public String getPlantType()
    {
        return plantType;
    }

    public String getRanch()
    {
        return ranch;
    }

    public String getVariety()
    {
        return variety;
    }

    public void setAcres(Double acres)
    {
        this.acres = acres;
    }

    public void setBlockNumber(String blockNumber)
    {
        this.blockNumber = blockNumber;
    }

    public void setClientUnitTypeId(Long clientUnitTypeId)
    {
        this.clientUnitTypeId = clientUnitTypeId;
    }

    public void setCycleEnd(Object cycleEnd)
    {
        this.cycleEnd = cycleEnd;
    }

    public void setCycleName(String cycleName)
    {
        this.cycleName = cycleName;
    }

    public void setCycleStart(Long cycleStart)
    {
        this.cycleStart = cycleStart;
    }

    public void setHarvestLotsCycleId(Long harvestLotsCycleId)
    {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setLotNumber(String lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public void setPlantType(String plantType)
    {
        this.plantType = plantType;
    }

    public void setRanch(String ranch)
    {
        this.ranch = ranch;
    }

    public void setVariety(String variety)
    {
        this.variety = variety;
    }

}
