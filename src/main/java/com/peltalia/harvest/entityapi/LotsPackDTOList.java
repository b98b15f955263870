/*
 * Holds one pack entry as a Gson-mapped data bean, with each field tied to the JSON key in its
 * annotation. All fields are wrapper or reference types and stay null until they are set or read
 * from JSON. The accessors are plain reads and writes except for the active flag, which is stored
 * as a Boolean but read back as an int of 0 or 1. Gson works on the fields, so its JSON output
 * still carries a boolean there.
 */
package com.peltalia.harvest.entityapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotsPackDTOList
{

    @SerializedName("clientId")
    @Expose
    private Long clientId;
    @SerializedName("defaultPayMethodId")
    @Expose
    private Long defaultPayMethodId;
    @SerializedName("harvestLotsCycHarvestId")
    @Expose
    private Long harvestLotsCycHarvestId;
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Stays null when the key is absent, and getIsActive cannot handle that case, so this must be
     * set before that getter is called.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("jobPhaseNumber")
    @Expose
    private String jobPhaseNumber;
    @SerializedName("packCode")
    @Expose
    private String packCode;
    @SerializedName("packName")
    @Expose
    private String packName;
    @SerializedName("packPriority")
    @Expose
    private Long packPriority;
    @SerializedName("packType")
    @Expose
    private String packType;
    @SerializedName("unitTypeId")
    @Expose
    private Long unitTypeId;

    /**
     * Turns the flag into an int by auto-unboxing it: true gives 1 and false gives 0. A null flag
     * makes the unboxing throw NullPointerException.
     */
    public int getIsActive()
    {
        if (isActive)
            return 1;
        else
            return 0;
    }

    public Long getClientId()
    {
        return clientId;
    }

    public Long getDefaultPayMethodId()
    {
        return defaultPayMethodId;
    }

    public Long getHarvestLotsCycHarvestId()
    {
        return harvestLotsCycHarvestId;
    }

    public Long getId()
    {
        return id;
    }

    public String getJobPhaseNumber()
    {
        return jobPhaseNumber;
    }

    public String getPackCode()
    {
        return packCode;
    }

    public String getPackName()
    {
        return packName;
    }

    public Long getPackPriority()
    {
        return packPriority;
    }

    public String getPackType()
    {
        return packType;
    }

    public Long getUnitTypeId()
    {
        return unitTypeId;
    }

    public void setClientId(Long clientId)
    {
        this.clientId = clientId;
    }

    public void setDefaultPayMethodId(Long defaultPayMethodId)
    {
        this.defaultPayMethodId = defaultPayMethodId;
    }

    public void setHarvestLotsCycHarvestId(Long harvestLotsCycHarvestId)
    {
        this.harvestLotsCycHarvestId = harvestLotsCycHarvestId;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * Takes a Boolean while the getter returns an int, so a value read with getIsActive cannot be
     * passed straight back here; a 1 must first be turned into true.
     */
    public void setIsActive(Boolean isActive)
    {
        this.isActive = isActive;
    }

    public void setJobPhaseNumber(String jobPhaseNumber)
    {
        this.jobPhaseNumber = jobPhaseNumber;
    }

    public void setPackCode(String packCode)
    {
        this.packCode = packCode;
    }

    public void setPackName(String packName)
    {
        this.packName = packName;
    }

    public void setPackPriority(Long packPriority)
    {
        this.packPriority = packPriority;
    }

    public void setPackType(String packType)
    {
        this.packType = packType;
    }

    public void setUnitTypeId(Long unitTypeId)
    {
        this.unitTypeId = unitTypeId;
    }

}
