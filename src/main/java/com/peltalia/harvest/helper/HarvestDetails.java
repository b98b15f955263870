/*
 * Holds one process-wide set of values for the harvest currently being worked on: block,
 * identifiers, start and total time as strings, plant type, ranch, unit type, and the pack and
 * harvester lists. The single instance is created when the class loads, and both static accessors
 * return that same object. Any value set by one caller is therefore seen by every other caller
 * until it is overwritten. Nothing here resets the fields, so each stays null until its setter is
 * called.
 */
package com.peltalia.harvest.helper;

import com.peltalia.harvest.entityapi.HarvestPackDTOList;
import com.peltalia.harvest.entityapi.HarvesterDTO;

import java.util.List;

public class HarvestDetails
{
    // we declare in our class a private singleton instance
    private static final HarvestDetails harvestDetails = new HarvestDetails();
    /**
     * Every field starts as null and changes only through its matching setter; each getter returns
     * exactly what was last stored.
     */
    private String       blockNumber;
    private Long         harvestId;
    private Long         harvestLotsCycleId;
    private Long         harvestNumber;
    private List<HarvestPackDTOList> harvestPackDTOLilst;
    private String harvestStartTime;
    private String harvestTotalTime;
    private List<HarvesterDTO> harvesterDTOList;
    private String plantType;
    private String ranch;
    private Long unitTypeId;

    /**
     * Returns the same object as getInstance, so either accessor can be used.
     */
    public static HarvestDetails getHarvestDetails()
    {
        return harvestDetails;
    }

    // call the singleton instance from other classes to access it's members
    public static HarvestDetails getInstance()
    {
        return harvestDetails;
    }

    public String getBlockNumber()
    {
        return blockNumber;
    }

    public Long getHarvestId()
    {
        return harvestId;
    }

    public Long getHarvestLotsCycleId()
    {
        return harvestLotsCycleId;
    }

    public Long getHarvestNumber()
    {
        return harvestNumber;
    }

    public List<HarvestPackDTOList> getHarvestPackDTOLilst()
    {
        // Returns the stored list reference itself, so changes made to the list by any holder show
        // up here.
        return harvestPackDTOLilst;
    }

    public String getHarvestStartTime()
    {
        return harvestStartTime;
    }

    public String getHarvestTotalTime()
    {
        return harvestTotalTime;
    }

    public List<HarvesterDTO> getHarvesterDTOList()
    {
        return harvesterDTOList;
    }

    public String getPlantType()
    {
        return plantType;
    }

    public String getRanch()
    {
        return ranch;
    }

    public Long getUnitTypeId()
    {
        return unitTypeId;
    }

    public void setBlockNumber(String blockNumber)
    {
        this.blockNumber = blockNumber;
    }

    public void setHarvestId(Long harvestId)
    {
        this.harvestId = harvestId;
    }

    public void setHarvestLotsCycleId(Long harvestLotsCycleId)
    {
        this.harvestLotsCycleId = harvestLotsCycleId;
    }

    public void setHarvestNumber(Long harvestNumber)
    {
        this.harvestNumber = harvestNumber;
    }

    public void setHarvestPackDTOLilst(List<HarvestPackDTOList> harvestPackDTOLilst)
    {
        // Keeps the reference it receives without copying; later edits to the caller's list change
        // what getHarvestPackDTOLilst returns.
        this.harvestPackDTOLilst = harvestPackDTOLilst;
    }

    public void setHarvestStartTime(String harvestStartTime)
    {
        this.harvestStartTime = harvestStartTime;
    }

    public void setHarvestTotalTime(String harvestTotalTime)
    {
        this.harvestTotalTime = harvestTotalTime;
    }

    public void setHarvesterDTOList(List<HarvesterDTO> harvesterDTOList)
    {
        // Stores the reference as given, with the same sharing as the pack list.
        this.harvesterDTOList = harvesterDTOList;
    }

    public void setPlantType(String plantType)
    {
        this.plantType = plantType;
    }

    public void setRanch(String ranch)
    {
        this.ranch = ranch;
    }

    public void setUnitTypeId(Long unitTypeId)
    {
        this.unitTypeId = unitTypeId;
    }
}
